/*
 * Binds a mixed list of ArticleInfo items into a RecyclerView, picking each row's layout from the
 * item's type: 0 for an article and 601 for a feed ad held as a TTFeedAd. For article rows,
 * convert fills in the title, content, author, character count and usage count, and loads the
 * background image through GlideUtils. For ad rows it first registers the row's views with the ad
 * SDK in bindData, then fills in the title, description and source, and loads the first valid
 * image of the ad.
 */
package com.apps.voicechat.client.activity.main.line.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseMultiItemQuickAdapter<ArticleInfo, BaseViewHolder> {

    public final static int ITEM_VIEW_ARTICLE_NORMAL = 0;
    public final static int ITEM_VIEW_AD_TOU_TIAO = 601;

    private Activity mActivity;

    /**
     * Each addItemType call ties a type constant to the layout that convert expects. Every view ID
     * read in convert for that type must exist in the matching layout.
     */
    public ArticleAdapter(Activity activity, List<ArticleInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(ITEM_VIEW_ARTICLE_NORMAL, R.layout.fragment_article_item);
        addItemType(ITEM_VIEW_AD_TOU_TIAO, R.layout.fragment_article_item_tt_ad);
    }

    /**
     * Views are recycled, so the article image is loaded only when a URL exists and otherwise
     * is cleared.
     */
    @Override
    protected void convert(final BaseViewHolder helper, ArticleInfo entity) {
        if (entity != null) {
            ImageView ivBacg = helper.getView(R.id.iv_img);
            if (entity.getItemType() == ArticleAdapter.ITEM_VIEW_ARTICLE_NORMAL) {
                String articleAuthor = entity.getArticleAuthor();
                helper.setText(R.id.tv_title, entity.getArticleTitle());
                helper.setText(R.id.tv_content, entity.getArticleContent());
                helper.setText(R.id.tv_author, TextUtils.isEmpty(articleAuthor) ? "佚名" : articleAuthor);
                // Counts get unit suffixes, so 1200 characters shows as "1200字" and 35 uses shows
                // as "35作品".
                helper.setText(R.id.tv_text_num, entity.getArticleContentNum()+"字");
                helper.setText(R.id.tv_used_times, entity.getArticleReadTimes()+"作品");
                if (!TextUtils.isEmpty(entity.getArticleBgImage())) {
                    GlideUtils.load(mContext, entity.getArticleBgImage(), ivBacg);
                } else {
                    // A null URL still goes through Glide, which drops the row's earlier load.
                    GlideUtils.load(mContext, null, ivBacg);
                }
            } else if (entity.getItemType() == ArticleAdapter.ITEM_VIEW_AD_TOU_TIAO) {
                //信息流广告
                TTFeedAd ttFeedAd = entity.getTtFeedAd();
                // Registration happens on every bind, so a recycled row is re-registered with the
                // ad it now shows.
                bindData(helper, ttFeedAd);
                // Taps on the dislike icon go to the adapter's item-child click listener, which
                // ArticleSubFragment sets, and not to the row's item click.
                helper.addOnClickListener(R.id.iv_listitem_dislike);
                helper.setText(R.id.tv_listitem_ad_title, ttFeedAd.getTitle());
                helper.setText(R.id.tv_listitem_ad_desc, ttFeedAd.getDescription());
                // Only a null source gets the default label. An empty string is shown as it is.
                helper.setText(R.id.tv_listitem_ad_source, (ttFeedAd.getSource() == null ? "穿山甲广告":ttFeedAd.getSource()) );
                TTImage logoImage = ttFeedAd.getIcon();
                if (logoImage != null) {
                    logoImage.isValid();
                }
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    TTImage image = ttFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView imageView = helper.getView(R.id.iv_listitem_image);
                        GlideUtils.load(mContext, image.getImageUrl(), imageView);
                        LogUtils.e(TAG, "url=" + image.getImageUrl());
                    }
                }
            }
        }
    }

    /**
     * The whole row is the ordinary click area. The button, title, description and image are also
     * creative views, whose taps start the ad's creative action. The listener's three callbacks do
     * nothing here.
     */
    private void bindData(BaseViewHolder holder, TTFeedAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(holder.itemView);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.getView(R.id.btn_listitem_creative));
        creativeViewList.add(holder.getView(R.id.tv_listitem_ad_title));
        creativeViewList.add(holder.getView(R.id.tv_listitem_ad_desc));
        creativeViewList.add(holder.getView(R.id.iv_listitem_image));
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
    }

}

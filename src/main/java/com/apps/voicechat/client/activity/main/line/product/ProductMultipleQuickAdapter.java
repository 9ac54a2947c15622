/*
 * Binds a mixed list of ProductUserInfo rows into a RecyclerView, choosing a layout from each
 * row's view-type code. Codes below 100 are user posts (text, single image, image grid, video,
 * recitation, voice signature); the two registered codes above 100 are ad rows. For posts, convert
 * first fills the shared header: avatar, name, counts, time and location, labels and content text.
 * A switch on the view type then fills the content for that type. The show-mode bit set, given
 * through setShowMode, decides whether click listeners are attached and whether the more button
 * and the manager bar appear; feed-ad rows register their views with the ad through bindData.
 */
package com.apps.voicechat.client.activity.main.line.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.line.ProductImageAdapter;
import com.apps.voicechat.client.app.ad.QQAdUtil;
import com.apps.voicechat.client.bean.ProductTargetReciteInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.util.recycler.FullyGridLayoutManager;
import com.apps.voicechat.client.view.AvatarImageView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductMultipleQuickAdapter extends BaseMultiItemQuickAdapter<ProductUserInfo, BaseViewHolder> {
    /**
     * View-type codes for ad rows that share convert's switch with the post codes; of these, only
     * 501 and 601 are given a layout in the constructor.
     */
    public static final int ITEM_VIEW_AD_WEN_TOP=103;
    public static final int ITEM_VIEW_AD_TU_THREE=106;
    public static final int ITEM_VIEW_AD_TU_TWO=104;
    public static final int ITEM_VIEW_AD_TU_TWO2=105;
    public static final int ITEM_VIEW_AD_TU_TOP=102;
    public static final int ITEM_VIEW_AD_BANNER=101;
    public static final int ITEM_VIEW_AD_TOU_TIAO=601;
    public static final int ITEM_VIEW_AD_TX_TWO_IMAGES= 501;
    public static final int ITEM_VIEW_AD_TEXT_IMAGE=502;


    public static final String TAG = "ProductMultipleQuickAdapter";
    /**
     * Used to start the image viewer and to load the two-image ad into its container.
     */
    private Activity mActivity;
    /**
     * Holds ProductShowMode flags combined with OR and tested with AND, so modes can stack; for
     * example SELF|MANAGER = 0x06 shows both the more button and the manager bar.
     */
    private int mShowMode = ProductShowMode.PRODUCT_SHOW_MODE_NORMAL;

    /**
     * Each addItemType maps a view-type code to a layout; the post codes are distinct powers of
     * two, matching the case labels in convert.
     */
    public ProductMultipleQuickAdapter(Activity activity,List<ProductUserInfo> data) {
        super(data);
        mActivity = activity ;
        addItemType(1, R.layout.product_layout_item_text);
        addItemType(2, R.layout.product_layout_item_image_one);
        addItemType(4, R.layout.product_layout_item_image_many);
        addItemType(8, R.layout.product_layout_item_video);
        addItemType(16, R.layout.product_layout_item_recite);
        addItemType(32, R.layout.product_layout_item_voice_sign);

        //广告
        addItemType(ITEM_VIEW_AD_TX_TWO_IMAGES, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TOU_TIAO, R.layout.activity_news_read_item_normal_ad_big);
    }

    /**
     * Only stores the flags and does not refresh the list, so rows already bound keep the old mode
     * until they are bound again.
     */
    public void setShowMode(int showMode) {
        mShowMode = showMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductUserInfo item) {
        // Masking with SHARE (0x08) leaves either 8 or 0; for example mode 0x09 gives 8, so the
        // row is treated as a share page.
        int productShowMode = mShowMode & ProductShowMode.PRODUCT_SHOW_MODE_SHARE;
        boolean isShowSharePage =  productShowMode > 0 ;
        int userAuthStatus = item.getUserAuthStatus();
        // 类型值小于 100 的是作品，其余为广告
        if (helper.getItemViewType() < 100 ) {
            AvatarImageView ivImage = helper.getView(R.id.iv_img);
            // On a share page the header views get no click or long-click listeners, so taps on
            // them never reach the adapter's child listeners.
            if (!isShowSharePage) {
                helper.addOnClickListener(R.id.iv_img)
                        .addOnClickListener(R.id.tv_user_name)
                        .addOnClickListener(R.id.tv_read_times)
                        .addOnClickListener(R.id.tv_replay_times)
                        .addOnClickListener(R.id.tv_praise_times)
                        .addOnLongClickListener(R.id.tv_user_name)
                        .addOnLongClickListener(R.id.iv_img) ;
            }
            ivImage.setImageUrlAddV(item);
            // Each count is turned into text by appending an empty string, so a count of 0 shows
            // as "0".
            helper.setText(R.id.tv_user_name, item.getProductUserName())
                    .setText(R.id.tv_read_times, item.getProductPlayTimes() + "")
                    .setText(R.id.tv_replay_times, item.getProductCommentTimes() + "")
                    .setText(R.id.tv_praise_times, item.getProductPraiseTimes() + "");

            // Visible only when the SELF bit is set, but its click listener is added in every
            // mode.
            helper.setVisible(R.id.tv_more, (mShowMode & ProductShowMode.PRODUCT_SHOW_MODE_SELF) > 0)
                    .addOnClickListener(R.id.tv_more);

            // The selected state follows isLiked, so a selector background on the praise view can
            // show whether the row is liked.
            helper.getView(R.id.tv_praise_times).setSelected(item.isLiked());

            // The location line is the short time alone when the location is empty; otherwise it
            // reads "time · location".
            String time =  CMStringFormat.getShortTime(item.getProductDate()) ;
            if ( TextUtils.isEmpty(item.getProductLocation()) ) {
                helper.setText(R.id.tv_location,time);
            }
            else {
                helper.setText(R.id.tv_location,time + " · " + item.getProductLocation());
            }
            helper.setText(R.id.tv_user_introduce, CMStringFormat.getUserLabels(item));

            // Status 2 turns the name red, and any other value sets the normal text colour;
            // setting both branches stops a recycled holder from keeping the previous row's
            // colour.
            if (userAuthStatus == 2 ) {
                helper.setTextColor(R.id.tv_user_name,CMAndroidViewUtil.getColor(R.color.app_red));
            }
            else {
                helper.setTextColor(R.id.tv_user_name,CMAndroidViewUtil.getColor(R.color.text_text));
            }

            // Parses the JSON list of file URLs and stores it on the item on every bind; cases 2,
            // 4 and 8 below read this list, so this step must come before the switch.
            item.setProductFileUrls(JSON.parseArray(item.getProductFileUrl(), String.class));
            // In this helper, setGone(id, false) hides the view and setGone(id, true) shows it.
            if ( TextUtils.isEmpty(item.getProductContentText())) {
                helper.setGone(R.id.tv_content,false) ;
            }
            else {
                helper.setGone(R.id.tv_content,true);
                helper.setText(R.id.tv_content,item.getProductContentText());
            }

            boolean isManagerModel = (mShowMode & ProductShowMode.PRODUCT_SHOW_MODE_MANAGER) > 0 ;
            // The manager flag hides the tips layout and shows the manager bar, and forwards taps
            // on its three buttons to the adapter.
            if ( isManagerModel ) {
                helper.setGone(R.id.layout_tips,false)
                        .setGone(R.id.layout_manager,true)
                        .addOnClickListener(R.id.button1)
                        .addOnClickListener(R.id.button2)
                        .addOnClickListener(R.id.button3) ;
            }
        }

        // Fills content for the specific row type; for post types the shared header above has
        // already been bound.
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_AD_TX_TWO_IMAGES:{
                RelativeLayout relativeLayout = helper.getView(R.id.adcontainer);
                int count = relativeLayout.getChildCount();
                // The ad is added only to an empty container, so a recycled holder that already
                // holds an ad view is not filled a second time.
                if( relativeLayout.getChildCount() == 0) {
                    QQAdUtil.showTwoImage(mActivity, relativeLayout);
                    helper.setGone(R.id.tv_location,false);
                }
            }break;
            case ITEM_VIEW_AD_WEN_TOP:{
                RelativeLayout relativeLayout = helper.getView(R.id.adcontainer);
                int count = relativeLayout.getChildCount();
            }break;
            case ITEM_VIEW_AD_BANNER:{
                RelativeLayout relativeLayout = helper.getView(R.id.adcontainer);
            }break;
            case ITEM_VIEW_AD_TU_THREE: {
                RelativeLayout relativeLayout = helper.getView(R.id.adcontainer);
                int count = relativeLayout.getChildCount();
            }break;
            case ITEM_VIEW_AD_TOU_TIAO: {
                // The feed ad comes from the item itself; bindData registers the views before the
                // title, icon and texts are filled.
                TTFeedAd ttFeedAd =  item.getTtFeedAd() ;
                bindData(helper,ttFeedAd);

                helper.setText(R.id.tv_user_name,ttFeedAd.getTitle());
                AvatarImageView ivImage = helper.getView(R.id.iv_img);
                // The icon is loaded only when the ad has one.
                if (ttFeedAd.getIcon() != null) {
                    // Loads the ad icon as a rounded image into the avatar's inner image view.
                    GlideUtils.loadRound(mContext,ttFeedAd.getIcon().getImageUrl(),ivImage.getImageViewPerson());
                }

                // The second header line shows the item's short time and its auth text, joined by
                // " · ".
                helper.setText(R.id.tv_user_introduce,CMStringFormat.getShortTime(item.getProductDate()) + " · " + item.getUserAuth());

                helper.setText(R.id.tv_listitem_ad_desc,ttFeedAd.getDescription());
                String sourceName = ttFeedAd.getSource() ;
                // Falls back to a fixed label when the ad reports no source.
                if ( sourceName == null ) {
                    sourceName = "穿山甲广告";
                }
                helper.setText(R.id.tv_listitem_ad_source,sourceName);
                TTImage adImage = ttFeedAd.getIcon();

                if (adImage != null && adImage.isValid()) {
                }
                // Only the first image of the ad's list becomes the background, and only when it
                // is valid; an empty or null list leaves the background unchanged.
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    TTImage adImages = ttFeedAd.getImageList().get(0);
                    if (adImages != null && adImages.isValid()) {
                        ImageView ivProductBg = helper.getView(R.id.iv_product_bg);
                        GlideUtils.load(mContext,adImages.getImageUrl(),ivProductBg);
                        LogUtils.e(TAG,"url=" + adImages.getImageUrl());
                    }
                }
            }break;

            case 1: { // 文字
            }
            break;
            case 2: { // 单图
                // Only the first URL is shown; a tap opens the viewer at index 0 with the full URL
                // list.
                if (item.getProductFileUrls() != null && item.getProductFileUrls().size() > 0) {
                    ImageView ivProductBg = helper.getView(R.id.iv_product_bg);
                    String url = item.getProductFileUrls().get(0);
                    GlideUtils.load(mContext, url, ivProductBg);
                    if ( !isShowSharePage ) {
                        ivProductBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageViewPagerActivity.startActivity(mActivity, (ArrayList<String>) (item.getProductFileUrls()), item, 0);
                            }
                        });
                    }
                }
            }
            break;
            case 4: { // 多图
                RecyclerView recyclerView = helper.getView(R.id.recycler);
                // A new three-column grid manager and image adapter are set on every bind, so the
                // grid always shows this row's URLs.
                recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
                // Decorations pile up on a reused RecyclerView, so the 3 dp spacing is added only
                // once; adding it on every bind would widen the gaps each time.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 3), false));
                }
                final ProductImageAdapter adapter = new ProductImageAdapter(mContext);
                new PictureWindowAnimationStyle().ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
                recyclerView.setAdapter(adapter);
                adapter.setList(item.getProductFileUrls());
                if ( !isShowSharePage ) {
                    adapter.setOnItemClickListener(new com.luck.picture.lib.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // The tapped grid position becomes the viewer's starting index; for
                            // example, the third image opens at position 2.
                            ImageViewPagerActivity.startActivity(mActivity, (ArrayList<String>) (item.getProductFileUrls()), item, position);
                        }
                    });
                }
            }
            break;
            case 8: { // 视频
                // Taps on the cover and on the play icon go to the adapter's child click listener;
                // the cover is the first URL, when there is one.
                helper.addOnClickListener(R.id.iv_product_bg)
                        .addOnClickListener(R.id.iv_play_icon);

                if (item.getProductFileUrls() != null && item.getProductFileUrls().size() > 0) {
                    ImageView ivProductBg = helper.getView(R.id.iv_product_bg);
                    String url = item.getProductFileUrls().get(0);
                    GlideUtils.load(mContext, url, ivProductBg);
                }
            }
            break;
            case 16: { // 朗诵
                // Recitation details come from JSON in productTargetContent; title, author and
                // background are set only when both the parsed object and its article info are
                // present.
                if (item != null && !TextUtils.isEmpty(item.getProductTargetContent())) {
                    ProductTargetReciteInfo info = JSON.parseObject(item.getProductTargetContent(), ProductTargetReciteInfo.class);
                    if (info != null && info.getArticleInfo() != null) {
                        helper.setText(R.id.tv_title, info.getArticleInfo().getArticleTitle());
                        helper.setText(R.id.tv_author, info.getArticleInfo().getArticleAuthor());

                        ImageView ivProductBg = helper.getView(R.id.iv_product_bg);
                        GlideUtils.load(mContext, info.getArticleInfo().getArticleBgImage(), ivProductBg);
                    }
                }
            }
            break;
            case 32: { // 语音签名
                // The length is divided by 1000 with integer division, so 15800 shows as "15S"; a
                // length of 0 or less leaves the text unchanged.
                if (item.getProductTimeLength() > 0) {
                    helper.setText(R.id.tv_sign_length, item.getProductTimeLength() / 1000 + "S");
                }
                helper.addOnClickListener(R.id.button_start);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Registers the whole row as the click view, and the creative button, ad title, description
     * and avatar as creative views, with the ad; the interaction listener's callbacks do nothing
     * here.
     */
    private void bindData(BaseViewHolder helper,TTFeedAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(helper.itemView);
        //可以被点击的view, 点击后会执行Ad的点击事件

        //创意视图：一般用来显示"立即下载"、"查看详情"按钮
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(helper.getView(R.id.btn_listitem_creative));
        creativeViews.add(helper.getView(R.id.tv_listitem_ad_title));
        creativeViews.add(helper.getView(R.id.tv_listitem_ad_desc));
        creativeViews.add(helper.getView(R.id.iv_img));
        ad.registerViewForInteraction((ViewGroup) helper.itemView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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

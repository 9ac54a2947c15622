/*
 * Renders a list of UserInfo entries where each entry's item type picks its row layout. The
 * constructor maps types 1, 2, 4, 8 and 16 to layouts; convert fills the text user card for type
 * 1, sets up a nested three-column image grid for type 4 and only wires click views for other
 * types. It registers the avatar and user-name views for child clicks so the hosting screen's
 * child-click listener receives them. bindData registers a feed ad's row views for ad interaction.
 */
package com.apps.voicechat.client.activity.main.fate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.ProductImageAdapter;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.recycler.FullyGridLayoutManager;
import com.apps.voicechat.client.view.AvatarImageView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMultipleQuickAdapter extends BaseMultiItemQuickAdapter<UserInfo, BaseViewHolder> {

    public static final String TAG = "ProductMultipleQuickAdapter";
    /**
     * 条目类型 1无图片 2单张图片 4一半图片样式 8视频样式 16讲解样式
     */
    public static final int ITEM_VIEW_NORMAL_USER = 1;
    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_WEN_TOP = 103;
    public static final int ITEM_VIEW_AD_TU_TWO = 104;
    public static final int ITEM_VIEW_AD_TU_TWO2 = 105;
    public static final int ITEM_VIEW_AD_TU_THREE = 106;



    private Activity mActivity;

    /**
     * The base adapter picks a layout by matching each item's type against these registrations, so
     * a UserInfo's item type must be one of the registered values to get a row.
     */
    public UserMultipleQuickAdapter(Activity activity, List<UserInfo> data) {
        super(data);
        this.mActivity = activity;
        addItemType(ITEM_VIEW_NORMAL_USER, R.layout.user_layout_item_text);
        addItemType(2, R.layout.product_layout_item_image_one);
        addItemType(4, R.layout.product_layout_item_image_many);
        addItemType(8, R.layout.product_layout_item_video);
        addItemType(16, R.layout.product_layout_item_recite);

    }

    @Override
    protected void convert(final BaseViewHolder helper, UserInfo item) {
        // Registering these ids routes taps on them to the adapter's child-click listener,
        // whatever the row type; doing it on every bind keeps recycled holders wired.
        helper.addOnClickListener(R.id.iv_img).
                addOnClickListener(R.id.tv_user_name);
        // The holder's view type is the item's type as registered in the constructor, so the cases
        // below follow those values.
        int type = helper.getItemViewType();
        switch (type) {
            case 1:
                AvatarImageView iv_img = helper.getView(R.id.iv_img);
                iv_img.setImageUrlAddVRectBig(item);
                String userLabels = CMStringFormat.getUserLabels(item);
                //简介  签名
                if (!TextUtils.isEmpty(item.getUserSign())) {
                    helper.setText(R.id.tv_user_introduce, item.getUserSign());
                    // setVisible keeps the space of a hidden introduction, while the labels below
                    // use setGone and collapse when empty.
                    helper.setVisible(R.id.tv_user_introduce, true);
                } else {
                    helper.setVisible(R.id.tv_user_introduce, false);

                }
                //标签
                if (!TextUtils.isEmpty(userLabels)) {
                    helper.setText(R.id.tv_user_labels, userLabels);
                    helper.setGone(R.id.tv_user_labels, true);
                } else {
                    helper.setGone(R.id.tv_user_labels, false);
                }
                //用户名
                helper.setText(R.id.tv_user_name, item.getUserName());
                // Users whose auth status is 2 get their name in red; every other status uses the
                // normal text color, which is set on each bind because holders are reused.
                if (item.getUserAuthStatus() == 2) {
                    helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
                } else {
                    helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));

                }

                break;
            case 4:
                RecyclerView recyclerView = helper.getView(R.id.recycler);
                // A new three-column vertical grid manager is set on each bind.
                recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

                // Holders are reused, so the spacing decoration is added only on a holder's first
                // bind; adding it each time would stack the spacing.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 3), false));
                }
                // A fresh image adapter is created on each bind and attached to the nested grid.
                ProductImageAdapter adater = new ProductImageAdapter(mContext);
                PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
                animationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
                recyclerView.setAdapter(adater);
                break;
            default:
                break;
        }
    }

    /**
     * 为广告条目注册交互视图
     *
     * @param holder 条目
     * @param ad     信息流广告
     */
    private void bindData(BaseViewHolder holder, TTFeedAd ad) {
        //整个条目作为点击区域
        View convertedView = holder.itemView;
        // The whole row is the plain click area, while the button, title, description and image
        // trigger the creative action.
        View btn_listitem_creative = holder.getView(R.id.btn_listitem_creative);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(convertedView);

        //触发创意广告的view
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(btn_listitem_creative);
        creativeViews.add(holder.getView(R.id.tv_listitem_ad_title));
        creativeViews.add(holder.getView(R.id.tv_listitem_ad_desc));
        creativeViews.add(holder.getView(R.id.iv_img));
        // The interaction callbacks are empty, so no app-side action runs on click, creative click
        // or show.
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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

/*
 * Binds FansUserInfo rows for the follows and fans lists to one registered layout, filling the
 * avatar, name, fan count and optional signature. It also fills a follow button whose text and
 * selected state come from the user's status, or a fixed choose label in selection mode.
 * FollowFragment creates the adapter, sets the selection flag and handles taps on the button,
 * which this adapter registers as a child click.
 */
package com.apps.voicechat.client.activity.main.my.followfans;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.FansUserInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 关注/粉丝列表适配器
 */
public class FollowMultipleQuickAdapter extends BaseMultiItemQuickAdapter<FansUserInfo, BaseViewHolder> {

    public static final String TAG = "FollowMultipleQuickAdapter";

    public static final int ITEM_VIEW_NORMAL_TYPE = 0;  // 正常类型
    public static final int ITEM_VIEW_AD_TU_TWO = 4;
    private Activity mActivity;
    private boolean mIsForGet; // 选择用户模式

    public FollowMultipleQuickAdapter(Activity activity, List<FansUserInfo> data) {
        super(data);
        mActivity = activity;

        addItemType(ITEM_VIEW_NORMAL_TYPE, R.layout.fragment_follow_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansUserInfo item) {
        int type = holder.getItemViewType();
        switch (type) {
            case ITEM_VIEW_NORMAL_TYPE:
                if (item != null) {
                    showNewsBaseInfo(holder, item);
                }

                break;
        }
    }

    /**
     * This flag is read only when a row is bound, so rows already on screen keep their label until
     * they are bound again.
     */
    public void setIsForGet(boolean isForGet) {
        mIsForGet = isForGet;
    }

    /**
     * 头像，昵称，粉丝数，签名及关注状态
     *
     * @param holder
     */
    private void showNewsBaseInfo(BaseViewHolder holder, FansUserInfo entity) {
        if (entity == null) {
            return;
        }

        ImageView imageView = holder.getView(R.id.iv_img);
        GlideUtils.loadRound(mContext, entity.getUserHeadImage(), imageView);
        holder.setText(R.id.tv_title, entity.getUserName())
                .setText(R.id.tv_fans_num, "" + entity.getUserFansNum());
        // setGone with false hides the signature view when the signature is empty; with true it
        // shows the view and the text is filled in.
        if (TextUtils.isEmpty(entity.getUserSign())) {
            holder.setGone(R.id.tv_introduce, false);
        } else {
            holder.setGone(R.id.tv_introduce, true);
            holder.setText(R.id.tv_introduce, entity.getUserSign());
        }
        // Registering the button sends taps on it to FollowFragment's OnItemChildClickListener
        // instead of the row click listener.
        holder.addOnClickListener(com.apps.voicechat.client.R.id.tv_follow_me);

        if (mIsForGet) {
            holder.getView(R.id.tv_follow_me).setSelected(false);
            holder.setText(R.id.tv_follow_me, "选择");
        } else {
            // Statuses 1 and 3 both mark the button selected, each with its own label, and any
            // other value shows the plain follow label unselected.
            // FollowFragment.onUpdateStatusSuccess applies the same mapping after an update.
            int status = entity.getFansStatus();
            if (status == 1) {
                holder.getView(R.id.tv_follow_me).setSelected(true);
                holder.setText(R.id.tv_follow_me, "已关注");
            } else if (status == 3) {
                holder.getView(R.id.tv_follow_me).setSelected(true);
                holder.setText(R.id.tv_follow_me, "互相关注");
            } else {
                holder.getView(R.id.tv_follow_me).setSelected(false);
                holder.setText(R.id.tv_follow_me, "关注");
            }
        }

    }


}

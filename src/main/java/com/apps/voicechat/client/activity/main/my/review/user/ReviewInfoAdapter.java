/*
 * Binds each ReviewInfo row to the review_info_user layout, putting reviewContent into the head
 * icon, the icon background, the name or the introduction depending on getReviewType(). Each bind
 * first clears those views back to empty text, a hidden background and a default image, so a
 * recycled holder keeps nothing from its previous row. Only types 11, 12, 13, 14, 18 and 20 then
 * fill a field. The three buttons, and the head icon for type 20, are registered as child clicks
 * for the hosting activity to handle.
 */
package com.apps.voicechat.client.activity.main.my.review.user;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ReviewInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReviewInfoAdapter extends BaseQuickAdapter<ReviewInfo, BaseViewHolder> {
    private Activity mActivity;
    public ReviewInfoAdapter(Activity activity) {
        super(R.layout.review_info_user);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewInfo item) {
        if(item == null) {
           return;
        }
        helper.setGone(R.id.item_head_icon_bg, false);
        helper.setText(R.id.tv_user_name,"");
        helper.setText(R.id.tv_user_introduce,"");

        Glide.with(mActivity).load(R.mipmap.ic_rectangle_default)
                .into((ImageView) helper.getView(R.id.item_head_icon));

        // Rows with empty reviewContent keep the cleared views and register no button clicks, so
        // their buttons never reach the child-click listener.
        if(!TextUtils.isEmpty(item.getReviewContent())) {

            if (item.getReviewType() == 11) {
                GlideUtils.loadRound(mContext, item.getReviewContent(), (ImageView)helper.getView(R.id.item_head_icon));
            } else if(item.getReviewType() == 12) {
                // Type 12 is the only case that shows the background view, which the reset above
                // hides on every bind.
                helper.setGone(R.id.item_head_icon_bg, true);
                GlideUtils.loadRound(mContext, item.getReviewContent(), (ImageView)helper.getView(R.id.item_head_icon_bg));
            }  else if (item.getReviewType() == 13) {
                helper.setText(R.id.tv_user_name,item.getReviewContent());
            } else if (item.getReviewType() == 14) {
                helper.setText(R.id.tv_user_introduce,item.getReviewContent());
            } else if (item.getReviewType() == 18) {
                // Example: type 18 with content "teacher" shows "job:teacher" in the introduction.
                helper.setText(R.id.tv_user_introduce, "job:" + item.getReviewContent());
            } else if (item.getReviewType() == 20) {
                // Type 20 shows reviewOther1 as text and a play icon in place of an image, and
                // makes the icon clickable so the activity can play reviewContent.
                helper.addOnClickListener(R.id.item_head_icon);
                helper.setText(R.id.tv_user_introduce, item.getReviewOther1());
                GlideUtils.loadRound(mContext, R.mipmap.lesson_play_ic_play_blue, (ImageView)helper.getView(R.id.item_head_icon));
            }

            helper.addOnClickListener(R.id.button1);
            helper.addOnClickListener(R.id.button2);
            helper.addOnClickListener(R.id.button3);
        }
    }
}

/*
 * Binds each ChatUserInfo to a chat_user_item_normal row: the avatar through GlideUtils, the
 * nickname with a gender icon on its left, and the signature line, hidden when empty. Taps on the
 * add button reach the adapter's child-click listener.
 */
package com.apps.voicechat.client.chat.add.friend;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ChatUserInfo;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChatUserAdapter extends BaseQuickAdapter<ChatUserInfo, BaseViewHolder> {


    public ChatUserAdapter() {
        super(R.layout.chat_user_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatUserInfo item) {

        // Registered before the null check, so the add button reports clicks even on a row whose
        // item is null.
        helper.addOnClickListener(R.id.tv_add);

        if(item != null) {

            // 用户图片
            GlideUtils.loadRectangle(mContext,item.getChatUserAvatar(),(ImageView) helper.getView(R.id.iv_img));
            //用户名
            helper.setText(R.id.tv_user_nane, item.getChatUserNickName());
            // 设置性别
            if(item.getChatUserGender() > 0) {
                // Gender 1 gives the male icon and any other positive value the female one; 0 or
                // below passes 0 instead, so a recycled row does not keep the previous user's
                // icon.
                boolean isMan = item.getChatUserGender() == 1 ? true : false;
                CMAndroidViewUtil.setTextViewLeftDrawable((TextView) helper.getView(R.id.tv_user_nane),
                        isMan ? R.mipmap.person_user_male : R.mipmap.person_user_falmale);
            }else {
                CMAndroidViewUtil.setTextViewLeftDrawable((TextView) helper.getView(R.id.tv_user_nane),
                        0);
            }


            if (TextUtils.isEmpty(item.getChatUserSignature())) {
                // setGone's second argument is visibility, so false hides the signature as GONE;
                // both branches set it because rows are recycled.
                helper.setGone(R.id.tv_introduce, false);
            } else {
                helper.setGone(R.id.tv_introduce, true);
                helper.setText(R.id.tv_introduce,item.getChatUserSignature());
            }

        }

    }
}

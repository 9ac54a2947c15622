/*
 * Binds each MiConversation to one row of the item_conv_list layout in a BaseQuickAdapter list.
 * The library calls convert for each row it shows, and convert hands the work to
 * showTopicInfoBaseInfo. That method picks the title and avatar from the conversation's latest
 * message, tints the row by whether extra is set, and shows an unread count badge. The adapter
 * keeps the activity for Glide image loads and the activity's Resources for colour lookups.
 */
package com.apps.voicechat.client.activity.main.mi;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MiConversationAdapter extends BaseQuickAdapter<MiConversation, BaseViewHolder> {
    private static final String TAG = "MiConversationAdapter";

    /**
     * Holds the activity's Resources, not a Context, and is used only to resolve colours.
     */
    private Resources mContext;
    private Activity mActivity;

    public MiConversationAdapter(Activity context) {
        // The base adapter inflates the layout id passed to super for every row.
        super(R.layout.item_conv_list);

        mActivity = context;
        mContext = context.getResources();
    }


    @Override
    protected void convert(BaseViewHolder helper, MiConversation item) {
        /**
         * 显示聊天信息
         */
        showTopicInfoBaseInfo(helper, item);
    }


    /**
     * 显示会话条目
     */
    private void showTopicInfoBaseInfo(BaseViewHolder helper, MiConversation item) {
        // A null item leaves the recycled row exactly as it was.
        if (item == null) {
            return;
        }

        // 获取条目的元件
        ImageView ivHeadIcon = helper.getView(R.id.msg_item_head_icon);
        TextView tvName = helper.getView(R.id.conv_item_name);
        TextView tvMessage = helper.getView(R.id.msg_item_content);
        TextView tvMessageTime = helper.getView(R.id.msg_item_date);
        TextView tvShowGroupMsgNum = helper.getView(R.id.new_group_msg_number);
        TextView tvShowFriendMsgNum = helper.getView(R.id.new_msg_number);
        ImageView ivGroupBlock = helper.getView(R.id.iv_groupBlocked);
        ImageView ivGroupMsgNumNoDisturb = helper.getView(R.id.new_group_msg_disturb);
        ImageView ivFriendMsgNumNodisturb = helper.getView(R.id.new_msg_disturb);
        ImageView ivSendFail = helper.getView(R.id.iv_convListSendFail);

        View ll_main = helper.getView(R.id.sll_main);

        // Both branches set a colour, so a recycled row never keeps the background of the
        // conversation it showed before.
        if(!TextUtils.isEmpty(item.getExtra())){
            ll_main.setBackgroundColor(mContext.getColor(R.color.conv_list_background));
        }else {
            ll_main.setBackgroundColor(mContext.getColor(R.color.white));
        }

        if(item.getMiMsg() != null){
            // Group conversations, marked by user type "TOPIC", show the group's name and head.
            // One-to-one conversations show whoever is not the current account: the recipient when
            // the current account sent the latest message, otherwise the sender.
            if(item.getUserType().equals("TOPIC")){
                tvName.setText(item.getMiMsg().getMsgGroupName());
                GlideUtils.loadRectangle(mActivity, item.getMiMsg().getMsgGroupHead(), ivHeadIcon);
            }else{
                if(UserManager.getInstance().getMyAccount().equals(item.getMiMsg().getMsgFromUserAccount())){
                    tvName.setText(item.getMiMsg().getMsgToUserName());
                    GlideUtils.loadRectangle(mActivity, item.getMiMsg().getMsgToUserHead(), ivHeadIcon);
                }else{
                    tvName.setText(item.getMiMsg().getMsgFromUserName());
                    GlideUtils.loadRectangle(mActivity, item.getMiMsg().getMsgFromUserHead(), ivHeadIcon);
                }
            }
            if(item.getMiMsg().getMsgContent() != null){
                tvMessage.setText( new String(item.getMiMsg().getMsgContent()));
            }
        }


        String date;

        // Counts above 99 are capped in the badge text, so 150 shows "99+" and 7 shows "7". With
        // zero or fewer unread messages the badge is toggled off.
        if (item.getUnReadMsgCnt() > 0) {
            helper.setGone(R.id.new_msg_number, true);
            date = item.getUnReadMsgCnt() > 99 ? "99+" : item.getUnReadMsgCnt() + "";
            tvShowFriendMsgNum.setText(date);
        } else {
            helper.setGone(R.id.new_msg_number, false);
        }
    }

}

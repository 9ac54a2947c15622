/*
 * Binds each ChatGroupInfo from the group search results into an item_chat_group row: a rounded
 * avatar, the group name, its max member count and its description. Taps on the row's add button
 * are not handled here; they are registered as child clicks, so the owning screen's item-child
 * listener receives them with the row position.
 */
package com.apps.voicechat.client.chat.add.group;

import android.app.Activity;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ChatGroupInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChatGroupInfoAdapter extends BaseQuickAdapter<ChatGroupInfo, BaseViewHolder> {

  private Activity mActivity;

  public ChatGroupInfoAdapter(Activity activity) {
    super(R.layout.item_chat_group);
    this.mActivity = activity;
  }

  @Override
  protected void convert(BaseViewHolder helper, ChatGroupInfo item) {
    if(item == null) return;
    GlideUtils.loadRound(mContext,item.getChatGroupAvatar(),(ImageView)helper.getView(R.id.item_head_icon));
    helper.setText(R.id.item_name,item.getChatGroupName());
    helper.setText(R.id.item_reason,"人数："+item.getChatGroupMaxmembercount());
    helper.setText(R.id.tv_groupInvite,item.getChatGroupDesc());
    helper.addOnClickListener(R.id.item_add_btn);

  }
}

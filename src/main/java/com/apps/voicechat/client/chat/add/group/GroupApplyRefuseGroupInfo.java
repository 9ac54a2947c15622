/*
 * Wraps one row for a multi-type list that can carry a group join request entry, a refused-group
 * entry, or both. The item type is whatever the builder sets through setItemType, and
 * BaseQuickAdapter's multi-item support reads it through getItemType to pick the row layout.
 */
package com.apps.voicechat.client.chat.add.group;

import com.apps.voicechat.client.chat.database.GroupApplyEntry;
import com.apps.voicechat.client.chat.database.RefuseGroupEntry;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupApplyRefuseGroupInfo implements MultiItemEntity {

  private int itemType;

  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setGroupApplyEntry(GroupApplyEntry groupApplyEntry) {
    this.groupApplyEntry = groupApplyEntry;
  }

  public void setRefuseGroupEntry(RefuseGroupEntry refuseGroupEntry) {
    this.refuseGroupEntry = refuseGroupEntry;
  }

  private GroupApplyEntry groupApplyEntry;
  private RefuseGroupEntry refuseGroupEntry;

  public GroupApplyEntry getGroupApplyEntry() {
    return groupApplyEntry;
  }

  public RefuseGroupEntry getRefuseGroupEntry() {
    return refuseGroupEntry;
  }
}

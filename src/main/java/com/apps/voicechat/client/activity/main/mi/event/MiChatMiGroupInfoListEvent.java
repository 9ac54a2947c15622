/*
 * Holds a list of MiGroupInfo items, set and read as a whole; it stays null until the setter runs.
 */
package com.apps.voicechat.client.activity.main.mi.event;

import com.apps.voicechat.client.activity.main.mi.bean.MiGroupInfo;

import java.util.List;

public class MiChatMiGroupInfoListEvent {

    private List<MiGroupInfo> list;

    public void setList(List<MiGroupInfo> list) {
        this.list = list;
    }

    public List<MiGroupInfo> getList() {
        return list;
    }
}

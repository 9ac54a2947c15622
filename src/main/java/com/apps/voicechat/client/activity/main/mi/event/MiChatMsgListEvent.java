/*
 * Holds a list of MiChatMsg items, set and read as a whole; the field stays null until assigned.
 */
package com.apps.voicechat.client.activity.main.mi.event;

import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;

import java.util.List;

public class MiChatMsgListEvent {

    private List<MiChatMsg> list;

    public void setList(List<MiChatMsg> list) {
        this.list = list;
    }

    public List<MiChatMsg> getList() {
        return list;
    }
}

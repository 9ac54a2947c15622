/*
 * Holds a list of MiConversation items, replaced as a whole through the setter; it stays null
 * until assigned.
 */
package com.apps.voicechat.client.activity.main.mi.event;

import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;

import java.util.List;

public class MiConversationEvent {

    private List<MiConversation> list;

    public void setList(List<MiConversation> list) {
        this.list = list;
    }

    public List<MiConversation> getList() {
        return list;
    }
}

/*
 * Holds a single MiChatMsg, assigned through the setter and returned as is; it stays null until
 * set.
 */
package com.apps.voicechat.client.activity.main.mi.event;

import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;

public class MiChatMsgEvent {
    private MiChatMsg miChatMsg;

    public void setMiChatMsg(MiChatMsg miChatMsg) {
        this.miChatMsg = miChatMsg;
    }

    public MiChatMsg getMiChatMsg() {
        return miChatMsg;
    }
}

/*
 * Holds one unread count as an int; it reads zero until the setter is called.
 */
package com.apps.voicechat.client.activity.main.mi.event;

public class MiChatUnreadEvent {

    private int unreadNum;

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}

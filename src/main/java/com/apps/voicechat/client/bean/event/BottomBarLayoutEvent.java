/*
 * Mutable holder for a bottom-bar tab position and its unread count, written by setters and read
 * back by getters; both fields are also public.
 */
package com.apps.voicechat.client.bean.event;

public class BottomBarLayoutEvent {
    public int position;
    public int unreadNum;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getPosition() {
        return position;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}

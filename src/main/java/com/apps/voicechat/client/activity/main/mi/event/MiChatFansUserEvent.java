/*
 * Holds one FansUserInfo, set through the setter and read through the getter; it stays null until
 * set.
 */
package com.apps.voicechat.client.activity.main.mi.event;

import com.apps.voicechat.client.bean.FansUserInfo;

public class MiChatFansUserEvent {
    private FansUserInfo fansUserInfo;

    public void setFansUserInfo(FansUserInfo fansUserInfo) {
        this.fansUserInfo = fansUserInfo;
    }

    public FansUserInfo getFansUserInfo() {
        return fansUserInfo;
    }
}

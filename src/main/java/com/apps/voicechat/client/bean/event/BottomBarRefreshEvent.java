/*
 * Carries one flag saying whether the bottom bar should refresh; it is set at construction and can
 * be changed later through the setter.
 */
package com.apps.voicechat.client.bean.event;

public class BottomBarRefreshEvent {
    public boolean needRefresh;

    public BottomBarRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}

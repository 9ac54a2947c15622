/*
 * Carries one flag telling listeners whether timeline data changed; it is set in the constructor
 * and can be adjusted through setDataChange.
 */
package com.apps.voicechat.client.bean.event;

public class TimeLineEvent {
    public boolean isDataChange; // 数据变化

    public TimeLineEvent(boolean isDataChange) {
        this.isDataChange = isDataChange;
    }

    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
    }

    public boolean isDataChange() {
        return isDataChange;
    }
}

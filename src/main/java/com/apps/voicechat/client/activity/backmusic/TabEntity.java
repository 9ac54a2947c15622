/*
 * Plain data object handed to the tab layout library; both fields are public and can change after
 * construction.
 */
package com.apps.voicechat.client.activity.backmusic;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a title-only tab bar: a title and a short note shown with it (a count, for
 * example). Tabs have no icons.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public String message;

    public TabEntity(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // 0 is the value returned for no icon resource.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}

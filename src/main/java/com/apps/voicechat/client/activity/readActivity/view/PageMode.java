/*
 * PageLoader.setPageMode hands these to the view, then repaints the current page.
 */
package com.apps.voicechat.client.activity.readActivity.view;

/**
 * How a page turn looks. Both turn the page at once here (no page-curl drawing): COVER is the
 * reading screen's mode, NONE turns without any effect.
 */
public enum PageMode {
    COVER, NONE
}

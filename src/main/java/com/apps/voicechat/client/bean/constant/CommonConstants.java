/*
 * Shared list and status keys and paging values; the defaults are page index 0 with ten items a
 * page.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 常用的常量
 */

public class CommonConstants {
    public static final String ARTICLE_TYPE_LIST = "articleTypeList";
    public static final String INFO_LIST = "infoList";
    public static final String STATUS = "status";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_INDEX = "pageIndex";
    public static final int PAGE_INDEX_DEFAULT = 0;
    public static final int PAGE_SIZE_DEFAULT = 10;
    /**
     * PAGE_SIZE_5 and PAGE_SIZE_DEFAULT_SEARCH are both 5 but are separate constants, so one can
     * change without the other.
     */
    public static final int PAGE_SIZE_5 = 5;
    public static final int PAGE_SIZE_DEFAULT_20 = 20;

    public static final int PAGE_SIZE_DEFAULT_SEARCH = 5;
}

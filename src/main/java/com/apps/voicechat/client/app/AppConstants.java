/*
 * Shared constants: a preference key for reading speed with its default of 50, a key for the
 * current article id, bundle keys for article fields, and one mutable static flag.
 */
package com.apps.voicechat.client.app;

public class AppConstants {

    public  static final String CURRENT_SPEED = "CURRENT_SPEED2";
    public static final String CURRENT_ARTICLE_INFO_ID ="CURRENT_ARTICLE_INFO_ID";
    public static final int CURRENT_SPEED_DEFAULT_VALUE = 50;

    /**
     * A mutable static flag, separate from the field of the same name in GlobalConstants; setting
     * one does not change the other.
     */
    public static boolean mNeedReadWXCopyNow;

    public static final String ARTICLE_ID = "articleId";
    public static final String ARTICLE_LOGO_URL = "articleLogoUrl";
    public static final String ARTICLE_TITLE = "articleTitle";
    public static final String ARTICLE_AUTHOR = "articleAuthor";
    public static final String ARTICLE_CONTENT = "articleContent";
    public static final String ARTICLE_URL = "articleUrl";
    public static final String ARTICLE_CREATE_DATA = "articleCreateData";
    public static final String ARTICLE_TYPE= "articleType";


}

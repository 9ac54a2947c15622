/*
 * Constants for articles: string keys whose values spell their names in camel case, plus two
 * nested groups of int codes. ArticleStatus tracks an article through upload, review and removal,
 * and ArticleType picks the list it belongs to. The classes hold no state and no methods; callers
 * read the static finals directly. These are compile-time constants, so Java copies them into
 * every class that uses them, and those classes must be recompiled after a value changes.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 文章类
 */
public class ArticleConstants {
    public static final String ARTICLE_CONTENT = "articleContent";
    public static final String ARTICLE_LRC_LENGTH = "articleLrcLength";//计算语音播放时长
    public static final String ARTICLE_LRC_TEXT = "articleLrcText";//orc生成文本内容
    public static final String ARTICLE_LRC_URL = "articleLrcUrl";//语音播放lrc歌词
    public static final String ARTICLE_ID = "articleId";
    public static final String ARTICLE_BG_MUSIC_URL = "articleBGMusicUrl";
    public static final String ARTICLE_BG_MUSIC_NAME = "articleBGMusicName";
    public static final String ARTICLE_BG_MUSIC_ID = "articleBGMusicId";
    public static final String ARTICLE_CREATE_DATA = "articleCreateData";
    public static final String ARTICLE_AUTHOR = "articleAuthor";
    public static final String ARTICLE_TITLE = "articleTitle";
    public static final String ARTICLE_LOGO_URL = "articleLogoUrl";
    public static final String ARTICLE_URL = "articleUrl";
    public static final String ARTICLE_BG_IMAGE = "articleBGImage";
    public static final String ARTICLE_BG_IMAGES = "articleBGImages";

    public static final String ARTICLE_LIST = "articleList";
    public static final String ARTICLE_INFO = "articleInfo";
    public static final String ARTICLE_TYPE = "articleType";
    public static final String ARTICLE_PAGE_INDEX = "articlePageIndex";
    public static final String ARTICLE_PAGE_SIZE = "articlePageSize";
    public static final String ARTICLE_OTHER1 = "articleOther1";
    //精选推荐
    public static final String ARTICLE_RECOMMENDATION = "articleRecommendation";
    public static final String ARTICLE_STATUS = "articleStatus";
    public static final String ARTICLE_PATTERN_INFO = "articlePatternInfo";
    public static final String ARTICLE_EDITOR_RECOMMEND = "articleEditorRecommend";

    /**
     * Codes run 0 to 5 with no gaps, from saved but not uploaded (0) to deleted (5), with 2 as
     * normal. The same numbers mean other things elsewhere, for example DictionaryStatus uses 2
     * for deleted, so never compare status codes across classes.
     */
    public static class ArticleStatus {
        //保存未上传
        public static final int ARTICLE_STATUS_SAVE = 0;
        //待审核
        public static final int ARTICLE_STATUS_NO_REVIEW = 1;
        public static final int ARTICLE_STATUS_NORMAL = 2;
        //审核不通过
        public static final int ARTICLE_STATUS_REVIEW_ERROR = 3;
        //下架
        public static final int ARTICLE_STATUS_DOWN = 4;
        public static final int ARTICLE_STATUS_DELETE = 5;
    }

    /**
     * Type codes are not consecutive: 1, then 104 for followed and 106 for picked recommendations.
     * A range check cannot stand in for matching each value.
     */
    public static class ArticleType{
        public static final int ARTICLE_TYPE_NO = 1;
        public static final int ARTICLE_TYPE_FOLLOW = 104;
        public static final int ARTICLE_TYPE_RECOMMEND = 106;//精选推荐
    }
}

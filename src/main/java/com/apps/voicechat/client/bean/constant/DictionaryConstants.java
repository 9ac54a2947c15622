/*
 * Constants for dictionary entries: string keys for an entry's id, type, code, name, content,
 * value, sort order and status. Int codes give entry status and the many entry types. Those types
 * group dictionary rows by purpose, such as app ads, verification options, review reasons, app
 * upgrades and FM radio.
 */
package com.apps.voicechat.client.bean.constant;

public class DictionaryConstants {
    public static final String DICTIONARY_LIST = "dictionaryList";
    public static final String DICTIONARY_INFO = "dictionaryInfo";
    public static final String DICTIONARY_ID = "dictionaryId";
    public static final String DICTIONARY_TYPE = "dictionaryType";
    public static final String DICTIONARY_CODE = "dictionaryCode";
    public static final String DICTIONARY_NAME = "dictionaryName";
    public static final String DICTIONARY_CONTENT = "dictionaryContent";
    public static final String DICTIONARY_VALUE = "dictionaryValue";
    public static final String DICTIONARY_SORT = "dictionarySort";
    public static final String DICTIONARY_STATUS = "dictionaryStatus";

    /**
     * Status counts up from 0 for normal, 1 for taken down and 2 for deleted, unlike article, auth
     * and music statuses, where 2 means normal.
     */
    public static class DictionaryStatus {
        public static final int DICTIONARY_STATUS_NORMAL = 0;
        public static final int DICTIONARY_STATUS_DOWN = 1;
        public static final int DICTIONARY_STATUS_DELETE = 2;

    }
    /**
     * Type codes form loose ranges: 11 to 16 for verification choices, 21 to 26 for review
     * reasons, user permission and topic types, 31 to 45 for app and user settings, and 52 for FM
     * radio.
     */
    public static class DictionaryTypes {
        public static final int DICTIONARY_TYPE_NO_SET = 0;
        /**
         * Codes are listed out of numeric order (32 before 31, 43 before 40), so check every value
         * before adding a new code to avoid reusing one.
         */
        public static final int DICTIONARY_TYPE_APP_MAIN = 32;
        public static final int DICTIONARY_TYPE_CONNECT_US = 31;
        public static final int DICTIONARY_TYPE_APP_AD = 36;
        public static final int DICTIONARY_TYPE_AUTH_PERSONAL_JOB = 11;
        public static final int DICTIONARY_TYPE_AUTH_USER_LEVEL = 12;
        public static final int DICTIONARY_TYPE_AUTH_PERSONAL_CERTIFICATE = 13;
        public static final int DICTIONARY_TYPE_AUTH_GROUP_TYPE = 14;
        public static final int DICTIONARY_TYPE_AUTH_GROUP_PEOPLE_NUM = 15;
        public static final int DICTIONARY_TYPE_AUTH_GROUP_TYPE_CERTIFICATE = 16;
        public static final int DICTIONARY_TYPE_VOICE_APP_INFOS = 41;
        public static final int DICTIONARY_TYPE_REVIEW_PRODUCT_REASON = 21;
        public static final int DICTIONARY_TYPE_REVIEW_ARTICLE_REASON = 22;

        public static final int DICTIONARY_TYPE_REVIEW_MUSIC_REASON = 23;
        public static final int DICTIONARY_TYPE_USER_PERMISSION = 24;
        public static final int DICTIONARY_TYPE_TOPIC_TYPES = 26;
        public static final int DICTIONARY_TYPE_USER_JOB = 37;
        public static final int DICTIONARY_TYPE_USER_EDUCATIONAL = 38;
        public static final int DICTIONARY_TYPE_APP_AD_NEW = 39;
        public static final int DICTIONARY_TYPE_APP_AD_NEW2 = 43;
        public static final int DICTIONARY_TYPE_TIME_LINE_BAD_WORDS = 40;
        //收入
        public static final int DICTIONARY_TYPE_INCOME = 42;
        //app升级
        public static final int DICTIONARY_TYPE_APP_UPDATE = 34;
        //电台（调频）
        public static final int DICTIONARY_TYPE_FM_INFOS = 52;
        //VIP 点击开通的推荐文章或者音乐
        public static final int DICTIONARY_TYPE_VIP_RECOMEND = 45;
    }
}

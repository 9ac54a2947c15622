/*
 * String keys for music tracks, their files, lyrics text, usage count, collection flag and paging,
 * plus int codes for review status and list type. All are static compile-time constants with no
 * state.
 */
package com.apps.voicechat.client.bean.constant;

public class MusicConstants {
    public static final String Music_ID = "musicId";
    public static final String MUSIC_FILE_URL = "musicFileUrl";
    public static final String MUSIC_INFO = "musicInfo";
    public static final String MUSIC_LIST = "musicList";

    public static final String MUSIC_COLLECTION_LIST = "musicCollectionList";
    public static final String MUSIC_NAME = "musicName";
    public static final String MUSIC_AUTHOR = "musicAuthor";
    public static final String MUSIC_INTRODUCE = "musicIntroduce";
    public static final String MUSIC_CREATE_TIME_STAMP = "musicCreateTimeStamp";
    public static final String MUSIC_PAGE_SIZE = "musicPageSize";
    public static final String MUSIC_PAGE_INDEX = "musicPageIndex";
    public static final String MUSIC_STATUS = "musicStatus";
    public static final String MUSIC_LRC_TEXT = "musicLrcText";
    public static final String MUSIC_ICON_URL = "musicIconUrl";
    public static final String MUSIC_USED_TIMES = "musicUsedTimes";
    public static final String MUSIC_ORIGIN_URL = "musicOriginUrl";
    public static final String MUSIC_FILE_SIZE = "musicFileSize";
    public static final String MUSIC_IS_COLLECTION = "musicIsCollection";
    public static final String MUSIC_TYPE = "musicType";


    /**
     * Status codes run from 1 to 5 (waiting review, normal, failed review, down, deleted). No code
     * here is 0, unlike ArticleStatus, which uses 0 for saved.
     */
    public static class MusicStatus{
        public static final int MUSIC_STATUS_NO_REVIEW = 1;
        public static final int MUSIC_STATUS_NORMAL = 2;
        public static final int MUSIC_STATUS_REVIEW_ERROR = 3;
        public static final int MUSIC_STATUS_DOWN = 4;
        public static final int MUSIC_STATUS_DELETE = 5;
    }
    /**
     * MUSIC_TYPE_NO is -1 and no type takes 0; the real types start at 101 for collection and 102
     * for hot.
     */
    public static class MusicType{
        public static final int MUSIC_TYPE_NO = -1;
        public static final int MUSIC_TYPE_COLLECTION = 101;
        public static final int MUSIC_TYPE_HOT = 102;
    }
}

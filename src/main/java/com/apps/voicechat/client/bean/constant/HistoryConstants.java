/*
 * Keys and codes for a user's product history records, with a default page size of 20 for history
 * lists.
 */
package com.apps.voicechat.client.bean.constant;

public class HistoryConstants {
    public static final int HISTORY_NEWS_PAGE_DEFAULT_SIZE = 20;
    public static final String HISTORY_PRODUCT_LIST = "historyProductList";
    public static final String HISTORY_TYPE = "historyType";
    public static final String HISTORY_ID = "historyId";
    public static final String HISTORY_STATUS = "historyStatus";

    /**
     * Status and type are independent codes, so a record can be, for example, type 1 (collection)
     * with status 1 (deleted by the user).
     */
    public static class HistoryStatus {
        //正常
        public static final int HISTORY_STATUS_NORMAL = 0;
        //用户删除
        public static final int HISTORY_STATUS_DELETE = 1;
    }

    public static class HistoryType {
        //正常
        public static final int HISTORY_TYPE_NORMAL = 0;
        //收藏
        public static final int HISTORY_TYPE_COLLECTION = 1;
        //赞美
        public static final int HISTORY_TYPE_PRIASE = 2;
        //喜欢
        public static final int HISTORY_TYPE_LIKE = 3;
    }
}

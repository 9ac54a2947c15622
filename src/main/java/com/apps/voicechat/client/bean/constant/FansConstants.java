/*
 * Keys and codes for follow relationships between users and topics: from and to user ids, relation
 * type and status.
 */
package com.apps.voicechat.client.bean.constant;

public class FansConstants {
    public static final String FANS_FROM_USER_ID = "fansFromUserId";
    public static final String FANS_LIST = "fansList";
    public static final String FANS_TO_USER_ID = "fansToUserId";
    public static final String FANS_TYPE = "fansType";
    public static final String FANS_INFO = "fansInfo";
    public static final String FANS_STATUS = "fansStatus";
    public static final String FANS_ID = "fansId";



    /**
     * Types are not consecutive: 0 is fans, 1 user follows user, 2 topic follow and 10 follow plus
     * fans.
     */
    public static class FansType {
        //用户关注用户
        public static final int FANS_TYPE_USER_FOLLOW = 1;
        public static final int FANS_TYPE_FANS = 0;
        public static final int FANS_TYPE_FOLLOW_FANS = 10;
        //关注话题
        public static final int FANS_TYPE_FOLLOW_TOPIC = 2;
    }

    /**
     * Mutual (3) equals 1 | 2, the bitwise OR of the follow and fan codes, while cancel uses 9,
     * outside that 0 to 3 range.
     */
    public static class FansStatus {
        //没有关注
        public static final int FANS_STATUS_NO = 0;
        //关注
        public static final int FANS_STATUS_FOLLOWS = 1;
        //粉丝
        public static final int FANS_STATUS_FANS = 2;
        //互相关注
        public static final int FANS_STATUS_EACH = 3;

        //取消关注
        public static final int FANS_STATUS_CANCEL = 9;
    }
}

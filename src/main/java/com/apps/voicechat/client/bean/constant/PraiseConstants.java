/*
 * Keys and codes for praise given to a product or a comment: the user giving it, the target user,
 * the source id, and its type and status.
 */
package com.apps.voicechat.client.bean.constant;

public class PraiseConstants {
    public static final String PRAISE_USER_ID = "praiseUserId";
    public static final String PRAISE_TARGET_USER_ID = "praiseTargetUserId";
    public static final String PRAISE_FROM_ID = "praiseFromId";
    public static final String PRAISE_TYPE = "PraiseType";
    public static final String PRAISE_STATUS = "praiseStatus";

    public static final String PRAISE_ID = "praiseId";

    /**
     * Status 2 records a withdrawn praise, kept apart from 0, where no praise state is set.
     */
    public static class PraiseStatus {
        //未状态
        public static final int PRAISE_STATUS_NO = 0;
        //点 喜欢
        public static final int PRAISE_STATUS_CLICKED = 1;
        //取消
        public static final int PRAISE_STATUS_CANCEL = 2;

    }

    public static class PraiseType {
        //赞作品
        public static final int PRAISE_TYPE_TO_PRODUCT = 1;
        //赞评论
        public static final int PRAISE_TYPE_TO_COMMMENT = 2;
    }
}

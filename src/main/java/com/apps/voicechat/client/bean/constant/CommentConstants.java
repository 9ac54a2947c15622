/*
 * Keys and codes for comments: string keys for a comment, the product it belongs to, its parent
 * comment's content and HTML, and its status and type, plus int codes for each of the last two.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 评论常量
 */

public class CommentConstants {
    public static final String USER_COMMENT_INFO = "UserCommentInfo";

    public static final String COMMENT_INFO = "commentInfo";
    public static final String COMMENT_LIST = "commentList";
    public static final String COMMENT_ID = "commentId";
    public static final String COMMENT_PRODUCT_ID = "commentProductId";
    public static final String COMMENT_FATHER_ID = "commentFatherId";
    /**
     * Unlike its neighbours, this is an int value rather than a key name; 0 is the default that
     * pairs with COMMENT_FATHER_ID.
     */
    public static final int COMMENT_FATHER_ID_DEFAULT = 0;

    public static final String COMMENT_TYPE = "commentType";
    public static final String COMMENT_CONTENT = "commentContent";
    public static final String COMMENT_CONTENT_HTML = "commentContentHtml";
    public static final String COMMENT_FATHER_CONTENT= "commentFatherContent";
    public static final String COMMENT_FATHER_CONTENT_HTML = "commentFatherContentHtml";
    public static final String COMMENT_STATUS = "commentStatus";

    /**
     * 0 and 1 are kept comments, normal or preferred; 2 and 3 are both deletions, told apart only
     * by whether the user or an administrator removed it.
     */
    public static class CommentStatus {
        //正常
        public static final int COMMENT_STATUS_NORMAL = 0;
        //优选
        public static final int COMMENT_STATUS_GOOD = 1;
        //用户删除
        public static final int COMMENT_STATUS_DELETE_BY_USER = 2;
        //管理员删除
        public static final int COMMENT_STATUS_DELETE_BY_ACCOUNT = 3;
    }

    /**
     * Codes pair up: odd values (1, 3) are comments on an article and even values (2, 4) are
     * replies, with 1 and 2 for the current user and 3 and 4 for others.
     */
    public static class CommentType {
        //我对文章的评论
        public static final int COMMENT_TYPE_MY_SELF = 1;
        //我对文章评论的回复
        public static final int COMMENT_TYPE_MY_SELF_REPLAY = 2;
        //别人对文章的评论
        public static final int COMMENT_TYPE_OTHERS = 3;
        //别人对文章评论的回复
        public static final int COMMENT_TYPE_OTHERS_REPLAY = 4;

    }
}

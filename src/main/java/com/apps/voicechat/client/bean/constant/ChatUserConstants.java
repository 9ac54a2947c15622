/*
 * String keys for chat users: login id and password, security question and answer, the from and to
 * user names, and friend lists. Int codes give user status and type. The status codes below define
 * only 0, 2 and 3, so 1 is not a valid status, while the type codes start at 1.
 */
package com.apps.voicechat.client.bean.constant;

public class ChatUserConstants {
    public static final String CHAT_USER_LIST = "chatUserList";
    public static final String CHAT_USER_INFO = "chatUserInfo";
    public static final String CHAT_USER_ID = "chatUserId";
    public static final String CHAT_USER_LOGIN_ID = "chatUserLoginId";
    public static final String CHAT_USER_USER_NAME_FROM = "chatUserUserNameFrom";
    public static final String CHAT_USER_USER_NAME_TO = "chatUserUserNameTo";
    public static final String CHAT_USER_USER_NAME = "chatUserUserName";
    public static final String CHAT_USER_PASSWORD = "chatUserPassword";
    public static final String CHAT_USER_QUESTION = "chatUserQuestion";
    public static final String CHAT_USER_ANSWER = "chatUserAnswer";
    public static final String CHAT_USER_FRIENDS = "chatUserFriends";

    public static class ChatUserStatus {
        //未联网
        public static final int AUTH_STATUS_NO = 0;
        //正常使用状态
        public static final int CHAT_USER_STATUS_NORMAL = 2;
        //退 删除
        public static final int CHAT_USER_STATUS_DELETE = 3;
    }

    public static class ChatUserType {
        //普通注册用户
        public static final int CHAT_USER_TYPE_NORMAL = 1;
        //管理员用户
        public static final int CHAT_USER_TYPE_ADMIN = 2;

    }
}

/*
 * String keys for a chat group's fields and lists, with int codes for group status and type; all
 * are plain static constants with no state.
 */
package com.apps.voicechat.client.bean.constant;

public class ChatGroupConstants {

    public static final String CHAT_GROUP_INFO = "chatGroupInfo";
    public static final String CHAT_GROUP_LIST = "chatGroupList";
    public static final String CHAT_GROUP_ID = "chatGroupId";
    public static final String CHAT_GROUP_GID = "chatGroupGid";
    public static final String CHAT_GROUP_NAME = "chatGroupName";
    public static final String CHAT_GROUP_DESC = "chatGroupDesc";
    public static final String CHAT_GROUP_OWNER_USER_NAME = "chatGroupOwnerUsername";
    public static final String CHAT_GROUP_MEMBERS_USER_NAME = "chatGroupMembersUsername";
    public static final String CHAT_GROUP_TYPE = "chatGroupType";
    public static final String CHAT_GROUP_AVATAR = "chatGroupAvatar";
    public static final String CHAT_GROUP_STATUS = "chatGroupStatus";

    /**
     * No constant here takes the value 1: 0 is offline, 2 normal, 3 down and 4 left or deleted. A
     * stored 1 therefore matches none of them.
     */
    public static class ChatGroupStatus {
        //未联网
        public static final int CHAT_USER__STATUS_NO = 0;
        //正常使用状态
        public static final int CHAT_GROUP_STATUS_NORMAL = 2;
        public static final int CHAT_GROUP_STATUS_DOWN = 3;
        //退 删除
        public static final int CHAT_GROUP_STATUS_DELETE = 4;


    }

    /**
     * Declared out of numeric order, with private as 1, public as 2 and chat room as 11, so do not
     * infer a type from where it is declared.
     */
    public static class ChatGroupType {
        public static final int CHAT_GROUP_TYPE_GROUP_PUBLIC = 2;// Group (Membership can be viewed by everyone)
        public static final int CHAT_GROUP_TYPE_GROUP_PRIVATE = 1;// Group.
        public static final int CHAT_GROUP_TYPE_GROUP_ROOM = 11;// ChatRoom (Can send messages to all online members)

    }
}

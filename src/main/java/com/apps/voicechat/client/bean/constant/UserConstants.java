/*
 * Defines the shared vocabulary for user data: string key names for profile, login, list and
 * WeChat fields, and nested classes of int codes for the profile item awaiting change,
 * permissions, sex, account type, level, account status and login status. The classes hold only
 * static constants and no logic. UserPermissions values are bit flags, each non-zero one a single
 * bit, so several can be held in one int. The other nested classes list plain codes, several
 * written in binary or shift notation that equal small decimals.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * Most string values below are camelCase forms of their constant's name; USER_ID is the bare "id",
 * WX_CODE is "code" and WX_TOKEN_INFO is snake_case, so these keys cannot be derived from the
 * constant name.
 */
public class UserConstants {

    /**
     * 用户基本信息
     */
    public static final String USER_ID = "id";
    public static final String USER_NAME = "userName";
    public static final String USER_PASSWORD = "userPassword";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_HEAD_IMAGE = "userHeadImage";
    public static final String USER_HEAD_IMAGE_BG = "userHeadImageBg";
    public static final String USER_TOKEN = "userToken";// 用户信息token
    public static final String SMS_CODE = "smsCode";// 短信验证码
    public static final String USER_INFO = "userInfo";
    public static final String USER_STATUS = "userStatus";
    public static final String USER_PUSH_ID = "userPushId";

    public static final String USER_SEX = "userSex";
    public static final String USER_BIRTHDAY = "userBirthday";
    public static final String USER_LOCATION = "userLocation";
    public static final String USER_LOCATION_VALUE = "userLocationValue";
    public static final String USER_SIGN = "userSign";
    public static final String USER_VOICE_SIGN_TEXT = "userVoiceSignText";
    public static final String USER_VOICE_SIGN_URL = "userVoiceSignUrl";
    public static final String USER_VOICE_SIGN_LENGTH = "userVoiceSignLength";
    public static final String USER_HEIGHT = "userHeight";
    public static final String USER_WEIGHT = "userWeight";
    public static final String USER_INCOME = "userIncome";
    public static final String USER_JOB = "userJob";
    public static final String USER_EDUCATIONAL = "userEducational";
    public static final String USER_PERMISSIONS = "userPermissions";

    public static final String USER_LIST = "userList";
    public static final String USER_ID_LIST = "userIdList";

    public static final String USER_NEED_CHENGE_ITEM_TYPE = "userNeedChengeItemType";

    public static final String WX_CODE = "code";

    public static final String WX_TOKEN_INFO = "wx_token_info";

    /**
     * The WeChat keys mix letter case: USER_WX_HEAD_URL's value spells "WX" in capitals while the
     * other two use "Wx", and "Unionid" keeps "id" lower-case.
     */
    public static final String USER_WX_UNION_ID = "userWxUnionid";
    public static final String USER_WX_HEAD_URL = "userWXHeadUrl";
    public static final String USER_WX_ID = "userWxId";

    /**
     * Codes naming which single profile item a user needs to change: 0 means none, and 11 to 20
     * each cover one item, from head image to voice signature.
     */
    public static class UserNeedChangeItemTypes {

        public static final int USER_NEED_CHANGE_ITEM_TYPE_NO = 0;

        public static final int USER_NEED_CHANGE_ITEM_TYPE_HEAD = 11;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_HEAD_BG = 12;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_NAME = 13;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_INTRODUCE = 14;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_LOCATION = 15;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_BIRTHDAY = 16;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_SEX = 17;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_JOB = 18;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_EDUCATIONAL = 19;
        public static final int USER_NEED_CHANGE_ITEM_TYPE_VOICE_SIGN = 20;

    }

    /**
     * -------------------------------------用户权限定义-------------------------------------------
     */
    public static class UserPermissions {

        /**
         * Permission bit flags: 0 grants nothing and 1 (bit 0) is the super permission; each
         * shifted value sets one bit, so permissions can be combined by OR and tested by AND.
         * Example: REVIEW_FREE_PRODUCT (1 << 2 = 4) OR REVIEW_ALL_OTHERS_PRODUCT (1 << 5 = 32)
         * gives 36, and 36 & 4 is non-zero.
         */
        public static final int USER_PERMISSION_NO = 0;
        public static final int USER_PERMISSION_SUPER = 1;
        public static final int USER_PERMISSION_USE_LOCAL_MP3 = 1 << 1;
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_MUSIC = 1 << 1;
        public static final int USER_PERMISSION_REVIEW_FREE_PRODUCT = 1 << 2;
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_PRODUCT = 1 << 5;
        public static final int USER_PERMISSION_REVIEW_FREE_ARTICLE = 1 << 3;
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_ARTICLE = 1 << 6;
        public static final int USER_PERMISSION_REVIEW_FREE_MUSIC = 1 << 4;
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_MUSIC = 1 << 7;

        /**
         * The group-personnel review bits for product and article sit at 8 and 9 (256 and 512),
         * after the free and all-others review bits in 2 to 7.
         */
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_PRODUCT = 1 << 8;
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_ARTICLE = 1 << 9;

        /**
         * Bit 11 (2048) is declared before bit 10 (1024), so the shift value, not the position in
         * the list, gives each flag's bit.
         */
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_PRODUCT_PATTERN = 1 << 11;
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_AUTH = 1 << 10;

        /**
         * Bits 12 to 15 (4096 to 32768) cover phone, topic and user-review rights; the highest bit
         * used is 15, well inside an int.
         */
        public static final int USER_PERMISSION_MAKE_ALL_OTHERS_PHONE = 1 << 12;
        public static final int USER_PERMISSION_MAKE_GROUP_OTHERS_PHONE = 1 << 13;
        public static final int USER_PERMISSION_MANAGER_TOPIC = 1 << 14;
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_USER = 1 << 15;

    }

    /**
     * --------------------------------用户性别定义--------------------------------------------
     */

    public static class UserSex {

        public static final int USER_SEX_UNKOWN = 0;
        public static final int USER_SEX_MALE = 1;
        public static final int USER_SEX_FEMALE = 2;
    }

    /**
     * --------------------------------认证类型定义--------------------------------------------
     */

    public static class UserTypes {

        /**
         * Account types: 0 is a plain user, the personal types all lie below 100, and the group
         * types run from 100 to 110.
         */
        public static final int USER_TYPE_NORMAL = 0;

        /**
         * 0b010 is 2, 0b101 is 5 and 1 << 3 is 8, so the personal codes in order are 2, 5, 8, 11
         * and 13 to 18.
         */
        public static final int USER_TYPE_PERSONAL_PUPIL = 0b010;

        public static final int USER_TYPE_PERSONAL_STUDENT = 0b101;

        public static final int USER_TYPE_PERSONAL_TEACHER_NORMAL = 1 << 3;

        public static final int USER_TYPE_PERSONAL_TEACHER_PROFESSIONAL = 11;

        public static final int USER_TYPE_PERSONAL_TEACHER_PERFORMER = 13;

        public static final int USER_TYPE_PERSONAL_MODERATOR_REPORTER = 14;

        public static final int USER_TYPE_PERSONAL_NORMAL_WORKER = 15;

        public static final int USER_TYPE_PERSONAL_RETIREE = 16;

        public static final int USER_TYPE_PERSONAL_FREE_CAREER = 17;

        public static final int USER_TYPE_PERSONAL_OTHERS = 18;

        public static final int USER_TYPE_GROUPS = 100;

        public static final int USER_TYPE_GROUP_COMPANY = 101;

        public static final int USER_TYPE_GROUP_TRAINING_INSTITUTIONS = 102;

        public static final int USER_TYPE_GROUP_SOCIAL_GROUPS = 103;

        public static final int USER_TYP_GROUP_SOCIAL_GROUPS = 104;

        public static final int USER_TYP_GROUP_OTHERS = 110;

    }

    /**
     * --------------------------------用户等级定义--------------------------------------------
     */

    public static class UserLevel {

        /**
         * Level values increase in declaration order: 0, 2 (0b010), 4 (0b100), 7 and 9.
         */
        public static final int USER_LEVEL_LOVER = 0;

        public static final int USER_LEVEL_EXCELLENT = 0b010;

        public static final int USER_LEVEL_SPECIAL = 0b100;

        public static final int USER_LEVEL_STAR = 7;

        public static final int USER_LEVEL_MASTER = 9;

    }

    /**
     * --------------------------------用户状态定义--------------------------------------------
     */

    public static class UserStatus {// 用户状态定义

        /**
         * Account status codes in decimal: 0, 1, 2 (0b10), 4 (0b100), then 109 for needing review
         * and 110 for blacklisted.
         */
        public static final int USER_STATUS_NORMAL = 0;

        public static final int USER_STATUS_EXCEPTION = 1;

        public static final int USER_STATUS_ACTIVE = 0b10;

        public static final int USER_STATUS_DOWN_CASE_DOUBLE = 0b100;

        public static final int USER_STATUS_NEED_REVIEW = 109;

        public static final int USER_STATUS_BLACK = 110;

    }

    /**
     * --------------------------------用户登录状态定义--------------------------------------------
     */

    public static class UserLoginedStatus {

        /**
         * Login-state codes start at 1, not 0: 1, 2, 3 (0b11), 4 (0b100), and 77 for an error.
         */
        public static final int USER_LOGINED_STATUS_LOGINED = 1;

        public static final int USER_LOGINED_STATUS_NO_LOGIN = 2;

        public static final int USER_LOGINED_STATUS_IN_BLACK = 0b11;

        public static final int USER_LOGINED_STATUS_IN_WARN = 0b100;

        public static final int USER_LOGINED_STATUS_ERROR = 77;

    }

}

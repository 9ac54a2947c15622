/*
 * Constants for identity verification: string keys for the latest and the full verification
 * records, and for the fields a person or an organization fills in. Int codes give the
 * verification kind and its review status. All are compile-time constants, so classes using them
 * hold copies and must be recompiled after a change.
 */
package com.apps.voicechat.client.bean.constant;

public class AuthConstants {
    /**
     * 最新认证内容
     */
    public static final String AUTH_INFO = "authInfo";
    /**
     * 全部认证信息
     */
    public static final String AUTH_LIST = "authList";
    public static final String AUTH_INFOS = "authInfos";

    public static final String AUTH_ID = "authId";
    public static final String AUTH_TYPE = "authType";
    public static final String AUTH_STATUS = "authStatus";




    /**
     * Personal-verification fields; the three identity image keys are numbered 1 to 3 rather than
     * kept as one list.
     */
    public static final String AUTH_PERSONAL_JOB = "authPersonalJob";
    public static final String AUTH_USER_NAME = "authUserName";
    public static final String AUTH_USER_IDENTITY_IMAGE1 = "authUserIdentityImage1";
    public static final String AUTH_USER_IDENTITY_IMAGE2 = "authUserIdentityImage2";
    public static final String AUTH_USER_IDENTITY_IMAGE3 = "authUserIdentityImage3";

    public static final String AUTH_USER_IDENTITY_NO = "authUserIdentityNo";
    public static final String AUTH_USER_LEVEL = "authUserLevel";
    //组织
    public static final String AUTH_GROUP_IMAGES = "authGroupImages";
    public static final String AUTH_GROUP_NAME = "authGroupName";
    public static final String AUTH_GROUP_PEOPEL_NUMBER_TYPE = "authGroupPeopelNumberType";
    public static final String AUTH_GROUP_TYPE = "authGroupType";
    public static final String AUTH_GROUP_LICENSE_VALIDITY = "authGroupLicenseValidity";



    public static final String AUTH_ADD_INFO = "authAddInfo";


    /**
     * 1 marks personal and 2 organization verification, matching the two key groups above.
     */
    public static class AuthType {
        public static final int AUTH_TYPE_PERSONAL = 1;
        public static final int AUTH_TYPE_GROUP = 2;
    }

    /**
     * Status codes run 0 to 6 without gaps; 0 means no verification has been requested yet.
     */
    public static class AuthStatus {
        public static final int AUTH_STATUS_NO_REQUEST = 0;
        public static final int AUTH_STATUS_NO_REVIEW = 1;
        public static final int AUTH_STATUS_NORMAL = 2;
        public static final int AUTH_STATUS_MANAGER_NORMAL = 3;
        public static final int AUTH_STATUS_REVIEW_ERROR = 4;
        public static final int AUTH_STATUS_IN_BLACK = 5;
        public static final int AUTH_STATUS_GO_BACK = 6;
    }
}

/*
 * Holds one user's profile as a mutable record: identity and login strings, profile text,
 * counters, ratings, account dates, VIP data and two per-instance UI flags. It implements the
 * adapter library's MultiItemEntity so lists of users can be given to a multi-type list adapter,
 * which calls getItemType to choose a layout. Each public field and its getter/setter pair read
 * and write the same storage, so callers may use either one. The private fields are reachable only
 * through their accessors. Nothing here validates, copies or derives values: every setter stores
 * its argument as given, nulls included.
 */
package com.apps.voicechat.client.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Any numeric field left unset stays at Java's default of 0 (0.0f for floats), booleans stay
 * false, and every String and the one Long stay null. Callers therefore cannot tell an unset count
 * from a real zero.
 */
public class UserInfo implements MultiItemEntity {

    /**
     * Primary identifier, 0 until assigned; it can be read directly or through getId/setId, which
     * touch this same field.
     */
    public int id;
    public String userName;
    public String userRealName;
    public String userPassword;
    public String userPhone;
    public String userToken;
    public String userPushId;
    public String userHeadImage;
    public String userHeadImageBg;
    public String userWxId;
    public int userIntegral;
    public int userSex;
    public int userLevel;
    public int userType;
    public String userOther1;
    public String userOther2;
    /**
     * Birthday is a raw long and this class does no date conversion, so its unit and epoch are
     * whatever the producer of the value used.
     */
    public long userBirthday;
    public String userSign;
    /**
     * The product counters are independent ints; the class does not derive one from another, so
     * updating one leaves the rest unchanged.
     */
    public int userProductNum;
    public int userProductNumTotal;
    public int userProductNumGood;
    public int userProductNumPattern;
    public String userGroup;
    public String userLocation;
    public String userLocationValue;
    /**
     * Social counters are plain ints with no bounds or non-negative checks; any value a setter
     * receives, negative ones included, is kept.
     */
    public int userFollowNum;
    public int userFansNum;
    public int userPraiseNum;
    public int userLikeNum;
    public int userStatus;
    public String userAuth;
    public int userAuthStatus;
    public int userAuthId;
    public int userPushType;
    public int userClientType;
    public String userAuthInfos;
    /**
     * Creation and last-use dates are raw longs, like userBirthday, with no conversion in this
     * class.
     */
    public long userCreateDate;
    public long userLastUsedDate;
    public int userPermissions; //用户权限

    public int userArticleNum;
    public int userArticleNumTotal; //文章总数
    /**
     * These scores are floats, which keep only about seven significant digits: 1234567.8 is stored
     * as 1234567.75, because float steps near that size are 0.125 apart.
     */
    public float userGradeWeight;
    public float userActiveLevel; //活跃指数
    public float userProductQuality; //素材质量
    public int userStudentNum; //学生人数
    public int userCommentNum; //点评数量


    /**
     * The personal details below are private and held as free text, so height and weight are
     * strings, not numbers; nothing here parses or checks them.
     */
    private String userMyJob;        //职业
    private String userMyEducational;//学历
    private String userMyIncome;     //收入
    private String userMyHeight;     //身高
    private String userMyWeight;     //体重
    private String userMyHobby;      //爱好
    private String userMyVoiceSignUrl;  //语音个签url
    private String userMyVoiceSignText; //语音个签content
    /**
     * This is a boxed Long, not a primitive long, so it is null until set; unboxing the getter's
     * result into a long while it is still null throws NullPointerException.
     */
    private Long userMyVoiceSignLength;  //语音个签

    public void setUserMyEducational(String userMyEducational) {
        this.userMyEducational = userMyEducational;
    }

    /**
     * Writes userVipType, which is declared near the end of the class; Java allows a method body
     * to refer to a field declared later.
     */
    public void setUserVipType(int userVipType) {
        this.userVipType = userVipType;
    }

    public int getUserVipType() {
        return userVipType;
    }

    public void setUserMyJob(String userMyJob) {
        this.userMyJob = userMyJob;
    }

    public String getUserMyEducational() {
       return userMyEducational;
    }

    public String getUserMyJob() {
        return userMyJob;
    }

    /**
     * Returns the constant 1 for every instance, so a multi-type adapter treats all users as a
     * single view type. That value has to match the view type the adapter maps to its user layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Selection flag stored on each object, false by default. Toggling it on one user changes only
     * that instance, and any newly built UserInfo starts unchecked.
     */
    private boolean userChecked;   //是否是选择状态

    public void setUserChecked(boolean userChecked) {
        this.userChecked = userChecked;
    }

    public boolean isUserChecked() {
        return userChecked;
    }

    /**
     * Per-media product counts are private and kept apart from userProductNum and
     * userProductNumTotal. No code here keeps them in step with those totals, so each must be set
     * on its own.
     */
    private int userProductImageNum; //图片素材总数

    private int userProductReciteNum; //朗读素材总数

    private int userProductVideoNum; //视频素材总数

    public void setUserProductImageNum(int userProductImageNum) {
        this.userProductImageNum = userProductImageNum;
    }

    public void setUserProductReciteNum(int userProductReciteNum) {
        this.userProductReciteNum = userProductReciteNum;
    }

    public void setUserProductVideoNum(int userProductVideoNum) {
        this.userProductVideoNum = userProductVideoNum;
    }

    public int getUserProductImageNum() {
        return userProductImageNum;
    }

    public int getUserProductReciteNum() {
        return userProductReciteNum;
    }

    public int getUserProductVideoNum() {
        return userProductVideoNum;
    }

    /**
     * From here through getUserCommentNum, every accessor mirrors a public field declared above.
     * For example, obj.getId() and obj.id always return the same value, and a setter call shows
     * through the field at once.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getUserWxId() {
        return userWxId;
    }

    public void setUserWxId(String userWxId) {
        this.userWxId = userWxId;
    }

    public int getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(int userIntegral) {
        this.userIntegral = userIntegral;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserOther1() {
        return userOther1;
    }

    public void setUserOther1(String userOther1) {
        this.userOther1 = userOther1;
    }

    public String getUserOther2() {
        return userOther2;
    }

    public void setUserOther2(String userOther2) {
        this.userOther2 = userOther2;
    }

    public void setUserBirthday(long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public long getUserBirthday() {
        return userBirthday;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getUserProductNum() {
        return userProductNum;
    }

    public void setUserProductNum(int userProductNum) {
        this.userProductNum = userProductNum;
    }

    public int getUserProductNumTotal() {
        return userProductNumTotal;
    }

    public void setUserProductNumTotal(int userProductNumTotal) {
        this.userProductNumTotal = userProductNumTotal;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public int getUserFollowNum() {
        return userFollowNum;
    }

    public void setUserFollowNum(int userFollowNum) {
        this.userFollowNum = userFollowNum;
    }

    public int getUserFansNum() {
        return userFansNum;
    }

    public void setUserFansNum(int userFansNum) {
        this.userFansNum = userFansNum;
    }

    public int getUserPraiseNum() {
        return userPraiseNum;
    }

    public void setUserPraiseNum(int userPraiseNum) {
        this.userPraiseNum = userPraiseNum;
    }

    public int getUserLikeNum() {
        return userLikeNum;
    }

    public void setUserLikeNum(int userLikeNum) {
        this.userLikeNum = userLikeNum;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserLocationValue() {
        return userLocationValue;
    }

    public void setUserLocationValue(String userLocationValue) {
        this.userLocationValue = userLocationValue;
    }

    public String getUserAuthInfos() {
        return userAuthInfos;
    }

    public void setUserAuthInfos(String userAuthInfos) {
        this.userAuthInfos = userAuthInfos;
    }

    public int getUserPushType() {
        return userPushType;
    }

    public void setUserPushType(int userPushType) {
        this.userPushType = userPushType;
    }

    public String getUserPushId() {
        return userPushId;
    }

    public void setUserPushId(String userPushId) {
        this.userPushId = userPushId;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }

    public int getUserAuthId() {
        return userAuthId;
    }

    public void setUserAuthId(int userAuthId) {
        this.userAuthId = userAuthId;
    }

    public int getUserClientType() {
        return userClientType;
    }

    public void setUserClientType(int userClientType) {
        this.userClientType = userClientType;
    }

    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public void setUserHeadImageBg(String userHeadImageBg) {
        this.userHeadImageBg = userHeadImageBg;
    }

    public int getUserProductNumGood() {
        return userProductNumGood;
    }

    public void setUserProductNumGood(int userProductNumGood) {
        this.userProductNumGood = userProductNumGood;
    }

    public int getUserProductNumPattern() {
        return userProductNumPattern;
    }

    public void setUserProductNumPattern(int userProductNumPattern) {
        this.userProductNumPattern = userProductNumPattern;
    }

    public int getUserPermissions() {
        return userPermissions;
    }

    public void setUserPermissions(int userPermissions) {
        this.userPermissions = userPermissions;
    }

    public long getUserCreateDate() {
        return userCreateDate;
    }

    public void setUserCreateDate(long userCreateDate) {
        this.userCreateDate = userCreateDate;
    }

    public long getUserLastUsedDate() {
        return userLastUsedDate;
    }

    public void setUserLastUsedDate(long userLastUsedDate) {
        this.userLastUsedDate = userLastUsedDate;
    }

    public int getUserArticleNum() {
        return userArticleNum;
    }

    public void setUserArticleNum(int userArticleNum) {
        this.userArticleNum = userArticleNum;
    }

    public int getUserArticleNumTotal() {
        return userArticleNumTotal;
    }

    public void setUserArticleNumTotal(int userArticleNumTotal) {
        this.userArticleNumTotal = userArticleNumTotal;
    }

    public float getUserGradeWeight() {
        return userGradeWeight;
    }

    public void setUserGradeWeight(float userGradeWeight) {
        this.userGradeWeight = userGradeWeight;
    }

    public float getUserActiveLevel() {
        return userActiveLevel;
    }

    public void setUserActiveLevel(float userActiveLevel) {
        this.userActiveLevel = userActiveLevel;
    }

    public float getUserProductQuality() {
        return userProductQuality;
    }

    public void setUserProductQuality(float userProductQuality) {
        this.userProductQuality = userProductQuality;
    }

    public int getUserStudentNum() {
        return userStudentNum;
    }

    public void setUserStudentNum(int userStudentNum) {
        this.userStudentNum = userStudentNum;
    }

    public int getUserCommentNum() {
        return userCommentNum;
    }

    public void setUserCommentNum(int userCommentNum) {
        this.userCommentNum = userCommentNum;
    }

    /**
     * Accessors for the private personal-detail fields; code outside the class can read or change
     * these fields only through them.
     */
    public void setUserMyIncome(String userMyIncome) {
        this.userMyIncome = userMyIncome;
    }

    public void setUserMyHeight(String userMyHeight) {
        this.userMyHeight = userMyHeight;
    }

    public void setUserMyWeight(String userMyWeight) {
        this.userMyWeight = userMyWeight;
    }

    public void setUserMyHobby(String userMyHobby) {
        this.userMyHobby = userMyHobby;
    }

    public String getUserMyIncome() {
        return userMyIncome;
    }

    public String getUserMyHeight() {

        return userMyHeight;
    }

    public String getUserMyWeight() {

        return userMyWeight;
    }

    public String getUserMyHobby() {
        return userMyHobby;
    }

    public String getUserMyVoiceSignUrl() {
        return userMyVoiceSignUrl;
    }

    public String getUserMyVoiceSignText() {
        return userMyVoiceSignText;
    }

    /**
     * May return null when no length has been set, because the field is a boxed Long.
     */
    public Long getUserMyVoiceSignLength() {
        return userMyVoiceSignLength;
    }

    public void setUserMyVoiceSignUrl(String userMyVoiceSignUrl) {
        this.userMyVoiceSignUrl = userMyVoiceSignUrl;
    }

    public void setUserMyVoiceSignText(String userMyVoiceSignText) {
        this.userMyVoiceSignText = userMyVoiceSignText;
    }

    public void setUserMyVoiceSignLength(Long userMyVoiceSignLength) {
        this.userMyVoiceSignLength = userMyVoiceSignLength;
    }

    /**
     * Presence flag, false by default. Its accessors are named isOnline and setOnline, so
     * bean-style tools that derive property names from accessors see a property called online, not
     * isOnline.
     */
    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * The parameter is named online, so the field can be assigned without this.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * VIP date as a raw long and VIP type as an int, both private and 0 until set; the accessors
     * for the type sit near the top of the class.
     */
    private long userVipDate;
    private int userVipType;

    public void setUserVipDate(long userVipDate) {
        this.userVipDate = userVipDate;
    }

    public long getUserVipDate() {
        return userVipDate;
    }
}

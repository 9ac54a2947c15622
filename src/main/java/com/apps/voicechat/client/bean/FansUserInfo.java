/*
 * Combines a fan relation with the profile and counters of one user, and serves as a row item for
 * the adapter library's multi-type lists. The class declares its own fansId, fansFromUserId,
 * fansToUserId, fansType and fansStatus, which hide FansInfo's private fields of the same names.
 * Its overriding accessors read and write only these copies, so FansInfo's versions of those five
 * stay null in any FansUserInfo instance. fansDate has no counterpart here, so its getter and
 * setter still use the FansInfo field.
 */
package com.apps.voicechat.client.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FansUserInfo extends FansInfo implements MultiItemEntity {

    private Integer id;
    private String userName;
    private String userRealName;
    private String userPhone;
    /**
     * The token is held as a plain String and returned unchanged.
     */
    private String userToken;
    private String userHeadImage;
    private String userWxId;
    private Integer userSex;
    private Integer userLevel;
    /**
     * The integral value is a String, while the counters below are Integer, so it must be parsed
     * before any arithmetic.
     */
    private String userIntegral;
    private Integer userType;
    private String userOther1;
    private String userOther2;
    /**
     * The birthday here is a Long, unlike ChatUserInfo, which keeps the birthday as a String.
     */
    private Long userBirthday;
    /**
     * All counters are boxed Integer; unboxing an unset counter into an int throws a
     * NullPointerException.
     */
    private Integer userFollowNum;
    private Integer userProductNum;
    private Integer userFansNum;
    private Integer userPraiseNum;
    private Integer userStatus;
    private String userSign;
    /**
     * These fields shadow the same-named private fields in FansInfo. The overrides below are what
     * make code that holds this object as a FansInfo see these values.
     */
    private Integer fansId;
    private Integer fansFromUserId;
    private Integer fansToUserId;
    private Integer fansType;
    private Integer fansStatus;
    private String userPushId;
    /**
     * The letter is only stored and returned; nothing in this class derives it from userName or
     * any other field.
     */
    private String letter;

    public void setUserPushId(String userPushId) {
        this.userPushId = userPushId;
    }

    public String getUserPushId() {
        return userPushId;
    }

    /**
     * Dynamic dispatch sends even calls made through a FansInfo reference here, so this getter and
     * FansInfo's view of the id always agree.
     */
    @Override
    public Integer getFansId() {
        return fansId;
    }

    @Override
    public void setFansId(Integer fansId) {
        this.fansId = fansId;
    }

    @Override
    public Integer getFansFromUserId() {
        return fansFromUserId;
    }

    @Override
    public void setFansFromUserId(Integer fansFromUserId) {
        this.fansFromUserId = fansFromUserId;
    }

    @Override
    public Integer getFansToUserId() {
        return fansToUserId;
    }

    @Override
    public void setFansToUserId(Integer fansToUserId) {
        this.fansToUserId = fansToUserId;
    }

    @Override
    public Integer getFansType() {
        return fansType;
    }

    @Override
    public void setFansType(Integer fansType) {
        this.fansType = fansType;
    }

    @Override
    public Integer getFansStatus() {
        return fansStatus;
    }

    @Override
    public void setFansStatus(Integer fansStatus) {
        this.fansStatus = fansStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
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

    public void setUserBirthday(Long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public Long getUserBirthday() {
        return userBirthday;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setUserFansNum(Integer userFansNum) {
        this.userFansNum = userFansNum;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserProductNum(Integer userProductNum) {
        this.userProductNum = userProductNum;
    }

    public void setUserFollowNum(Integer userFollowNum) {
        this.userFollowNum = userFollowNum;
    }

    public Integer getUserFansNum() {
        return userFansNum;
    }

    public Integer getUserFollowNum() {
        return userFollowNum;
    }

    public Integer getUserProductNum() {
        return userProductNum;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserPraiseNum(Integer userPraiseNum) {
        this.userPraiseNum = userPraiseNum;
    }

    public Integer getUserPraiseNum() {
        return userPraiseNum;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Always returns 0, so every FansUserInfo maps to the same item type and layout in a
     * multi-type adapter list.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

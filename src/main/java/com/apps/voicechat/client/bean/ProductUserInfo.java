/*
 * Merges a product's fields, inherited from ProductInfo, with its author's user fields, a generic
 * attached object, an optional TTFeedAd and an online flag into a single list item. getItemType
 * hands productType to the multi-type list adapter so it can choose a layout per item. As a
 * Parcelable, writeToParcel and CREATOR carry a fixed subset of fields in mirrored order so an
 * item can travel in a Parcel; everything outside that subset comes back at its default. The rest
 * of the class is plain field storage behind getters and setters.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 临时整合表
 * @param <T> type of the attached target object
 */
public class ProductUserInfo<T> extends ProductInfo implements MultiItemEntity, Parcelable {
    /**
     * Separate from the inherited productId; both are parceled, id as the last int written.
     */
    public int id;
    @Override
    public int getItemType() {
        // Uses productType as the adapter view type, so two items with the same productType share
        // a layout whatever their productItemType.
        return ProductUserInfo.this.productType;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them: all strings and the URL
     * list, then ints, then longs, then doubles. Adding a field to one side only shifts every later
     * value.
     */
    public static final Creator<ProductUserInfo> CREATOR = new Creator<ProductUserInfo>() {
        @Override
        public ProductUserInfo createFromParcel(Parcel in) {
            // Only fields written by writeToParcel come back; isOnline, targetObject, ttFeedAd and
            // most user fields keep their defaults.
            ProductUserInfo info = new ProductUserInfo();
            info.productFileUrl = in.readString();
            info.productFilePath = in.readString();
            info.productTargetContent = in.readString();
            info.productUserName = in.readString();
            info.productUserRecommends = in.readString();
            info.productContentText = in.readString();
            info.productContentHtml = in.readString();
            info.productEditorRecommends = in.readString();
            info.productLocation = in.readString();
            info.productLocationValue = in.readString();
            info.userHeadImageBg = in.readString();
            info.userAuth = in.readString();
            info.userHeadImage = in.readString();
            info.userSign = in.readString();
            info.userLocation = in.readString();
            info.productTitle = in.readString();
            info.productUserIcon = in.readString();
            info.productOther1 = in.readString();
            info.productOther2 = in.readString();
            // Parcel.writeStringList writes a null list as a negative count and
            // createStringArrayList turns that back into null, so a null URL list stays null.
            info.productFileUrls = in.createStringArrayList();
            info.userAuthStatus = in.readInt();
            info.userAuthId = in.readInt();
            info.productId = in.readInt();
            info.productType = in.readInt();
            info.productTypeSub = in.readInt();
            info.productStatus = in.readInt();
            info.productPlayTimes = in.readInt();
            info.productCommentTimes = in.readInt();
            info.productPraiseTimes = in.readInt();
            info.productItemType = in.readInt();
            info.productUserId = in.readInt();
            info.productIsSaveLocal = in.readInt();
            info.productGradePeopleNum = in.readInt();
            info.productQualityFlags = in.readInt();
            info.isTopObject = in.readInt();
            info.productTargetId = in.readInt();
            info.productClientType = in.readInt();
            info.id = in.readInt();
            info.productDate = in.readLong();
            // Read back as a boxed Long, so a null length stays null after a parcel round trip.
            info.productTimeLength = (Long) in.readValue(Long.class.getClassLoader());
            info.productGrade = in.readDouble();
            info.productGradeWeights = in.readDouble();
            return info;
        }

        @Override
        public ProductUserInfo[] newArray(int size) {
            return new ProductUserInfo[size];
        }
    };

    /**
     * No file descriptors are among the written values, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Int flag carried through the parcel between productQualityFlags and productTargetId.
     */
    private int isTopObject;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productFileUrl);
        dest.writeString(this.productFilePath);
        dest.writeString(this.productTargetContent);
        dest.writeString(this.productUserName);
        dest.writeString(this.productUserRecommends);
        dest.writeString(this.productContentText);
        dest.writeString(this.productContentHtml);
        dest.writeString(this.productEditorRecommends);
        dest.writeString(this.productLocation);
        dest.writeString(this.productLocationValue);
        dest.writeString(this.userHeadImageBg);
        dest.writeString(this.userAuth);
        dest.writeString(this.userHeadImage);
        dest.writeString(this.userSign);
        dest.writeString(this.userLocation);
        dest.writeString(this.productTitle);
        dest.writeString(this.productUserIcon);
        dest.writeString(this.productOther1);
        dest.writeString(this.productOther2);
        // Written after all the single strings and before the ints, matching createStringArrayList
        // in CREATOR.
        dest.writeStringList(this.productFileUrls);
        dest.writeInt(this.userAuthStatus);
        dest.writeInt(this.userAuthId);
        dest.writeInt(this.productId);
        dest.writeInt(this.productType);
        dest.writeInt(this.productTypeSub);
        dest.writeInt(this.productStatus);
        dest.writeInt(this.productPlayTimes);
        dest.writeInt(this.productCommentTimes);
        dest.writeInt(this.productPraiseTimes);
        dest.writeInt(this.productItemType);
        dest.writeInt(this.productUserId);
        dest.writeInt(this.productIsSaveLocal);
        dest.writeInt(this.productGradePeopleNum);
        dest.writeInt(this.productQualityFlags);
        dest.writeInt(this.isTopObject);
        dest.writeInt(this.productTargetId);
        dest.writeInt(this.productClientType);
        dest.writeInt(this.id);
        dest.writeLong(this.productDate);
        // Written as a value so that a null productTimeLength is carried as null.
        dest.writeValue(this.productTimeLength);
        dest.writeDouble(this.productGrade);
        dest.writeDouble(this.productGradeWeights);
    }

    public int getIsTopObject() {
        return isTopObject;
    }

    public void setIsTopObject(int isTopObject) {
        this.isTopObject = isTopObject;
    }

    /**
     * Not parceled and typed only by T, so after a parcel round trip it is null and the CREATOR
     * builds a raw ProductUserInfo.
     */
    private T targetObject ;

    public void setTargetObject(T t) {
        targetObject = t;
    }
    public T getTargetObject(){
        return targetObject ;
    }

    /**
     * Not parceled; a recreated item reports offline until setOnline is called.
     */
    private boolean isOnline;

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    /**
     * Public field with accessors; not parceled, so the ad does not survive a parcel round trip
     * and has to be attached again.
     */
    public TTFeedAd ttFeedAd;

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserBirthday(long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public long getUserBirthday() {
        return userBirthday;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Of the user fields, only userHeadImageBg, userAuth, userHeadImage, userSign, userLocation,
     * userAuthStatus and userAuthId travel through the parcel; token, name, counts, dates and the
     * rest come back as null, 0 or 0.0.
     */
    public String userToken;
    public String userName;
    public String userPassword;
    public String userRealName;
    public int userArticleNum;
    public int userArticleNumTotal;
    public int userProductNum ;
    public int userProductNumGood ;
    public int userProductNumPattern ;
    public int userProductNumTotal ;
    public int userCommentNum;
    public int userPraiseNum;
    public int userFollowNum;
    public int userFansNum;
    public int userLevel;
    public int userSex;
    public String userAge;
    public long userBirthday;
    /**
     * Boxed Long, so it can be null, as can userLastUsedDate.
     */
    public Long userCreateDate ;
    public int userLikeNum ;
    public Long userLastUsedDate ;
    public String userAuthInfos ;
    public String userIntegral;
    public String userGroup; //专家组，管理组等or 游客，普通用户
    public int userStatus ;
    public int userType;
    public int userClientType;
    public int userPushType;
    public String userPushId;

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String userSign;
    public String userPhone;
    public String userLocation;
    public String userLocationValue;
    public String userHeadImageBg;
    public int userStudentNum;
    public String userAuth;
    public String userHeadImage;
    public int userPermissions;
    public String userWxId;
    public String userOther1;
    public String userOther2;
    /**
     * Float scores, none of them parceled.
     */
    public float userActiveLevel ;
    public float userGradeWeight;
    public float userProductQuality;
    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public void setUserHeadImageBg(String userHeadImageBg) {
        this.userHeadImageBg = userHeadImageBg;
    }

    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }

    /**
     * Both are parceled, as the first two ints written.
     */
    public int userAuthStatus ;
    public int userAuthId ;
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}

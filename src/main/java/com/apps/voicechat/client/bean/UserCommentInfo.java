/*
 * Holds one comment and its author's profile for a multi-item list adapter and for Parcel
 * transport, plus a checked flag for multi-select. The flag lives in isChecked and can be mirrored
 * into PersistTool under a key built from commentId and userName: setCheckedStatusToInfo writes
 * both, and initCheckedStatusToInfo reloads the field from storage. writeToParcel and the CREATOR
 * carry fifteen values in a fixed order, so fields such as userToken, userSex, commentUserId and
 * itemType are dropped when the object crosses a Parcel.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserCommentInfo implements MultiItemEntity, Parcelable {
    /**
     * Not parceled; a copy rebuilt from a Parcel has it null.
     */
    private String userToken;
    //用户头像
    private String userHeadImage;
    //用户微信ID
    private String userWxId;
    //用户积分
    private String userIntegral;
    //用户性别
    private Integer userSex;
    //用户等级
    private Integer userLevel;
    //用户类型
    private Integer userType;
    //id
    private Integer id;
    //评论Id
    private Integer commentId;
    /**
     * Not parceled, like commentType and commentUserId below; all three are null on a copy from a
     * Parcel.
     */
    private Integer commentNewsId;
    //评论类型
    private Integer commentType;
    //用户id
    private Integer commentUserId;
    //用户名
    private String userName;
    //用户姓名
    private String userRealName;
    //父Id
    private Integer commentFatherId;
    private String commentFatherContent;
    private String commentFatherContentHtml;
    //回复次数
    private Integer commentReplayTimes;
    //评论内容
    private String commentContent;
    /**
     * Written to the Parcel right after commentContent, so the plain and Html forms both survive a
     * round trip.
     */
    private String commentContentHtml;
    //时间
    private Long commentData;
    //用户手机号
    private String userPhone;
    //点赞数量
    private int commentPraiseTimes;
    //用户年龄
    private String userAge;
    //用户签名
    private String userSign;
    //多选选中状态
    private boolean isChecked;

    /**
     * Public and starts at 1, the value getItemType reports until setItemType changes it; not
     * parceled, so a rebuilt copy is back at 1.
     */
    public int itemType = 1;

    public void setItemType(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values in the order createFromParcel reads them. id, commentId,
     * commentReplayTimes, commentFatherId and commentData are boxed fields unboxed here, so each
     * must be non-null before parceling or a NullPointerException is thrown.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.commentId);
        dest.writeInt(this.commentReplayTimes);
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
        dest.writeString(this.userHeadImage);
        dest.writeString(this.userIntegral);
        dest.writeInt(this.commentFatherId);
        dest.writeInt(this.commentPraiseTimes);
        // The boolean travels as int 1 or 0; createFromParcel treats only 1 as true.
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeString(this.commentContent);
        dest.writeString(this.commentContentHtml);
        dest.writeString(this.commentFatherContent);
        dest.writeString(this.commentFatherContentHtml);
        dest.writeLong(this.commentData);
    }

    /**
     * Changes only the in-memory flag; setCheckedStatusToInfo also stores it in PersistTool.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Reloads isChecked from PersistTool, passing false as the default. The key commentId +
     * userName is string concatenation: commentId 42 and userName "amy" give "42amy", and a null
     * part contributes the text "null". Call it after both fields are set, or the key will not
     * match the one setCheckedStatusToInfo used.
     */
    public void initCheckedStatusToInfo() {
        LogUtils.e("UserCommentInfo", "initCheckedStatusToInfo");
        isChecked = PersistTool.getBoolean(commentId + userName, false);
    }

    /**
     * Stores the flag under the same concatenated key as initCheckedStatusToInfo, then updates the
     * field, so a later instance with equal commentId and userName reloads this state.
     */
    public void setCheckedStatusToInfo(boolean ischecked) {
        PersistTool.saveBoolean(commentId + userName, ischecked);
        isChecked = ischecked;
    }

    /**
     * Required by the Parcelable contract; the framework finds this static CREATOR field by name
     * to rebuild comments from a Parcel.
     */
    public static final Creator<UserCommentInfo> CREATOR = new Creator<UserCommentInfo>() {
        @Override
        public UserCommentInfo createFromParcel(Parcel in) {
            // Fields not read below, such as userToken, userSex and commentUserId, stay null, and
            // itemType stays 1.
            UserCommentInfo m = new UserCommentInfo();
            // Reads must follow writeToParcel's order and types exactly; each int is autoboxed for
            // an Integer setter, so these fields come back non-null.
            m.setId(in.readInt());
            m.setCommentId(in.readInt());
            m.setCommentReplayTimes(in.readInt());
            m.setUserName(in.readString());
            m.setUserPhone(in.readString());
            m.setUserHeadImage(in.readString());
            m.setUserIntegral(in.readString());
            m.setCommentFatherId(in.readInt());
            m.setCommentPraiseTimes(in.readInt());
            // Only 1 becomes true, matching the 1 or 0 that writeToParcel writes.
            m.setChecked(in.readInt() == 1);
            m.setCommentContent(in.readString());
            m.setCommentContentHtml(in.readString());
            m.setCommentFatherContent(in.readString());
            m.setCommentFatherContentHtml(in.readString());
            // readLong is autoboxed for the Long setter, so commentData is non-null on the copy.
            m.setCommentData(in.readLong());
            return m;
        }

        @Override
        public UserCommentInfo[] newArray(int size) {
            return new UserCommentInfo[size];
        }
    };

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentFatherContent() {
        return commentFatherContent;
    }

    public void setCommentFatherContent(String commentFatherContent) {
        this.commentFatherContent = commentFatherContent;
    }

    /**
     * Not parceled, so it returns null on a copy rebuilt from a Parcel.
     */
    public Integer getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(Integer commentUserId) {
        this.commentUserId = commentUserId;
    }

    public Integer getCommentFatherId() {
        return commentFatherId;
    }

    public void setCommentFatherId(Integer commentFatherId) {
        this.commentFatherId = commentFatherId;
    }

    public Integer getCommentNewsId() {
        return commentNewsId;
    }

    public void setCommentNewsId(Integer commentNewsId) {
        this.commentNewsId = commentNewsId;
    }

    public int getCommentPraiseTimes() {
        return commentPraiseTimes;
    }

    public void setCommentPraiseTimes(int commentPraiseTimes) {
        this.commentPraiseTimes = commentPraiseTimes;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getCommentReplayTimes() {
        return commentReplayTimes;
    }

    public void setCommentReplayTimes(Integer commentReplayTimes) {
        this.commentReplayTimes = commentReplayTimes;
    }

    public Integer getCommentType() {
        return commentType;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    public Long getCommentData() {
        return commentData;
    }

    public void setCommentData(Long commentData) {
        this.commentData = commentData;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户名称
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取用户真实姓名
     */
    public String getUserRealName() {
        return userRealName;
    }

    /**
     * 设置用户真实姓名
     */
    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    /**
     * 获取用户手机号码
     */
    public String getUserPhone() {
        return userPhone;
    }

    /**
     * 设置用户手机号码
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 获取用户token
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * 设置用户token
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * 获取用户头像
     */
    public String getUserHeadImage() {
        return userHeadImage;
    }

    /**
     * 设置用户头像
     */
    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    /**
     * 获取用户微信号ID
     */
    public String getUserWxId() {
        return userWxId;
    }

    /**
     * 设置用户微信号ID
     */
    public void setUserWxId(String userWxId) {
        this.userWxId = userWxId;
    }

    /**
     * 获取用户积分
     */
    public String getUserIntegral() {
        return userIntegral;
    }

    /**
     * 设置用户积分
     */
    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    /**
     * 获取用户性别
     */
    public Integer getUserSex() {
        return userSex;
    }

    /**
     * 设置用户性别
     */
    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    /**
     * 获取用户等级
     */
    public Integer getUserLevel() {
        return userLevel;
    }

    /**
     * 设置用户等级
     */
    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * 获取用户类型
     */
    public Integer getUserType() {
        return userType;
    }

    /**
     * 设置用户类型
     */
    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setCommentContentHtml(String commentContentHtml) {
        this.commentContentHtml = commentContentHtml;
    }

    public String getCommentFatherContentHtml() {
        return commentFatherContentHtml;
    }

    public String getCommentContentHtml() {
        return commentContentHtml;
    }

    public void setCommentFatherContentHtml(String commentFatherContentHtml) {
        this.commentFatherContentHtml = commentFatherContentHtml;
    }
}

/*
 * Holds one topic's fields so it can be shown in a multi-item list adapter and passed between
 * Android components through a Parcel. getItemType reports searchType, so the caller chooses the
 * row type by calling setSearchType before the item reaches the adapter. writeToParcel and the
 * CREATOR's createFromParcel must move the same fields in the same order: five ints, ten strings,
 * ten ints, then the follow status, active level and creation time. searchType, topicOther1 and
 * topicOther2 are not parceled, so a copy rebuilt from a Parcel has them at 0 or null, and boxed
 * fields that were null come back as 0.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicInfo implements Parcelable, MultiItemEntity {

    /**
     * Selects the adapter view type that getItemType returns; it defaults to 0 and is not written
     * to the Parcel, so it is 0 again after unparceling.
     */
    private int searchType;

    /**
     * Required by MultiItemEntity: the adapter calls it per row, so topics with searchType 0 and 1
     * can be mapped to different layouts in one list.
     */
    public int getItemType() {
        return searchType;
    }

    //话题ID
    private int topicId;
    //话题名称
    private String topicName;
    //话题状态
    private int topicStatus;
    //话题类型
    private int topicType;
    //话题展示类型
    private int topicShowType;
    //话题创建人ID
    private int topicCreateUserId;
    //话题创建人姓名
    private String topicCreateUserName;
    //话题创建人头像
    private String topicCreateUserHeadImage;
    //话题关键字
    private String topicKeyWord;
    //话题介绍
    private String topicIntroduce;
    //话题URL
    private String topicUrl;
    //话题内容
    private String topicContent;
    //话题密码
    private String topicPassword;
    //话题活跃等级
    private Double topicActiveLevel;
    //话题父Id（上级话题）
    private int topicFatherId;
    //话题顶部背景图片
    private String topicTopBgImage;
    //话题头部头像
    private String topicTopHeadImage;
    //话题阅读次数
    private int topicReadTimes;
    //话题权限
    private int topicPermissions;
    //话题产品数量
    private int topicProductNum;
    //话题文章数量
    private int topicArticleNum;
    //话题声音数量
    private int topicMusicNum;
    //话题点赞数量
    private int topicLikeNum;
    //话题评论数量
    private int topicCommentNum;
    //话题子话题数量
    private int topicSonNum;
    //话题学生数量
    private int topicStudentNum;
    //话题创建时间
    private Long topicCreateDate;
    /**
     * Boxed and null until set; writeToParcel writes null as 0 and createFromParcel boxes the int
     * back, so null turns into 0 after a round trip.
     */
    private Integer topicFollowStatus;
    //********  备用字段 *************
    private String topicOther1;
    /**
     * Neither this nor topicOther1 is written by writeToParcel or read by createFromParcel, so
     * both are null on an object rebuilt from a Parcel.
     */
    private String topicOther2;


    /**
     * Required by the Parcelable contract; the framework finds this static CREATOR field by name
     * when it reads a TopicInfo back out of a Parcel.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel in) {
            // Starts from the default constructor, so any field not read below keeps its default:
            // searchType 0, topicOther1 and topicOther2 null.
            TopicInfo m = new TopicInfo();
            // Each read must match the type and position of the matching write in writeToParcel; a
            // Parcel stores no field names, so swapping two ints would silently put the status
            // into the type field, and a type mismatch shifts every read after it.
            m.setTopicId(in.readInt());
            m.setTopicStatus(in.readInt());
            m.setTopicType(in.readInt());
            m.setTopicShowType(in.readInt());
            m.setTopicCreateUserId(in.readInt());
            // The ten strings begin here, in the same order writeToParcel writes them.
            m.setTopicName(in.readString());
            m.setTopicCreateUserName(in.readString());
            m.setTopicCreateUserHeadImage(in.readString());
            m.setTopicKeyWord(in.readString());
            m.setTopicIntroduce(in.readString());
            m.setTopicUrl(in.readString());
            m.setTopicContent(in.readString());
            m.setTopicPassword(in.readString());
            m.setTopicTopBgImage(in.readString());
            m.setTopicTopHeadImage(in.readString());
            // Ten ints follow the strings, ending with topicFatherId, mirroring writeToParcel.
            m.setTopicReadTimes(in.readInt());
            m.setTopicPermissions(in.readInt());
            m.setTopicProductNum(in.readInt());
            m.setTopicArticleNum(in.readInt());
            m.setTopicMusicNum(in.readInt());
            m.setTopicLikeNum(in.readInt());
            m.setTopicCommentNum(in.readInt());
            m.setTopicSonNum(in.readInt());
            m.setTopicStudentNum(in.readInt());
            m.setTopicFatherId(in.readInt());
            // The int is autoboxed for the Integer setter; a sender whose value was null wrote 0,
            // so the copy holds 0, not null.
            m.setTopicFollowStatus(in.readInt());
            // Likewise the active level and creation time come back as boxed primitives, 0.0 and
            // 0L where the sender had null.
            m.setTopicActiveLevel(in.readDouble());
            m.setTopicCreateDate(in.readLong());
            return m;
        }

        // Lets the framework allocate a typed array when reading several topics; every slot starts
        // as null.
        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };

    /**
     * Accepts null, which writeToParcel writes as 0.
     */
    public void setTopicFollowStatus(Integer topicFollowStatus) {
        this.topicFollowStatus = topicFollowStatus;
    }

    /**
     * Returns null on an object that was built directly and never given a follow status; a copy
     * from a Parcel returns 0 instead.
     */
    public Integer getTopicFollowStatus() {
        return topicFollowStatus;
    }

    public String getTopicTopHeadImage() {
        return topicTopHeadImage;
    }

    public void setTopicTopHeadImage(String topicTopHeadImage) {
        this.topicTopHeadImage = topicTopHeadImage;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Set this before the item is handed to the adapter, since getItemType reads it; it is dropped
     * when the object is parceled.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicShowType() {
        return topicShowType;
    }

    public void setTopicShowType(int topicShowType) {
        this.topicShowType = topicShowType;
    }

    public int getTopicCreateUserId() {
        return topicCreateUserId;
    }

    public void setTopicCreateUserId(int topicCreateUserId) {
        this.topicCreateUserId = topicCreateUserId;
    }

    public String getTopicCreateUserName() {
        return topicCreateUserName;
    }

    public void setTopicCreateUserName(String topicCreateUserName) {
        this.topicCreateUserName = topicCreateUserName;
    }

    public String getTopicCreateUserHeadImage() {
        return topicCreateUserHeadImage;
    }

    public void setTopicCreateUserHeadImage(String topicCreateUserHeadImage) {
        this.topicCreateUserHeadImage = topicCreateUserHeadImage;
    }

    public String getTopicKeyWord() {
        return topicKeyWord;
    }

    public void setTopicKeyWord(String topicKeyWord) {
        this.topicKeyWord = topicKeyWord;
    }

    public String getTopicIntroduce() {
        return topicIntroduce;
    }

    public void setTopicIntroduce(String topicIntroduce) {
        this.topicIntroduce = topicIntroduce;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicPassword() {
        return topicPassword;
    }

    public void setTopicPassword(String topicPassword) {
        this.topicPassword = topicPassword;
    }

    public int getTopicReadTimes() {
        return topicReadTimes;
    }

    public void setTopicReadTimes(int topicReadTimes) {
        this.topicReadTimes = topicReadTimes;
    }

    public int getTopicPermissions() {
        return topicPermissions;
    }

    public void setTopicPermissions(int topicPermissions) {
        this.topicPermissions = topicPermissions;
    }

    public int getTopicProductNum() {
        return topicProductNum;
    }

    public void setTopicProductNum(int topicProductNum) {
        this.topicProductNum = topicProductNum;
    }

    public int getTopicArticleNum() {
        return topicArticleNum;
    }

    public void setTopicArticleNum(int topicArticleNum) {
        this.topicArticleNum = topicArticleNum;
    }

    public int getTopicMusicNum() {
        return topicMusicNum;
    }

    public void setTopicMusicNum(int topicMusicNum) {
        this.topicMusicNum = topicMusicNum;
    }

    public int getTopicLikeNum() {
        return topicLikeNum;
    }

    public void setTopicLikeNum(int topicLikeNum) {
        this.topicLikeNum = topicLikeNum;
    }

    public int getTopicCommentNum() {
        return topicCommentNum;
    }

    public void setTopicCommentNum(int topicCommentNum) {
        this.topicCommentNum = topicCommentNum;
    }

    public int getTopicSonNum() {
        return topicSonNum;
    }

    public void setTopicSonNum(int topicSonNum) {
        this.topicSonNum = topicSonNum;
    }

    public int getTopicStudentNum() {
        return topicStudentNum;
    }

    public void setTopicStudentNum(int topicStudentNum) {
        this.topicStudentNum = topicStudentNum;
    }

    /**
     * Null until set, except on a copy from a Parcel, which holds 0.0 where the original was null.
     */
    public Double getTopicActiveLevel() {
        return topicActiveLevel;
    }

    public void setTopicActiveLevel(Double topicActiveLevel) {
        this.topicActiveLevel = topicActiveLevel;
    }

    public int getTopicFatherId() {
        return topicFatherId;
    }

    public void setTopicFatherId(int topicFatherId) {
        this.topicFatherId = topicFatherId;
    }

    public String getTopicTopBgImage() {
        return topicTopBgImage;
    }

    public void setTopicTopBgImage(String topicTopBgImage) {
        this.topicTopBgImage = topicTopBgImage;
    }

    /**
     * Null until set, except on a copy from a Parcel, which holds 0L where the original was null.
     */
    public Long getTopicCreateDate() {
        return topicCreateDate;
    }

    public void setTopicCreateDate(Long topicCreateDate) {
        this.topicCreateDate = topicCreateDate;
    }

    public String getTopicOther1() {
        return topicOther1;
    }

    public void setTopicOther1(String topicOther1) {
        this.topicOther1 = topicOther1;
    }

    public String getTopicOther2() {
        return topicOther2;
    }

    public void setTopicOther2(String topicOther2) {
        this.topicOther2 = topicOther2;
    }

    /**
     * Returns 0, meaning the Parcel holds no file descriptors; every value written is a plain
     * number or string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back one by one, ignoring
     * flags; a new field must be added at the same position in both methods or every later value
     * is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicId);
        dest.writeInt(this.topicStatus);
        dest.writeInt(this.topicType);
        dest.writeInt(this.topicShowType);
        dest.writeInt(this.topicCreateUserId);
        dest.writeString(this.topicName);
        dest.writeString(this.topicCreateUserName);
        dest.writeString(this.topicCreateUserHeadImage);
        dest.writeString(this.topicKeyWord);
        dest.writeString(this.topicIntroduce);
        dest.writeString(this.topicUrl);
        dest.writeString(this.topicContent);
        dest.writeString(this.topicPassword);
        dest.writeString(this.topicTopBgImage);
        dest.writeString(this.topicTopHeadImage);
        dest.writeInt(this.topicReadTimes);
        dest.writeInt(this.topicPermissions);
        dest.writeInt(this.topicProductNum);
        dest.writeInt(this.topicArticleNum);
        dest.writeInt(this.topicMusicNum);
        dest.writeInt(this.topicLikeNum);
        dest.writeInt(this.topicCommentNum);
        dest.writeInt(this.topicSonNum);
        dest.writeInt(this.topicStudentNum);
        dest.writeInt(this.topicFatherId);
        // writeInt takes a primitive int, so the Integer is unboxed here; null is written as 0.
        dest.writeInt(this.topicFollowStatus != null ? this.topicFollowStatus : 0);
        // Unboxed to a primitive double; a null topicActiveLevel is written as 0.
        dest.writeDouble(this.topicActiveLevel != null ? this.topicActiveLevel : 0d);
        // Unboxed to a primitive long; a null topicCreateDate is written as 0.
        dest.writeLong(this.topicCreateDate != null ? this.topicCreateDate : 0L);
    }
}

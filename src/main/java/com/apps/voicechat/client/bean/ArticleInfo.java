/*
 * Describes one article-list entry that can be passed between Android components as a Parcelable
 * and shown by multi-type list adapters. Plain fields hold text, media URLs, counters and
 * timestamps. CREATOR and writeToParcel convert these fields to and from a Parcel in one fixed
 * order, and getItemType exposes articleItemType as the row type. An optional TTFeedAd reference
 * stays with the object in memory but is not written to the parcel.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @Describe 实体类
 */

public class ArticleInfo implements Parcelable, MultiItemEntity {

  /**
   * Fields left unset keep Java defaults: 0 for the int and long fields, and null for the String
   * fields and for ttFeedAd.
   */
  private int articleId;
  private String articleTitle;
  private String articleAuthor;
  private int articleContentNum;
  private String articleBgMusicName;
  private String articleBgMusicUrl;
  private String articleBgImage;
  private String articleBgImages;
  private String articleLrcUrl;
  /**
   * Kept separate from articleItemType; getItemType reads only articleItemType.
   */
  private int articleType;
  private long articleCreateTimeStamp;
  private long articleUpdateTimeStamp;
  private String articleOriginName;
  private String articleOriginHead;
  private int articleOriginId;
  private int articleReadTimes;
  private String articleContent;
  private long articleLrcLength;
  private String articleLrcText;
  private int articleStatus;
  private String articleOther1;
  private int articleBgMusicId;
  private String articleEditorRecommend;
  private String articleRecommendation;
  /**
   * Row type returned by both getItemType and getArticleItemType; it is also parcelled, so a
   * rebuilt copy keeps the same row type.
   */
  private int articleItemType;
  /**
   * Held only in memory: writeToParcel never writes it and createFromParcel never reads it, so an
   * object rebuilt from a Parcel has ttFeedAd null.
   */
  private TTFeedAd ttFeedAd;


  /**
   * Rebuilds an ArticleInfo by reading values in exactly the order writeToParcel wrote them.
   * Parcel values carry no names, so any mismatch in count, type or position shifts every later
   * read.
   */
  public static final Creator<ArticleInfo> CREATOR =
      new Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel in) {
          // Starts from the default constructor, so any field not read below, here ttFeedAd, stays
          // at its default.
          ArticleInfo article = new ArticleInfo();
          // First block: the three longs, in the order create time, update time, lrc length.
          article.articleCreateTimeStamp = in.readLong();
          article.articleUpdateTimeStamp = in.readLong();
          article.articleLrcLength = in.readLong();

          // Second block: fourteen strings. Parcel.readString returns null where null was written,
          // so missing text survives the round trip as null.
          article.articleTitle = in.readString();
          article.articleAuthor = in.readString();
          article.articleBgMusicName = in.readString();
          article.articleBgMusicUrl = in.readString();
          article.articleBgImage = in.readString();
          article.articleBgImages = in.readString();
          article.articleLrcUrl = in.readString();
          article.articleOriginName = in.readString();
          article.articleOriginHead = in.readString();
          article.articleContent = in.readString();
          article.articleLrcText = in.readString();
          article.articleOther1 = in.readString();
          // Recommendation is read before editor recommend, matching writeToParcel rather than the
          // field declaration order; swapping these two lines would silently exchange their
          // values.
          article.articleRecommendation = in.readString();
          article.articleEditorRecommend = in.readString();

          // Last block: eight ints, ending with articleItemType.
          article.articleId = in.readInt();
          article.articleContentNum = in.readInt();
          article.articleBgMusicId = in.readInt();
          article.articleType = in.readInt();
          article.articleStatus = in.readInt();
          article.articleOriginId = in.readInt();
          article.articleReadTimes = in.readInt();
          article.articleItemType = in.readInt();
          return article;
        }

        @Override
        public ArticleInfo[] newArray(int size) {
          return new ArticleInfo[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(articleCreateTimeStamp);
    dest.writeLong(articleUpdateTimeStamp);
    dest.writeLong(articleLrcLength);

    dest.writeString(articleTitle);
    dest.writeString(articleAuthor);
    dest.writeString(articleBgMusicName);
    dest.writeString(articleBgMusicUrl);
    dest.writeString(articleBgImage);
    dest.writeString(articleBgImages);
    dest.writeString(articleLrcUrl);
    dest.writeString(articleOriginName);
    dest.writeString(articleOriginHead);
    dest.writeString(articleContent);
    dest.writeString(articleLrcText);
    dest.writeString(articleOther1);
    dest.writeString(articleRecommendation);
    dest.writeString(articleEditorRecommend);

    dest.writeInt(articleId);
    dest.writeInt(articleContentNum);
    dest.writeInt(articleBgMusicId);
    dest.writeInt(articleType);
    dest.writeInt(articleStatus);
    dest.writeInt(articleOriginId);
    dest.writeInt(articleReadTimes);
    dest.writeInt(articleItemType);
  }

  /**
   * Reads the same field as getArticleItemType; multi-item adapters from the com.chad library call
   * this to choose each row's layout.
   */
  @Override
  public int getItemType() {
    return articleItemType;
  }

  public void setArticleEditorRecommend(String articleEditorRecommend) {
    this.articleEditorRecommend = articleEditorRecommend;
  }

  public void setArticleRecommendation(String articleRecommendation) {
    this.articleRecommendation = articleRecommendation;
  }

  public String getArticleEditorRecommend() {
    return articleEditorRecommend;
  }

  public String getArticleRecommendation() {
    return articleRecommendation;
  }

  /**
   * Not parcelled, so the ad must be set again after the object crosses a Parcel if it is still
   * needed.
   */
  public void setTtFeedAd(TTFeedAd ttFeedAd) {
    this.ttFeedAd = ttFeedAd;
  }

  public TTFeedAd getTtFeedAd() {
    return ttFeedAd;
  }

  public void setArticleItemType(int articleItemType) {
    this.articleItemType = articleItemType;
  }

  public int getArticleItemType() {
    return articleItemType;
  }

  public int getArticleId() {
    return articleId;
  }

  public String getArticleTitle() {
    return articleTitle;
  }

  public void setArticleLrcLength(long articleLrcLength) {
    this.articleLrcLength = articleLrcLength;
  }

  public void setArticleOther1(String articleOther1) {
    this.articleOther1 = articleOther1;
  }

  public String getArticleOther1() {
    return articleOther1;
  }

  public void setArticleStatus(int articleStatus) {
    this.articleStatus = articleStatus;
  }

  public int getArticleStatus() {
    return articleStatus;
  }

  public long getArticleLrcLength() {
    return articleLrcLength;
  }

  public String getArticleAuthor() {
    return articleAuthor;
  }

  public String getArticleBgMusicName() {
    return articleBgMusicName;
  }

  public String getArticleBgMusicUrl() {
    return articleBgMusicUrl;
  }

  public String getArticleBgImage() {
    return articleBgImage;
  }

  public String getArticleBgImages() {
    return articleBgImages;
  }

  public String getArticleLrcUrl() {
    return articleLrcUrl;
  }

  public int getArticleType() {
    return articleType;
  }

  public long getArticleCreateTimeStamp() {
    return articleCreateTimeStamp;
  }

  public long getArticleUpdateTimeStamp() {
    return articleUpdateTimeStamp;
  }

  public String getArticleOriginName() {
    return articleOriginName;
  }

  public String getArticleOriginHead() {
    return articleOriginHead;
  }

  public int getArticleOriginId() {
    return articleOriginId;
  }

  public int getArticleReadTimes() {
    return articleReadTimes;
  }

  public String getArticleContent() {
    return articleContent;
  }

  public void setArticleBgMusicId(int articleBgMusicId) {
    this.articleBgMusicId = articleBgMusicId;
  }

  public int getArticleBgMusicId() {
    return articleBgMusicId;
  }

  public String getArticleLrcText() {
    return articleLrcText;
  }

  public void setArticleId(int articleId) {
    this.articleId = articleId;
  }

  public void setArticleTitle(String articleTitle) {
    this.articleTitle = articleTitle;
  }

  public void setArticleAuthor(String articleAuthor) {
    this.articleAuthor = articleAuthor;
  }

  public void setArticleBgMusicName(String articleBgMusicName) {
    this.articleBgMusicName = articleBgMusicName;
  }

  public void setArticleContentNum(int articleContentNum) {
    this.articleContentNum = articleContentNum;
  }

  public int getArticleContentNum() {
    return articleContentNum;
  }

  public void setArticleBgMusicUrl(String articleBgMusicUrl) {
    this.articleBgMusicUrl = articleBgMusicUrl;
  }

  public void setArticleBgImage(String articleBgImage) {
    this.articleBgImage = articleBgImage;
  }

  public void setArticleBgImages(String articleBgImages) {
    this.articleBgImages = articleBgImages;
  }

  public void setArticleLrcUrl(String articleLrcUrl) {
    this.articleLrcUrl = articleLrcUrl;
  }

  public void setArticleType(int articleType) {
    this.articleType = articleType;
  }

  /**
   * Timestamps are plain longs with no unit conversion here; they go into the Parcel exactly as
   * stored.
   */
  public void setArticleCreateTimeStamp(long articleCreateTimeStamp) {
    this.articleCreateTimeStamp = articleCreateTimeStamp;
  }

  public void setArticleUpdateTimeStamp(long articleUpdateTimeStamp) {
    this.articleUpdateTimeStamp = articleUpdateTimeStamp;
  }

  public void setArticleOriginName(String articleOriginName) {
    this.articleOriginName = articleOriginName;
  }

  public void setArticleOriginHead(String articleOriginHead) {
    this.articleOriginHead = articleOriginHead;
  }

  public void setArticleOriginId(int articleOriginId) {
    this.articleOriginId = articleOriginId;
  }

  public void setArticleReadTimes(int articleReadTimes) {
    this.articleReadTimes = articleReadTimes;
  }

  public void setArticleContent(String articleContent) {
    this.articleContent = articleContent;
  }

  public void setArticleLrcText(String articleLrcText) {
    this.articleLrcText = articleLrcText;
  }

}

/*
 * Holds one history entry as read from or written to the database, plus list-display state
 * (position, folder name and folder flag) that the database class neither reads nor writes. Text
 * fields start as empty strings, and the title, url and folder setters keep that by turning null
 * into an empty string. Ordering uses title then url, while equality and hashing use position,
 * folder flag, url, title and folder, never the row id or content.
 */
package com.apps.voicechat.client.database.readtext;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadTextInfo implements Comparable<ReadTextInfo>, MultiItemEntity {


  //read text每一条都是唯一的id。

 private String readTextOriginUrl ="";
  private String readTextShowUrl ="";
  private String readTextContent="";
  private String readTextContentHtmlJson="";
  private String readTextContentHtmlLabel="";
  private String readTextTitle="";
  private String readTextFolder="";
  private String readTextFaviconUrl="";
  /**
   * Decoded favicon; filled from the blob column on reads and encoded back on insert only when
   * non-null.
   */
  private Bitmap readTextBitmap = null;
  private long readTextCreateDate ;
  private long readTextUpdateDate ;
  /**
   * Visit count; the database's visit paths write the stored value plus one.
   */
  private long readTextVisitTimes ;
  /**
   * The comment and praise counts are not persisted by the database class.
   */
  private int readTextCommentTimes ;
  private int readTextPraiseTimes ;

  private int readTextId ;
  private int readTextNewsId ;
  private int readTextType ;
  private int readTextStatus;



  /**
   * List display state, not stored, yet it takes part in equals and hashCode.
   */
  private int mPosition = 0;
  private boolean mIsFolder = false;
  /**
   * Settable, but getItemType ignores it.
   */
  private int readTextItemType = 0;

  public ReadTextInfo() {
  }

  /**
   * Stores only url and title, without null checks; the type argument is not kept, so the type
   * stays 0.
   */
  public ReadTextInfo(String url, String title, int readTextType) {
    readTextOriginUrl = url;
    readTextTitle = title;
    readTextBitmap = null;
  }

  /**
   * Keeps the arguments as given; a null url or title is not replaced by an empty string here.
   */
  public ReadTextInfo(String readTextOriginUrl, String readTextTitle ,Bitmap readTextBitmap, long readTextVisitTimes , int readTextType ,int readTextStatus) {
    this.readTextOriginUrl = readTextOriginUrl;
    this.readTextTitle = readTextTitle;
    this.readTextBitmap = readTextBitmap;
    this.readTextVisitTimes = readTextVisitTimes;
    this.readTextType = readTextType;
    this.readTextStatus = readTextStatus;
  }


  /**
   * Null title or url passed here are stored as "", as the setters do. The content is not
   * null-checked.
   */
  public ReadTextInfo(String readTextOriginUrl, String readTextTitle ,String readTextFaviconUrl, String readtextContent, long readTextVisitTimes ,
                      int readTextType ,int readTextStatus) {
    this.readTextOriginUrl = (readTextOriginUrl == null) ? "" : readTextOriginUrl;
    this.readTextTitle = (readTextTitle == null) ? "" : readTextTitle;
    this.readTextContent = readtextContent;
    this.readTextFaviconUrl = readTextFaviconUrl;
    this.readTextVisitTimes = readTextVisitTimes;
    this.readTextType = readTextType;
    this.readTextStatus = readTextStatus;
  }


  public void setmPosition(int position){
    this.mPosition = position;
  }


  public int getReadTextCommentTimes() {
    return readTextCommentTimes;
  }

  public void setReadTextCommentTimes(int readTextCommentTimes) {
    this.readTextCommentTimes = readTextCommentTimes;
  }

  public void setReadTextPraiseTimes(int readTextPraiseTimes) {
    this.readTextPraiseTimes = readTextPraiseTimes;
  }

  public int getReadTextNewsId() {
    return readTextNewsId;
  }

  public void setReadTextNewsId(int readTextNewsId) {
    this.readTextNewsId = readTextNewsId;
  }

  public void setReadTextItemType(int readTextItemType) {
    this.readTextItemType = readTextItemType;
  }


  public int getReadTextItemType() {
    return readTextItemType;
  }




  public int getmPosition(){
    return mPosition;
  }

  public void setmIsFolder(boolean isFolder){
    mIsFolder = isFolder;
  }

  public void setReadTextType(int readTextType) {
    this.readTextType = readTextType;
  }

  public int getReadTextType() {
    return readTextType;
  }

  public void setReadTextStatus(int readTextStatus) {
    this.readTextStatus = readTextStatus;
  }

  public int getReadTextStatus() {
    return readTextStatus;
  }

  public void setReadTextId(int readTextId) {
    this.readTextId = readTextId;
  }

  public int getReadTextId() {
    return readTextId;
  }

  public String getReadTextContent(){
    return readTextContent;
  }
  public void setContent(String content){
    readTextContent = content;
  }
  public String getFaviconUrl(){
    return readTextFaviconUrl;
  }
  public void setFaviconUrl(String faviconUrl){
    readTextFaviconUrl = faviconUrl;
  }
  public void setReadTextCreateDate(long readTextCreateDate) {
    this.readTextCreateDate = readTextCreateDate;
  }

  public void setReadTextUpdateDate(long readTextUpdateDate) {
    this.readTextUpdateDate = readTextUpdateDate;
  }

  public long getReadTextCreateDate() {
    return readTextCreateDate;
  }

  public long getReadTextUpdateDate() {
    return readTextUpdateDate;
  }


  public long getVisitTimes() {
    return readTextVisitTimes;
  }

  public void setVisitTimes(long visitTimes) {
    this.readTextVisitTimes = visitTimes;
  }

  public void setBitmap(Bitmap bitmap) {
    readTextBitmap = bitmap;
  }

  public void setFolder(String folder) {
    readTextFolder = (folder == null) ? "" : folder;
  }

  public void setPosition(int pos) {
    mPosition = pos;
  }

  public int getPosition() {
    return mPosition;
  }


  public String getFolder() {
    return readTextFolder;
  }

  public Bitmap getReadTextBitmap() {
    return readTextBitmap;
  }

  public String getReadTextOriginUrl() {
    return readTextOriginUrl;
  }

  public void setReadTextOriginUrl(String url) {
    readTextOriginUrl = (url == null) ? "" : url;
  }

  public String getReadTextTitle() {
    return readTextTitle;
  }

  public void setReadTextTitle(String title) {
    readTextTitle = (title == null) ? "" : title;
  }

  public void setIsFolder(boolean isFolder) {
    mIsFolder = isFolder;
  }

  public boolean isFolder() {
    return mIsFolder;
  }

  /**
   * Every instance reports view type 0, regardless of readTextItemType.
   */
  @Override public int getItemType() {
    return 0;
  }

  /**
   * Returns the title alone, which can be null after the six-argument constructor.
   */
  @Override public String toString() {
    return readTextTitle;
  }

  /**
   * Orders by title ignoring case, then by origin url case-sensitively when titles match; a null
   * title or url will throw here.
   */
  @Override public int compareTo(ReadTextInfo info) {
    int compare = readTextTitle.compareToIgnoreCase(info.readTextTitle);
    if (compare == 0)
      return readTextOriginUrl.compareTo(info.readTextOriginUrl);
    else
      return compare;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    ReadTextInfo history = (ReadTextInfo) o;

    // Two entries with different ids or content still compare equal when these five fields match;
    // a null url or title on this side throws.
    return mPosition == history.mPosition
        && mIsFolder == history.mIsFolder
        && readTextOriginUrl.equals(history.readTextOriginUrl)
        && readTextTitle.equals(history.readTextTitle)
        && readTextFolder.equals(history.readTextFolder);
  }

  @Override public int hashCode() {
    // Uses the same five fields as equals, each step multiplying by 31, so equal entries hash
    // alike; changing only the position by one shifts the hash by 31.
    int result = readTextOriginUrl.hashCode();
    result = 31 * result + readTextTitle.hashCode();
    result = 31 * result + readTextFolder.hashCode();
    result = 31 * result + mPosition;
    result = 31 * result + (mIsFolder ? 1 : 0);
    return result;
  }

  public String getReadTextContentHtmlLabel() {
    return readTextContentHtmlLabel;
  }

  public String getReadTextContentHtmlJson() {
    return readTextContentHtmlJson;
  }

  public void setReadTextContentHtmlJson(String readTextContentHtmlJson) {
    this.readTextContentHtmlJson = readTextContentHtmlJson;
  }

  public void setReadTextContentHtmlLabel(String readTextContentHtmlLabel) {
    this.readTextContentHtmlLabel = readTextContentHtmlLabel;
  }
}

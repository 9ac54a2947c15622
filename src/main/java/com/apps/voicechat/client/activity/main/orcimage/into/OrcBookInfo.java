/*
 * Plain data holder for one book record, read and changed only through paired getters and setters,
 * with no checks and no derived values. A book's pages are held twice: once as a JSON string and
 * once as a list of OrcImageInfo. No setter keeps those two or the image count in step, so callers
 * that change one must update the others themselves.
 */
package com.apps.voicechat.client.activity.main.orcimage.into;

import java.util.List;

public class OrcBookInfo {
    /**
     * Key the edit screen uses when it saves the page list back to the database.
     */
    private int OrcBookId;
    private int OrcBookType;
    private int OrcBookStatus;
    private int OrcBookOpenTimes;
    /**
     * Stored image count; the edit screen numbers newly added pages starting from this value.
     */
    private int OrcBookImagesNum;
    private long OrcBookCreateDate;
    private long OrcBookUpdateDate;
    private String OrcBookOther1; //备用
    private String OrcBookOther2; //备用

    private String OrcBookCoverUrl;
    private String OrcBookCoverPath;
    private String OrcBookTitle;
    private String OrcBookPDFPath;
    private String OrcBookDOCPath;

    /**
     * Pages in serialized form, held apart from orcImageItemInfoList, which is the field the edit
     * screen reads and replaces.
     */
    private String OrcBookImagesJson;
    /**
     * Pages as objects; may be null, which the edit screen treats as a book with no pages.
     */
    private List<OrcImageInfo> orcImageItemInfoList;

    public void setOrcBookCoverPath(String orcBookCoverPath) {
        OrcBookCoverPath = orcBookCoverPath;
    }

    public String getOrcBookCoverPath() {
        return OrcBookCoverPath;
    }

    public String getOrcBookCoverUrl() {
        return OrcBookCoverUrl;
    }

    public void setOrcBookCoverUrl(String orcBookCoverUrl) {
        OrcBookCoverUrl = orcBookCoverUrl;
    }

    public void setOrcBookTitle(String orcBookTitle) {
        OrcBookTitle = orcBookTitle;
    }

    public void setOrcBookPDFPath(String orcBookPDFPath) {
        OrcBookPDFPath = orcBookPDFPath;
    }

    public void setOrcBookDOCPath(String orcBookDOCPath) {
        OrcBookDOCPath = orcBookDOCPath;
    }

    public void setOrcBookId(int orcBookId) {
        OrcBookId = orcBookId;
    }

    public void setOrcBookType(int orcBookType) {
        OrcBookType = orcBookType;
    }

    public void setOrcBookStatus(int orcBookStatus) {
        OrcBookStatus = orcBookStatus;
    }

    public void setOrcBookOpenTimes(int orcBookOpenTimes) {
        OrcBookOpenTimes = orcBookOpenTimes;
    }

    public void setOrcBookImagesNum(int orcBookImagesNum) {
        OrcBookImagesNum = orcBookImagesNum;
    }

    public void setOrcBookImagesJson(String orcBookImagesJson) {
        OrcBookImagesJson = orcBookImagesJson;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through this
     * book.
     */
    public void setOrcImageItemInfoList(List<OrcImageInfo> orcImageItemInfoList) {
        this.orcImageItemInfoList = orcImageItemInfoList;
    }

    public void setOrcBookCreateDate(long orcBookCreateDate) {
        OrcBookCreateDate = orcBookCreateDate;
    }

    public void setOrcBookUpdateDate(long orcBookUpdateDate) {
        OrcBookUpdateDate = orcBookUpdateDate;
    }

    public void setOrcBookOther1(String orcBookOther1) {
        OrcBookOther1 = orcBookOther1;
    }

    public void setOrcBookOther2(String orcBookOther2) {
        OrcBookOther2 = orcBookOther2;
    }

    public String getOrcBookTitle() {
        return OrcBookTitle;
    }

    public String getOrcBookPDFPath() {
        return OrcBookPDFPath;
    }

    public String getOrcBookDOCPath() {
        return OrcBookDOCPath;
    }

    public int getOrcBookId() {
        return OrcBookId;
    }

    public int getOrcBookType() {
        return OrcBookType;
    }

    public int getOrcBookStatus() {
        return OrcBookStatus;
    }

    public int getOrcBookOpenTimes() {
        return OrcBookOpenTimes;
    }

    public int getOrcBookImagesNum() {
        return OrcBookImagesNum;
    }

    public String getOrcBookImagesJson() {
        return OrcBookImagesJson;
    }

    /**
     * Returns the stored list itself; callers that must not alter the book copy it first, as the
     * edit screen does.
     */
    public List<OrcImageInfo> getOrcImageItemInfoList() {
        return orcImageItemInfoList;
    }

    public long getOrcBookCreateDate() {
        return OrcBookCreateDate;
    }

    public long getOrcBookUpdateDate() {
        return OrcBookUpdateDate;
    }

    public String getOrcBookOther1() {
        return OrcBookOther1;
    }

    public String getOrcBookOther2() {
        return OrcBookOther2;
    }
}

/*
 * Holds one review record as private boxed fields behind plain getters and setters with no checks.
 * Because every id, status, type and date is an Integer or Long rather than a primitive, any of
 * them can be null, and each getter returns null until its setter has been called. Unboxing such a
 * null into an int or long, for instance comparing getReviewStatus() with == against an int
 * constant, throws NullPointerException, so callers need a null check first. The two Other fields
 * are free strings with no meaning assigned here.
 */
package com.apps.voicechat.client.bean;

public class ReviewInfo {
    private Integer reviewId ;
    private Integer reviewTargetId;
    private Integer reviewManagerUserId ;
    private Integer reviewAuthorUserId ;
    private Integer reviewStatus ;
    private String reviewContent ;
    /**
     * Boxed Long; null until set, unlike a primitive date that would read as 0.
     */
    private Long reviewDate ;
    private Integer reviewType ;
    private String reviewOther1 ;
    private String reviewOther2 ;

    public Integer getReviewId() {
        return reviewId;
    }

    public void setReviewId(Integer reviewId) {
        this.reviewId = reviewId;
    }

    public Integer getReviewTargetId() {
        return reviewTargetId;
    }

    public void setReviewTargetId(Integer reviewTargetId) {
        this.reviewTargetId = reviewTargetId;
    }

    public Integer getReviewManagerUserId() {
        return reviewManagerUserId;
    }

    public void setReviewManagerUserId(Integer reviewManagerUserId) {
        this.reviewManagerUserId = reviewManagerUserId;
    }

    public Integer getReviewAuthorUserId() {
        return reviewAuthorUserId;
    }

    public void setReviewAuthorUserId(Integer reviewAuthorUserId) {
        this.reviewAuthorUserId = reviewAuthorUserId;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public Integer getReviewType() {
        return reviewType;
    }

    public void setReviewType(Integer reviewType) {
        this.reviewType = reviewType;
    }

    public Long getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(Long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReviewOther1() {
        return reviewOther1;
    }

    public void setReviewOther1(String reviewOther1) {
        this.reviewOther1 = reviewOther1;
    }

    public String getReviewOther2() {
        return reviewOther2;
    }

    public void setReviewOther2(String reviewOther2) {
        this.reviewOther2 = reviewOther2;
    }
}

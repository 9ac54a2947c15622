/*
 * Holds one fan relation between two users: a from-user id, a to-user id, a Long date, a type and
 * a status. Every field is boxed, so an absent value stays null instead of reading as 0.
 * FansUserInfo overrides every accessor here except the date ones, so for those instances only
 * fansDate is read from these fields.
 */
package com.apps.voicechat.client.bean;

public class FansInfo {

    private Integer fansId;
    private Integer fansFromUserId;
    private Integer fansToUserId;
    /**
     * The date is a boxed Long, so calling code that unboxes an unset date throws a
     * NullPointerException.
     */
    private Long fansDate;
    private Integer fansType;
    private Integer fansStatus;

    public Integer getFansId() {
        return fansId;
    }

    public void setFansId(Integer fansId) {
        this.fansId = fansId;
    }

    public Integer getFansFromUserId() {
        return fansFromUserId;
    }

    public void setFansFromUserId(Integer fansFromUserId) {
        this.fansFromUserId = fansFromUserId;
    }

    public Integer getFansToUserId() {
        return fansToUserId;
    }

    public void setFansToUserId(Integer fansToUserId) {
        this.fansToUserId = fansToUserId;
    }

    public Long getFansDate() {
        return fansDate;
    }

    public void setFansDate(Long fansDate) {
        this.fansDate = fansDate;
    }

    public Integer getFansType() {
        return fansType;
    }

    public void setFansType(Integer fansType) {
        this.fansType = fansType;
    }

    public Integer getFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(Integer fansStatus) {
        this.fansStatus = fansStatus;
    }
}

/*
 * Holds one dictionary entry: an id, name, code, sort key, lock flag, date, type and status, plus
 * two ways of carrying its value. Plain text goes in dictionaryValue, and richer content of the
 * caller-chosen type T goes in dictionaryContent. Getters and setters pass values through
 * unchanged, and nothing here picks between the two value fields.
 */
package com.apps.voicechat.client.bean;

/**
 * T types only dictionaryContent; every other field has a fixed type whatever T is.
 */
public class DictionaryInfo<T> {

    private int dictionaryId;
    private String dictionaryName;
    private int dictionaryCode;
    /**
     * The sort value is only stored; this class never orders entries by it.
     */
    private int dictionarySort;
    /**
     * The lock flag is an int, not a boolean, and the class gives no meaning to any particular
     * value.
     */
    private int dictionaryLocked;
    /**
     * The date is a boxed Long, unlike the int fields, so an absent date stays null, and unboxing
     * it into a long would throw a NullPointerException.
     */
    private Long dictionaryDate;
    private int dictionaryType;
    private int dictionaryStatus;
    private String dictionaryOther1;
    private String dictionaryOther2;

    //文本型的字典值
    private String dictionaryValue;

    //图文型的字典值
    private T dictionaryContent;

    public int getDictionaryId() {
        return dictionaryId;
    }

    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public int getDictionaryCode() {
        return dictionaryCode;
    }

    public void setDictionaryCode(int dictionaryCode) {
        this.dictionaryCode = dictionaryCode;
    }

    public int getDictionarySort() {
        return dictionarySort;
    }

    public void setDictionarySort(int dictionarySort) {
        this.dictionarySort = dictionarySort;
    }

    public int getDictionaryLocked() {
        return dictionaryLocked;
    }

    public void setDictionaryLocked(int dictionaryLocked) {
        this.dictionaryLocked = dictionaryLocked;
    }

    public Long getDictionaryDate() {
        return dictionaryDate;
    }

    public void setDictionaryDate(Long dictionaryDate) {
        this.dictionaryDate = dictionaryDate;
    }

    public int getDictionaryType() {
        return dictionaryType;
    }

    public void setDictionaryType(int dictionaryType) {
        this.dictionaryType = dictionaryType;
    }

    public int getDictionaryStatus() {
        return dictionaryStatus;
    }

    public void setDictionaryStatus(int dictionaryStatus) {
        this.dictionaryStatus = dictionaryStatus;
    }

    public String getDictionaryOther1() {
        return dictionaryOther1;
    }

    public void setDictionaryOther1(String dictionaryOther1) {
        this.dictionaryOther1 = dictionaryOther1;
    }

    public String getDictionaryOther2() {
        return dictionaryOther2;
    }

    public void setDictionaryOther2(String dictionaryOther2) {
        this.dictionaryOther2 = dictionaryOther2;
    }

    public String getDictionaryValue() {
        return dictionaryValue;
    }

    public void setDictionaryValue(String dictionaryValue) {
        this.dictionaryValue = dictionaryValue;
    }

    /**
     * Returns T with no cast. Through a raw DictionaryInfo, such as the one DictionaryOneInfo
     * holds, the result is typed only as Object.
     */
    public T getDictionaryContent() {
        return dictionaryContent;
    }

    public void setDictionaryContent(T dictionaryContent) {
        this.dictionaryContent = dictionaryContent;
    }
}

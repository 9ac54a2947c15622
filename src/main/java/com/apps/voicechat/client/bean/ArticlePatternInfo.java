/*
 * Carries pattern settings for one article, split into four slots suffixed Man, Woman, Child and
 * First. Each slot has a product pattern id, a user pattern id, a name, a head URL, a head
 * background URL and a status. All of these are set and read through plain accessors, with no
 * checks and no links between them. Every field is a boxed Integer or a String, so any value never
 * set reads back as null.
 */
package com.apps.voicechat.client.bean;

/**
 * @Describe 实体类
 */

public class ArticlePatternInfo {

    /**
     * Boxed Integer rather than int: getters return null when unset, and assigning that result to
     * an int unboxes it and throws NullPointerException.
     */
    private Integer articleId;
    /**
     * Product pattern ids, one per slot; these are stored independently of the user pattern ids
     * below, and nothing here keeps the two in step.
     */
    private Integer articleProductPatternIdMan;
    private Integer articleProductPatternIdWoman;
    private Integer articleProductPatternIdChild;
    private Integer articleProductPatternIdFirst;

    /**
     * User pattern ids for the same four slots; the name, head URL, background URL and status
     * groups that follow use the same suffixes, so one slot's data is spread across these parallel
     * fields.
     */
    private Integer articleUserPatternIdMan;
    private Integer articleUserPatternIdWoman;
    private Integer articleUserPatternIdChild;
    private Integer articleUserPatternIdFirst;


    /**
     * Names per slot; they stay null until a setter or a deserializer fills them.
     */
    private String articleUserPatternNameMan;
    private String articleUserPatternNameWoman;
    private String articleUserPatternNameChild;
    private String articleUserPatternNameFirst;

    /**
     * Head image URLs are stored as given, with no format or reachability check here.
     */
    private String articleUserPatternHeadUrlMan;
    private String articleUserPatternHeadUrlWoman;
    private String articleUserPatternHeadUrlChild;
    private String articleUserPatternHeadUrlFirst;

    /**
     * Head background URLs; their getters and setters are the last accessors in the class, apart
     * from the other URL accessors.
     */
    private String articleUserPatternHeadBGUrlMan;
    private String articleUserPatternHeadBGUrlWoman;
    private String articleUserPatternHeadBGUrlChild;
    private String articleUserPatternHeadBGUrlFirst;

    /**
     * Status per slot as a boxed Integer; compare with equals, or unbox only after a null check,
     * since == on Integer compares references outside the small cached range.
     */
    private Integer articleUserPatternStatusMan;
    private Integer articleUserPatternStatusWoman;
    private Integer articleUserPatternStatusChild;
    private Integer articleUserPatternStatusFirst;

    /**
     * Each setter assigns its argument unchanged, null included, and returns nothing, so calls
     * cannot be chained.
     */
    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public void setArticleProductPatternIdMan(Integer articleProductPatternIdMan) {
        this.articleProductPatternIdMan = articleProductPatternIdMan;
    }

    public void setArticleProductPatternIdWoman(Integer articleProductPatternIdWoman) {
        this.articleProductPatternIdWoman = articleProductPatternIdWoman;
    }

    public void setArticleProductPatternIdChild(Integer articleProductPatternIdChild) {
        this.articleProductPatternIdChild = articleProductPatternIdChild;
    }

    public void setArticleProductPatternIdFirst(Integer articleProductPatternIdFirst) {
        this.articleProductPatternIdFirst = articleProductPatternIdFirst;
    }

    /**
     * Setting a user pattern id does not touch the matching product pattern id or name; callers
     * update each related field themselves.
     */
    public void setArticleUserPatternIdMan(Integer articleUserPatternIdMan) {
        this.articleUserPatternIdMan = articleUserPatternIdMan;
    }

    public void setArticleUserPatternIdWoman(Integer articleUserPatternIdWoman) {
        this.articleUserPatternIdWoman = articleUserPatternIdWoman;
    }

    public void setArticleUserPatternIdChild(Integer articleUserPatternIdChild) {
        this.articleUserPatternIdChild = articleUserPatternIdChild;
    }

    public void setArticleUserPatternIdFirst(Integer articleUserPatternIdFirst) {
        this.articleUserPatternIdFirst = articleUserPatternIdFirst;
    }

    public void setArticleUserPatternNameMan(String articleUserPatternNameMan) {
        this.articleUserPatternNameMan = articleUserPatternNameMan;
    }

    public void setArticleUserPatternNameWoman(String articleUserPatternNameWoman) {
        this.articleUserPatternNameWoman = articleUserPatternNameWoman;
    }

    public void setArticleUserPatternNameChild(String articleUserPatternNameChild) {
        this.articleUserPatternNameChild = articleUserPatternNameChild;
    }

    public void setArticleUserPatternNameFirst(String articleUserPatternNameFirst) {
        this.articleUserPatternNameFirst = articleUserPatternNameFirst;
    }

    public void setArticleUserPatternHeadUrlMan(String articleUserPatternHeadUrlMan) {
        this.articleUserPatternHeadUrlMan = articleUserPatternHeadUrlMan;
    }

    public void setArticleUserPatternHeadUrlWoman(String articleUserPatternHeadUrlWoman) {
        this.articleUserPatternHeadUrlWoman = articleUserPatternHeadUrlWoman;
    }

    public void setArticleUserPatternHeadUrlChild(String articleUserPatternHeadUrlChild) {
        this.articleUserPatternHeadUrlChild = articleUserPatternHeadUrlChild;
    }

    public void setArticleUserPatternHeadUrlFirst(String articleUserPatternHeadUrlFirst) {
        this.articleUserPatternHeadUrlFirst = articleUserPatternHeadUrlFirst;
    }

    /**
     * Status setters accept any Integer, including null, with no range check.
     */
    public void setArticleUserPatternStatusMan(Integer articleUserPatternStatusMan) {
        this.articleUserPatternStatusMan = articleUserPatternStatusMan;
    }

    public void setArticleUserPatternStatusWoman(Integer articleUserPatternStatusWoman) {
        this.articleUserPatternStatusWoman = articleUserPatternStatusWoman;
    }

    public void setArticleUserPatternStatusChild(Integer articleUserPatternStatusChild) {
        this.articleUserPatternStatusChild = articleUserPatternStatusChild;
    }

    public void setArticleUserPatternStatusFirst(Integer articleUserPatternStatusFirst) {
        this.articleUserPatternStatusFirst = articleUserPatternStatusFirst;
    }

    /**
     * Getters return the stored reference directly; String and Integer are immutable, so callers
     * cannot alter this object through them.
     */
    public Integer getArticleId() {
        return articleId;
    }

    public Integer getArticleProductPatternIdMan() {
        return articleProductPatternIdMan;
    }

    public Integer getArticleProductPatternIdWoman() {
        return articleProductPatternIdWoman;
    }

    public Integer getArticleProductPatternIdChild() {
        return articleProductPatternIdChild;
    }

    public Integer getArticleProductPatternIdFirst() {
        return articleProductPatternIdFirst;
    }

    public Integer getArticleUserPatternIdMan() {
        return articleUserPatternIdMan;
    }

    public Integer getArticleUserPatternIdWoman() {
        return articleUserPatternIdWoman;
    }

    public Integer getArticleUserPatternIdChild() {
        return articleUserPatternIdChild;
    }

    public Integer getArticleUserPatternIdFirst() {
        return articleUserPatternIdFirst;
    }

    public String getArticleUserPatternNameMan() {
        return articleUserPatternNameMan;
    }

    public String getArticleUserPatternNameWoman() {
        return articleUserPatternNameWoman;
    }

    public String getArticleUserPatternNameChild() {
        return articleUserPatternNameChild;
    }

    public String getArticleUserPatternNameFirst() {
        return articleUserPatternNameFirst;
    }

    public String getArticleUserPatternHeadUrlMan() {
        return articleUserPatternHeadUrlMan;
    }

    public String getArticleUserPatternHeadUrlWoman() {
        return articleUserPatternHeadUrlWoman;
    }

    public String getArticleUserPatternHeadUrlChild() {
        return articleUserPatternHeadUrlChild;
    }

    public String getArticleUserPatternHeadUrlFirst() {
        return articleUserPatternHeadUrlFirst;
    }

    /**
     * May return null; check before unboxing.
     */
    public Integer getArticleUserPatternStatusMan() {
        return articleUserPatternStatusMan;
    }

    public Integer getArticleUserPatternStatusWoman() {
        return articleUserPatternStatusWoman;
    }

    public Integer getArticleUserPatternStatusChild() {
        return articleUserPatternStatusChild;
    }

    public Integer getArticleUserPatternStatusFirst() {
        return articleUserPatternStatusFirst;
    }

    /**
     * Background URL getters are ordered Child, First, Woman, Man, unlike the Man-first order used
     * elsewhere; the order has no effect on behaviour.
     */
    public String getArticleUserPatternHeadBGUrlChild() {
        return articleUserPatternHeadBGUrlChild;
    }

    public String getArticleUserPatternHeadBGUrlFirst() {
        return articleUserPatternHeadBGUrlFirst;
    }

    public String getArticleUserPatternHeadBGUrlWoman() {
        return articleUserPatternHeadBGUrlWoman;
    }

    public String getArticleUserPatternHeadBGUrlMan() {
        return articleUserPatternHeadBGUrlMan;
    }

    /**
     * Setters for the background URLs, in the same order as the getters above; each one replaces
     * the stored value.
     */
    public void setArticleUserPatternHeadBGUrlChild(String articleUserPatternHeadBGUrlChild) {
        this.articleUserPatternHeadBGUrlChild = articleUserPatternHeadBGUrlChild;
    }

    public void setArticleUserPatternHeadBGUrlFirst(String articleUserPatternHeadBGUrlFirst) {
        this.articleUserPatternHeadBGUrlFirst = articleUserPatternHeadBGUrlFirst;
    }

    public void setArticleUserPatternHeadBGUrlWoman(String articleUserPatternHeadBGUrlWoman) {
        this.articleUserPatternHeadBGUrlWoman = articleUserPatternHeadBGUrlWoman;
    }

    public void setArticleUserPatternHeadBGUrlMan(String articleUserPatternHeadBGUrlMan) {
        this.articleUserPatternHeadBGUrlMan = articleUserPatternHeadBGUrlMan;
    }
}

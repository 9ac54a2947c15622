/*
 * Holds one product's record as public fields with matching plain getters and setters: type and
 * status codes, play, comment and praise counters, title and date, text and HTML content, a file
 * URL, a URL list and a local path, grading values, location, author details and quality flags.
 * Each accessor reads or writes its own field directly, except the liked pair, which keep praise
 * state in the PraiseNetController singleton keyed by productId. Because the fields are public,
 * callers and the subclass ProductUserInfo can read and write them without the accessors, as
 * ProductUserInfo does when parceling.
 */
package com.apps.voicechat.client.bean;

import com.apps.voicechat.client.manager.net.PraiseNetController;
import com.apps.voicechat.client.util.LogUtils;

import java.util.List;

/**
 * 主表
 */
public class ProductInfo {
    /**
     * Key under which isLiked() and setLiked() look up praise state, so it has to be set before
     * either is called; an object still at the default 0 asks about product 0.
     */
    public int productId;
    public int productType;
    public int productTypeSub ;
    public int productStatus;
    public int productPlayTimes;
    public int productCommentTimes;

    /**
     * Plain stored counter; setLiked() does not touch it, so a caller that flips the liked state
     * must update this count itself if the two are to agree.
     */
    public int productPraiseTimes;

    public String productTitle;
    /**
     * Primitive long, so an unset date reads as 0 rather than null.
     */
    public long productDate;
    public String productFileUrl;
    /**
     * Local file location kept apart from productFileUrl; setting one never changes the other.
     */
    public String productFilePath;
    /**
     * Stored and returned by reference as given, with no copy, and kept separately from the single
     * productFileUrl; nothing here keeps the two in step.
     */
    public List<String> productFileUrls;
    public String productContentText;

    public String productEditorRecommends;
    public String productUserRecommends;
    public String productContentHtml;
    public String productTargetContent;
    public int productTargetId ;
    /**
     * Boxed Long, unlike the other numbers, so it can be null; unboxing a null from
     * getProductTimeLength() into a long throws NullPointerException.
     */
    public Long productTimeLength;
    public String productUserIcon;
    public int productUserId;
    public String productUserName;
    /**
     * Grade, its weight and the number of graders are three independent values; nothing in this
     * class computes one from the others.
     */
    public double productGrade;
    public double productGradeWeights;
    public int productGradePeopleNum;
    public String productLocation;
    public String productLocationValue;

    public String productOther1;
    public String productOther2;

    /**
     * The annotation ties this int to the ProductStandard.ItemLevelType set; the setter below
     * takes a plain int.
     */
    @ProductStandard.ItemLevelType
    public int productIsSaveLocal;
    /**
     * Constrained by ProductStandard.ItemType; note that ProductUserInfo.getItemType() reports
     * productType, not this field, to the list adapter.
     */
    @ProductStandard.ItemType
    public int productItemType;
    public int productQualityFlags;

    public boolean isLiked;
    public int productClientType;



    public void setProductFilePath(String productFilePath) {
        this.productFilePath = productFilePath;
    }

    public String getProductFilePath() {
        return productFilePath;
    }

    /**
     * Answers from PraiseNetController for the current productId on every call, so the result
     * follows later changes made there and changes if productId is reassigned.
     */
    public boolean isLiked() {
        return PraiseNetController.getInstance().isProductPraised(productId);
    }

    /**
     * Logs the new value at error level with the tag "ControllerView", then records it in
     * PraiseNetController under productId; the counters on this object stay as they are.
     */
    public void setLiked(boolean liked) {
        LogUtils.e("ControllerView","setLiked liked="+liked);
        PraiseNetController.getInstance().setProductPraised(productId,liked);
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductTypeSub() {
        return productTypeSub;
    }

    public void setProductTypeSub(int productTypeSub) {
        this.productTypeSub = productTypeSub;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getProductPlayTimes() {
        return productPlayTimes;
    }

    public void setProductPlayTimes(int productPlayTimes) {
        this.productPlayTimes = productPlayTimes;
    }

    public int getProductCommentTimes() {
        return productCommentTimes;
    }

    public void setProductCommentTimes(int productCommentTimes) {
        this.productCommentTimes = productCommentTimes;
    }

    public int getProductPraiseTimes() {
        return productPraiseTimes;
    }

    public void setProductPraiseTimes(int productPraiseTimes) {
        this.productPraiseTimes = productPraiseTimes;
    }

    public String getProductTargetContent() {
        return productTargetContent;
    }

    public void setProductTargetContent(String productTargetContent) {
        this.productTargetContent = productTargetContent;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public long getProductDate() {
        return productDate;
    }

    public void setProductDate(long productDate) {
        this.productDate = productDate;
    }

    public void setProductFileUrl(String productFileUrl) {
        this.productFileUrl = productFileUrl;
    }

    public List<String> getProductFileUrls() {
        return productFileUrls;
    }

    public String getProductFileUrl() {
        return productFileUrl;
    }

    public void setProductFileUrls(List<String> productFileUrls) {
        this.productFileUrls = productFileUrls;
    }
    public void setProductContentText(String productContentText){
        this.productContentText = productContentText;
    }
    public void setProductContentHtml(String productContentHtml){
        this.productContentHtml = productContentHtml;
    }

    public String getProductContentHtml() {
        return productContentHtml;
    }

    public String getProductContentText() {
        return productContentText;
    }

    public int getProductTargetId() {
        return productTargetId;
    }

    public void setProductTargetId(int productTargetId) {
        this.productTargetId = productTargetId;
    }

    /**
     * May return null; see the field's note on unboxing.
     */
    public Long getProductTimeLength() {
        return productTimeLength;
    }

    public void setProductTimeLength(Long productTimeLength) {
        this.productTimeLength = productTimeLength;
    }

    public String getProductUserIcon() {
        return productUserIcon;
    }

    public void setProductUserIcon(String productUserIcon) {
        this.productUserIcon = productUserIcon;
    }

    public int getProductUserId() {
        return productUserId;
    }

    public void setProductUserId(int productUserId) {
        this.productUserId = productUserId;
    }

    public String getProductUserName() {
        return productUserName;
    }

    public void setProductUserName(String productUserName) {
        this.productUserName = productUserName;
    }

    public double getProductGrade() {
        return productGrade;
    }

    public void setProductGrade(double productGrade) {
        this.productGrade = productGrade;
    }

    public double getProductGradeWeights() {
        return productGradeWeights;
    }

    public void setProductGradeWeights(double productGradeWeights) {
        this.productGradeWeights = productGradeWeights;
    }

    public int getProductGradePeopleNum() {
        return productGradePeopleNum;
    }

    public void setProductGradePeopleNum(int productGradePeopleNum) {
        this.productGradePeopleNum = productGradePeopleNum;
    }

    public String getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(String productLocation) {
        this.productLocation = productLocation;
    }

    public String getProductLocationValue() {
        return productLocationValue;
    }

    public void setProductLocationValue(String productLocationValue) {
        this.productLocationValue = productLocationValue;
    }

    public int getProductIsSaveLocal() {
        return productIsSaveLocal;
    }

    public void setProductIsSaveLocal(int productIsSaveLocal) {
        this.productIsSaveLocal = productIsSaveLocal;
    }

    public int getProductItemType() {
        return productItemType;
    }

    public void setProductItemType(int productItemType) {
        this.productItemType = productItemType;
    }

    public int getProductQualityFlags() {
        return productQualityFlags;
    }

    public void setProductQualityFlags(int productQualityFlags) {
        this.productQualityFlags = productQualityFlags;
    }

    public String getProductEditorRecommends() {
        return productEditorRecommends;
    }

    public void setProductEditorRecommends(String productEditorRecommends) {
        this.productEditorRecommends = productEditorRecommends;
    }

    public String getProductUserRecommends() {
        return productUserRecommends;
    }

    public void setProductUserRecommends(String productUserRecommends) {
        this.productUserRecommends = productUserRecommends;
    }

    public int getProductClientType() {
        return productClientType;
    }

    public void setProductClientType(int productClientType) {
        this.productClientType = productClientType;
    }

    public String getProductOther1() {
        return productOther1;
    }

    public void setProductOther1(String productOther1) {
        this.productOther1 = productOther1;
    }

    public String getProductOther2() {
        return productOther2;
    }

    public void setProductOther2(String productOther2) {
        this.productOther2 = productOther2;
    }
}

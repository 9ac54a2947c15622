/*
 * Mutable holder for a home-page change notice: whether main account data changed, whether
 * fragment resources changed, a product type and a user id. Every field is private, is set through
 * a setter and starts at false or 0 until then.
 */
package com.apps.voicechat.client.bean.event;

public class MyHomeDataEvent {

    private boolean isMainAcountDataChange; // 主表数据变化
    private boolean isFragmentChange; // fragment 资源改变
    private int productType;  // 产品类型
    private int userId;

    /**
     * The field carries the "is" prefix, so the getter keeps that name and the setter is
     * setMainAcountDataChange.
     */
    public boolean isMainAcountDataChange() {
        return isMainAcountDataChange;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setMainAcountDataChange(boolean mainAcountDataChange) {
        isMainAcountDataChange = mainAcountDataChange;
    }

    public void setFragmentChange(boolean fragmentChange) {
        isFragmentChange = fragmentChange;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductType() {
        return productType;
    }
}

package com.apps.voicechat.client.bean;

import androidx.annotation.IntDef;

import com.apps.voicechat.client.bean.constant.ProductConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The allowed values of ProductInfo's int fields, checked by lint.
 */
public class ProductStandard {

    /**
     * productIsSaveLocal: ProductConstants.ProductIsSaveLocal (0 no, 1 keep a local copy).
     */
    @IntDef({ProductConstants.ProductIsSaveLocal.PRODUCT_IS_SAVE_LOCAL_NO,
            ProductConstants.ProductIsSaveLocal.PRODUCT_IS_SAVE_LOCAL_YES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemLevelType {
    }

    /**
     * productItemType: ProductConstants.productItemType (0 base, 1 article, 2 user home page,
     * 4 topic).
     */
    @IntDef({ProductConstants.productItemType.PRODUCT_ITEM_PRODUCT_BASE,
            ProductConstants.productItemType.PRODUCT_ITEM_ARITICLE,
            ProductConstants.productItemType.PRODUCT_ITEM_USER_HOME_PAGE,
            ProductConstants.productItemType.PRODUCT_ITEM_TOPIC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }
}

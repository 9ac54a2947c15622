/*
 * Bit flags for the product list's show mode, each a distinct bit, so they combine with OR and are
 * tested with AND.
 */
package com.apps.voicechat.client.activity.main.line.product;

public class ProductShowMode {
    public static final int PRODUCT_SHOW_MODE_NORMAL = 0x01 ;    //正常
    public static final int PRODUCT_SHOW_MODE_SELF = 0x02 ;      //自己
    public static final int PRODUCT_SHOW_MODE_MANAGER = 0x04 ;      //后台管理
    public static final int PRODUCT_SHOW_MODE_SHARE = 0x08 ;      //分享打开
}

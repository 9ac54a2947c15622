/*
 * Keys and codes for payment orders: string keys for the order record and its external trade
 * number, trade target, amount and body. Int codes give order status, payment type and what the
 * trade buys.
 */
package com.apps.voicechat.client.bean.constant;

public class OrderConstants {
    public static final String ORDER_LIST = "orderList";
    public static final String ORDER_INFO = "orderInfo";
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_OUT_TRADE_NO = "orderOutTradeNo";
    public static final String ORDER_OUT_TRADE_TARGET_TYPE = "orderOutTradeTargetType";
    public static final String ORDER_TYPE = "orderType";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ORDER_TOTAL_AMOUNT = "orderTotalAmount";
    public static final String ORDER_BODY = "orderBody";

    /**
     * Apart from 0, each status is a distinct power of two, so their bits never overlap; for
     * example 8 | 16 = 24 matches no single status. The three NOTIFY failures (32, 64, 128) sit
     * between the plain trade failure (16) and success (1024).
     */
    public static class OrderStatus {
        public static final int ORDER_STATUS_NO = 0;
        public static final int ORDER_STATUS_CHANNEL = 4;
        public static final int ORDER_STATUS_CREATE = 2;
        public static final int ORDER_STATUS_RESULT_USER_CANCEL = 8;
        public static final int ORDER_STATUS_RESULT_TRADE_FAIL = 16;
        public static final int ORDER_STATUS_RESULT_TRADE_NOTIFY_CHECK_SIGN_FAIL = 32;
        public static final int ORDER_STATUS_RESULT_TRADE_NOTIFY_APPID_FAIL = 64;
        public static final int ORDER_STATUS_RESULT_TRADE_NOTIFY_TOTAL_AMOUNT_FAIL = 128;
        public static final int ORDER_STATUS_RESULT_TRADE_SUCCESS = 1024;


    }

    public static class OrderTypes {
        public static final int READ_ORDER_TYPE_WXPAY = 1;
        public static final int READ_ORDER_TYPE_ALIPAY = 2;
    }

    /**
     * Targets also use powers of two, but the durations do not grow with the values: 1 is 12
     * months, 2 one month, 8 three months, and permanent is 1024.
     */
    public static class OrderOutTradeTargetType {
        public static final int TRADE_TARGET_NO = 0;
        public static final int TRADE_TARGET_VIP_MOUTH_12 = 1;//12个月
        public static final int TRADE_TARGET_VIP_MOUTH_1 = 2;//1个月
        public static final int TRADE_TARGET_VIP_MOUTH_6 = 4;//6个月
        public static final int TRADE_TARGET_VIP_MOUTH_3 = 8;//3个月
        public static final int TRADE_TARGET_VIP_MOUTH_24 = 16;//24个月
        public static final int TRADE_TARGET_VIP_MOUTH_36 = 32;//36个月
        public static final int TRADE_TARGET_VIP_PERMANENT = 1024;//永久VIP
    }
}

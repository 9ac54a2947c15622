/*
 * Public fields are filled by name from the order JSON and read through getters when the payment
 * request is built. No field is checked, so a key missing from the JSON leaves its field null.
 */
package com.apps.voicechat.client.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat pay order the backend prepared (parsed by fastjson, through JsonParserManager.parserByGson): what the
 * WeChat SDK's PayReq needs. "package" is a Java keyword, so that key lands in packageValue.
 */
public class PayWXUnifiedOrderInfo {
    public String appid;
    public String mch_id;
    public String prepay_id;
    @JSONField(alternateNames = {"package"})
    public String packageValue;
    public String nonce_str;
    /**
     * The field keeps its camel-case name, and alternateNames lets an all-lower-case JSON key fill
     * it as well.
     */
    @JSONField(alternateNames = {"timestamp"})
    public String timeStamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}

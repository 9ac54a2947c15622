package com.apps.voicechat.client.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay order the backend prepared (parsed by Gson): what the WeChat SDK's PayReq needs.
 * "package" is a Java keyword, so that key lands in packageValue.
 */
public class PayWXUnifiedOrderInfo {
    private String appid;
    private String mch_id;
    private String prepay_id;
    @SerializedName(value = "package", alternate = {"packageValue"})
    private String packageValue;
    private String nonce_str;
    @SerializedName(value = "timestamp", alternate = {"timeStamp"})
    private String timeStamp;
    private String sign;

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

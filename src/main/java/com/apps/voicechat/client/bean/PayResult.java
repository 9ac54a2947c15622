/*
 * Copies the three known keys out of the result map and ignores any other key. The getters expose
 * status and result, and toString prints all three for logs.
 */
package com.apps.voicechat.client.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from the SDK's result map ("resultStatus", "result",
 * "memo"). A resultStatus of "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null, i.e. not paid.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // TextUtils.equals is null-safe, so a null key matches nothing instead of throwing.
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * Null when the key was absent, so compare as "9000".equals(...) to avoid a null dereference.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

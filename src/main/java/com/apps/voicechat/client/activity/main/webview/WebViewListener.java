/*
 * Receives named results that page JavaScript sends back to native code.
 */
package com.apps.voicechat.client.activity.main.webview;

public interface WebViewListener {
    void executeCallback(String callbackName, String data);
}

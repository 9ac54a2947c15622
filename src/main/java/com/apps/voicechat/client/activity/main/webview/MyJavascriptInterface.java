package com.apps.voicechat.client.activity.main.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Links a WebView with native code. It builds JavaScript snippets, runs them in the page with
 * executeJs, and receives their results through executeCallback, which forwards each title and
 * value pair to a WebViewListener. The selection script calls a page object named
 * nativeCallbackHandler whose executeCallback method matches the annotated method here. So the
 * script only reaches this class if this object is added to the WebView under that name.
 */
public class MyJavascriptInterface {
    private static final String TAG = "MyJavascriptInterface";
    private WebView mX5WebView;
    private WebViewListener mAgentWebX5Listener;
    public static final String JS_CMD_GET_GET_PAGE_CONTENT = "GetAllContent ";//获取网页所有内容

    /**
     * The action is placed inside double quotes without escaping, so it must not contain a quote
     * or backslash. The script returns it as the title together with the selected text, trying
     * three selection APIs in turn.
     */
    public static String getWebviewSelectContentJS(String action) {
        return "(function getSelectedText() {var txt;" +
                "var title = \"" + action + "\";" +
                "if (window.getSelection) {txt = window.getSelection().toString();}" +
                " else if (window.document.getSelection) {txt = window.document.getSelection().toString();}" +
                " else if (window.document.selection) {txt = window.document.selection.createRange().text;}" +
                "nativeCallbackHandler.executeCallback(title,txt);" +
                "})()";
    }

    public static final String JS_SELECT_ALL = "document.execCommand('selectall', true, null); ";
    public static final String JS_SELECT_COPY = "document.execCommand('copy', true, null);";
    public static final String JS_SELECT_ALL_CANCEL = "var sel = window.getSelection();sel.removeAllRanges(); ";

    public MyJavascriptInterface(WebView x5WebView, WebViewListener agentWebX5Listener) {
        this.mX5WebView = x5WebView;
        this.mAgentWebX5Listener = agentWebX5Listener;
    }


    /**
     * JavaScript calls this on a background thread, so the listener call is posted to the
     * WebView's UI thread. Without a WebView the result is dropped.
     */
    @JavascriptInterface
    public void executeCallback(final String title, final String value) {
        if (mX5WebView != null) {
            mX5WebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgentWebX5Listener != null) {
                        mAgentWebX5Listener.executeCallback(title, value);
                    }
                }
            });
        }
    }


    /**
     * Empty scripts are ignored. From KitKat on, evaluateJavascript runs the script; older
     * versions load it as a javascript: URL, and no result comes back.
     */
    public void executeJs(String js) {
        if (mX5WebView != null && !TextUtils.isEmpty(js)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mX5WebView.evaluateJavascript("javascript:" + js, null);
            } else {
                mX5WebView.loadUrl("javascript:" + js);
            }
        }
    }
}

/*
 * Hosts one WebView page opened by URL or raw HTML from the launching Intent, with a title bar, an
 * error/loading overlay and web-history back navigation. A URL always gets a request_from=android
 * query parameter before it loads. When started with ACTION_IS_FOR_READ, a floating read-aloud
 * button is also shown. Tapping it injects JavaScript that selects the page text and sends it back
 * through the nativeCallbackHandler bridge to executeCallback, which hands it to PageReadManager.
 * PageReadManager then reports start, progress, pause and finish through PageReadListener, and
 * these drive the button state, the music animation and in-page highlighting.
 */
package com.apps.voicechat.client.activity.main.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.CircularProgressView;
import com.apps.voicechat.client.view.EaseNetErrorStateView;
import com.apps.voicechat.client.view.MusicButton;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener, WebViewListener, PageReadManager.PageReadListener {
    public static final String TAG = "WebViewActivity";
    /**
     * Intent extra key for a boolean; when true, onCreate adds the floating read button and
     * subscribes to PageReadManager. If the extra is absent, getBoolean reads it as false.
     */
    public static final String ACTION_IS_FOR_READ = "ACTION_IS_FOR_READ";

    public static final String ACTION_NAME_URL = "url";
    /**
     * Key for raw HTML that is loaded when no URL is given; neither startActivity overload sets
     * it.
     */
    public static final String ACTION_NAME_DATA = "data";

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(ACTION_NAME_URL, url);
        activity.startActivity(intent);
    }
    public static void startActivity(Activity activity, String url, boolean isForRead) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(ACTION_NAME_URL, url);
        intent.putExtra(ACTION_IS_FOR_READ, isForRead);
        activity.startActivity(intent);
    }


    private WebView mWebView;
    private TextView mTextViewTitle;
    private TextView mTextViewBack;
    private EaseNetErrorStateView mErrorView;
    private Dialog mProgressDialog;
    /**
     * Both come from the launch Intent; a non-empty formUrl takes priority, otherwise formData is
     * loaded as HTML.
     */
    private String formUrl = null;
    private String formData = null;
    /**
     * These four views live in the floating read window, not the activity layout, and are assigned
     * only when tryShowReadButton inflates it; the PageReadListener callbacks use them.
     */
    public TextView mTextViewName;
    public TextView mTextViewStart;
    public MusicButton mMusicButton;
    public CircularProgressView mCircularProgressView;
    /**
     * Bridge exposed to page JavaScript as nativeCallbackHandler and also used to run scripts
     * inside the page.
     */
    public MyJavascriptInterface jso;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_icon_more_1: {
                finish();
                break;
            }
            case R.id.textView_sub_view_back_text: {
                // The back label steps through web history only while its text is "返回" (Back);
                // with any other label, or no history, it closes the activity.
                if (mWebView.canGoBack() && mTextViewBack.getText().toString().equals("返回")) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // System back walks web history first and leaves the activity only once there is nothing
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        StatusBarUtil.setLightMode(this);
        mWebView = (WebView) findViewById(R.id.webView_content);
        mTextViewTitle = (TextView) findViewById(R.id.textView_main_tab_title);
        mTextViewBack = (TextView) findViewById(R.id.textView_sub_view_back_text);
        mTextViewBack.setOnClickListener(this);
        findViewById(R.id.textView_icon_more_1).setOnClickListener(this);
        mErrorView = (EaseNetErrorStateView) findViewById(R.id.ease_error_view_id);
        // Refresh puts the overlay back into loading and reloads; a timeout shows the timeout
        // state and stops the load; a network error only changes the overlay.
        mErrorView.initErrorView(mWebView, new EaseNetErrorStateView.ErrorStateViewResult() {
            @Override
            public void onNeedRefresh() {
                mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_LOADING, null);
                mWebView.reload();
            }

            @Override
            public void onNetTimeOut() {
                mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_CONNECT_TIME_OUT, null);
                mWebView.stopLoading();
            }

            @Override
            public void onNetError() {
                mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_NO_NET, null);
            }
        });
        // Starting in the loading state lets onPageFinished tell a clean load from one that hit an
        // error.
        mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_LOADING, null);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持javascript
        webSettings.setGeolocationEnabled(true);// 启用地理定位

        webSettings.setDisplayZoomControls(false);//不显示控件
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放

        webSettings.setEnableSmoothTransition(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);//设置可以使用数据库
        webSettings.setDomStorageEnabled(true);//启用DOM存储

        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportMultipleWindows(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 进行手机自适应屏幕操作
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 保存表单数据
        webSettings.setSaveFormData(true);

        webSettings.setAllowFileAccess(true);// 允许访问本地文件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setDefaultFixedFontSize(13);// 设置默认等宽字体大小

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // setMixedContentMode exists only from API 21; compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        jso = new MyJavascriptInterface(mWebView, this);
        // Page scripts reach jso as window.nativeCallbackHandler; it is given this activity, whose
        // executeCallback receives the script results.
        mWebView.addJavascriptInterface(jso, "nativeCallbackHandler");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Still loading means no error arrived during this load, so the overlay is
                // cleared; if an error state is showing, it stays and only the progress dialog is
                // dismissed.
                if (mErrorView.getCurrentErrorType() == EaseNetErrorStateView.ErrorType.ERROR_TYPE_LOADING) {
                    mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_NO_ERROR, null);
                } else {
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时拒绝加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The detail text is the code and description joined with no separator, e.g. -2
                // and "net::ERR_NAME_NOT_RESOLVED" give "-2net::ERR_NAME_NOT_RESOLVED".
                mErrorView.refleshState(EaseNetErrorStateView.ErrorType.ERROR_TYPE_NO_NET, errorCode + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading url=" + url);
                EaseDialogUtil.destoryDialog(mProgressDialog);
                // Web links and redirects load here; other schemes (weixin:, tel:) are not pages.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTextViewTitle.setText(title);
                // A title containing "无效链接" (invalid link) is treated as a failed load: a timeout
                // toast is shown and the activity closes.
                if (!TextUtils.isEmpty(title) && title.contains("无效链接")) {
                    ToastUtil.show("超时，请重试");
                    WebViewActivity.this.finish();
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        boolean isForRead = false;
        // Without extras, both fields stay null and isForRead stays false.
        if(bundle != null) {
            isForRead = bundle.getBoolean(ACTION_IS_FOR_READ);
            formUrl = bundle.getString(ACTION_NAME_URL);
            formData = bundle.getString(ACTION_NAME_DATA);
        }
        if (!TextUtils.isEmpty(formUrl))   {
            if (formUrl.contains("?")) {
                formUrl = formUrl + "&request_from=android";
            } else {
                formUrl = formUrl + "?request_from=android";
            }
        }

        if (!TextUtils.isEmpty(formUrl)) {
            mWebView.loadUrl(formUrl);
        } else {
            mWebView.loadData(formData, "text/html; charset=UTF-8", "UTF-8");
        }


        // Listener registration and the floating window are set up together, so the float views
        // exist whenever PageReadManager calls back.
        if (isForRead) {
            tryShowReadButton();
            PageReadManager.getInstance().setPageWDReadListener(this);
        }

    }

    /**
     * Builds and shows the floating read window only over this activity, anchored bottom-right,
     * and wires the read and TTS-setting taps.
     */
    private void tryShowReadButton() {
        EasyFloat.Builder builder = EasyFloat.with(this).setLayout(R.layout.float_window_web_read, new OnInvokeView() {
            @Override
            public void invoke(View view) {
                mMusicButton = view.findViewById(R.id.music_logo);
                mTextViewStart = view.findViewById(R.id.tv_start);
                mTextViewName = view.findViewById(R.id.tv_name);
                mCircularProgressView = view.findViewById(R.id.progress_circular_web);
                view.findViewById(R.id.layout_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-VIP users are sent to OpenVipActivity once this stored count is
                        // above 5, e.g. at 6; VIP users are never blocked here.
                        int count = PersistManager.getReadDocAdd1Times();
                        if (!AppAcountCache.isVip() && count > 5) {
                            OpenVipActivity.startActivity(WebViewActivity.this);
                            ToastUtil.show("读公众号试用次数已经用完，请开通会员");
                            return ;
                        }
                        // The start label's selected state marks reading in progress, so a second
                        // tap pauses instead of starting again.
                        if(mTextViewStart.isSelected()) {
                            mMusicButton.stopMusic();
                            mTextViewStart.setSelected(false);
                            PageReadManager.getInstance().pauseReading();
                            return;
                        }
                        // Selects the whole page, runs the script that reports the selection under
                        // the callback name "GetAllContent " (trailing space included), then
                        // clears the selection; the text arrives asynchronously in
                        // executeCallback.
                        jso.executeJs("document.execCommand('selectall', true, null); ");
                        jso.executeJs(MyJavascriptInterface.getWebviewSelectContentJS("GetAllContent "));
                        jso.executeJs("var sel = window.getSelection();sel.removeAllRanges(); ");
                    }
                });

                view.findViewById(R.id.tv_tts_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops speech output and resets the start label so the next read tap
                        // starts again.
                        SpeechManager.getInstance().stop();
                        mTextViewStart.setSelected(false);
                    }
                });
            }
        }).registerCallbacks(new OnFloatCallbacks() {
            @Override
            public void createdResult(boolean isCreated, String msg, View view) {
            }

            @Override
            public void show(View floatView) {
                LogUtils.e(TAG,"onShow(d)");
            }

            @Override
            public void hide(View floatView) {
                LogUtils.e(TAG,"hide(d)");
            }

            @Override
            public void dismiss() {
                LogUtils.e(TAG,"dismiss(d)");
            }

            @Override
            public void touchEvent(View floatView, MotionEvent event) {
            }

            @Override
            public void drag(View floatView, MotionEvent event) {
            }

            @Override
            public void dragEnd(View floatView) {
            }
        }).setShowPattern(ShowPattern.CURRENT_ACTIVITY).setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag(TAG);

        // dip2px converts 60dp to pixels for this device; the negative y offset lifts the window
        // that far up from the bottom-right corner.
        builder.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, -CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 60.0F));
        builder.show();

    }

    @Override
    public void executeCallback(String callbackName, String data) {
        if ("GetAllContent ".equals(callbackName) && !TextUtils.isEmpty(data)) {
            PageReadManager.getInstance().executeStartRead(mWebView.getOriginalUrl(), data);
        }
    }

    @Override
    public void onPageReadStart(String logInfo) {
        // Marks reading as active, which the read button checks when choosing between pause and
        // start.
        mTextViewStart.setSelected(true);
        mMusicButton.playMusic();
    }

    @Override
    public void onPageReadError(String error) {

    }

    @Override
    public void onPageReadProgress(String value, int progress) {
        mWebView.findAllAsync(value);
    }

    @Override
    public void onPageReadPause() {
        mTextViewStart.setSelected(false);
        mMusicButton.stopMusic();
        mWebView.clearMatches();
    }

    @Override
    public void onPageReadFinish() {
        mTextViewStart.setSelected(false);
        mMusicButton.stopMusic();
        mWebView.clearMatches();
    }
    @Override
    protected void onDestroy() {
        // Drops this activity as PageReadManager's listener before destruction; this is called
        // whether or not isForRead registered it.
        PageReadManager.getInstance().removePageWDReadListener(this);
        super.onDestroy();
    }


}

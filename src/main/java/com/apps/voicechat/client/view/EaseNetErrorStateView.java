/*
 * A state overlay that swaps between a caller-supplied content view and an inflated error or
 * loading panel, driven by refleshState. The loading state spins an icon and schedules two delayed
 * Handler messages: after 1 s a connectivity check, and after 10 s a timeout report. Each message
 * acts only if the state is still LOADING when it fires. Taps on the panel go to an
 * ErrorStateViewResult callback, a plain click listener, or both, and are ignored while loading.
 * refleshState uses mOtherView, so initErrorView must set it first.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.PhoneManager;

public class EaseNetErrorStateView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "XiaomaErrorStateView";
    private View.OnClickListener mClickListener;
    // 正在加载超时默认 10秒
    private static final int NET_TIME_OUT_DEFAULT_VALUE = 10000;
    /**
     * The delay in milliseconds before the single connectivity check that follows the start of
     * loading.
     */
    private static final int NET_CHECK_DEFAULT_VALUE = 1000;
    private static final int HANDLER_WHAT_TIME_OUT = 0;
    private static final int HANDLER_WHAT_TIME_CHECK = 1;
    private ErrorStateViewResult mErrorStateViewResult;
    /**
     * Shown for NO_DATA when no message is passed.
     */
    private String mNoDateTile = "空空如也";

    private View mContentView;
    private TextView mErrorIcon;
    private TextView mErrorAbout;
    private View mContentViewId;
    private View mOtherView;
    /**
     * When true, error and loading states leave the caller's view visible next to the panel;
     * NO_ERROR still hides the panel either way.
     */
    private boolean mContentViewVisiable = false;
    private ErrorType mCurrentErrorType;

    public void setContentViewVisiable(boolean contentViewVisiable) {
        mContentViewVisiable = contentViewVisiable;
    }

    public enum ErrorType {
        ERROR_TYPE_NO_ERROR,
        ERROR_TYPE_NO_NET,
        ERROR_TYPE_NO_DATA,
        ERROR_TYPE_CONNECT_SERVICE_ERROR,
        ERROR_TYPE_CONNECT_TIME_OUT,
        ERROR_TYPE_OTHER_ERROR,
        ERROR_TYPE_LOADING
    }


    /**
     * onNeedRefresh is called on a tap, onNetError from the 1 s check when the network is down,
     * and onNetTimeOut when the 10 s timer fires.
     */
    public interface ErrorStateViewResult {
        void onNeedRefresh();

        void onNetError();

        void onNetTimeOut();
    }


    /**
     * Throws only when both arguments are null, so either one may be null on its own.
     */
    public void initErrorView(View otherView, OnClickListener onClickListener) {
        if (otherView == null && onClickListener == null) {
            throw new RuntimeException("params otherView and tryClickListener can not be null");
        }
        this.mClickListener = onClickListener;
        this.mOtherView = otherView;
    }

    /**
     * Writes a different field from the other overload, so calling both keeps both callbacks, and
     * a tap then runs the result callback first and the listener second.
     */
    public void initErrorView(View otherView, ErrorStateViewResult errorStateViewResult) {
        this.mErrorStateViewResult = errorStateViewResult;
        this.mOtherView = otherView;
    }


    public EaseNetErrorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = inflate(context, R.layout.ease_error_state_view, null);
        mContentViewId = mContentView.findViewById(R.id.layout_ease_error_id);
        mErrorIcon = mContentView.findViewById(R.id.ease_error_icon);
        mErrorAbout = mContentView.findViewById(R.id.textView_ease_error_about);
        addView(mContentView, -1, -1);
        // The listener sits on the inner panel layout, not on this view, which is why onClick
        // routes by that layout's id.
        mContentViewId.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ease_error_id:
                // Before the first refleshState the type is null, which is not LOADING, so taps
                // are still forwarded.
                if (getCurrentErrorType() != ErrorType.ERROR_TYPE_LOADING) {
                    if (mErrorStateViewResult != null) {
                        mErrorStateViewResult.onNeedRefresh();
                    }
                    if (mClickListener != null) {
                        // The listener receives this whole view, not the inner layout that was
                        // tapped.
                        mClickListener.onClick(EaseNetErrorStateView.this);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cancels the rotation started by statLoading.
     */
    public static void stopLoading(View view) {
        view.clearAnimation();
    }

    public ErrorType getCurrentErrorType() {
        return mErrorType;
    }

    /**
     * Remains null until refleshState is first called.
     */
    private ErrorType mErrorType;

    /**
     * 刷新错误类别
     */
    public void refleshState(ErrorType errorType, String message) {
        // Stored before the switch so that pending handler messages see the new state; a null
        // errorType makes the enum switch throw a NullPointerException.
        mErrorType = errorType;
        switch (errorType) {
            case ERROR_TYPE_NO_ERROR:
                mContentView.setVisibility(GONE);
                mOtherView.setVisibility(VISIBLE);
                // Cancels any pending timeout; a pending connectivity check is left queued but
                // does nothing, because it re-checks for LOADING.
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_NO_NET:
                // Every error and loading branch hides the caller's view in the same way unless
                // setContentViewVisiable(true) was called.
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_no_net);
                String noNetStr = VoiceChatApplication.getInstance().getResources().getString(R.string.error_no_net_connected);
                mErrorAbout.setText(noNetStr);
                EaseNetErrorStateView.stopLoading(mErrorIcon);
                mContentView.invalidate();
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_NO_DATA:
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_no_data);
                // For example, refleshState(ERROR_TYPE_NO_DATA, null) shows the default empty text
                // held in mNoDateTile.
                mErrorAbout.setText((message == null) ? mNoDateTile : message);
                stopLoading(mErrorIcon);
                mContentView.invalidate();
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_CONNECT_SERVICE_ERROR:
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_no_net);
                String noServiceString = VoiceChatApplication.getInstance().getResources().getString(R.string.error_connect_service_failure);
                mErrorAbout.setText(noServiceString);
                EaseNetErrorStateView.stopLoading(mErrorIcon);
                mContentView.invalidate();
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_CONNECT_TIME_OUT:
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_no_net);
                String noServiceStr = VoiceChatApplication.getInstance().getResources().getString(R.string.error_connect_time_out);
                mErrorAbout.setText(noServiceStr);
                EaseNetErrorStateView.stopLoading(mErrorIcon);
                mContentView.invalidate();
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_OTHER_ERROR:
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_no_net);
                String otherErrorStr = VoiceChatApplication.getInstance().getResources().getString(R.string.error_other_errors);
                mErrorAbout.setText(otherErrorStr);
                EaseNetErrorStateView.stopLoading(mErrorIcon);
                mContentView.invalidate();
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                break;
            case ERROR_TYPE_LOADING:
                if (!mContentViewVisiable) {
                    mOtherView.setVisibility(GONE);
                }
                mContentView.setVisibility(VISIBLE);
                mErrorIcon.setBackgroundResource(R.mipmap.ease_error_loading);
                mErrorAbout.setText("正在加载…");
                EaseNetErrorStateView.statLoading(mErrorIcon);
                mContentView.invalidate();
                // Each message is removed before it is re-sent, so repeated LOADING calls restart
                // the timers instead of stacking them. For example, LOADING at 0 s and again at 5
                // s produces a single timeout, at 15 s.
                mHandler.removeMessages(HANDLER_WHAT_TIME_CHECK);
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_TIME_CHECK, NET_CHECK_DEFAULT_VALUE);
                mHandler.removeMessages(HANDLER_WHAT_TIME_OUT);
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_TIME_OUT, NET_TIME_OUT_DEFAULT_VALUE);
                break;
            default:
                break;
        }
    }


    public static void statLoading(View view) {
        Animation animation = AnimationUtils.loadAnimation(VoiceChatApplication.getInstance().getApplicationContext(), R.anim.loading_image_view);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(lin);
        view.startAnimation(animation);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view.
     * super.dispatchMessage runs first, and the switch below does the real work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

                case HANDLER_WHAT_TIME_CHECK:
                    // Fires only if the view is still loading, the network is unavailable and a
                    // result callback is set; the check runs once and is not rescheduled.
                    if (getCurrentErrorType() == ErrorType.ERROR_TYPE_LOADING &&
                            !PhoneManager.getInstance().checkNetworkEnable() &&
                            mErrorStateViewResult != null
                    ) {
                        mErrorStateViewResult.onNetError();
                    }
                    break;
                case HANDLER_WHAT_TIME_OUT:
                    // The same LOADING guard means a state change before 10 s suppresses the
                    // timeout even if its message was not removed.
                    if (getCurrentErrorType() == ErrorType.ERROR_TYPE_LOADING && mErrorStateViewResult != null) {
                        mErrorStateViewResult.onNetTimeOut();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}

/*
 * Shows and controls a floating overlay with a read button and a close button, and relays its
 * show, hide and permission events to registered listeners. tryShow builds the overlay through
 * EasyFloat under the tag TAG_FLOAT_VIEW. hide, show, isShowing and the permission request instead
 * act on the window held by the yhao FloatWindow library, not on that EasyFloat overlay. Tapping
 * read hands off to CopyMotitorActivity.startActivityForRead, which reads and speaks the
 * clipboard. One shared instance is reached through getInstance, and mFloatWindowListener and
 * mPermissionListener each keep only the latest registration.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

public class FloatWindowManager implements View.OnClickListener, PermissionListener {
    private static final String TAG = "FloatWindowManager";
    private static final String TAG_FLOAT_VIEW = "TAG_FLOAT_VIEW";
    private PermissionListener mPermissionListener;
    private static FloatWindowManager mInstance;
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
            if (mFloatWindowListener != null) {
                mFloatWindowListener.onShow();
            }
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
            if (mFloatWindowListener != null) {
                mFloatWindowListener.onHide();
            }
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    /**
     * Double-checked locking creates the instance lazily on the first call, and later calls return
     * that same object.
     */
    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 尝试显示浮动窗
     */
    public void tryShow() {
        // 使用 EasyFloat 第三方库
        EasyFloat.Builder builder = EasyFloat
                .with(VoiceChatApplication.getInstance())
                .setLayout(R.layout.float_window_wx_read, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        // The read button starts the clipboard read flow, and the close button
                        // removes the overlay by the same tag it was built with.
                        View textReadCopy = view.findViewById(R.id.text_button_copy_read);
                        View textClose = view.findViewById(R.id.text_button_copy_close);
                        textReadCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CopyMotitorActivity.startActivityForRead();
                            }
                        });
                        textClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EasyFloat.dismiss(TAG_FLOAT_VIEW);
                            }
                        });
                    }
                })//设置浮窗布局
                .registerCallbacks(new OnFloatCallbacks() {
                    // The creation result and message are only logged, so listeners are not told
                    // when creation fails.
                    @Override
                    public void createdResult(boolean b, String s, View view) {
                        // 创建结果
                        LogUtils.e(TAG, "createdResult(d)");
                    }

                    @Override
                    public void show(View view) {
                        LogUtils.e(TAG, "onShow(d)");
                        // 浮窗显示
                    }

                    // Hiding and dismissing both report onHide, so the listener cannot tell a
                    // temporary hide from removal.
                    @Override
                    public void hide(View view) {
                        LogUtils.e(TAG, "hide(d)");
                        if (mFloatWindowListener != null) {
                            mFloatWindowListener.onHide();
                        }
                        // 浮窗隐藏
                    }

                    @Override
                    public void dismiss() {
                        LogUtils.e(TAG, "dismiss(d)");
                        if (mFloatWindowListener != null) {
                            mFloatWindowListener.onHide();
                        }
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(View view) {

                    }
                })//设置浮窗显示、隐藏、创建、拖拽等事件回调

                .setShowPattern(ShowPattern.BACKGROUND)//设置浮窗显示类型，仅后台显示
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)//设置吸附方式
                .setTag(TAG_FLOAT_VIEW);

        // Anchors the window at the bottom-right corner, raised by 70 dp. The offset is converted
        // to pixels and negated, so at a density of 2 it is about -140 px.
        int x = 0, y = -CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 70);
        builder.setGravity(Gravity.RIGHT | Gravity.BOTTOM, x,y);
        builder.show();
        // The listener's onShow runs right after show() returns, whatever createdResult reports
        // later. The EasyFloat show callback above only logs.
        if (mFloatWindowListener != null) {
            mFloatWindowListener.onShow();
        }
    }

    /**
     * Stores the listener first so that onSuccess or onFail can forward to it. When no FloatWindow
     * instance exists, nothing is requested or shown, but the listener is still replaced.
     */
    public void tryRequestPermission(PermissionListener permissionListener) {
        LogUtils.e(TAG, "checkRequestPermission() ");
        this.mPermissionListener = permissionListener;
        if (FloatWindow.get() != null) {
            FloatWindow.get().requestPermission();// 申请权限
            // show() is called right after the request, without waiting for the permission result.
            show();
        }
    }

    /**
     * Handles the same two button ids as the overlay built in tryShow. Here, however, close hides
     * the FloatWindow instance instead of dismissing the EasyFloat overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_button_copy_read:
                CopyMotitorActivity.startActivityForRead();
                break;
            case R.id.text_button_copy_close:
                FloatWindowManager.getInstance().hide();
                break;
        }
    }

    /**
     * Each FloatWindow accessor below checks FloatWindow.get() first and does nothing, or returns
     * false, when no window exists.
     */
    public void hide() {
        LogUtils.e(TAG, "hide()=" + FloatWindow.get());
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
    }

    public void show() {
        if (FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
    }

    public boolean isShowing() {
        if (FloatWindow.get() != null) {
            return FloatWindow.get().isShowing();
        }
        return false;
    }

    private boolean hasPermission() {
        if (FloatWindow.get() != null) {
            return FloatWindow.get().hasPermission();
        }
        return false;
    }

    //用于接收权限申请结果的回调
    @Override
    public void onSuccess() {
        // Forwards to the listener given to tryRequestPermission. Results arriving before any
        // registration are only logged.
        LogUtils.e(TAG, "onSuccess");
        if (mPermissionListener != null) {
            mPermissionListener.onSuccess();
        }
    }

    @Override
    public void onFail() {
        LogUtils.e(TAG, "onFail");
        if (mPermissionListener != null) {
            mPermissionListener.onFail();
        }
    }

    public interface FloatWindowListener {

        void onShow();

        void onHide();

    }

    /**
     * Holds a single listener, and each call to setFloatWindowListener replaces the previous one.
     * WXCopyFragment registers itself in initView, and passing null stops notifications.
     */
    private FloatWindowListener mFloatWindowListener;

    public void setFloatWindowListener(FloatWindowListener floatWindowListener) {
        mFloatWindowListener = floatWindowListener;
    }

}

/*
 * Runs a movable overlay window, tagged so it can be queried and dismissed, that frames an area of
 * the screen to be captured and read aloud. The ScaleImage handle resizes the frame. Tapping the
 * frame toggles it between an editable state and a locked state. The read button first checks the
 * free-use quota. If ScreenShotManager reports status 0, it records the frame's screen rectangle,
 * sets status 1 and starts ScreenShotService. ScreenShotManager's status callbacks then update the
 * button label. The close button stops the service and the manager before removing the window. The
 * registered listener is told onShow after each show and onHide on both hide and dismiss.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.weixin.shot.ScaleImage;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotManager;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotService;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class WXShotFloatWindowManager {
    private static final String TAG = "WXShotFloatWindowManager";
    private static final String TAG_FLOAT_VIEW = "TAG_FLOAT_VIEW_SHOT";
    private static WXShotFloatWindowManager mInstance;
    private FloatWindowListener mFloatWindowListener;

    /**
     * Lazy creation with double-checking, so the lock is only taken until the first instance
     * exists.
     */
    public static WXShotFloatWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (WXShotFloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new WXShotFloatWindowManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setFloatWindowListener(FloatWindowListener listener) {
        this.mFloatWindowListener = listener;
    }

    public interface FloatWindowListener {
        void onShow();
        void onHide();
    }



    /**
     * Every call builds the window afresh with the same tag, so all lookups and removals go
     * through TAG_FLOAT_VIEW.
     */
    public void tryShow() {
        final EasyFloat.Builder builder = EasyFloat.with(VoiceChatApplication.getInstance()).setLayout(R.layout.float_window_wx_shot_read, new OnInvokeView() {
            @Override
            public void invoke(View view) {
                final ScaleImage scale_image = view.findViewById(R.id.scale_image);
                final View closeButton = view.findViewById(R.id.text_button_copy_close);
                final View allContent = view.findViewById(R.id.rl_content);
                // These are the smallest sizes the frame can be shrunk to, converted from dp to
                // pixels.
                final int minWidth = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 120);
                final int minHeight = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 52);
                final RelativeLayout allRL = view.findViewById(R.id.layout_all);
                // This same params object is changed in place on every resize, so the sizes build
                // up across drags.
                final ViewGroup.LayoutParams allParams = allRL.getLayoutParams();


                TextView click_view_float = view.findViewById(R.id.text_button_copy_read);

                // An idle status restores the prompt label. Any other status locks the frame
                // (selected, handle hidden) and shows the "recognizing" label.
                ScreenShotManager.getInstance().setScreenShotStatusListener(new ScreenShotManager.ScreenShotStatusListener() {
                    @Override
                    public void onScreenShotStatus(int status) {
                        if (status == ScreenShotManager.STATUS_IDLE) {
                            click_view_float.setText("选框\n朗读");
                        } else {
                            allContent.setSelected(true);
                            scale_image.setVisibility(View.INVISIBLE);

                            click_view_float.setText("识别\n中");
                        }
                    }

                    @Override
                    public void onScreenShotUsedTimeOut() {

                    }
                });

                // A tap switches between editing (handle visible, frame unselected) and locked
                // (handle hidden, frame selected).
                allContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scale_image.getVisibility() == View.VISIBLE) {
                            allContent.setSelected(true);
                            scale_image.setVisibility(View.INVISIBLE);

                        } else {
                            allContent.setSelected(false);
                            scale_image.setVisibility(View.VISIBLE);

                        }
                    }
                });

                click_view_float.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "click_view_float onClick()");
                        int freetimes = PersistManager.getReadShotAdd1Times();
                        // Only non-VIP users are blocked, and only when the stored count is above
                        // 10. A count of 10 still passes; a count of 11 opens the VIP screen and
                        // shows a toast.
                        if (!AppAcountCache.isVip() && freetimes > 10) {
                            final Intent intent = new Intent(VoiceChatApplication.getInstance(), OpenVipActivity.class);
                            // The activity is started from the application context, not from an
                            // Activity, and Android requires NEW_TASK for that.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PARAM_ACTION", 1);
                            intent.putExtra("PARAM_DIALOG_CONTENT", "今日免费框选朗读数已经用完，请开通会员无限次使用");
                            VoiceChatApplication.getInstance().startActivity(intent);

                            ToastUtil.show("今日免费框选朗读数已经用完，请开通会员无限次使用");
                        }  else if (ScreenShotManager.getInstance().getCurrentScreenShotStatus() == 0) {
                            int[] ll = new int[2];
                            // Screen coordinates are used so the captured region matches what the
                            // user framed. For example, a frame at (100, 400) with size 300x200
                            // gives setNeedShotBitmap(100, 400, 300, 200).
                            allContent.getLocationOnScreen(ll);
                            int x = ll[0];
                            int y = ll[1];
                            int dx = allContent.getWidth();
                            int dy = allContent.getHeight();

                            // A zero width or height, for example before layout, would describe an
                            // empty capture region, so the capture is refused.
                            if (dx == 0 || dy == 0) {
                                ToastUtil.show("选择识别区域为空，请联系客服");
                                return;
                            }
                            ScreenShotManager.getInstance().setNeedShotBitmap(x, y, dx, dy);

                            // The status is set to 1 before the service starts, so repeated taps
                            // take the busy branch until the status changes.
                            ScreenShotManager.getInstance().setCurrentScreenShotStatus(1);
                            VoiceChatApplication.getInstance().startService(ScreenShotService.getShotIntent(VoiceChatApplication.getInstance()));
                        } else {
                            ToastUtil.show("选框识别中，请稍后");
                        }
                    }
                });

                scale_image.setOnScaledListener(new ScaleImage.OnScaledListener() {

                    @Override
                    public void onScaled(Float x, Float y, MotionEvent event1) {
                        // Deltas are measured from the touch-down point and added to the current
                        // size on each move. For example, a width of 400 with a +30 delta becomes
                        // 430. Shrinking below the minimum clamps to the minimum.
                        allParams.width = Math.max(allParams.width + x.intValue(), minWidth);
                        allParams.height = Math.max(allParams.height + y.intValue(), minHeight);
                        // Setting the params again asks the layout to apply the new size.
                        allRL.setLayoutParams(allParams);
                    }

                    @Override
                    public void onTouchEventUp() {

                    }

                    @Override
                    public void onTouchEventDown() {
                        int[] ll = new int[2];
                        allRL.getLocationOnScreen(ll);
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stop intent is sent to the service, then the manager is stopped, and
                        // only then is the window removed by tag.
                        VoiceChatApplication.getInstance().startService(ScreenShotService.getStopIntent(VoiceChatApplication.getInstance()));
                        ScreenShotManager.getInstance().stopAll();

                        EasyFloat.dismiss(TAG_FLOAT_VIEW);
                    }
                });
            }
        }).registerCallbacks(new OnFloatCallbacks() {
            @Override
            public void createdResult(boolean b, String s, View view) {
                LogUtils.e(TAG, "createdResult(d)");
            }

            @Override
            public void show(View view) {
                LogUtils.e(TAG, "onShow(d)");
            }

            @Override
            public void hide(View view) {
                LogUtils.e(TAG, "hide(d)");
                // Hide and dismiss both map to onHide, so the listener cannot tell the two apart.
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onHide();
                }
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
        }).setShowPattern(ShowPattern.BACKGROUND).setTag(TAG_FLOAT_VIEW);

        // The window is placed at the bottom of the screen, shifted 46dp horizontally and raised
        // 60dp by the negative y offset.
        int dy = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 60);
        int dx = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 46);
        builder.setDragEnable(true);
        builder.setGravity(Gravity.BOTTOM, dx, -dy);
        builder.show();
        // onShow is reported right after show() is called, not from the window's show callback.
        if (mFloatWindowListener != null) {
            mFloatWindowListener.onShow();
        }
    }

    /**
     * Queried by tag, so this reflects the window built by the most recent tryShow.
     */
    public boolean isShowing() {
        return EasyFloat.isShow(TAG_FLOAT_VIEW);
    }

    public void dismiss() {
        EasyFloat.dismiss(TAG_FLOAT_VIEW);
    }
}

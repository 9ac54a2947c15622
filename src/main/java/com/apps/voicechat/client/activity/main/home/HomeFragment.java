/*
 * Home screen of the voice chat client: initView wires nine feature tiles to onClick, and onClick
 * first runs checkNetEnableLogined and then opens the matching screen. Two tiles continue through
 * activity results. The screen-shot tile asks for notification permission, then startProjection
 * asks the system for screen capture, and a granted result starts ScreenShotService and
 * SpeechService. The web-reading tile opens an input screen whose returned text is checked and
 * then opened in WebViewActivity. The request codes 112, 113 and 1 keep these results apart in
 * onActivityResult.
 */
package com.apps.voicechat.client.activity.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.VoiceSignActivity;
import com.apps.voicechat.client.activity.main.orcimage.OrcBookListActivity;
import com.apps.voicechat.client.activity.main.play.TTSPlayActivity;
import com.apps.voicechat.client.activity.main.wd.WDReadListActivity;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.activity.main.weixin.WXCopyFragmentActivity;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotService;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.manager.chat.RobotChatManager;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.service.SpeechService;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 首页的标题栏在内部
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    //截屏权限请求
    private static final int REQUEST_CODE = 112;
    /**
     * Request code for the URL input screen; onActivityResult reads its "content" extra. It must
     * differ from REQUEST_CODE and from the login code 1 used in checkNetEnableLogined.
     */
    private static final int REQUEST_GET_WEB_URL = 113;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Sets the header title, hides the header's add button and routes each tile's click to this
     * fragment's onClick; only the nine ids registered here reach the switch below.
     */
    @Override
    public void initView(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("语音聊天");
        rootView.findViewById(R.id.tv_add).setVisibility(View.GONE);

        rootView.findViewById(R.id.layout_chat_with_xm).setOnClickListener(this);
        rootView.findViewById(R.id.layout_chat_with_xz).setOnClickListener(this);
        rootView.findViewById(R.id.layout_wx_copy_read).setOnClickListener(this);
        rootView.findViewById(R.id.layout_read_text).setOnClickListener(this);
        rootView.findViewById(R.id.layout_moyin).setOnClickListener(this);
        rootView.findViewById(R.id.layout_camera_text).setOnClickListener(this);
        rootView.findViewById(R.id.layout_screen_shot).setOnClickListener(this);
        rootView.findViewById(R.id.layout_wd).setOnClickListener(this);
        rootView.findViewById(R.id.layout_read_web).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every tile is gated, the default branch included: with no network or no login the tap is
        // dropped and nothing below runs.
        if (!checkNetEnableLogined()){
            return;
        }
        switch (view.getId()) {
            case R.id.layout_wx_copy_read:
                ProxyActivityManager.getInstance().startActivity(getActivity(), WXCopyFragmentActivity.class);
                break;
            case R.id.layout_read_text:
                TTSPlayActivity.startActivity(getActivity(),null);
                break;
            case R.id.layout_read_web:
                // Reuses the camera-text input screen with a custom bar title; the typed or pasted
                // text comes back in onActivityResult under REQUEST_GET_WEB_URL.
                Intent cancelProductIntent = new Intent(getActivity(), NewCameraTextToReadActivity.class);
                cancelProductIntent.putExtra("PARAM_BAR_TITLE", "输入或粘贴网址");
                startActivityForResult(cancelProductIntent, REQUEST_GET_WEB_URL);
                break;
            case R.id.layout_moyin:
                // The trailing 2 is passed through to VoiceSignActivity; TimeLineActivity opens
                // the same screen with 1.
                ProxyActivityManager.getInstance().startActivity(getActivity(), VoiceSignActivity.class, 2);
                break;
            case R.id.layout_camera_text:
                ProxyActivityManager.getInstance().startActivity(getActivity(), OrcBookListActivity.class);
                break;
            case R.id.layout_screen_shot:
                //通知权限
                PermissionExplainInfo photoPermissionModel = new PermissionExplainInfo(
                        "android.permission.NOTIFICATION_SERVICE", "使用通知权限说明", "用于显示截屏通知");
                List<PermissionExplainInfo> permissionModelList = new ArrayList<>();
                permissionModelList.add(photoPermissionModel);
                // Screen capture is requested only after this callback reports the permission
                // open, so a refusal ends the flow with a toast and startProjection is never
                // reached.
                PermissionManager.getInstance().requestPermissions(getActivity(), permissionModelList, new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isPermissionOpen, boolean flag) {
                        if (isPermissionOpen) {
                            startProjection();
                        } else {
                            ToastUtil.show("你拒绝通知权限，本软件不能弹出通知。");
                        }
                    }
                });
                break;
            case R.id.layout_chat_with_xz:
                // The two chat tiles differ only in which robot account RobotChatManager supplies
                // to MiChatActivity.
                MiChatInfo infoXZ=RobotChatManager.getInstance().getRobotAccoutInfoXZ();
                MiChatActivity.startActivity(getActivity(),infoXZ);
                break;
            case R.id.layout_chat_with_xm:
                MiChatInfo infoXM=RobotChatManager.getInstance().getRobotAccoutInfoXM();
                MiChatActivity.startActivity(getActivity(),infoXM);
                break;
            case R.id.layout_wd:
                WDReadListActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the network check passes and the cached login flag is set. With no
     * network it shows the network toast. When logged out it opens LoginActivity with request code
     * 1, which onActivityResult has no branch for, so the user taps the tile again after logging
     * in.
     */
    private boolean checkNetEnableLogined(){
       //检查网络
        boolean checkNetValidity = PhoneManager.getInstance().checkNetworkEnable();
        if(!checkNetValidity){
            ToastUtil.showNetError();
            return false;
        }

        if (AppAcountCache.getLoginIsLogined()) {
            return true;
        }

        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(loginIntent, 1);

        return false;
    }

    /**
     * 开始申请截屏权限
     */
    private void startProjection() {
        LogUtils.e(TAG,"startProjection() ");
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system shows its own consent dialog, and its answer arrives in onActivityResult
        // under REQUEST_CODE.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.e(TAG,"onActivityResult() requestCode="+requestCode + " resultCode="+resultCode);
        // Three outcomes: capture consent under REQUEST_CODE, URL input under REQUEST_GET_WEB_URL
        // with non-null data, and anything else, which is ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                ToastUtil.show("取消截屏权限，将无法为你提供服务");
            } else {
                LogUtils.e(TAG,"onActivityResult() startService()");
                // The result code and the consent Intent are packed into the start intent by
                // getStartIntent. From Android 8 (API 26) on, startForegroundService is used,
                // which obliges the service to move itself to the foreground; earlier versions use
                // plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(
                            ScreenShotService.getStartIntent(getActivity(), resultCode, intent));
                } else {
                    getActivity().startService(
                            ScreenShotService.getStartIntent(getActivity(), resultCode, intent));
                }

                // SpeechService is started with the application context, next to the capture
                // service, and only after consent was granted.
                Intent speechIntent=new Intent(VoiceChatApplication.getInstance(), SpeechService.class);
                VoiceChatApplication.getInstance().startService(speechIntent);
            }
        }else if(requestCode == REQUEST_GET_WEB_URL && intent!=null){
            Bundle extras=intent.getExtras();
            if(extras!=null){
                String content=extras.getString("content");
                // Blank input such as "   " is rejected: trim() leaves an empty string, so the
                // toast shows and nothing opens.
                if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
                    ToastUtil.show("网址不能为空");
                    return;
                }
                // Only text that CMStringFormat.isContainHttps accepts goes on. getUrlByString
                // then takes the address from it and WebViewActivity opens it; otherwise a toast
                // says no valid address was found.
                if(CMStringFormat.isContainHttps(content)){
                    String webUrl= CMStringFormat.getUrlByString(content);
                    WebViewActivity.startActivity(getActivity(),webUrl,true);
                }else{
                    ToastUtil.show("没有合法的网址");
                }
            }
        }
    }

}

/*
 * Timeline screen: a ViewPager of five TimeLineFragment tabs, each told its content kind through a
 * "productType" argument, with a camera button in the header that opens a publish menu. Publishing
 * runs checkNetEnableLogined, then a one-time rules dialog remembered in PersistTool, then
 * HomePopWindow. The chosen menu item comes back through onEditItemClick, which either requests
 * storage, audio and camera permissions before opening PublishImageVideoActivity in the matching
 * mode, or opens VoiceSignActivity directly.
 */
package com.apps.voicechat.client.activity.main.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.backmusic.MyFragmentPagerAdapter;
import com.apps.voicechat.client.activity.main.line.publish.PublishImageVideoActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.VoiceSignActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.flyco.tablayout.SlidingScaleTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TimeLineActivity extends BaseProxyActivity implements View.OnClickListener, com.apps.voicechat.client.view.editpop.HomePopWindow.HomePopWindowListener {
    /**
     * Preference key recording that the user accepted the publishing rules; once true, the dialog
     * is skipped and the menu shows directly.
     */
    private static final String PARAM_CONFIRM_AGREEMENT = "PARAM_CONFIRM_AGREEMENT";
    private ViewPager mViewPager;
    private SlidingScaleTabLayout mSlidingScaleTabLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right_text:
                showPublishEditListView(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_line);
        ((TextView) findViewById(R.id.tv_title)).setText("动态");
        View backBtn = findViewById(R.id.tv_back);
        backBtn.setOnClickListener(this);
        TextView rightText = (TextView) findViewById(R.id.tv_right_text);
        rightText.setVisibility(View.VISIBLE);
        CMAndroidViewUtil.setTextViewLeftDrawable(rightText, R.mipmap.btn_tool_camera);
        rightText.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        mSlidingScaleTabLayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);

        initTab();

        // Opens on index 1, the "全部" (all) tab, rather than the first tab.
        mViewPager.setCurrentItem(1);
    }

    private void initTab() {
        List<Fragment> fragments = getFragments();
        // Titles and fragments are matched by index, so getFragments must return its five
        // fragments in this same order.
        String[] titles = new String[5];
        //关注 全部 视频 图片 语音
        titles[0] = "关注";
        titles[1] = "全部";
        titles[2] = "视频";
        titles[3] = "图片";
        titles[4] = "语音";
        // The same titles array feeds both the pager adapter and the tab layout, so tab labels and
        // pages stay aligned.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mSlidingScaleTabLayout.setViewPager(mViewPager, titles);
    }

    /**
     * Each tab gets its own TimeLineFragment and a fresh Bundle. The productType values run 1, 2,
     * 3, 4, 6, so a tab's position is not its type.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        TimeLineFragment concernFragment = new TimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productType", 1);
        concernFragment.setArguments(bundle);
        fragments.add(concernFragment);

        TimeLineFragment allFragment = new TimeLineFragment();
        bundle = new Bundle();
        bundle.putInt("productType", 2);
        allFragment.setArguments(bundle);
        fragments.add(allFragment);

        //视频
        TimeLineFragment videoFragment = new TimeLineFragment();
        bundle = new Bundle();
        bundle.putInt("productType", 3);
        videoFragment.setArguments(bundle);
        fragments.add(videoFragment);

        TimeLineFragment picFragment = new TimeLineFragment();
        bundle = new Bundle();
        bundle.putInt("productType", 4);
        picFragment.setArguments(bundle);
        fragments.add(picFragment);


        TimeLineFragment voiceFragment = new TimeLineFragment();
        bundle = new Bundle();
        bundle.putInt("productType", 6);
        voiceFragment.setArguments(bundle);
        fragments.add(voiceFragment);

        return fragments;
    }

    /**
     * Same gate as in HomeFragment, but the login screen is opened with plain startActivity, so no
     * result comes back here.
     */
    public boolean checkNetEnableLogined(){
        //检查网络
        boolean checkNetValidity = PhoneManager.getInstance().checkNetworkEnable();
        if(!checkNetValidity){
            ToastUtil.showNetError();
            return false;
        }

        if (AppAcountCache.getLoginIsLogined()) {
            return true;
        }

        startActivity(new Intent(getActivity(), LoginActivity.class));
        return false;
    }

    public void showPublishEditListView(View view){
        if(!checkNetEnableLogined()){
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //是否弹出同意协议的弹窗
        boolean hasConfirmd = PersistTool.getBoolean(PARAM_CONFIRM_AGREEMENT, false);
        int[] location=new int[2];
        // The popup is anchored at the button's on-screen position, with x in location[0] and y in
        // location[1].
        view.getLocationOnScreen(location);
        if (hasConfirmd) {
            HomePopWindow.getInstance().showPopWindow(13, view,
                    location[0], location[1], this);
        } else {
            EaseDialogUtil.showConfirmDialog(getActivity(), "发布动态作品时，禁止发布黄色，反动，虚假等违法信息，否则可能面临封号的风险。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersistTool.saveBoolean(PARAM_CONFIRM_AGREEMENT, true);
                    ToastUtil.show("你可以正常发布作品了");

                }
            });

        }
    }

    @Override
    public void onEditItemClick(View view, int position, int actionType, String data) {
        NormalActivity activity = getActivity();
        // This extra login check runs only when the host is a MainActivity; for other hosts the
        // earlier check in showPublishEditListView is the only gate.
        if(activity!=null && (Object) activity instanceof  MainActivity){
            if(!((MainActivity) (Object) activity).checkNetEnableLogined()){
                return;
            }
        }

        // Menu actions map to publish modes: image 2, video 3, text 1. The voice-sign action skips
        // the permission request and passes 1 to VoiceSignActivity, where HomeFragment passes 2.
        // Any other action type does nothing.
        if(actionType== HomePopData.ACTION_HOME_SEND_IMAGE){
            requestPermissionForCamera(2);
        }else if(actionType==HomePopData.ACTION_HOME_SEND_VIDEO){
            requestPermissionForCamera(3);
        }else if(actionType==HomePopData.ACTION_HOME_SEND_TEXT){
            requestPermissionForCamera(1);
        }else if(actionType==HomePopData.ACTION_HOME_SEND_VOICE_SIGN){
            ProxyActivityManager.getInstance().startActivity(getActivity(), VoiceSignActivity.class, 1);
        }
    }

    /**
     * All three permissions are requested together for every mode, text included.
     * PublishImageVideoActivity opens only if the callback reports them granted; otherwise a toast
     * says they were refused.
     */
    private void requestPermissionForCamera(int publishMode) {
        PermissionExplainInfo writePermissionModel = new PermissionExplainInfo(
                "android.permission.WRITE_EXTERNAL_STORAGE", "使用存储权限说明", "用于暂时存储要录音文件");
        PermissionExplainInfo audioModel = new PermissionExplainInfo(
                "android.permission.RECORD_AUDIO", "使用麦克风录音音频权限说明", "用于音频朗诵作品录制");
        PermissionExplainInfo photoPermissionModel = new PermissionExplainInfo(
                "android.permission.CAMERA", "使用相机权限说明", "用于拍照，录制视频");

        List<PermissionExplainInfo> permissionModelList = new ArrayList<>();
        permissionModelList.add(writePermissionModel);
        permissionModelList.add(audioModel);
        permissionModelList.add(photoPermissionModel);
        PermissionManager.getInstance().requestPermissions(getActivity(), permissionModelList, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionResult(boolean isPermissionOpen, boolean flag) {
                if (isPermissionOpen) {
                    PublishImageVideoActivity.startActivity(TimeLineActivity.this.getActivity(), publishMode);
                } else {
                    ToastUtil.show("权限拒绝，无法使用");
                }

            }
        });
    }

}

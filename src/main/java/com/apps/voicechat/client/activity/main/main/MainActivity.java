/*
 * Hosts the app's three main tabs in a view pager driven by a bottom bar, and routes launch
 * intents and EventBus events. onCreate binds the views, builds the fragments, and wires the pager
 * and bar in that order, then registers with EventBus, which onDestroy undoes. Events update
 * unread badges on the bar or trigger the WX app check. A static splash flag on the application
 * decides in onResume whether a splash screen is started over the activity. The screen coordinates
 * of every touch-down are kept for reading through public getters.
 */
package com.apps.voicechat.client.activity.main.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.find.FindFragment;
import com.apps.voicechat.client.activity.main.home.HomeFragment;
import com.apps.voicechat.client.activity.main.main.maindata.MainDataTool;
import com.apps.voicechat.client.activity.main.my.MyFragment;
import com.apps.voicechat.client.activity.main.weixin.WXCopyFragmentActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.event.BottomBarLayoutEvent;
import com.apps.voicechat.client.bean.event.MainActivityEvent;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.view.CustomViewPager;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.dorrolix.wlmusic.app.WlMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MainBaseActivity   {

    public CustomViewPager mVpContent;
    public BottomBarLayout mBottomBarLayout;

    private List<BaseFragment> mFragments;
    private MainTabAdapter mTabAdapter;
    private static final String TAG = "MainActivity";
    @Override
    public void onResume() {
        LogUtils.e(TAG,"onResume() VoiceChatApplication.isNeedSplash= "+VoiceChatApplication.isNeedSplash);
        super.onResume();
        // The flag is cleared before the splash is posted, so the splash shows once each time the
        // flag is set. onCreate also clears the flag, so the first resume after creation never
        // shows the splash. The 10 ms post runs the start on the main thread after this resume.
        if(VoiceChatApplication.isNeedSplash ){
            VoiceChatApplication.isNeedSplash = false;
            mBottomBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivityTX.startActivity(MainActivity.this);
                }
            },10);

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceChatApplication.isNeedSplash = false;
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 10, null);
        StatusBarUtil.setLightMode(this);
        // Binding must precede initListener, which uses mVpContent and mBottomBarLayout, and must
        // follow setContentView so that the views exist.
        ButterKnife.bind(MainActivity.this);
        initData();
        initListener();
        //注册eventBus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        //检测协议是否同意
        checkAppAgreement();
        //读取远程配置（广告、FM开关）
        MainDataTool.getInstance().getMainData(this);

        // Launch intents are handled here; intents delivered to an existing instance go through
        // onNewIntent.
        parserIntent(getIntent());

        WlMyApplication.getToken();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        SpeechManager.getInstance();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parserIntent(intent);

    }

    /**
     * Opens the WX copy screen and logs an analytics event when the action is
     * ACTION_NAME_GO_WX_COPY; other actions are ignored. The EXTRA_IS_GROUP extra is only read and
     * logged.
     */
    private void parserIntent(Intent intent){
        LogUtils.e(TAG,"parserIntent() =intent");
        if(intent != null){
            String action  =  intent.getAction();
            if(!TextUtils.isEmpty(action)){
                if(action.equals("ACTION_NAME_GO_WX_COPY")) {
                    //进入复制的微信的界面
                    ProxyActivityManager.getInstance().startActivity(this, WXCopyFragmentActivity.class);
                    MobclickAgent.onEvent(this, "HomeFragment_Top", "WeixinSpeechActivity_From_WX_App");
                }
            }

            Bundle extra = intent.getExtras();
            if(extra != null){
                boolean isGroup = extra.getBoolean("EXTRA_IS_GROUP");
                LogUtils.e(TAG,"isGroup="+isGroup);
            }
        }
    }

    public void  initData(){
        // List order fixes the page positions, and the pager shows them in this order: home 0,
        // find 1, my 2.
        mFragments = new ArrayList<>(3);
        mFragments.add(new HomeFragment());
        mFragments.add(new FindFragment());
        mFragments.add(new MyFragment());
    }

    public void initListener(){
        mTabAdapter = new MainTabAdapter(mFragments,getSupportFragmentManager());
        mVpContent.setAdapter(mTabAdapter);
        // The offscreen limit equals the page count, so all three fragments stay created while the
        // user switches tabs.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        mBottomBarLayout.setViewPager(mVpContent);
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                LogUtils.e(TAG,(mBottomBarLayout.getCurrentItem())+"position="+previousPosition);

                if(previousPosition == 3){
                    //判断是否是登录的
                    if(!AppAcountCache.getLoginIsLogined())
                    {

                    }
                }


                // On a real tab change, tabs 0 and 1 get their selected icons set again, and any
                // animation running on their icons is cancelled.
                if(mBottomBarLayout.getCurrentItem() != previousPosition) {
                    //通用的icon
                    {
                        BottomBarItem chatId = mBottomBarLayout.getBottomItem(0);
                        chatId.setIconSelectedResourceId(R.mipmap.tab_chat_icon_selected);
                        cancelTabLoading(chatId);
                    }
                    //好友
                    {
                        BottomBarItem contactId = mBottomBarLayout.getBottomItem(1);
                        contactId.setIconSelectedResourceId(R.mipmap.tab_contact_selected);
                        cancelTabLoading(contactId);
                    }
                }
            }
        });
    }
    private void cancelTabLoading(BottomBarItem chatTabItem){
        // Only an animation attached to the icon's ImageView is cancelled; an icon with none is
        // left alone.
        Animation anim =  chatTabItem.getImageView().getAnimation();
        if(anim != null) {
            anim.cancel();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBottomBarLayout(BottomBarLayoutEvent event) {
        LogUtils.e("ContactsView", "onRefreshBottomBarLayout() num=" + event.getUnreadNum());

        // Sets the badge count on the tab at the event's position, but only once the bar is bound.
        if (event != null && mBottomBarLayout != null) {
            mBottomBarLayout.setUnread(event.getPosition(), event.getUnreadNum());
        }
    }


    /**
     * Checks the network first, then the login. It returns false with a network-error toast when
     * offline, and false after opening LoginActivity when not logged in. It returns true only when
     * both checks pass.
     */
    public boolean checkNetEnableLogined(){
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            return false;
        }

        if(!AppAcountCache.getLoginIsLogined())
        {

            startActivity(new Intent(this,LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Screen coordinates of the latest ACTION_DOWN, readable directly or through getRawX and
     * getRawY.
     */
    public  float rawX = 0;
    public  float rawY = 0;
    //记录按下时的屏幕坐标
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the first finger's press matches. The values are stored before dispatch, so views
        // handling this event already see the new press.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            rawX = ev.getRawX();
            rawY = ev.getRawY();

        }
        return super.dispatchTouchEvent(ev);
    }

    public float getRawX(){
        return rawX;
    }
    public float getRawY(){

        return rawY;
    }

    @Override
    public void onDestroy() {
        //反注册eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayoutData(MainActivityEvent event) {
        LogUtils.e(TAG, "onRefreshLayoutData()");
        // Events are dropped when null or when the activity is finishing. actionType 1 calls
        // checkOpenWeixinApp, and other values do nothing.
        if(event == null) {
            return;
        }

        if(isFinishing()){
            return;
        }

        switch (event.actionType) {
            case 1:
                CMSendActionHelper.getInstance().checkOpenWeixinApp();
                break;
        }
    }



}

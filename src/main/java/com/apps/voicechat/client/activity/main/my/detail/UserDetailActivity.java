/*
 * Shows a user's profile screen, either someone else's or the signed-in user's own: header counts,
 * avatar, banner, tag labels, a playable voice signature and four paged content tabs. onCreate
 * reads the user id from the intent, binds views, builds the tabs with placeholder values and
 * requests the profile from UserNetController. onGetUserInfoSuccess later stores the result in
 * mUserInfo and fills the screen, and most click handlers wait for that field to be non-null. A
 * second tab row stays hidden until scrolling carries the first one up under the title bar; the
 * title fades in on the way. Voice playback is driven by a checkbox and reset through an EventBus
 * player event.
 */
package com.apps.voicechat.client.activity.main.my.detail;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.my.HeadImageActivity;
import com.apps.voicechat.client.activity.main.my.MyselfInfoActivity;
import com.apps.voicechat.client.activity.main.my.homepage.ProductImageFragment;
import com.apps.voicechat.client.activity.main.my.homepage.ProductLikedFragment;
import com.apps.voicechat.client.activity.main.my.more.MoreActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.UserLabelInfo;
import com.apps.voicechat.client.manager.DiscoClipboardManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.net.FansNetController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.manager.play.PlayStatus;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.view.AvatarImageView;
import com.apps.voicechat.client.view.flowlayout.FlowLayout;
import com.apps.voicechat.client.view.flowlayout.TagAdapter;
import com.apps.voicechat.client.view.flowlayout.TagFlowLayout;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kakrot.tiktok.adapter.TabAdapter;
import org.kakrot.tiktok.widget.AutofitHeightViewPager;
import org.kakrot.tiktok.widget.ScaleScrollView;
import org.kakrot.tiktok.widget.ScrollSetListener;
import org.kakrot.tiktok.widget.TitleLayout;

public class UserDetailActivity extends BaseActivity
        implements View.OnClickListener, NestedScrollView.OnScrollChangeListener, UserNetController.UserNetListener, ScrollSetListener {
    private static final String TAG = "UserDetailActivity";
    /********************************************界面数据****************************************/
    public TextView tv_my_user_name;
    public TextView tv_auth_in;  //   认证中
    public TextView mTextViewFollowNum;
    public TextView mTextViewFansNum;
    public TextView mTextViewPraiseNum;
    public TextView mTextViewIntroduce;
    public AvatarImageView mImageViewPerson;
    public TagFlowLayout mFlowLayout;
    public View finish;    //返回
/********************************************以下是底部功能按钮****************************************/
    public TextView mTextViewButton1;
    public TextView mTextViewButton2;    //私聊
    public TextView mTextViewTimeLength;    //时长
    public TextView mTextViewPhone;    //手机号
    public ImageView mBanner;

    public CheckBox mCheckBoxStart;
    public View layout_voice_sign;
    /**
     * -1 as an ARGB int is opaque white. This is the background given to the status spacer and the
     * title bar once the pinned tab row appears.
     */
    private int colorPrimary = -1;
    private AutofitHeightViewPager mViewPager;
    private View statusView;
    /**
     * tab1 sits in the scrolling content. tab2 is a second row bound to the same pager, shown only
     * when tab1 has scrolled up to the title bar.
     */
    private TabLayout tab1, tab2;
    private TitleLayout titleLayout;
    /**
     * Reused by onScrollChange to blend the title colour from fully transparent to opaque black.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Reads the platform status_bar_height dimension in pixels. It returns 0 when the resource id
     * is not found, which leaves the statusView spacer with no height.
     */
    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final String PARAM_USER_ID = "PARAM_USER_ID";
    public static final String PARAM_USER_NAME = "PARAM_USER_NAME";

    /**
     * 打开用户信息列表个人信息界面
     */
    public static void startActivity(Activity activity, String userName, int userId) {
        // The id and name travel as extras. onCreate reads the id back with 0 as the default, so a
        // caller that leaves it out loads user 0.
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra(PARAM_USER_NAME, userName);
        intent.putExtra(PARAM_USER_ID, userId);
        activity.startActivity(intent);
    }

    /********************************************数据/顶部+底部功能界面****************************************/
    /**
     * 获取显示的用户Id通过此id查询具体用户信息
     */
    private int mUserId;
    private String mUserName;
    /**
     * Null until onGetUserInfoSuccess delivers a profile. Click handlers and the voice checkbox
     * check it before use.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because all its lookups are required.
        // bind must in turn come before initView, which calls methods on the bound fields.
        setContentView(R.layout.activity_user_detail);
        StatusBarUtil.setLightMode(this);
        mUserId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        mUserName = getIntent().getStringExtra(PARAM_USER_NAME);
        ButterKnife.bind(this);
        initView();
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The profile arrives asynchronously through onGetUserInfoSuccess or onGetUserInfoError.
        // Until then the screen shows the blanks and zeros set by initPersonInfo.
        UserNetController.getInstance().excuteGetUserInfoById(mUserId, this);
    }

    /**
     * Built once in initTab and reused when the adapter is rebuilt after the profile loads, so
     * initTab must run before that callback.
     */
    private List<Fragment> mFragments;

    public void initView() {
        // The spacer is sized to the status bar height so content under the translucent status bar
        // is not covered. It starts out transparent.
        statusView = findViewById(R.id.statusView);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusView.setLayoutParams(lp);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        mBanner.setOnClickListener(this);

        ScaleScrollView scrollView = findViewById(R.id.scrollView);
        // ScaleScrollView is given the banner as its target view. Scroll changes feed
        // onScrollChange, which pins the tab row and fades the title.
        scrollView.setTargetView(mBanner);
        scrollView.setOnScrollChangeListener(this);


        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        titleLayout = findViewById(R.id.title_layout);
        finish.setOnClickListener(this);
        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_button1).setOnClickListener(this);
        findViewById(R.id.tv_button2).setOnClickListener(this);
        findViewById(R.id.tv_user_phone).setOnClickListener(this);
        // Placeholder values go in before the tabs are built, so the header shows an empty name
        // and zero counts until the profile loads.
        initPersonInfo();
        initTab();
        tv_auth_in.setVisibility(View.GONE);
        mTextViewButton2.setText("聊天");
        mImageViewPerson.setOnClickListener(this);
        mTextViewButton2.setOnClickListener(this);
        // On your own profile the first button becomes an edit action and the chat button is
        // hidden. Otherwise the first button starts as an unfollowed follow button, and
        // onGetUserInfoSuccess may switch it to followed.
        if (mUserId == AppAcountCache.getLoginUserId()) {
            mTextViewButton1.setText("编辑资料");
            mTextViewButton2.setVisibility(View.GONE);
        } else {
            mTextViewButton2.setSelected(true);
            mTextViewButton1.setText("关注");
        }
        mCheckBoxStart = findViewById(R.id.button_start);
        // Checking the box plays the voice signature only when both the profile and its URL are
        // present; if either is missing, nothing plays. Unchecking, whether by the user or by
        // onExoPlayerPlayEvent, pauses the shared player.
        mCheckBoxStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mUserInfo != null) {
                        String mSignVoice = mUserInfo.getUserMyVoiceSignUrl();
                        if (!TextUtils.isEmpty(mSignVoice)) {
                            startPlayVoiceSign(mSignVoice);
                        }
                    }
                } else {
                    ExoPlayerManager.getInstance().pause();
                }
            }
        });
    }

    //播放状态变化时取消选中语音签名按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerPlayEvent(ExoPlayerManager.ExoPlayerPlayEvent event) {
        // When the player reports PlayStatus.FREE the box is unchecked. That fires the listener
        // with false and pauses the player, keeping the checkbox in step with playback.
        if (event != null && event.playbackState == PlayStatus.FREE) {
            if (mCheckBoxStart != null) {
                mCheckBoxStart.setChecked(false);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // BaseActivity hook that hands the scroll view to
        // StatusBarUtil.setTranslucentForImageView, so the content draws under the status bar
        // while statusView keeps the spacing.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.scrollView));
    }

    private void initTab() {
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // AutofitHeightViewPager resizes itself for the selected page, so switching tabs
                // does not keep the previous page's height.
                mViewPager.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Titles line up by index with the four fragments from getFragments. Both tab rows follow
        // the same pager, so a selection in either one moves the other.
        String titles[] = {"图片", "视频", "语音", "喜欢"};
        mFragments = getFragments();
        TabAdapter tabAdapter = new TabAdapter(this, getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(tabAdapter);

        tab1.setupWithViewPager(mViewPager);
        tab2.setupWithViewPager(mViewPager);
    }

    @Override
    public void onSerCurrentView(View v, int pos) {
        // ScrollSetListener callback. The view and index arrive from the pages and go unchanged to
        // the pager.
        mViewPager.setViewPosition(v, pos);
    }

    public List<Fragment> getFragments() {
        // Each page gets its tab index as position plus the viewed user's id. The first three
        // pages are ProductImageFragment and differ only in the productType value passed through;
        // the fourth is the liked page and has none. mUserId must already be read from the intent
        // when this runs.
        List<Fragment> fragments = new ArrayList<>();

        ProductImageFragment fragment1 = new ProductImageFragment(this);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", 0);
        bundle1.putInt("id", mUserId);
        bundle1.putInt("productType", 6);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);


        ProductImageFragment fragment2 = new ProductImageFragment(this);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("position", 1);
        bundle2.putInt("id", mUserId);
        bundle2.putInt("productType", 8);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);


        ProductImageFragment fragment3 = new ProductImageFragment(this);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("position", 2);
        bundle3.putInt("productType", 32);
        bundle3.putInt("id", mUserId);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        ProductLikedFragment fragment4 = new ProductLikedFragment(this);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("position", 3);
        bundle4.putInt("id", mUserId);
        fragment4.setArguments(bundle4);
        fragments.add(fragment4);
        return fragments;
    }


    private void initPersonInfo() {
        // Resets the header to blanks and zeros with the auth tag hidden. onGetUserInfoSuccess
        // later overwrites every one of these values except the auth tag.
        titleLayout.setTitle("");
        tv_my_user_name.setText("");
        mTextViewFollowNum.setText("0");
        mTextViewFansNum.setText("0");
        mTextViewPraiseNum.setText("0");
        tv_auth_in.setVisibility(View.GONE);
    }

    private void startPlayVoiceSign(String url) {
        HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
        // prepare is skipped for an empty URL, but start runs either way. The only caller already
        // filters out empty URLs.
        if (!TextUtils.isEmpty(url)) {
            proxy.isCached(url);
            ExoPlayerManager.getInstance().prepare(url);
        }
        ExoPlayerManager.getInstance().start();
    }

    /********************************************底部功能按钮点击事件****************************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /***********************头部功能*****************************************/
            case R.id.banner://     /**************查看背景头像大图***************/

                // Each action here first needs network and a logged-in user through
                // checkNetEnableLogined, and then a loaded profile. The banner opens the
                // background image and the avatar case below opens the head image; the last
                // argument tells them apart.
                if (checkNetEnableLogined()) {
                    if (mUserInfo == null) {
                        ToastUtil.show("加载用户信息失败，请退出，重新进入");
                        return;
                    }
                    HeadImageActivity.startActivity(this, mUserInfo.getUserHeadImageBg(), mUserId, false);
                }
                break;
            case R.id.civ_avater:
                /**************查看个人头像大图***************/
                if (checkNetEnableLogined()) {
                    if (mUserInfo == null) {
                        ToastUtil.show("加载用户信息失败，请退出，重新进入");
                        return;
                    }
                    HeadImageActivity.startActivity(this, mUserInfo.getUserHeadImage(), mUserId, true);
                }
                break;
            case R.id.finish://返回
                finish();
                break;
            case R.id.menu://打开更多功能界面
                if (checkNetEnableLogined()) {
                    ProxyActivityManager.getInstance().startActivity(this, MoreActivity.class);
                }
                break;

            /***********************底部功能*****************************************/
            case R.id.tv_button1:// 底部第一按钮
                // Your own profile opens the editor. For anyone else, the button's selected state
                // toggles the follow: the text flips at once, and the new state is sent to
                // FansNetController when the profile is loaded.
                if (checkNetEnableLogined()) {
                    if (mUserId == AppAcountCache.getLoginUserId()) {//点击确定编辑资料
                        //打开资料编辑界面
                        ProxyActivityManager.getInstance().startActivity(this, MyselfInfoActivity.class);
                        LogUtils.e("MyselfInfoActivity", "MyselfInfoActivity go 1");
                    } else {//自己关注其他人
                        if (PhoneManager.getInstance().checkNetworkEnable()) {
                            // Example: tapping an unselected button gives selected = true, sends a
                            // follow request and shows 已关注. A second tap sends false and restores
                            // 关注.
                            boolean selected = !view.isSelected();
                            if (mUserInfo != null) {
                                FansNetController.getInstance().excuteFollowInfo(selected, AppAcountCache.getLoginUserId(), mUserInfo.getId());
                            }
                            view.setSelected(selected);
                            if (selected) {
                                mTextViewButton1.setText("已关注");
                            } else {
                                mTextViewButton1.setText("关注");
                            }
                        } else {
                            ToastUtil.showNetError();
                        }
                    }
                }

                break;

            case R.id.tv_button2://底部私聊按钮
                // Chat needs network, login and a loaded profile. It opens MiChatActivity with the
                // name, the avatar, the message account looked up from the user id, and whether
                // sex equals 1, then closes this screen. On any failure the toast appears, on top
                // of any net-error toast or login screen that checkNetEnableLogined already
                // produced.
                if (checkNetEnableLogined() && mUserInfo != null) {
                    MiChatActivity.startActivity(this,
                            new MiChatInfo(mUserInfo.getUserName(),
                                    mUserInfo.getUserHeadImage(),
                                    MiChatManager.getInstance().getMsgAccountByUserId(mUserInfo.getId() + ""),
                                    mUserInfo.getUserSex() == 1 ? true : false));
                    finish();
                } else {
                    ToastUtil.show("请重新进入");
                }
                break;
            case R.id.tv_user_phone:// 复制手机号

                if (checkNetEnableLogined()) {
                    // VIP users get a dialog to dial or copy the number. Copying then offers a
                    // second dialog whose confirm calls checkOpenWeixinApp. Non-VIP users get a
                    // dialog that leads to OpenVipActivity.
                    if (AppAcountCache.isVip()) {
                        EaseDialogUtil.showConfirmDialog(this,"可以直接打电话，或者复制添加微信",
                                "拨打",
                                "复制",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mUserInfo != null) {
                                            PhoneManager.getInstance().callDial(mUserInfo.getUserPhone());
                                        }
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mUserInfo != null) {
                                            DiscoClipboardManager.getInstance().copyText(mUserInfo.getUserPhone());
                                            EaseDialogUtil.showConfirmDialog(UserDetailActivity.this, "复制号码成功，是否跳转微信添加好友", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CMSendActionHelper.getInstance().checkOpenWeixinApp();
                                                }
                                            });
                                        }
                                    }
                                }, true);

                    } else {
                        EaseDialogUtil.showConfirmDialog(this,  "查看对方手机号，需要开通vip会员。", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OpenVipActivity.startActivity(UserDetailActivity.this);
                            }
                        });

                    }
                }
                break;
        }
    }

    /**
     * Returns true only when there is network and a logged-in account. Without login it opens
     * LoginActivity for result with request code 1; without network it shows the net-error toast.
     * Both cases return false, so the caller does nothing further.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 1);
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Log.e(TAG, "onScrollChange() tab1=" + tab1 + " tab2=" + tab2 + " titleLayout=" + titleLayout + " statusView=" + statusView);
        // The listener can fire before initView has found these views, so it waits until all four
        // exist.
        if (tab1 == null || tab2 == null || titleLayout == null || statusView == null) {
            return;
        }
        // distance is how far the content must scroll before tab1 reaches the bottom of the title
        // bar. Example: tab1 top 600, title 100 and status bar 50 give 450; a scroll of 360 then
        // gives ratio 0.8.
        int distance = tab1.getTop() - titleLayout.getHeight() - statusView.getHeight();
        float ratio = v.getScrollY() * 1.0f / distance;
        Log.e(TAG, "onScrollChange() ratio=" + ratio + "  distance=" + distance + " getScrollY=" + v.getScrollY());
        float ratio2 = 1;
        // At a ratio of 1 or more, the pinned copy is shown and the bars take the solid colour.
        // This happens once, guarded by tab2's visibility, and taps on the title are turned off
        // while pinned.
        if (ratio >= 1) {
            if (tab2.getVisibility() != View.VISIBLE) {
                tab2.setVisibility(View.VISIBLE);
                statusView.setBackgroundColor(colorPrimary);
                titleLayout.setBackgroundColor(colorPrimary);
                titleLayout.setEnabledClick(false);
            }
        } else {
            titleLayout.setEnabledClick(true);
            // Below 0.7 the title stays invisible, and from 0.7 to 1 it fades in. With ratio 0.8,
            // ratio2 = (0.8 - 0.7) / 0.3 ≈ 0.33.
            ratio2 = ratio < 0.7 ? 0 : (ratio - 0.7f) / 0.3f;
            if (tab2.getVisibility() == View.VISIBLE) {
                tab2.setVisibility(View.INVISIBLE);
                statusView.setBackgroundColor(Color.TRANSPARENT);
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Blends from 0 (transparent) to opaque black. A ratio2 of 0 hides the title, 1 shows it
        // fully, and 0.5 gives roughly half alpha.
        titleLayout.setTitleColor((int) evaluator.evaluate(ratio2, 0, 0xff000000));

    }

    public String[] getNames(int image, int video, int voice, int like) {
        return new String[]{"图片", "视频", "语音", "喜欢"};
    }

    /********************************************获取用户信息成功****************************************/
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo, int follow) {
        // A null profile leaves the screen as it was. Only a non-null one is stored and shown.
        if (userInfo != null) {
            mUserInfo = userInfo;
            int userCareNum = userInfo.getUserLikeNum();
            String names[] = getNames(userInfo.getUserProductImageNum(), userInfo.getUserProductVideoNum(), userInfo.getUserProductReciteNum(), userCareNum);
            // A new adapter over the same fragment list replaces the first one, and both tab rows
            // are set up again on it.
            TabAdapter tabAdapter = new TabAdapter(this, getSupportFragmentManager(), mFragments, names);
            mViewPager.setAdapter(tabAdapter);
            tab1.setupWithViewPager(mViewPager);
            tab2.setupWithViewPager(mViewPager);
            mTextViewFollowNum.setText(userInfo.getUserFollowNum() + "");
            mTextViewFansNum.setText(userInfo.getUserFansNum() + "");
            mTextViewPraiseNum.setText(userInfo.getUserPraiseNum() + "");
            // The length is in milliseconds, and integer division drops the remainder: 2500 shows
            // as 2S, and anything below 1000 shows as 0S.
            long second = userInfo.getUserMyVoiceSignLength() / 1000;
            mTextViewTimeLength.setText(second + "S");
            LogUtils.e(TAG, "onGetUserInfoSuccess（） fansStatus=" + follow);
            mImageViewPerson.setImageUrlAddV(userInfo, CMAndroidViewUtil.getColor(R.color.red_light));
            if (mUserId == AppAcountCache.getLoginUserId()) {//查看自己信息
            } else {
                // Only 1 and 3 switch the button to followed. Any other value keeps the unfollowed
                // state that initView set.
                if (follow == 1 || follow == 3) {//已关注
                    mTextViewButton1.setText("已关注");
                    mTextViewButton1.setSelected(true);
                }
            }
            // The voice signature row is shown only when a URL exists, matching the check the
            // checkbox makes before playing.
            layout_voice_sign.setVisibility(TextUtils.isEmpty(userInfo.getUserMyVoiceSignUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.getUserSign())) {
                mTextViewIntroduce.setText(userInfo.getUserSign());
                mTextViewIntroduce.setVisibility(View.VISIBLE);
            } else {
                mTextViewIntroduce.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                mTextViewPhone.setText("手机号：" + CMStringFormat.getPhonePointToShow(userInfo.getUserPhone()));
                mTextViewPhone.setVisibility(View.VISIBLE);
            } else {
                mTextViewPhone.setVisibility(View.GONE);
            }
            GlideUtils.load(this, userInfo.getUserHeadImageBg(), mBanner);
            tv_my_user_name.setText(mUserInfo.getUserName());
            titleLayout.setTitle(mUserInfo.getUserName());
        }
        // Uses the field rather than the argument. A null response therefore redraws the
        // previously loaded labels, or does nothing if none were loaded.
        showUserLabels(mUserInfo);
    }

    private void showUserLabels(UserInfo mUserInfo) {

        if (mUserInfo != null) {
            List<UserLabelInfo> labelInfoList = new ArrayList<>();
            //性别/年龄
            UserLabelInfo genderInfo = new UserLabelInfo();
            // Sex and age share one label: sex 1 gets the male icon, any other positive value gets
            // the other icon, and a positive birthday adds the age text. Example: sex 2 with
            // birthday 0 gives an icon-only label.
            if (mUserInfo.getUserSex() > 0) {
                boolean isMale = mUserInfo.getUserSex() == 1 ? true : false;
                genderInfo.setLebelLeftIcon(isMale ? R.mipmap.person_user_male : R.mipmap.person_user_falmale);
            }
            if (mUserInfo.getUserBirthday() > 0) {
                genderInfo.setLebelName(CMStringFormat.getBirthdayAge(mUserInfo.getUserBirthday()) + "岁");
            }
            // The combined label is added only when it has text or an icon, so a profile with
            // neither sex nor birthday gets no first label.
            if (!TextUtils.isEmpty(genderInfo.getLebelName()) || genderInfo.getLebelLeftIcon() > 0) {
                labelInfoList.add(genderInfo);
            }

            // Each remaining text field becomes its own plain label, in this fixed order, skipping
            // null or empty values.
            if (!TextUtils.isEmpty(mUserInfo.getUserLocation())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserLocation()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getUserMyJob())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserMyJob()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getUserMyEducational())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserMyEducational()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getUserMyHeight())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserMyHeight()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getUserMyWeight())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserMyWeight()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getUserMyIncome())) {
                labelInfoList.add(new UserLabelInfo(mUserInfo.getUserMyIncome()));
            }
            // An empty list hides the flow layout instead of leaving a blank area.
            if (labelInfoList.size() == 0) {
                mFlowLayout.setVisibility(View.GONE);
            } else {
                mFlowLayout.setVisibility(View.VISIBLE);
                mFlowLayout.setAdapter(new TagAdapter<UserLabelInfo>(labelInfoList) {
                    @Override
                    public View getView(FlowLayout parent, int position, UserLabelInfo lebelInfo) {
                        // Inflated against mFlowLayout for its layout params but not attached,
                        // since the view is returned to the adapter's caller. A left icon is set
                        // only when the label carries one.
                        TextView label = (TextView) LayoutInflater.from(UserDetailActivity.this).inflate(R.layout.word_text_view, mFlowLayout, false);
                        label.setText(lebelInfo.getLebelName());
                        if (lebelInfo.getLebelLeftIcon() > 0) {
                            CMAndroidViewUtil.setTextViewLeftDrawable(label, lebelInfo.getLebelLeftIcon());
                        }
                        return label;
                    }
                });
            }
        }

    }

    /**
     * 获取用户信息失败回调用
     */
    @Override
    public void onGetUserInfoError(String message) {
        // Shows a toast and nothing else. The placeholders and mUserInfo stay as they were, so
        // actions that need the profile keep showing their reload message.
        ToastUtil.show(message);
    }

    @Override
    public void onDestroy() {
        // Unregisters the player-event subscriber that onCreate registered, before the activity is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

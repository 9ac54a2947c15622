/*
 * Shows the signed-in user's profile page. It has a header with name, avatar, banner, counters,
 * signature and tag labels, plus a three-page pager of that user's products. As the view scrolls,
 * the header fades into a pinned title bar. initPersonInfo copies account state from
 * AppAcountCache into the header and sets mUserId, which getFragments, onLazyLoad and the refresh
 * paths pass on. Fresh data arrives three ways: UserNetController calls onGetUserInfoSuccess, the
 * account observable calls update, and EventBus delivers MyHomeDataEvent to onRefreshLayoutData;
 * account actions go through checkNetEnableLogined.
 */
package com.apps.voicechat.client.activity.main.my;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.line.publish.PublishImageVideoActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.followfans.FollowFansActivity;
import com.apps.voicechat.client.activity.main.my.homepage.ProductImageFragment;
import com.apps.voicechat.client.activity.main.my.homepage.ProductLikedFragment;
import com.apps.voicechat.client.activity.main.my.more.MoreActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.UserLabelInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.view.AvatarImageView;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.apps.voicechat.client.view.flowlayout.FlowLayout;
import com.apps.voicechat.client.view.flowlayout.TagAdapter;
import com.apps.voicechat.client.view.flowlayout.TagFlowLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kakrot.tiktok.adapter.TabAdapter;
import org.kakrot.tiktok.widget.AutofitHeightViewPager;
import org.kakrot.tiktok.widget.ScaleScrollView;
import org.kakrot.tiktok.widget.ScrollSetListener;
import org.kakrot.tiktok.widget.TitleLayout;

/**
 * The fragment is its own listener for clicks, scroll changes, user-info results, pager view
 * registration from its child pages, publish popup choices and account changes. initView registers
 * the two global channels, EventBus and the observable, and onDestroy removes them.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener, UserNetController.UserNetListener, ScrollSetListener, HomePopWindow.HomePopWindowListener, Observer {
    /**
     * PersistTool stores under this key whether the user accepted the publishing rules dialog.
     * Once the value is true, the publish button opens the popup directly.
     */
    private static final String PARAM_CONFIRM_AGREEMENT = "PARAM_CONFIRM_AGREEMENT";
    /**
     * MyFragment$$ViewBinder assigns these public view fields and sets them to null on unbind, so
     * they hold views only between those two calls.
     */
    public View finish;
    public TextView tv_my_user_name;
    public TextView tv_auth_in;
    public TextView mTextViewFollowNum;
    public TextView mTextViewFansNum;
    public TextView mTextViewJifenNum;
    public TextView mTextViewPraiseNum;
    public TextView mTextViewIntroduce;
    public AvatarImageView mImageViewPerson;
    public ImageView mBanner;
    public TagFlowLayout mFlowLayout;
    private TabLayout tab1;
    private TabLayout tab2;
    private TitleLayout titleLayout;
    private AutofitHeightViewPager mViewPager;
    private List<Fragment> mFragments;
    private View statusView;
    private UserInfo mUserInfo;
    /**
     * Holds the signed-in user's id, or 0 after initPersonInfo finds nobody signed in. It is
     * copied into each child page's id argument.
     */
    private int mUserId;
    /**
     * Opaque white, painted behind the status area and the title once the pinned tabs appear.
     */
    private int colorPrimary = 0xffffffff;
    /**
     * Blends the title text color between transparent and opaque black in onScrollChange.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Looks up the platform's status_bar_height dimension by name. If the id is not found, the
     * result is 0 and the status spacer in initView has no height.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override public void initView(View view) {
        statusView = view.findViewById(R.id.statusView);

        // The spacer takes exactly the status bar height, so the title sits below the system bar
        // while the layout set to full screen extends behind it.
        LinearLayoutCompat.LayoutParams params =
                new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.TRANSPARENT);

        statusView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mBanner.setOnClickListener(this);
        // The scroll view gets the banner as its target view and reports scroll offsets to
        // onScrollChange, which drives the title fade.
        ScaleScrollView scrollView = view.findViewById(R.id.scrollView);
        scrollView.setTargetView(mBanner);
        scrollView.setOnScrollChangeListener(this);
        tab1 = view.findViewById(R.id.tab1);
        tab2 = view.findViewById(R.id.tab2);

        // INVISIBLE rather than GONE keeps finish's space in the title row.
        finish.setVisibility(View.INVISIBLE);
        titleLayout = view.findViewById(R.id.title_layout);

        mImageViewPerson.setOnClickListener(this);
        mTextViewIntroduce.setOnClickListener(this);
        view.findViewById(R.id.menu).setOnClickListener(this);
        //隐藏用户的手机号
        view.findViewById(R.id.tv_user_phone).setVisibility(View.GONE);
        //编辑资料
        view.findViewById(R.id.tv_button1).setOnClickListener(this);
        //发布动态作品
        view.findViewById(R.id.tv_button2).setOnClickListener(this);
        //积分页面
        view.findViewById(R.id.rl_my_jifen).setOnClickListener(this);
        view.findViewById(R.id.rl_my_follow).setOnClickListener(this);
        view.findViewById(R.id.rl_my_fans).setOnClickListener(this);
        view.findViewById(R.id.tv_auth_in).setOnClickListener(this);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true marks the tag click as handled, even when the network or login
                // check fails and nothing opens.
                if (checkNetEnableLogined()) {
                    //进入编辑页面
                    ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                }
                return true;
            }
        });
        // initPersonInfo must run before initTab, because getFragments copies mUserId into every
        // page's arguments.
        initPersonInfo();
        initTab();

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // onDestroy removes both this registration and the observer below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every login (AppAcountCache.login) and logout notifies it.
        UserNetController.mEaseObservable.addObserver(this);
    }

    /**
     * Shows the cached user of the login or logout just made; a refetch of the user comes back
     * through AppAcountCache.login, so no request is sent here.
     */
    @Override public void update(Observable o, Object arg) {
        // When nobody is signed in, null is passed, which onGetUserInfoSuccess ignores, so only
        // the reset done by initPersonInfo shows.
        initPersonInfo();
        onGetUserInfoSuccess(AppAcountCache.getLoginIsLogined() ? AppAcountCache.getUserInfo() : null, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onRefreshLayoutData(MyHomeDataEvent event) {
        LogUtils.e(TAG, "onRefreshLayoutData()");
        // Events that arrive after the host activity is gone or finishing are dropped, since the
        // refresh touches views and starts requests.
        if (event == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (AppAcountCache.getLoginIsLogined()) {
            // mUserId is read again because the signed-in account may differ from the one the
            // pages were built for.
            mUserId = AppAcountCache.getLoginUserId();
            LogUtils.e(TAG, "onRefreshLayoutData() isMainAcountDataChange=" + event.isMainAcountDataChange() + " mUserId=" + mUserId);
            if (event.isMainAcountDataChange()) {
                //重新加载用户信息
                UserNetController.getInstance().excuteGetUserInfoById(mUserId, this);
            }
            // Only acts when the list holds all three fragments.
            if (mFragments != null && mFragments.size() == 3) {
                for (Fragment fragment : mFragments) {
                    Bundle b = fragment.getArguments();
                    if (b != null) {
                        // A page refreshes only if its productType mask shares a bit with the
                        // event's type. An event type of 2 matches the first page, since 2 & 6 =
                        // 2, but not 8 or 1. Type 9 refreshes the second page (9 & 8 = 8) and the
                        // third (9 & 1 = 1).
                        int productType = b.getInt("productType");
                        //处理fragment刷新数据
                        if ((productType & event.getProductType()) != 0) {
                            if (fragment.getArguments() != null) {
                                // The current user id goes into the page's arguments before
                                // refreshData, so the page reloads the account that is now signed
                                // in.
                                fragment.getArguments().putInt("id", mUserId);
                            }
                            checkFragmentRefreshData(fragment);
                        }
                    }
                }
            }
        } else {
            // Signed out: the header is cleared and initTab builds new pages, whose arguments
            // carry id 0.
            initPersonInfo();
            initTab();
        }
    }

    private void checkFragmentRefreshData(Fragment fragment) {
        // Only pages that extend BaseFragment have refreshData; any other fragment is passed over.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).refreshData();
        }
    }

    @Override public void onLazyLoad() {
        // Relies on the mUserId that initPersonInfo set during initView. When nobody is signed in,
        // no request is sent and the cleared header stays.
        if (AppAcountCache.getLoginIsLogined()) {
            UserNetController.getInstance().excuteGetUserInfoById(mUserId, this);
        }
    }

    private void initTab() {
        // Each call creates a new fragment list and a new adapter and replaces mFragments, so
        // later refresh events reach the new pages.
        mViewPager = mMainView.findViewById(R.id.viewpager);

        mFragments = getFragments();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                // The auto-fit pager is asked to update its height whenever the selected page
                // changes.
                mViewPager.updateHeight(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Titles must follow the page order of getFragments: images, videos, then liked items.
        String[] titles = { "图片", "视频", "喜欢"  };
        TabAdapter tabAdapter = new TabAdapter(getActivity(), getChildFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(tabAdapter);
        // Both tab strips follow the same pager. tab2 is the copy that onScrollChange makes
        // visible once the scroll passes tab1's position.
        tab1.setupWithViewPager(mViewPager);
        tab2.setupWithViewPager(mViewPager);
    }

    @Override public void onSerCurrentView(View view, int position) {
        // The pages are built with this fragment as their listener and report their content view
        // here with their pager index, and the view is handed to the pager under that index.
        mViewPager.setViewPosition(view, position);
    }

    /**
     * Each fragment reads these argument keys. "productType" is the mask matched in
     * onRefreshLayoutData, and "id" is the user whose products are listed. "position" is the
     * pager index the page registers its view under.
     */
    public List<Fragment> getFragments() {
        // The two ProductImageFragment pages differ only in position and productType mask (6 and
        // 8), and the third lists liked products with mask 1. The masks use separate bits, so one
        // event type can target a single page. id takes mUserId at build time, so it is 0 when
        // signed out.
        List<Fragment> fragments = new ArrayList<>();
        Fragment f1 = new ProductImageFragment(this);
        Bundle b1 = new Bundle();
        b1.putInt("position", 0);
        b1.putInt("id", mUserId);
        b1.putInt("PRODUCT_ITEM_SHOW_MODE", 2);
        b1.putInt("productType", 6);
        f1.setArguments(b1);

        fragments.add(f1);
        Fragment f2 = new ProductImageFragment(this);
        Bundle b2 = new Bundle();
        b2.putInt("position", 1);
        b2.putInt("id", mUserId);
        b2.putInt("PRODUCT_ITEM_SHOW_MODE", 2);
        b2.putInt("productType", 8);
        f2.setArguments(b2);
        fragments.add(f2);

        Fragment f4 = new ProductLikedFragment(this);
        Bundle b4 = new Bundle();
        b4.putInt("position", 2);
        b4.putInt("PRODUCT_ITEM_SHOW_MODE", 2);
        b4.putInt("productType", 1);
        b4.putInt("id", mUserId);
        f4.setArguments(b4);
        fragments.add(f4);
        return fragments;
    }

    /**
     * 初始化个人信息
     */
    private void initPersonInfo() {
        LogUtils.e(TAG, "initPersonInfo() =" + AppAcountCache.getLoginIsLogined());
        if (AppAcountCache.getLoginIsLogined()) {
            // Signed in: name, title and banner come from the cached account, while counters and
            // signature wait for onGetUserInfoSuccess.
            mUserId = AppAcountCache.getLoginUserId();
            LogUtils.e(TAG, "initPersonInfo() mUserId=" + mUserId);
            String loginName = AppAcountCache.getLoginUserName();
            titleLayout.setTitle(loginName);
            tv_my_user_name.setText(loginName);
            //设置背景图片
            GlideUtils.load(getContext(), AppAcountCache.getLoginHeadBgUrl(), mBanner);
            // The auth button text changes only for a VIP account; otherwise it is left as it is.
            if (AppAcountCache.isVip()) {
                tv_auth_in.setText("会员中心");
            }
        } else {
            // Signed out: mUserId becomes 0, and the header shows empty text, zero follow, fans
            // and praise counts, and default images.
            mUserId = 0;
            LogUtils.e(TAG, "11 initPersonInfo() mUserId=0" );
            titleLayout.setTitle("");
            tv_my_user_name.setText("");
            //清空数据
            mTextViewFollowNum.setText("0");
            mTextViewFansNum.setText("0");
            mTextViewPraiseNum.setText("0");
            mTextViewIntroduce.setText("");
            mBanner.setImageResource(R.mipmap.my_banner_bg);
            mImageViewPerson.reSetDefault();

            // In this class only showUserLabels sets the tag adapter, hence the null check before
            // clearing it.
            if (mFlowLayout != null && mFlowLayout.getAdapter() != null) {
                mFlowLayout.getAdapter().clearData();
            }
        }
    }

    @Override public void onClick(View v) {
        // Most branches go through checkNetEnableLogined, but the follow, fans and points rows
        // open without it.
        switch (v.getId()) {
            case R.id.banner:
                if (checkNetEnableLogined()) {
                    // Banner and avatar both open HeadImageActivity with the current user id. They
                    // differ in the image URL passed and in the final flag: false for the banner,
                    // true for the avatar.
                    HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadBgUrl(), mUserId, false);
                }
                break;
            case R.id.civ_avater:
                if (checkNetEnableLogined()) {
                    //进入整上传头像
                    HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadUrl(), mUserId, true);
                }
                break;
            case R.id.menu:
                //进入更多页面
                if (checkNetEnableLogined()) {
                    ProxyActivityManager.getInstance().startActivity(getActivity(), MoreActivity.class);
                }
                break;
            // No break here: the edit-profile button falls through to the signature case and opens
            // the same edit screen.
            case R.id.tv_button1:
                //进入编辑页面
            case R.id.tv_introduce:
                if (checkNetEnableLogined()) {
                    //进入编辑页面
                    ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                }
                break;
            case R.id.tv_button2:
                //显示发布列表
                showPublishEditListView(v);
                break;
            case R.id.rl_my_fans:
                // The fans row passes mode 1 and the follow row passes mode 0, both with the
                // cached login user id.
                FollowFansActivity.startActivity(getActivity(), 1, AppAcountCache.getLoginUserId());
                break;
            case R.id.rl_my_follow:
                FollowFansActivity.startActivity(getActivity(), 0, AppAcountCache.getLoginUserId());
                break;
            case R.id.tv_auth_in:
                if (checkNetEnableLogined()) {
                    OpenVipActivity.startActivity(getActivity());
                }

                break;
            case R.id.rl_my_jifen:
                WebViewActivity.startActivity(getActivity(), "https://www.company.example/integral_rule.html");
                break;
        }
    }

    /**
     * There are three outcomes. No network shows a toast and returns false. Network with no
     * account starts LoginActivity with request code 1 and returns false. Otherwise it returns
     * true. The network check runs first, so an offline user never sees the login screen.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (!AppAcountCache.getLoginIsLogined()) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                return false;
            }
            return true;
        } else {
            ToastUtil.showNetError();
            return false;
        }
    }

    @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (tab1 == null || tab2 == null || titleLayout == null || statusView == null) {
            return;
        }
        // maxHeight is the scroll distance at which tab1 reaches the bottom of the title bar and
        // status spacer, and ratio is the fraction of that distance already scrolled.
        int maxHeight = tab1.getTop() - titleLayout.getHeight() - statusView.getHeight();
        float ratio = v.getScrollY() * 1.0f / maxHeight;
        Log.e(TAG, "onScrollChange() ratio=" + ratio + "  distance=" + maxHeight + " getScrollY=" + v.getScrollY());
        // Reaching the full distance pins the header: tab2 appears, the status area and title get
        // the opaque background, and title clicks are disabled. The visibility check applies these
        // changes only on the transition, not on every scroll event.
        if (ratio >= 1) {
            ratio = 1;
            if (tab2.getVisibility() != View.VISIBLE) {
                tab2.setVisibility(View.VISIBLE);
                statusView.setBackgroundColor(colorPrimary);
                titleLayout.setBackgroundColor(colorPrimary);
                titleLayout.setEnabledClick(false);
            }
        } else {
            titleLayout.setEnabledClick(true);
            // 标题颜色只在最后 30% 的滑动距离内渐变
            if (ratio < 0.7) {
                ratio = 0;
            } else {
                // The first 70% of the distance keeps the title transparent, and the rest maps
                // onto 0 to 1. With maxHeight 500 and scrollY 425, ratio 0.85 becomes (0.85 - 0.7)
                // / 0.3 = 0.5.
                ratio = (ratio - 0.7f) / 0.3f;
            }
            // Scrolling back above the pin point hides tab2 and clears both backgrounds, again
            // only once per transition.
            if (tab2.getVisibility() == View.VISIBLE) {
                tab2.setVisibility(View.INVISIBLE);
                statusView.setBackgroundColor(Color.TRANSPARENT);
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        // ArgbEvaluator blends each channel, so ratio 0.5 gives black at about half alpha and
        // ratio 1 gives fully opaque black.
        titleLayout.setTitleColor((int) evaluator.evaluate(ratio, 0x0, 0xff000000));
    }

    @Override public void onGetUserInfoSuccess(UserInfo bean, int total) {
        // A null user, which update passes when signed out, leaves every view unchanged.
        if (bean == null) {
            return;
        }
        mUserInfo = bean;
        mTextViewFollowNum.setText(bean.getUserFollowNum() + "");
        mTextViewFansNum.setText(bean.getUserFansNum() + "");
        mTextViewPraiseNum.setText(bean.getUserPraiseNum() + "");
        mTextViewJifenNum.setText(bean.getUserIntegral() + "");
        //设置个人信息
        LogUtils.e(TAG, " userInfo.getUserSign()=" + bean.getUserSign());
        // A null or empty signature shows a prompt inviting the user to write an introduction.
        if (!TextUtils.isEmpty(bean.getUserSign())) {
            mTextViewIntroduce.setText(bean.getUserSign());
        } else {
            mTextViewIntroduce.setText("编辑简介，让更多人认识你吧");
        }
        mImageViewPerson.setImageUrlAddV(bean, CMAndroidViewUtil.getColor(R.color.red_light));
        //设置背景图片
        if(!TextUtils.isEmpty(bean.getUserHeadImageBg())){GlideUtils.load(getContext(), bean.getUserHeadImageBg(), mBanner);}
        else {
            // Without a custom background, the banner loads a fixed default image address.
            GlideUtils.load(getContext(), "http://img.company.example/my_banner_bg.jpg", mBanner);
        }
        tv_my_user_name.setText(mUserInfo.getUserName());
        titleLayout.setTitle(mUserInfo.getUserName());
        // Labels are rebuilt from mUserInfo on each successful fetch.
        showUserLabels(mUserInfo);
    }

    private void showUserLabels(UserInfo bean) {
        List<UserLabelInfo> labels = new ArrayList<>();
        if (bean != null) {
            UserLabelInfo info1 = new UserLabelInfo();
            // userSex 1 gives the male icon and any other positive value gives the other icon; 0
            // or below adds no icon.
            if (bean.getUserSex() > 0) {
                boolean male = bean.getUserSex() == 1;
                info1.setLebelLeftIcon(male ? R.mipmap.person_user_male : R.mipmap.person_user_falmale);
            }
            // A positive birthday becomes an age label such as 25岁, while 0 leaves the label
            // without text.
            if (bean.getUserBirthday() > 0) {
                int age = CMStringFormat.getBirthdayAge(bean.getUserBirthday());
                info1.setLebelName(age + "岁");
            }
            // The combined sex and age label is added only if it got an icon or text, so a user
            // with neither gets no empty first tag. For example, sex 2 with birthday 0 yields one
            // tag that has only an icon.
            if (!TextUtils.isEmpty(info1.getLebelName()) || info1.getLebelLeftIcon() > 0) {
                labels.add(info1);
            }

            if (!TextUtils.isEmpty(bean.getUserLocation())) {
                labels.add(new UserLabelInfo(bean.getUserLocation()));
            }
            if (!TextUtils.isEmpty(bean.getUserMyJob())) {
                labels.add(new UserLabelInfo(bean.getUserMyJob()));
            }
            if (!TextUtils.isEmpty(bean.getUserMyEducational())) {
                labels.add(new UserLabelInfo(bean.getUserMyEducational()));
            }
        }
        // With no labels at all, a single +标签 tag is shown, and clicking it opens profile editing
        // like any other tag.
        if (labels.size() == 0) {
            labels.add(new UserLabelInfo("+标签"));
        }
        mFlowLayout.setAdapter(new TagAdapter<UserLabelInfo>(labels) {
            @Override public View getView(FlowLayout parent, int position, UserLabelInfo t) {
                // Each tag inflates a new TextView with attachToRoot false, leaving the attaching
                // to the flow layout. A left icon is set only when its id is positive.
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.word_text_view, mFlowLayout, false);
                tv.setText(t.getLebelName());
                if (t.getLebelLeftIcon() > 0) {
                    CMAndroidViewUtil.setTextViewLeftDrawable(tv, t.getLebelLeftIcon());
                }
                return tv;
            }
        });
    }

    @Override public void onGetUserInfoError(String errorMsg) {
        // An error is only shown as a toast, and the header keeps what it showed before.
        ToastUtil.show(errorMsg);
    }

    @Override public void onDestroy() {
        // Both global registrations are removed here. The observable is static, so without this it
        // would keep notifying a destroyed fragment.
        EventBus.getDefault().unregister(this);
        UserNetController.mEaseObservable.deleteObserver(this);
        super.onDestroy();
    }

    public void showPublishEditListView(View targetView) {
        // The activity check keeps the popup and the dialog off an activity that is finishing.
        if (checkNetEnableLogined() && getActivity() != null && !getActivity().isFinishing()) {
            boolean confirmAgreement = PersistTool.getBoolean(PARAM_CONFIRM_AGREEMENT, false);
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // Once the rules are accepted, the popup is anchored at the button's position on
            // screen.
            if (confirmAgreement) {
                HomePopWindow.getInstance().showPopWindow(13, targetView, location[0], location[1], this);
            } else {
                String msg = "发布动态作品时，禁止发布黄色，反动，虚假等违法信息，否则可能面临封号的风险。";
                // On first use only the rules dialog appears. Confirming stores the flag and shows
                // a toast, and the user must tap the button again to get the popup.
                EaseDialogUtil.showConfirmDialog(getActivity(), msg, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        PersistTool.saveBoolean(PARAM_CONFIRM_AGREEMENT, true);
                        ToastUtil.show("你可以正常发布作品了");
                    }
                });
            }
        }
    }

    @Override public void onEditItemClick(View v, int position, int action, String content) {
        FragmentActivity mContext = getActivity();
        // When the host is MainActivity, its own login check runs again before any action; other
        // hosts skip this step.
        if (mContext instanceof MainActivity) {
            if (!((MainActivity) mContext).checkNetEnableLogined()) {
                return;
            }
        }
        // The image, video and text actions request permissions and then open the publish screen
        // with modes 2, 3 and 1. The voice-sign action opens VoiceSignActivity directly, with no
        // permission request.
        if (action == HomePopData.ACTION_HOME_SEND_IMAGE) {
            requestPermissionForCamera(2);
        } else if (action == HomePopData.ACTION_HOME_SEND_VIDEO) {
            requestPermissionForCamera(3);
        } else if (action == HomePopData.ACTION_HOME_SEND_TEXT) {
            requestPermissionForCamera(1);

        }
        else if (action == HomePopData.ACTION_HOME_SEND_VOICE_SIGN) {
            ProxyActivityManager.getInstance().startActivity(getActivity(), VoiceSignActivity.class, 1);
        }
    }

    private void requestPermissionForCamera(final int publishMode) {
        // The same three permissions, both storage ones and the camera, are requested whatever the
        // publish mode.
        List<PermissionExplainInfo> explainInfos = new ArrayList<>();
        PermissionExplainInfo info = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, "使用存储权限说明", "用于暂时存储要录音文件");
        PermissionExplainInfo info2 = new PermissionExplainInfo(Manifest.permission.READ_EXTERNAL_STORAGE, "使用存储权限说明", "用于暂时存储要录音文件");
        PermissionExplainInfo info3 = new PermissionExplainInfo(Manifest.permission.CAMERA, "使用相机权限说明", "用于拍照，录制视频");
        explainInfos.add(info);
        explainInfos.add(info2);
        explainInfos.add(info3);
        PermissionManager.getInstance().requestPermissions(getActivity(), explainInfos, new PermissionManager.PermissionListener() {
            @Override public void onPermissionResult(boolean allGranted, boolean anyShouldShowRequestPermissionRationale) {
                // The publish screen opens only when every listed permission is granted; any
                // denial shows a toast and nothing opens.
                if (allGranted) {
                    //权限已申请成功
                    PublishImageVideoActivity.startActivity(getActivity(), publishMode);
                } else {
                    ToastUtil.show("权限拒绝，无法使用");
                }
            }
        });
    }
}

/*
 * Lets the signed-in user view and edit their own profile, including avatar, background image,
 * name, birthday, sex, location, job, education, income, height, weight, introduction and voice
 * signature. refreshUI fills every field from AppAcountCache. Each edit is collected through a
 * picker, a list dialog, a child activity or a location lookup, and then sent to the shared
 * UpdateMyUserInfoController. When that controller reports success, the screen re-reads the cache
 * and posts a MyHomeDataEvent. A checkbox plays or pauses the voice signature through
 * ExoPlayerManager and the app's HttpProxyCacheServer, and player events arriving over EventBus
 * uncheck it.
 */
package com.apps.voicechat.client.activity.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.location.LocationPoi;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.manager.net.UpdateMyUserInfoController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.manager.play.PlayStatus;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;
import com.apps.voicechat.client.util.dialogs.SingleDialogUtil;
import com.apps.voicechat.client.util.dialogs.TipsDialog;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.util.map.BaiduMapLocationInfo;
import com.apps.voicechat.client.util.map.BaidumapLocation;
import com.apps.voicechat.client.util.map.MapLocationHelper;
import com.baidu.location.Poi;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑个人资料
 */
public class MyselfInfoActivity extends BaseProxyActivity implements View.OnClickListener, UserNetController.UserNetListener, CacheListener {

    /**
     * Request codes that onActivityResult uses to tell child-activity results apart. Each branch
     * there also requires RESULT_OK, so a cancelled child activity changes nothing.
     */
    public static final int GET_GO_GROUP_IMAGE_CODE = 2;
    public static final int EDIT_USER_NAME_CODE = 88;
    public static final int EDIT_USER_INDUCE_CODE = 89;
    private static final int REQUEST_GET_LOCATION_CODE = 90;
    private static final int REQUEST_GET_JOB = 91;

    private ImageView iv_head_image_bg;
    private ImageView iv_head_image;

    private TextView tv_name;
    private TextView tv_location;
    private TextView tv_birthday;
    private TextView tv_sex;
    private TextView tv_job;
    private TextView tv_educational;
    private TextView tv_income;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_introduce;

    public CheckBox mCheckBoxStart;
    /**
     * Dialog order matters: position 0 is sent as sex 1 and position 1 as sex 2. This matches the
     * decoding in refreshUI, where 1 shows "男" and any value other than 0 or 1 shows "女".
     */
    private String[] mMenuLongClickSex = {"男", "女"};

    /**
     * Inflates the layout and wires the title bar, header and voice-signature rows. It then wires
     * the remaining rows and fills them through initViews, and subscribes this screen to EventBus
     * so it receives player state events.
     */
    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        setContentView(R.layout.activity_myself_info);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("编辑资料");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_head_bg).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_voice_sign).setOnClickListener(this);
        initViews();
        // EventBus throws if the same subscriber is registered twice, so the guard keeps a
        // repeated onCreate on the same instance from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The listener is set on a shared singleton that VoiceSignActivity and HeadImageActivity set
     * too, so it is taken back each time this screen shows. Each success calls refreshUI.
     */
    @Override
    public void onResume() {
        UpdateMyUserInfoController.getInstance().setUserNetListener(this);
    }

    /**
     * Caches the TextViews that refreshUI writes into, routes every editable row to onClick, and
     * fills the fields once. It then wires the playback checkbox, which refreshUI never touches.
     */
    private void initViews() {
        iv_head_image_bg = findViewById(R.id.iv_head_image_bg);
        iv_head_image = findViewById(R.id.iv_head_image);

        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_location);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_sex = findViewById(R.id.tv_sex);
        tv_job = findViewById(R.id.tv_job);
        tv_educational = findViewById(R.id.tv_educational);
        tv_income = findViewById(R.id.tv_income);
        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_introduce = findViewById(R.id.tv_introduce);

        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_introduce).setOnClickListener(this);
        findViewById(R.id.rl_job).setOnClickListener(this);
        findViewById(R.id.rl_educational).setOnClickListener(this);
        findViewById(R.id.rl_income).setOnClickListener(this);
        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_weight).setOnClickListener(this);
        refreshUI();
        mCheckBoxStart = findViewById(R.id.button_start);
        // Checking the box plays the cached voice-signature URL, or opens VoiceSignActivity when
        // none is stored yet. Unchecking pauses playback. Because onExoPlayerPlayEvent calls
        // setChecked(false) when playback becomes FREE, that path also passes through the pause
        // branch here.
        mCheckBoxStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String voiceUrl = AppAcountCache.getUserMyVoiceSign();
                    if (TextUtils.isEmpty(voiceUrl)) {
                        ProxyActivityManager.getInstance().startActivity(getActivity(), VoiceSignActivity.class);
                    } else {
                        startPlayVoiceSign(voiceUrl);
                    }
                } else {
                    ExoPlayerManager.getInstance().pause();
                }

            }
        });
        // Whether the checkbox or the tv_start_about hint is shown is decided only here, from the
        // cache at creation time. refreshUI does not revisit it, so the choice holds for the life
        // of this activity instance.
        String voiceUrl = AppAcountCache.getUserMyVoiceSign();
        if (TextUtils.isEmpty(voiceUrl)) {
            mCheckBoxStart.setVisibility(View.GONE);
            findViewById(R.id.tv_start_about).setVisibility(View.VISIBLE);
        } else {
            mCheckBoxStart.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_start_about).setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the given URL on the shared ExoPlayerManager and starts it. The app-wide proxy is
     * consulted only to decide whether to listen for cache progress.
     */
    private void startPlayVoiceSign(String mediaSource) {
        HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
        if (!TextUtils.isEmpty(mediaSource)) {
            // A cache listener is added only while the URL is not fully cached yet. onDestroy
            // removes this activity from the proxy's listeners for every URL.
            if (!proxy.isCached(mediaSource)) {
                proxy.registerCacheListener(this, mediaSource);
            }
            ExoPlayerManager.getInstance().prepare(mediaSource);
        }
        // start() sits outside the empty check, so an empty source still triggers start without a
        // new prepare. The only caller in this screen passes a non-empty URL.
        ExoPlayerManager.getInstance().start();

    }

    /**
     * Required by CacheListener. The percentage reports are received but not used by this screen.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

    }

    /**
     * Copies every profile value from AppAcountCache into the views, and does nothing when no user
     * is logged in. It runs once at creation and again after each successful update, so the cache
     * is the single source for what is displayed.
     */
    private void refreshUI() {
        if (AppAcountCache.getLoginIsLogined()) {
            String userName = AppAcountCache.getLoginUserName();
            tv_name.setText(userName);
            long birthday = AppAcountCache.getBrithDay();
            // Any non-positive stored birthday counts as unset. For example, 0 shows "未设置", and a
            // positive millisecond value is formatted by CMStringFormat.getBirthday.
            tv_birthday.setText(birthday > 0 ? CMStringFormat.getBirthday(birthday) : "未设置");
            String userLocation = AppAcountCache.getUserLocation();
            tv_location.setText(userLocation);
            String introduce = AppAcountCache.getLoginUserIndroduce();
            tv_introduce.setText(TextUtils.isEmpty(introduce) ? "未设置" : introduce);
            int userSex = AppAcountCache.getLoginUserSex();
            String sex = "未设置";
            // Stored sex codes are decoded as 0 → "未设置" and 1 → "男". Every other value, including
            // 2 and any unexpected number, shows "女".
            switch (userSex) {
                case 0:
                    sex = "未设置";
                    break;
                case 1:
                    sex = "男";
                    break;
                default:
                    sex = "女";
                    break;
            }
            tv_sex.setText(sex);
            // The images are loaded only when a URL is cached, so an empty URL leaves whatever the
            // ImageView already shows. The avatar uses the round variant of the Glide loader,
            // while the background uses the plain one.
            String imageUrl = AppAcountCache.getLoginHeadBgUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtils.load(getActivity(), imageUrl, iv_head_image_bg);
            }
            String headUrl = AppAcountCache.getLoginHeadUrl();
            if (!TextUtils.isEmpty(headUrl)) {
                GlideUtils.loadRound(getActivity(), headUrl, iv_head_image);
            }
            String loginUserJob = AppAcountCache.getLoginUserJob();
            tv_job.setText(loginUserJob);
            String loginUserEducational = AppAcountCache.getLoginUserEducational();
            tv_educational.setText(loginUserEducational);
            String userMyHeight = AppAcountCache.getUserMyHeight();
            tv_height.setText(userMyHeight);
            String userMyWeight = AppAcountCache.getUserMyWeight();
            tv_weight.setText(userMyWeight);
            String userMyIncome = AppAcountCache.getUserMyIncome();
            tv_income.setText(userMyIncome);
        }
    }

    /**
     * Dispatches each row click. Rows that open a server-backed edit check the network first and
     * use return to end the method early with a toast. The birthday, location, background-image,
     * voice-signature and back rows skip that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_head_bg:
                // The background image and the avatar go to the same HeadImageActivity. They pass
                // their own cached URL, and the trailing flag is false here and true for the
                // avatar.
                HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadBgUrl(), AppAcountCache.getLoginUserId(), false);
                break;
            case R.id.rl_head:
                // The avatar branch first shows a tips dialog with the update_head_icon_tips
                // image. HeadImageActivity opens only from the dialog's click callback.
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                TipsDialog.getInstance().showDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选取图像
                        HeadImageActivity.startActivity(getActivity(), AppAcountCache.getLoginHeadUrl(), AppAcountCache.getLoginUserId(), true);
                    }
                }, R.mipmap.update_head_icon_tips);
                break;
            case R.id.rl_name:
                //修改用户名
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                String userName = AppAcountCache.getLoginUserName();
                // Opens the text editor preloaded with the current name. The result returns under
                // EDIT_USER_NAME_CODE and is checked in onActivityResult before anything is sent.
                NewCameraTextToReadActivity.startActivityForResult(getActivity(), userName, "编辑用户名", 10, EDIT_USER_NAME_CODE);
                break;
            case R.id.rl_age:
                // The picker starts at the stored birthday when there is one. The chosen Date is
                // sent as epoch milliseconds, and the display only changes after the controller's
                // success callback runs refreshUI.
                showTimePickerDialog(AppAcountCache.getBrithDay(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long selectTime = date.getTime();
                        UpdateMyUserInfoController.getInstance().updateUserBirthday(selectTime);
                    }
                });
                break;
            case R.id.rl_sex:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // The sex dialog only acts on positions 0 and 1, the two entries of
                // mMenuLongClickSex. Any other position sends nothing.
                SingleDialogUtil.showListDialogToChose2(getActivity(), mMenuLongClickSex, "修改性别", new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            UpdateMyUserInfoController.getInstance().updateUserSex(1);
                        } else if (position == 1) {
                            UpdateMyUserInfoController.getInstance().updateUserSex(2);
                        }
                    }

                });
                break;
            case R.id.rl_location:

                // The location row does not open a picker. It takes the device's current position
                // directly through getDefaultLocation.
                getDefaultLocation();
                break;
            case R.id.rl_introduce:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                String introduce = AppAcountCache.getLoginUserIndroduce();
                NewCameraTextToReadActivity.startActivityForResult(getActivity(), introduce, "编辑用户介绍", 30, EDIT_USER_INDUCE_CODE);
                break;
            // Job, education and income share one pattern. Each fetches a dictionary list by
            // category id (37, 38 or 42), copies the names into an array in list order, and shows
            // them in a list dialog. The tapped position is then looked up in that same array.
            case R.id.rl_job:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                //显示职业
                DictinonaryController.getInstance().excuteGetDictionaryInfo(37, new DictinonaryController.DictinonaryGetListener() {
                    @Override
                    public void onGetDictinonaryOK(int total, List<DictionaryInfo> infoList, int categoryId) {
                        // A null or empty dictionary list shows no dialog and no message, so the
                        // click has no visible effect. Only onGetDictinonaryError produces a
                        // toast.
                        if (infoList != null && infoList.size() > 0) {
                            final String[] items = new String[infoList.size()];
                            for (int i = 0; i < infoList.size(); i++) {
                                DictionaryInfo dictionaryInfo = infoList.get(i);
                                items[i] = dictionaryInfo.getDictionaryName();
                            }
                            SingleDialogUtil.showListDialogToChose(getActivity(), items, "", new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The items array is final so that the click listener can read
                                    // it. A position maps straight to the name at the same index
                                    // in infoList.
                                    String itemName = items[position];
                                    if (!TextUtils.isEmpty(itemName)) {
                                        // The "自定义职业" entry is not sent as a job. Instead it opens
                                        // a blank text editor, and the typed job returns under
                                        // REQUEST_GET_JOB in onActivityResult.
                                        if (itemName.equals("自定义职业")) {
                                            // 自定义职业
                                            NewCameraTextToReadActivity.startActivityForResult(getActivity(), "", "编辑我的工作", 10, REQUEST_GET_JOB);
                                        } else {
                                            UpdateMyUserInfoController.getInstance().updateUserJob(itemName);
                                        }

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGetDictinonaryError(String errorString) {
                        ToastUtil.showError(errorString, "error");
                    }
                }, 0);
                break;
            case R.id.rl_educational:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // Education choices are sent by display name. Entries with empty names are
                // ignored.
                DictinonaryController.getInstance().excuteGetDictionaryInfo(38, new DictinonaryController.DictinonaryGetListener() {
                    @Override
                    public void onGetDictinonaryOK(int total, List<DictionaryInfo> infoList, int categoryId) {
                        if (infoList != null && infoList.size() > 0) {
                            final String[] items = new String[infoList.size()];
                            for (int i = 0; i < infoList.size(); i++) {
                                DictionaryInfo dictionaryInfo = infoList.get(i);
                                items[i] = dictionaryInfo.getDictionaryName();
                            }
                            SingleDialogUtil.showListDialogToChose(getActivity(), items, "", new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String itemName = items[position];
                                    if (!TextUtils.isEmpty(itemName)) {
                                        UpdateMyUserInfoController.getInstance().updateUserEducational(itemName);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGetDictinonaryError(String errorString) {
                        ToastUtil.showError(errorString, "error");
                    }
                }, 0);
                break;
            case R.id.rl_income:
                // Logs each click on the income row before the network check, so the log line
                // appears even when the request is later blocked.
                LogUtils.e(TAG, "rl_income");
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // Income choices are sent by display name, in the same way as education.
                DictinonaryController.getInstance().excuteGetDictionaryInfo(42, new DictinonaryController.DictinonaryGetListener() {
                    @Override
                    public void onGetDictinonaryOK(int total, List<DictionaryInfo> infoList, int categoryId) {
                        if (infoList != null && infoList.size() > 0) {
                            final String[] items = new String[infoList.size()];
                            for (int i = 0; i < infoList.size(); i++) {
                                DictionaryInfo dictionaryInfo = infoList.get(i);
                                items[i] = dictionaryInfo.getDictionaryName();
                            }
                            SingleDialogUtil.showListDialogToChose(getActivity(), items, "", new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String itemName = items[position];
                                    if (!TextUtils.isEmpty(itemName)) {
                                        UpdateMyUserInfoController.getInstance().updateUserIncome(itemName);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGetDictinonaryError(String errorString) {
                        ToastUtil.showError(errorString, "error");
                    }
                }, 0);
                break;
            case R.id.rl_height:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // Builds 52 labels. Index 0 is "150cm以下", indices 1 to 50 hold i + 150 (for
                // example i = 1 gives "151cm" and i = 50 gives "200cm"), and index 51 is
                // "200cm以上". The selected label string is sent as is.
                final String[] heights = new String[52];
                heights[0] = "150cm以下";
                for (int i = 1; i < 51; i++) {
                    int iHeight = i + 150;
                    heights[i] = iHeight + "cm";
                }
                heights[51] = "200cm以上";
                SingleDialogUtil.showListDialogToChose(getActivity(), heights, "", new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String itemName = heights[position];
                        if (!TextUtils.isEmpty(itemName)) {
                            UpdateMyUserInfoController.getInstance().updateUserHeight(itemName);
                        }
                    }
                });
                break;
            case R.id.rl_weight:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // Builds 72 labels. Index 0 is "30kg以下", indices 1 to 70 hold i + 29 (for example
                // i = 1 gives "30kg" and i = 70 gives "99kg"), and index 71 is "100kg以上".
                final String[] stringWeights = new String[72];
                stringWeights[0] = "30kg以下";
                for (int i = 1; i < 71; i++) {
                    int iHeight = i + 29;
                    stringWeights[i] = iHeight + "kg";
                }
                stringWeights[71] = "100kg以上";
                SingleDialogUtil.showListDialogToChose(getActivity(), stringWeights, "", new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String itemName = stringWeights[position];
                        if (!TextUtils.isEmpty(itemName)) {
                            UpdateMyUserInfoController.getInstance().updateUserWeight(itemName);
                        }
                    }
                });
                break;
            case R.id.rl_voice_sign:
                //查看 语音介绍
                ProxyActivityManager.getInstance().startActivity(getActivity(), VoiceSignActivity.class);
                break;
        }
    }

    /**
     * Routes each child-activity result by request code to the matching controller update. Text
     * results arrive in the "content" extra. Every branch requires RESULT_OK, and only the image
     * and location branches check whether data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_GO_GROUP_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The image branch only sends a non-empty value that UrlUtils accepts as an HTTP URL.
            // The "设置头像成功" toast appears as soon as the update is requested, before the controller
            // reports back.
            String imageUrl = data.getStringExtra("PARAM_IMAGE_URL");
            LogUtils.e(TAG, "imageUrl=" + imageUrl);
            if (!TextUtils.isEmpty(imageUrl) && UrlUtils.isHttpUrl(imageUrl)) {
                UpdateMyUserInfoController.getInstance().updateUserHeadImage(imageUrl);
                ToastUtil.show("设置头像成功");
            }
        } else if ((requestCode == EDIT_USER_NAME_CODE) && (resultCode == Activity.RESULT_OK)) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String userName = bundle.getString("content");
                // The trimmed copy is used only for the emptiness test, and the untrimmed text is
                // what gets compared and sent. For example, "   " is rejected, but "abc " differs
                // from a cached "abc" and is sent with its trailing space.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName.trim())) {
                    ToastUtil.show("用户名不能为空");
                } else {
                    String curUserName = AppAcountCache.getLoginUserName();
                    // An unchanged name is not sent, which avoids a request and the "更新成功" toast
                    // for a no-op edit.
                    if (userName.equals(curUserName)) {
                        // 没有改变
                        ToastUtil.show("你未修改用户名");
                    } else {
                        UpdateMyUserInfoController.getInstance().updateUserName(userName);
                    }
                }
            }
        } else if ((requestCode == EDIT_USER_INDUCE_CODE) && (resultCode == Activity.RESULT_OK)) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String indroduce = bundle.getString("content");
                // The introduction goes through the same blank and unchanged checks as the name,
                // with its own toasts.
                if (TextUtils.isEmpty(indroduce) || TextUtils.isEmpty(indroduce.trim())) {
                    ToastUtil.show("用户介绍不能为空");
                } else {
                    String curIndroduce = AppAcountCache.getLoginUserIndroduce();
                    if (indroduce.equals(curIndroduce)) {
                        // 没有改变
                        ToastUtil.show("你未修改用户介绍");

                    } else {
                        UpdateMyUserInfoController.getInstance().updateUserIntroduce(indroduce);
                    }
                }
            }
        } else if (requestCode == REQUEST_GET_JOB && (resultCode == Activity.RESULT_OK)) {
            // 自定义职业
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String job = bundle.getString("content");
                // A custom job is only checked for blankness and is not compared with the cached
                // job, so resubmitting the same job still sends an update.
                if (TextUtils.isEmpty(job) || TextUtils.isEmpty(job.trim())) {
                    ToastUtil.show("用户工作不能为空");
                } else {
                    UpdateMyUserInfoController.getInstance().updateUserJob(job);
                }
            }
        } else if (requestCode == REQUEST_GET_LOCATION_CODE && (resultCode == Activity.RESULT_OK)) {
            // 当前位置

            if (data != null) {
                // The LOCATION_POI_INFO extra is cast to LocationPoi and sent only when present.
                Parcelable parcelable = data.getParcelableExtra("LOCATION_POI_INFO");
                LocationPoi locationPoi = (LocationPoi) parcelable;
                if (locationPoi != null) {
                    UpdateMyUserInfoController.getInstance().updateUserLocationPoi(locationPoi);
                }
            }
        }
    }

    @Override
    public void onGetUserInfoError(String errorString) {
        ToastUtil.show(errorString);
    }

    /**
     * Handles every successful update from the shared controller, whichever field was changed,
     * since requestType is not examined. It re-reads the whole cache into the views and notifies
     * other screens.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo, int requestType) {
        ToastUtil.show("更新成功");
        refreshUI();
        // Subscribers to MyHomeDataEvent learn that the account data changed and can reload their
        // own copy.
        MyHomeDataEvent event = new MyHomeDataEvent();
        event.setMainAcountDataChange(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Shows a date picker bounded from early 1900 to the current moment, preselected at the given
     * birthday or a default. The listener receives the chosen date.
     */
    private void showTimePickerDialog(long birthay, OnTimeSelectListener listener) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        Calendar endDate = Calendar.getInstance();//终止时间
        // Calendar months are zero-based, so (2000, 1, 1) sets the default to 1 February 2000. The
        // time of day stays at the current time. A positive stored birthday replaces this default.
        selectedDate.set(2000, 1, 1);
        if (birthay > 0) {
            selectedDate.setTimeInMillis(birthay);
        }
        // The lower bound uses the same zero-based month, which gives 1 February 1900.
        startDate.set(1900, 1, 1);
        // The upper bound is the current moment, so a birthday in the future cannot be picked.
        endDate.setTimeInMillis(System.currentTimeMillis());

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), listener);
        timePickerBuilder.setOutSideCancelable(true);
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setRangDate(startDate, endDate);
        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();
    }

    // 自动获取位置
    private void getDefaultLocation() {


        // Asks the Baidu location singleton for the current fix. On success it builds a
        // LocationPoi of type 2, named after the reported city, and sends it straight to the
        // controller. A null locationInfo is ignored, and a failure shows a toast asking the user
        // to enable location.
        BaidumapLocation.getInstance().getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener() {
            @Override
            public void onGetError() {
                ToastUtil.show("定位错误，请打开定位开关，再次尝试");
            }

            @Override
            public void onGetSuccess(BaiduMapLocationInfo locationInfo, List<Poi> pois) {
                if (locationInfo != null) {
                    // The location value is latitude and longitude joined by a comma. For example,
                    // lat 12.5 and lng 45.25 give "12.5,45.25".
                    String locationValue = locationInfo.location_lat + "," + locationInfo.location_lng;
                    LogUtils.e(TAG, "locationValue=" + locationValue);
                    LocationPoi locationPoi = new LocationPoi();
                    locationPoi.setType(2);
                    locationPoi.setName(locationInfo.city);
                    locationPoi.setLocationValue(locationValue);
                    UpdateMyUserInfoController.getInstance().updateUserLocationPoi(locationPoi);
                }
            }
        });

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can change the checkbox directly
     * whatever thread posted the player event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerPlayEvent(final ExoPlayerManager.ExoPlayerPlayEvent event) {
        if (event != null) {
            // FREE: posted when playback ends or fails
            if (event.playbackState == PlayStatus.FREE) {
                if (mCheckBoxStart != null) {
                    // Unchecking here fires the checkbox listener with false, which calls pause on
                    // the player. The null check covers events that arrive before initViews has
                    // assigned the checkbox.
                    mCheckBoxStart.setChecked(false);
                }
            }
        }
    }

    /**
     * Both unregistrations happen before super.onDestroy, so neither EventBus nor the cache proxy
     * keeps calling into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        VoiceChatApplication.getProxy().unregisterCacheListener(this);
        super.onDestroy();
    }
}

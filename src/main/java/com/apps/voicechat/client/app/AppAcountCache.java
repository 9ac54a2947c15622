/*
 * Keeps the signed-in account in static methods backed by PersistTool keys, so the values survive
 * restarts. login stores the token, name, id, password flag and full user JSON, parses that JSON
 * into the shared mUserInfo, and then notifies UserNetController's observable. Most profile
 * getters read from that parsed object, which is parsed lazily on first use, and return "", "0" or
 * 0 when no user JSON is stored. The head image and phone setters edit the cached object and write
 * it back as JSON. getWebHeaders reads the token from storage on every call.
 */
package com.apps.voicechat.client.app;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppAcountCache {

    private static final String TAG = "AppAcountCache";

    /**
     * A new map is built on each call, so a token saved after login is used by the next request
     * without any refresh step.
     */
    public static Map<String, String> getWebHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Request-From", getRequestFrom());
        headers.put("Api-Version", getAppApiVersion());
        headers.put("Token", getLoginToken());
        headers.put("Content-Type", getContentType());
        return headers;
    }

    /**
     * Resets the flat keys one by one. Head URL and phone are cleared through the cached user
     * object, so those two change only when a parsed user exists.
     */
    public static void logout() {
        AppAcountCache.setLoginIsLogined(false);
        AppAcountCache.setLoginUserName(null);
        AppAcountCache.setLoginUserId(0);
        AppAcountCache.setLoginToken(null);
        AppAcountCache.setLoginPhone(null);
        AppAcountCache.setLoginHeadUrl(null);
        AppAcountCache.setLoginUserIntergral(null);
    }

    /**
     * The JSON must be stored before initUserInfo runs, because the cached user is parsed from
     * storage rather than taken from the passed object. Observers are notified last so they see
     * the new values.
     */
    public static void login(UserInfo userInfo, String jsonResult) {

        setLoginIsLogined(true);
        setLoginToken(userInfo.getUserToken());
        setLoginUserName(userInfo.getUserName());
        setLoginUserId(userInfo.getId());
        setLoginUserJson(jsonResult);
        boolean isSetPwd = false;
        // The password flag is true only when the password string contains "seted"; a null or any
        // other value gives false.
        if (userInfo != null)
            isSetPwd = userInfo.getUserPassword() != null && userInfo.getUserPassword().contains("seted");
        setLoginIsSetPassword(isSetPwd);

        initUserInfo();

        UserNetController.mEaseObservable.notifyObservers();

        LogUtils.e(TAG, "login()");
    }

    /**
     * Parsed user shared by all getters; it stays null until a parse finds non-empty stored JSON.
     */
    private static UserInfo mUserInfo;

    /**
     * When the stored JSON is empty the field is left as it was, so getUserInfo may keep returning
     * null.
     */
    private static void initUserInfo() {
        if (!TextUtils.isEmpty(AppAcountCache.getLoginUserJson())) {
            mUserInfo = FastJsonHelper.parserJsonToObject(AppAcountCache.getLoginUserJson(), UserInfo.class);
        }
    }

    public static String getLoginUserJson() {
        return PersistTool.getString(LOGIN_USER_ALL_JSON, "");
    }

    /**
     * Parses from storage only while the field is null, so later reads reuse one object and see
     * edits made by the setters.
     */
    public static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            initUserInfo();
        }
        return mUserInfo;
    }

    public static void setLoginUserJson(String json) {
        PersistTool.saveString(LOGIN_USER_ALL_JSON, json);
    }

    public static String getLoginUserName() {
        return PersistTool.getString(LOGIN_USER_NAME, "");
    }

    public static String getLoginUserFansNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // Appending "" turns the count into text; with no parsed user the literal "0" is
            // returned instead.
            return userInfo.getUserFansNum() + "";
        } else {
            return "0";
        }
    }

    public static String getLoginUserJob() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyJob();
        } else {
            return "";
        }
    }

    public static String getUserMyHeight() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyHeight();
        } else {
            return "";
        }
    }

    public static String getUserMyWeight() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyWeight();
        } else {
            return "";
        }
    }

    public static String getUserMyHobby() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyHobby();
        } else {
            return "";
        }
    }

    public static String getUserMyIncome() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyIncome();
        } else {
            return "";
        }
    }

    /**
     * The server URL takes priority. The value saved locally under "my_voice_sign" is used only
     * when that URL is empty. Without a parsed user the result is "", even if a local value
     * exists.
     */
    public static String getUserMyVoiceSign() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            String voiceSign = userInfo.getUserMyVoiceSignUrl();
            if (TextUtils.isEmpty(voiceSign)) {
                return PersistTool.getString("my_voice_sign", "");
            } else {
                return voiceSign;
            }
        } else {
            return "";
        }
    }

    public static void setUserMyVoiceSign(String url) {
        PersistTool.saveString("my_voice_sign", url);
    }

    public static String getLoginUserEducational() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyEducational();
        } else {
            return "";
        }
    }

    public static String getLoginUserIndroduce() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserSign();
        } else {
            return "";
        }
    }

    public static long getBrithDay() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserBirthday();
        } else {
            return 0;
        }
    }

    public static String getLoginUserFollowNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserFollowNum() + "";
        } else {
            return "0";
        }
    }

    public static int getLoginUserProductNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserProductNum();
        } else {
            return 0;
        }
    }

    public static int getLoginUserIntegral() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserIntegral();
        } else {
            return 0;
        }
    }

    public static int getAuthStatus() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAuthStatus();
        } else {
            return 0;
        }
    }

    public static int getUserType() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserType();
        } else {
            return 0;
        }
    }

    public static int getLoginUserProductNumTotal() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserProductNumTotal();
        } else {
            return 0;
        }
    }

    /**
     * Reads the flat stored id, not the parsed user, and returns 0 when nothing was saved; every
     * call writes a log line.
     */
    public static int getLoginUserId() {
        LogUtils.e(TAG, "getLoginUserId() ");
        return PersistTool.getInt(LOGIN_USER_ID, 0);
    }

    public static void setLoginUserId(int id) {
        LogUtils.e(TAG, "setLoginUserId() id=" + id);
        PersistTool.saveInt(LOGIN_USER_ID, id);
    }

    public static void setLoginIsLogined(boolean isLogined) {
        PersistTool.saveBoolean(LOGIN_IS_LOGINED, isLogined);
    }

    public static boolean getLoginIsLogined() {
        return PersistTool.getBoolean(LOGIN_IS_LOGINED, false);
    }

    public static void setLoginIsSetPassword(boolean isSetPassword) {
        PersistTool.saveBoolean(LOGIN_IS_SET_PASSWORD, isSetPassword);
    }

    public static boolean getLoginIsSetPassword() {
        return PersistTool.getBoolean(LOGIN_IS_SET_PASSWORD, false);
    }

    public static void setLoginUserIntergral(String intergral) {
        PersistTool.saveString(LOGIN_USER_INTERGRAL, intergral);
    }

    public static String getLoginUserIntergral() {
        return PersistTool.getString(LOGIN_USER_INTERGRAL, null);
    }

    public static String getLoginHeadUrl() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserHeadImage();
        } else {
            return "";
        }
    }

    /**
     * Falls back to a fixed banner URL when no user is parsed and also when the user's background
     * image is null or empty.
     */
    public static String getLoginHeadBgUrl() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserHeadImageBg())) {
            return userInfo.getUserHeadImageBg();
        } else {
            return "http://images.example/my_banner_bg.jpg";
        }
    }

    /**
     * Changes the cached user and saves it through Gson, so the edit survives a restart; with no
     * parsed user the call does nothing.
     */
    public static void setLoginHeadUrl(String url) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setUserHeadImage(url);
            Gson gson = new Gson();
            setLoginUserJson(gson.toJson(userInfo));
        }
    }

    public static String getLoginPhone() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserPhone();
        } else {
            return "";
        }
    }

    public static String getAuthInfos() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAuthInfos();
        } else {
            return "";
        }
    }

    public static int getUserPermissions() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserPermissions();
        } else {
            return 0;
        }
    }

    /**
     * A permission value of exactly 1 grants everything; otherwise the user needs at least one
     * requested bit. Example: stored 6 (binary 110) with request 2 gives 2 & 6 = 2, so true;
     * request 1 gives 0, so false. An empty argument list returns false unless the stored value is
     * 1.
     */
    public static boolean hasThePermission(int... permissions) {
        boolean hasPermission = false;
        int userPermissions = getUserPermissions();
        if (userPermissions == 1) {
            hasPermission = true;
        } else {
            for (int p : permissions) {
                if ((p & userPermissions) > 0) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
                // Stops at the first match, so hasPermission ends true as soon as any requested
                // bit is set.
                if (hasPermission) {
                    break;
                }
            }
        }
        return hasPermission;
    }

    public static void setLoginPhone(String phone) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setUserPhone(phone);
            setLoginUserJson(new Gson().toJson(userInfo));
        }
    }

    public static String getLoginUserPraiseNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserPraiseNum() + "";
        } else {
            return "0";
        }
    }

    public static String getUserLocation() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            LogUtils.e(TAG, "getUserLocation=" + userInfo.getUserLocation());
            return userInfo.getUserLocation();
        } else {
            return "";
        }
    }

    public static int getLoginUserSex() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserSex();
        } else {
            return 0;
        }
    }

    public static String getLoginUserWxid() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserWxId() + "";
        } else {
            return "";
        }
    }

    /**
     * These strings are the storage keys. Renaming one makes values saved earlier unreadable, and
     * its getter then returns the default.
     */
    private static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    private static final String LOGIN_USER_ALL_JSON = "LOGIN_USER_ALL_JSON";
    private static final String LOGIN_IS_LOGINED = "LOGIN_IS_LOGINED_NEW3";
    private static final String LOGIN_USER_ID = "LOGIN_USER_ID";
    private static final String LOGIN_IS_SET_PASSWORD = "LOGIN_IS_SET_PASSWORD";
    private static final String LOGIN_USER_INTERGRAL = "LOGIN_USER_INTERGRAL";

    private static void setLoginUserName(String loginUserName) {
        PersistTool.saveString(LOGIN_USER_NAME, loginUserName);

    }

    /**
     * Writes a separate key; getUserType reads the parsed user, not this value.
     */
    public static void setUserType(String type) {
        PersistTool.saveString(LOGIN_USER_TYPE, type);
    }


    private static final String LOGIN_TOKEN = "LOGIN_TOKEN";

    /**
     * Synchronized on the class object; returns "" when no token has been saved.
     */
    public synchronized static  String getLoginToken() {
        String  userToken = PersistTool.getString(LOGIN_TOKEN, "");
        LogUtils.d(TAG,   Thread.currentThread().getName()+ "getLoginToken");
        return userToken;
    }

    private static final String LOGIN_USER_TYPE = "LOGIN_USER_TYPE";

    public static void setLoginToken(String loginToken) {
        LogUtils.d(TAG,   Thread.currentThread().getName()+ "setLoginToken");
        PersistTool.saveString(LOGIN_TOKEN, loginToken);

    }

    /**
     * 判断规则：当前时间戳 < 用户 vip 结束的时间戳，则为 vip。
     */

    public static long getUserVipDate() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserVipDate();
        } else {
            return 0;
        }
    }

    public static int getUserVipType() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserVipType();
        } else {
            return 0;
        }
    }

    /**
     * True for either of the two type codes 1024 or 32; with no parsed user the type is 0, which
     * matches neither.
     */
    public static boolean isPermanentVip() {
        return getUserVipType() == 1024||getUserVipType() == 32;
    }


    /**
     * The vip date is compared with System.currentTimeMillis, so it is read as epoch milliseconds;
     * with no user it is 0 and the result is false.
     */
    public static boolean isVip() {
        return getUserVipDate() > System.currentTimeMillis();
    }

    /**
     * Passes bit 1, so a user counts as a manager when the stored value is exactly 1 or has the
     * lowest bit set.
     */
    public static boolean isAppManager() {
        return hasThePermission(1);
    }

    /**
     * This value and the next two fill the Api-Version, Content-Type and Request-From headers
     * built by getWebHeaders.
     */
    public static String getAppApiVersion() {
        return "1";
    }

    public static String getContentType() {
        return "application/json";
    }

    public static String getRequestFrom() {
        return "Android";
    }
}

// Backend replacement (test scope, written for this build): the endpoints of the app's backend,
// working on data kept in memory. Each method takes the opened request parameters (the app's field
// names) and answers with the reply keys the app's controllers read. The caller is the user whose
// token came with the request ("reqToken" in the parameters, else the "Token" header).
// Seeded on start: five users (user 1 is the administrator, phone 13800000000, password
// admin123), products of each kind (the video's file is a silent WAV sound), articles, music, topics,
// chat groups (gid 44421802 is the group ConnectUsActivity opens), dictionaries, pending reviews of
// profile edits, comments and follows.
// SMS codes are checked by the SMS service on the device, not here: any non-empty code is taken.
// Stand-ins: getOcrResult and the robot chats give fixed-form answers; orders stay unpaid.
package com.apps.voicechat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.apps.voicechat.client.BuildConfig;
import com.apps.voicechat.client.net.encrypt.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class Backend {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final String CODE_OK = "0000";
    public static final String CODE_NOT_LOGGED_IN = "1001";
    public static final String CODE_BAD_PARAM = "1002";
    public static final String CODE_NO_USER = "1003";
    public static final String CODE_WRONG_PASSWORD = "1004";
    public static final String CODE_NO_PERMISSION = "1005";
    public static final String CODE_NO_INTEGRAL = "1006";
    public static final String CODE_NOT_FOUND_TARGET = "1007";
    public static final String CODE_CONFLICT = "1008";
    public static final String CODE_BAD_REQUEST = "9400";
    public static final String CODE_NOT_FOUND = "9404";

    // Values of the app's constants (bean/constant/*), repeated here by meaning.
    private static final int PRODUCT_STATUS_NO_REVIEW = 1;
    private static final int PRODUCT_STATUS_NORMAL = 2;
    private static final int PRODUCT_STATUS_DELETE = 5;
    private static final int PRODUCT_FLAG_TOP = 8;
    private static final int PRODUCT_FLAG_PATTERN_MAN = 16;
    private static final int PRODUCT_FLAG_PATTERN_WOMAN = 32;
    private static final int PRODUCT_FLAG_PATTERN_CHILD = 64;
    private static final int PRODUCT_FLAG_PATTERN_FIRST = 128;
    private static final int PRODUCT_FLAG_DELETE = 0x40000000;
    private static final int TYPE_TEXT = 1, TYPE_IMAGE_ONE = 2, TYPE_IMAGES = 4, TYPE_VIDEO = 8, TYPE_RECITE = 16, TYPE_VOICE_SIGN = 32;
    private static final int ARTICLE_STATUS_NORMAL = 2;
    private static final int COMMENT_STATUS_NORMAL = 0, COMMENT_STATUS_GOOD = 1;
    private static final int FANS_FOLLOW = 1, FANS_CANCEL = 9;
    private static final int HISTORY_PLAY = 0;
    private static final int HISTORY_STATUS_NORMAL = 0;
    private static final int PRAISE_ADD = 1;
    private static final int PRAISE_TO_PRODUCT = 1, PRAISE_TO_COMMENT = 2;
    private static final int USER_STATUS_NORMAL = 0, USER_STATUS_BLACK = 110;
    private static final int ORDER_STATUS_CREATE = 2;
    private static final int TOPIC_STATUS_NORMAL = 2;
    private static final int DICT_BAD_WORDS = 40;
    private static final String CHAT_ACCOUNT_PREFIX = "voicechat_name_";
    /** Permission bits: 1 is everything; these open the review and admin calls. */
    private static final int PERMISSION_SUPER = 1;
    private static final int PERMISSION_REVIEW_PRODUCT = (1 << 2) | (1 << 5) | (1 << 8);
    private static final int PERMISSION_REVIEW_ARTICLE = (1 << 3) | (1 << 6) | (1 << 9);
    private static final int PERMISSION_PATTERN = 1 << 11;
    private static final int PERMISSION_REVIEW_USER = (1 << 10) | (1 << 15);
    private static final int PERMISSION_TOPIC = 1 << 14;
    private static final int PERMISSION_SEE_PHONE = 1 << 12;

    /** IntegralConstants.IntegralActionTypes: action code -> points (52 is taken as the -3 line). */
    private static final Map<Integer, Integer> INTEGRAL_ACTIONS = new HashMap<>();

    static {
        INTEGRAL_ACTIONS.put(1, 0);
        INTEGRAL_ACTIONS.put(2, 3);
        INTEGRAL_ACTIONS.put(3, 3);
        INTEGRAL_ACTIONS.put(4, 4);
        INTEGRAL_ACTIONS.put(5, 5);
        INTEGRAL_ACTIONS.put(6, 2);
        INTEGRAL_ACTIONS.put(7, 3);
        INTEGRAL_ACTIONS.put(50, -1);
        INTEGRAL_ACTIONS.put(51, -1);
        INTEGRAL_ACTIONS.put(52, -3);
    }

    private static final int MATCHMAKER_LINE_COST = 3;

    /** The dictionary calls answer plain AppBeans (no envelope). */
    private static final Set<String> PLAIN = new HashSet<>(Arrays.asList(
            "getDictionaryListByTypeStatus", "AddOrUpdateDictionaryContentByType"));

    /** Who may call an endpoint: anyone, a logged-in user, or one holding some permission bits. */
    private static final int OPEN = -1, LOGIN = 0;

    /** One endpoint: the request's parameters and the calling user (null when not logged in). */
    private interface Endpoint {
        Reply run(JSONObject p, JSONObject me);
    }

    /** Thrown inside an endpoint to answer with an error at once (found, user, ownerOr, smsPhone). */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Refused(Reply reply) {
            super(reply.message, null, false, false);
            this.reply = reply;
        }
    }

    /** One answer: a code and message, and either a JSON payload or (robot XML) plain text. */
    public static class Reply {
        public final String code;
        public final String message;
        public final JSONObject payload;
        public final String rawText;

        private Reply(String code, String message, JSONObject payload, String rawText) {
            this.code = code;
            this.message = message;
            this.payload = payload;
            this.rawText = rawText;
        }

        public static Reply ok(JSONObject payload) {
            return new Reply(CODE_OK, "成功", payload != null ? payload : new JSONObject(), null);
        }

        public static Reply okText(String text) {
            return new Reply(CODE_OK, "成功", null, text);
        }

        public static Reply error(String code, String message) {
            return new Reply(code, message, null, null);
        }

        public boolean ok() {
            return CODE_OK.equals(code);
        }

        /** The reply's text as it goes into the envelope. */
        public String text() {
            if (rawText != null) {
                return rawText;
            }
            return JSON.toJSONString(payload, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    private final String mBaseUrl;
    private final String mBucket;
    private final VoiceChatServer mServer;
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<Integer, JSONObject> mUsers = new LinkedHashMap<>();
    private final Map<Integer, String> mPasswordHashes = new HashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<Integer, JSONObject> mProducts = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> mComments = new LinkedHashMap<>();
    private final Map<String, JSONObject> mPraises = new LinkedHashMap<>();   // "type:targetId:userId"
    private final Map<String, JSONObject> mFans = new LinkedHashMap<>();      // "from:to"
    private final Map<String, JSONObject> mHistory = new LinkedHashMap<>();   // "type:productId:userId"
    private final Map<Integer, JSONObject> mTopics = new LinkedHashMap<>();
    private final List<JSONObject> mTopicTos = new ArrayList<>();
    private final Map<Integer, JSONObject> mArticles = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> mMusic = new LinkedHashMap<>();
    private final List<JSONObject> mDictionary = new ArrayList<>();
    private final Map<Long, JSONObject> mChatGroups = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> mReviews = new LinkedHashMap<>();
    private final Map<String, JSONObject> mOrders = new LinkedHashMap<>();
    private final Map<Integer, String> mLastSignDay = new HashMap<>();
    private int mNextUserId = 1;
    private int mNextProductId = 1;
    private int mNextCommentId = 1;
    private int mNextId = 1;
    /** Every endpoint of AppActionsApi and LoginAccountApi, by name. */
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();

    public Backend(String baseUrl, String bucket, VoiceChatServer server) {
        mBaseUrl = baseUrl;
        mBucket = bucket;
        mServer = server;
        on("loginBySMS", OPEN, this::loginBySMS);
        on("loginByPwd", OPEN, (p, me) -> loginByPwd(p));
        on("loginByWX", OPEN, this::loginByWX);
        on("forgetPwd", OPEN, (p, me) -> forgetPwd(p));
        on("logout", LOGIN, this::logout);
        on("getUserInfoById", OPEN, this::getUserInfoById);
        on("updateUserInfo", LOGIN, this::updateUserInfo);
        on("appjieyuan", OPEN, this::appjieyuan);
        on("addOneHistoryInfo", OPEN, this::addOneHistoryInfo);
        on("addOrUpdateFansInfo", LOGIN, this::addOrUpdateFansInfo);
        on("getFansUserInfos", OPEN, this::getFansUserInfos);
        on("getUpdateInfoByType", LOGIN, this::getUpdateInfoByType);
        on("addOneTopicToInfo", LOGIN, this::addOneTopicToInfo);
        on("updateTopicToInfoStatus", LOGIN, this::updateTopicToInfoStatus);
        on("addOneProduct", LOGIN, this::addOneProduct);
        on("updateProductStatus", LOGIN, this::updateProductStatus);
        on("updateProductQualityFlags", PERMISSION_PATTERN | PERMISSION_REVIEW_PRODUCT, this::updateProductQualityFlags);
        on("getProductById", OPEN, this::getProductById);
        on("getProductByType", OPEN, this::getProductByType);
        on("getPaisedProductByUserId", OPEN, this::getPaisedProductByUserId);
        on("reviewGetProductListByStatus", PERMISSION_REVIEW_PRODUCT, this::reviewGetProductListByStatus);
        on("reviewUpdateProductStatus", PERMISSION_REVIEW_PRODUCT, this::reviewUpdateProductStatus);
        on("getComments", OPEN, this::getComments);
        on("addOneComment", LOGIN, this::addOneComment);
        on("updateOneComment", LOGIN, this::updateOneComment);
        on("addOrUpdatePraise", LOGIN, this::addOrUpdatePraise);
        on("updateChatGroupMembers", LOGIN, this::updateChatGroupMembers);
        on("updateChatGroupInfo", LOGIN, this::updateChatGroupInfo);
        on("forceJoinGroup", LOGIN, this::forceJoinGroup);
        on("searchChatGroupByKeyWord", OPEN, (p, me) -> searchChatGroupByKeyWord(p));
        on("searchChatUserByKeyWord", OPEN, this::searchChatUserByKeyWord);
        on("updateUserInfoStatus", PERMISSION_REVIEW_USER, this::updateUserInfoStatus);
        on("getMatchmakerUsers", OPEN, this::getMatchmakerUsers);
        on("matchMakerLine", LOGIN, this::matchMakerLine);
        on("changeIntegralValue", LOGIN, this::changeIntegralValue);
        on("getTopicById", OPEN, (p, me) -> getTopicById(p));
        on("updateTopicInfoStatus", LOGIN, this::updateTopicInfoStatus);
        on("getArticleByType", OPEN, (p, me) -> getArticleByType(p));
        on("getArticleById", OPEN, (p, me) -> getArticleById(p));
        on("updateArticleStatus", PERMISSION_REVIEW_ARTICLE, this::updateArticleStatus);
        on("getArticlePatternsById", OPEN, (p, me) -> getArticlePatternsById(p));
        on("getMusicList", OPEN, (p, me) -> getMusicList(p));
        on("getReviewInfoListByStatus", PERMISSION_REVIEW_USER, this::getReviewInfoListByStatus);
        on("updateReviewInfoStatusId", PERMISSION_REVIEW_USER, this::updateReviewInfoStatusId);
        on("getOcrResult", OPEN, (p, me) -> getOcrResult(p));
        on("chatWithRobot", OPEN, (p, me) -> chatWithRobot(p, false));
        on("chatWithBaidu", OPEN, (p, me) -> chatWithRobot(p, true));
        on("getPayUnifiedorder", LOGIN, this::getPayUnifiedorder);
        on("queryPayOrderStatus", LOGIN, this::queryPayOrderStatus);
        on("getDictionaryListByTypeStatus", OPEN, (p, me) -> getDictionaryListByTypeStatus(p));
        on("AddOrUpdateDictionaryContentByType", PERMISSION_SUPER, this::addOrUpdateDictionaryContentByType);
        seed();
    }

    /** Registers an endpoint; guard is OPEN, LOGIN or the permission bits it needs. */
    private void on(String name, final int guard, final Endpoint endpoint) {
        mEndpoints.put(name, guard == OPEN ? endpoint : new Endpoint() {
            @Override
            public Reply run(JSONObject p, JSONObject me) {
                if (me == null) {
                    return notLoggedIn();
                }
                if (guard != LOGIN && !can(me, guard)) {
                    return noPermission();
                }
                return endpoint.run(p, me);
            }
        });
    }

    public boolean knows(String name) {
        return mEndpoints.containsKey(name);
    }

    public boolean isPlain(String name) {
        return PLAIN.contains(name);
    }

    public synchronized String newToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        return hex(bytes);
    }

    /** Runs one endpoint; p holds the request's plain parameters. */
    public synchronized Reply handle(String name, JSONObject p, String headerToken) {
        if (p == null) {
            p = new JSONObject();
        }
        String token = p.getString("reqToken");
        if (token == null || token.isEmpty()) {
            token = headerToken;
        }
        JSONObject me = null;
        if (token != null && mTokens.containsKey(token)) {
            me = mUsers.get(mTokens.get(token));
        }
        try {
            Endpoint endpoint = mEndpoints.get(name);
            if (endpoint == null) {
                return Reply.error(CODE_NOT_FOUND, "没有这个接口: " + name);
            }
            return endpoint.run(p, me);
        } catch (Refused refused) {
            return refused.reply;
        } catch (NumberFormatException | ClassCastException | com.alibaba.fastjson.JSONException e) {
            return Reply.error(CODE_BAD_PARAM, "参数错误: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ accounts

    private Reply loginBySMS(JSONObject p, JSONObject me) {
        String phone = smsPhone(p);
        JSONObject user = userWith("userPhone", phone);
        if (me != null && empty(me.getString("userPhone"))) {
            // Binding a phone to the account that is logged in (e.g. one made by WeChat sign-in).
            if (user != null && id(user) != id(me)) {
                return Reply.error(CODE_CONFLICT, "该手机号已绑定其他账号");
            }
            me.put("userPhone", phone);
            return loggedIn(me);
        }
        return loggedIn(phoneUser(phone));
    }

    private Reply loginByPwd(JSONObject p) {
        String phone = str(p, "userPhone");
        String password = str(p, "userPassword");
        if (!isPhone(phone) || empty(password)) {
            return Reply.error(CODE_BAD_PARAM, "请输入手机号码和密码");
        }
        JSONObject user = userWith("userPhone", phone);
        if (user == null) {
            return Reply.error(CODE_NO_USER, "该手机号还没有注册，请用短信验证码登录");
        }
        String hash = mPasswordHashes.get(id(user));
        if (hash == null) {
            return Reply.error(CODE_WRONG_PASSWORD, "还没有设置密码，请先用短信验证码设置密码");
        }
        if (!hash.equals(hash(password))) {
            return Reply.error(CODE_WRONG_PASSWORD, "密码错误");
        }
        return loggedIn(user);
    }

    private Reply loginByWX(JSONObject p, JSONObject me) {
        String wxId = str(p, "userWxId");
        if (empty(wxId)) {
            return Reply.error(CODE_BAD_PARAM, "微信授权信息为空");
        }
        JSONObject owner = userWith("userWxId", wxId);
        if (me != null && empty(me.getString("userWxId"))) {
            // Binding WeChat to the account that is logged in.
            if (owner != null && id(owner) != id(me)) {
                return Reply.error(CODE_CONFLICT, "该微信已绑定其他账号");
            }
            me.put("userWxId", wxId);
            me.put("userWxUnionid", str(p, "userWxUnionid"));
            if (empty(me.getString("userHeadImage")) && !empty(str(p, "userWXHeadUrl"))) {
                me.put("userHeadImage", str(p, "userWXHeadUrl"));
            }
            return loggedIn(me);
        }
        if (owner == null) {
            String name = empty(str(p, "userName")) ? "微信用户" : str(p, "userName");
            owner = newUser(name, p.getIntValue("userSex"));
            owner.put("userWxId", wxId);
            owner.put("userWxUnionid", str(p, "userWxUnionid"));
            owner.put("userHeadImage", str(p, "userWXHeadUrl"));
        }
        return loggedIn(owner);
    }

    private Reply forgetPwd(JSONObject p) {
        String password = str(p, "userPassword");
        String phone = smsPhone(p);
        if (!isGoodPassword(password)) {
            return Reply.error(CODE_BAD_PARAM, "请输入6-18位同时包含英文和数字的密码");
        }
        JSONObject user = phoneUser(phone);
        mPasswordHashes.put(id(user), hash(password));
        return loggedIn(user);
    }

    private Reply logout(JSONObject p, JSONObject me) {
        if (p.getIntValue("id") != id(me)) {
            return Reply.error(CODE_NO_PERMISSION, "只能注销自己的账号");
        }
        int id = id(me);
        me.put("userStatus", USER_STATUS_BLACK);
        me.put("userPhone", "");
        me.put("userWxId", "");
        mPasswordHashes.remove(id);
        dropTokens(id);
        return okWith("id", id);
    }

    private Reply getUserInfoById(JSONObject p, JSONObject me) {
        JSONObject user = user(p.getIntValue("id"));
        return userReply(user, me, me == null ? 0 : relation(id(me), id(user)));
    }

    private Reply updateUserInfo(JSONObject p, JSONObject me) {
        if (p.containsKey("id") && p.getIntValue("id") != id(me)) {
            return Reply.error(CODE_NO_PERMISSION, "只能修改自己的资料");
        }
        if (p.containsKey("userName")) {
            String name = str(p, "userName").trim();
            if (name.isEmpty() || name.length() > 24) {
                return Reply.error(CODE_BAD_PARAM, "昵称长度应为1到24个字");
            }
            if (containsBadWord(name)) {
                return Reply.error(CODE_BAD_PARAM, "昵称含有不允许的词语");
            }
            me.put("userName", name);
        }
        // The app sends userBirthday 0 with every other change; only a real date is kept.
        if (p.getLongValue("userBirthday") > 0) {
            me.put("userBirthday", p.getLongValue("userBirthday"));
        }
        if (p.containsKey("userSex")) {
            int sex = p.getIntValue("userSex");
            if (sex == 1 || sex == 2) {
                me.put("userSex", sex);
            }
        }
        copy(p, "userSign", me, "userSign");
        copy(p, "userHeadImage", me, "userHeadImage");
        copy(p, "userHeadImageBg", me, "userHeadImageBg");
        copy(p, "userJob", me, "userMyJob");
        copy(p, "userEducational", me, "userMyEducational");
        copy(p, "userIncome", me, "userMyIncome");
        copy(p, "userHeight", me, "userMyHeight");
        copy(p, "userWeight", me, "userMyWeight");
        copy(p, "userVoiceSignUrl", me, "userMyVoiceSignUrl");
        copy(p, "userVoiceSignText", me, "userMyVoiceSignText");
        if (p.containsKey("userVoiceSignLength")) {
            me.put("userMyVoiceSignLength", p.getLongValue("userVoiceSignLength"));
        }
        copy(p, "userLocation", me, "userLocation");
        copy(p, "userLocationValue", me, "userLocationValue");
        me.put("userLastUsedDate", now());
        return userReply(me, me, 0);
    }

    private Reply userReply(JSONObject user, JSONObject viewer, int fansStatus) {
        JSONObject payload = new JSONObject();
        payload.put("userInfo", userView(user, viewer));
        payload.put("fansStatus", fansStatus);
        return Reply.ok(payload);
    }

    private Reply appjieyuan(JSONObject p, JSONObject me) {
        int askerId = askedUserId(p, me);
        JSONObject asker = mUsers.get(askerId);
        final int askerSex = asker == null ? 0 : asker.getIntValue("userSex");
        int authStatus = p.getIntValue("authStatus");
        List<JSONObject> found = select(mUsers.values(), u -> id(u) != askerId && active(u)
                && (authStatus <= 0 || u.getIntValue("userAuthStatus") == authStatus));
        // Users of the other sex first, then the newest.
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int oa = otherSex(askerSex, a) ? 0 : 1;
                int ob = otherSex(askerSex, b) ? 0 : 1;
                if (oa != ob) return oa - ob;
                return id(b) - id(a);
            }
        });
        return pageReply("userList", found, p, u -> userView(u, me));
    }

    // ------------------------------------------------------------------ fans, history, praise

    private Reply addOneHistoryInfo(JSONObject p, JSONObject me) {
        JSONObject product = product(p);
        int type = p.getIntValue("historyType");
        int status = p.getIntValue("historyStatus");
        if (type == HISTORY_PLAY) {
            product.put("productPlayTimes", product.getIntValue("productPlayTimes") + 1);
        } else if (me == null) {
            return notLoggedIn();
        }
        if (me != null) {
            String key = type + ":" + productId(product) + ":" + id(me);
            JSONObject record = mHistory.get(key);
            if (record == null) {
                record = new JSONObject();
                record.put("historyId", mNextId++);
                record.put("historyType", type);
                record.put("productId", productId(product));
                record.put("userId", id(me));
                mHistory.put(key, record);
            }
            record.put("historyStatus", status);
            record.put("historyDate", now());
        }
        int toUserId = p.containsKey("fansToUserId") ? p.getIntValue("fansToUserId") : product.getIntValue("productUserId");
        JSONObject payload = new JSONObject();
        payload.put("praiseIsPraised", me != null && praised(PRAISE_TO_PRODUCT, productId(product), id(me)));
        payload.put("isFollow", me != null && follows(id(me), toUserId));
        return Reply.ok(payload);
    }

    private Reply addOrUpdateFansInfo(JSONObject p, JSONObject me) {
        int from = p.getIntValue("fansFromUserId");
        int to = p.getIntValue("fansToUserId");
        int status = p.getIntValue("fansStatus");
        int fansType = p.containsKey("fansType") ? p.getIntValue("fansType") : 1;
        if (from != id(me)) {
            return Reply.error(CODE_NO_PERMISSION, "只能修改自己的关注");
        }
        if (from == to) {
            return Reply.error(CODE_BAD_PARAM, "不能关注自己");
        }
        user(to);
        if (status != FANS_FOLLOW && status != FANS_CANCEL) {
            return Reply.error(CODE_BAD_PARAM, "关注状态错误");
        }
        JSONObject record = setFollow(from, to, status == FANS_FOLLOW);
        JSONObject info = new JSONObject();
        info.put("fansId", record.getIntValue("fansId"));
        info.put("fansFromUserId", from);
        info.put("fansToUserId", to);
        info.put("fansDate", record.getLongValue("fansDate"));
        info.put("fansType", fansType);
        info.put("fansStatus", relation(from, to));
        return okWith("fansInfo", info);
    }

    private Reply getFansUserInfos(JSONObject p, JSONObject me) {
        int userId = askedUserId(p, me);
        user(userId);
        int fansType = p.getIntValue("fansType");
        List<JSONObject> records = select(mFans.values(), f -> f.getIntValue("fansStatus") == FANS_FOLLOW
                && (fansType == 0 ? f.getIntValue("fansToUserId") : f.getIntValue("fansFromUserId")) == userId);
        Collections.sort(records, byLongDesc("fansDate"));
        return pageReply("fansList", records, p, f -> {
            // Each row is seen from the asked user: from = that user, to = the other one.
            int other = fansType == 0 ? f.getIntValue("fansFromUserId") : f.getIntValue("fansToUserId");
            JSONObject user = mUsers.get(other);
            if (user == null) {
                return null;
            }
            JSONObject row = userView(user, me);
            row.put("fansId", f.getIntValue("fansId"));
            row.put("fansFromUserId", userId);
            row.put("fansToUserId", other);
            row.put("fansType", fansType);
            row.put("fansStatus", relation(userId, other));
            return row;
        });
    }

    private Reply addOrUpdatePraise(JSONObject p, JSONObject me) {
        int type = p.getIntValue("PraiseType");
        int targetId = p.getIntValue("praiseFromId");
        int status = p.getIntValue("praiseStatus");
        if (type != PRAISE_TO_PRODUCT && type != PRAISE_TO_COMMENT) {
            return Reply.error(CODE_BAD_PARAM, "点赞类型错误");
        }
        JSONObject target = type == PRAISE_TO_COMMENT ? found(mComments.get(targetId), "评论不存在")
                : found(mProducts.get(targetId), "作品不存在");
        int targetUserId = type == PRAISE_TO_COMMENT ? target.getIntValue("commentUserId") : target.getIntValue("productUserId");
        JSONObject praise = setPraise(type, targetId, id(me), targetUserId, status == PRAISE_ADD ? PRAISE_ADD : 2);
        JSONObject payload = new JSONObject();
        payload.put("praiseInfo", praise);
        payload.put("praiseNum", praiseCount(type, targetId));
        return Reply.ok(payload);
    }

    // ------------------------------------------------------------------ uploads

    private Reply getUpdateInfoByType(JSONObject p, JSONObject me) {
        int type = p.getIntValue("updateType");
        String folder;
        switch (type) {
            case 1: folder = "head"; break;
            case 2: folder = "image"; break;
            case 3: folder = "voice"; break;
            case 4: folder = "music"; break;
            case 5: folder = "auth"; break;
            case 6: folder = "video"; break;
            case 7: folder = "images"; break;
            case 10: folder = "chat"; break;
            default: folder = "others"; break;
        }
        String day = today();
        JSONObject info = new JSONObject();
        info.put("updateFilePath", str(p, "updateFilePath"));
        // The app adds the file's own extension to this name.
        info.put("updateFileName", folder + "/" + day + "/" + id(me) + "_" + newToken().substring(0, 12));
        info.put("updateBucketName", mBucket);
        info.put("updateEndPoint", mBaseUrl.substring(0, mBaseUrl.length() - 1));
        info.put("updateHost", mBaseUrl + mBucket + "/");
        info.put("updateToken", newToken());
        info.put("updateType", type);
        info.put("updateYunType", p.getIntValue("updateYunType"));
        return Reply.ok(info);
    }

    // ------------------------------------------------------------------ topics

    private Reply addOneTopicToInfo(JSONObject p, JSONObject me) {
        JSONObject topic = topic(p.getIntValue("topicToTopicId"));
        int type = p.getIntValue("topicToType");
        int target = p.getIntValue("topicToTargetId");
        JSONObject link = findTopicTo(id(topic, "topicId"), type, target);
        if (link == null) {
            link = new JSONObject();
            link.put("topicToId", mNextId++);
            link.put("topicToTopicId", id(topic, "topicId"));
            link.put("topicToType", type);
            link.put("topicToTargetId", target);
            link.put("topicToCreateDate", now());
            mTopicTos.add(link);
        }
        if (p.getIntValue("topicToTargetId2") > 0) {
            link.put("topicToTargetId2", p.getIntValue("topicToTargetId2"));
        }
        link.put("topicToStatus", p.containsKey("topicToStatus") ? p.getIntValue("topicToStatus") : TOPIC_STATUS_NORMAL);
        countTopic(topic);
        return okWith("topicToInfo", link);
    }

    private Reply updateTopicToInfoStatus(JSONObject p, JSONObject me) {
        JSONObject link = found(findTopicTo(p.getIntValue("topicToTopicId"), p.getIntValue("topicToType"), p.getIntValue("topicToTargetId")), "专题关联不存在");
        link.put("topicToStatus", p.getIntValue("topicToStatus"));
        JSONObject topic = mTopics.get(link.getIntValue("topicToTopicId"));
        if (topic != null) {
            countTopic(topic);
        }
        return okWith("topicToInfo", link);
    }

    private Reply getTopicById(JSONObject p) {
        JSONObject topic = topic(p.getIntValue("topicId"));
        topic.put("topicReadTimes", topic.getIntValue("topicReadTimes") + 1);
        countTopic(topic);
        return okWith("topicInfo", topic);
    }

    private Reply updateTopicInfoStatus(JSONObject p, JSONObject me) {
        JSONObject topic = topic(p.getIntValue("topicId"));
        ownerOr(me, topic.getIntValue("topicCreateUserId"), PERMISSION_TOPIC);
        topic.put("topicStatus", p.getIntValue("topicStatus"));
        return okWith("topicInfo", topic);
    }

    // ------------------------------------------------------------------ products

    /** A published work; its files were uploaded before (productFileUrl: JSON array of addresses). */
    private Reply addOneProduct(JSONObject p, JSONObject me) {
        int type = p.getIntValue("productType");
        if (type <= 0) {
            return Reply.error(CODE_BAD_PARAM, "作品类型错误");
        }
        JSONArray urls = new JSONArray();
        Object files = p.get("productFileUrls");
        if (files == null && !empty(str(p, "productFileUrl"))) {
            try {
                files = JSON.parseArray(str(p, "productFileUrl"));
            } catch (RuntimeException e) {
                files = Collections.singletonList(str(p, "productFileUrl"));
            }
        }
        if (files instanceof List) {
            for (Object url : (List<?>) files) {
                if (url != null && !String.valueOf(url).isEmpty()) {
                    urls.add(String.valueOf(url));
                }
            }
        }
        String title = str(p, "productTitle");
        String text = str(p, "productContentText");
        if (urls.isEmpty() && empty(text) && empty(title)) {
            return Reply.error(CODE_BAD_PARAM, "作品内容为空");
        }
        if ((title != null && containsBadWord(title)) || (text != null && containsBadWord(text))) {
            return Reply.error(CODE_BAD_PARAM, "作品含有不允许的词语");
        }
        int status = p.containsKey("productStatus") ? p.getIntValue("productStatus") : PRODUCT_STATUS_NORMAL;
        if (status < 0 || status > PRODUCT_STATUS_NORMAL) {
            status = PRODUCT_STATUS_NO_REVIEW;
        }
        JSONObject product = addProduct(id(me), type, status, title, text, str(p, "productContentHtml"), urls, now());
        product.put("productTargetId", p.getIntValue("productTargetId"));
        product.put("productTargetContent", str(p, "productTargetContent"));
        product.put("productTimeLength", p.getLongValue("productTimeLength"));
        product.put("productLocation", str(p, "productLocation"));
        product.put("productLocationValue", str(p, "productLocationValue"));
        return productReply(product, me);
    }

    private Reply updateProductStatus(JSONObject p, JSONObject me) {
        JSONObject product = product(p);
        ownerOr(me, product.getIntValue("productUserId"), PERMISSION_REVIEW_PRODUCT);
        int status = p.getIntValue("productStatus");
        if (status < 0 || status > PRODUCT_STATUS_DELETE) {
            return Reply.error(CODE_BAD_PARAM, "作品状态错误");
        }
        product.put("productStatus", status);
        return productReply(product, me);
    }

    private Reply updateProductQualityFlags(JSONObject p, JSONObject me) {
        JSONObject product = product(p);
        product.put("productQualityFlags", p.getIntValue("productQualityFlagValue"));
        return productReply(product, me);
    }

    private Reply getProductById(JSONObject p, JSONObject me) {
        JSONObject product = mProducts.get(p.getIntValue("productId"));
        if (product == null || (!visible(product)
                && (me == null || !ownsOr(me, product.getIntValue("productUserId"), PERMISSION_REVIEW_PRODUCT)))) {
            return notFound("作品不存在");
        }
        return productReply(product, me);
    }

    /**
     * Two ways of asking: the time line sends a request code in productType (1 followed users,
     * 2 recommended, 3 video, 4 pictures, 5 text, 6 voice (recitations and voice signs), 8-11 a user's videos, pictures,
     * texts, recitations) with the allowed kinds in productTypes; the home pages send the kinds
     * themselves as a bit mask in productType, and productUseId for one user's products.
     */
    private Reply getProductByType(JSONObject p, JSONObject me) {
        int type = p.containsKey("productType") ? p.getIntValue("productType") : 2;
        int mask;
        int author = p.getIntValue("productUseId");
        boolean followed = false;
        if (p.containsKey("productTypes")) {
            int allowed = p.getIntValue("productTypes");
            switch (type) {
                case 1: followed = true; mask = allowed; break;
                case 3: mask = TYPE_VIDEO; break;
                case 4: mask = TYPE_IMAGE_ONE | TYPE_IMAGES; break;
                case 5: mask = TYPE_TEXT; break;
                case 6: mask = TYPE_RECITE | TYPE_VOICE_SIGN; break;
                case 8: mask = TYPE_VIDEO; break;
                case 9: mask = TYPE_IMAGE_ONE | TYPE_IMAGES; break;
                case 10: mask = TYPE_TEXT; break;
                case 11: mask = TYPE_RECITE; break;
                default: mask = allowed; break;
            }
            if (type >= 8 && author <= 0) {
                author = askedUserId(p, me);
            }
        } else {
            mask = type;
        }
        if (followed && me == null) {
            return notLoggedIn();
        }
        final int kinds = mask, by = author;
        final boolean onlyFollowed = followed;
        List<JSONObject> found = select(mProducts.values(), product -> visible(product)
                && (kinds == 0 || (product.getIntValue("productType") & kinds) != 0)
                && (by <= 0 || product.getIntValue("productUserId") == by)
                && (!onlyFollowed || follows(id(me), product.getIntValue("productUserId"))));
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int ta = (a.getIntValue("productQualityFlags") & PRODUCT_FLAG_TOP) != 0 ? 0 : 1;
                int tb = (b.getIntValue("productQualityFlags") & PRODUCT_FLAG_TOP) != 0 ? 0 : 1;
                if (ta != tb) return ta - tb;
                return Long.compare(b.getLongValue("productDate"), a.getLongValue("productDate"));
            }
        });
        return pageReply("productList", found, p, product -> productView(product, me));
    }

    /** A user's liked (productType 2/3), collected (1) or played (0) products. */
    private Reply getPaisedProductByUserId(JSONObject p, JSONObject me) {
        int userId = askedUserId(p, me);
        int kind = p.getIntValue("productType");
        final Map<Integer, Long> when = new HashMap<>();
        if (kind == 2 || kind == 3) {
            for (JSONObject praise : mPraises.values()) {
                if (praise.getIntValue("PraiseType") == PRAISE_TO_PRODUCT && praise.getIntValue("praiseUserId") == userId
                        && praise.getIntValue("praiseStatus") == PRAISE_ADD) {
                    when.put(praise.getIntValue("praiseFromId"), praise.getLongValue("praiseDate"));
                }
            }
        } else {
            for (JSONObject h : mHistory.values()) {
                if (h.getIntValue("historyType") == kind && h.getIntValue("userId") == userId
                        && h.getIntValue("historyStatus") == HISTORY_STATUS_NORMAL) {
                    when.put(h.getIntValue("productId"), h.getLongValue("historyDate"));
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (Integer productId : when.keySet()) {
            JSONObject product = mProducts.get(productId);
            if (product != null && visible(product)) {
                found.add(product);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(when.get(productId(b)), when.get(productId(a)));
            }
        });
        return pageReply("historyProductList", found, p, product -> productView(product, me));
    }

    private Reply reviewGetProductListByStatus(JSONObject p, JSONObject me) {
        int status = p.containsKey("productStatus") ? p.getIntValue("productStatus") : PRODUCT_STATUS_NO_REVIEW;
        List<JSONObject> found = select(mProducts.values(), product -> product.getIntValue("productStatus") == status);
        Collections.sort(found, byLongDesc("productDate"));
        return pageReply("productList", found, p, product -> productView(product, me));
    }

    private Reply reviewUpdateProductStatus(JSONObject p, JSONObject me) {
        JSONObject product = product(p);
        product.put("productStatus", p.getIntValue("productStatus"));
        copy(p, "productOther1", product, "productOther1");
        copy(p, "productEditorRecommends", product, "productEditorRecommends");
        return productReply(product, me);
    }

    // ------------------------------------------------------------------ comments

    private Reply getComments(JSONObject p, JSONObject me) {
        int productId = p.getIntValue("commentProductId");
        int fatherId = p.getIntValue("commentFatherId");
        List<JSONObject> found = select(mComments.values(), c -> c.getIntValue("commentProductId") == productId
                && c.getIntValue("commentFatherId") == fatherId && shown(c.getIntValue("commentStatus")));
        Collections.sort(found, byLongDesc("commentData"));
        return pageReply("commentList", found, p, this::commentView);
    }

    private Reply addOneComment(JSONObject p, JSONObject me) {
        JSONObject product = mProducts.get(p.getIntValue("commentProductId"));
        if (product == null || !visible(product)) {
            return notFound("作品不存在");
        }
        String content = str(p, "commentContent");
        if (empty(content) || content.trim().isEmpty()) {
            return Reply.error(CODE_BAD_PARAM, "评论内容为空");
        }
        if (containsBadWord(content)) {
            return Reply.error(CODE_BAD_PARAM, "评论含有不允许的词语");
        }
        int fatherId = p.getIntValue("commentFatherId");
        if (fatherId > 0) {
            found(mComments.get(fatherId), "回复的评论不存在");
        }
        JSONObject c = addComment(productId(product), p.getIntValue("commentType"), fatherId, id(me), content,
                str(p, "commentContentHtml"), now());
        c.put("commentFatherContent", str(p, "commentFatherContent"));
        c.put("commentFatherContentHtml", str(p, "commentFatherContentHtml"));
        return okWith("UserCommentInfo", commentView(c));
    }

    private Reply updateOneComment(JSONObject p, JSONObject me) {
        JSONObject c = found(mComments.get(p.getIntValue("commentId")), "评论不存在");
        JSONObject product = mProducts.get(c.getIntValue("commentProductId"));
        boolean productOwner = product != null && product.getIntValue("productUserId") == id(me);
        if (c.getIntValue("commentUserId") != id(me) && !productOwner && !can(me, PERMISSION_REVIEW_PRODUCT)) {
            return noPermission();
        }
        int oldStatus = c.getIntValue("commentStatus");
        int status = p.getIntValue("commentStatus");
        c.put("commentStatus", status);
        boolean wasShown = shown(oldStatus);
        boolean isShown = shown(status);
        JSONObject father = mComments.get(c.getIntValue("commentFatherId"));
        if (father != null && wasShown != isShown) {
            father.put("commentReplayTimes", Math.max(0, father.getIntValue("commentReplayTimes") + (isShown ? 1 : -1)));
        }
        return okWith("commentInfo", commentView(c));
    }

    // ------------------------------------------------------------------ chat users and groups

    private Reply updateChatGroupMembers(JSONObject p, JSONObject me) {
        JSONObject group = ownGroup(p, me);
        JSONArray members = p.getJSONArray("chatGroupMembersUsername");
        if (members == null) {
            return Reply.error(CODE_BAD_PARAM, "成员列表为空");
        }
        group.put("members", new JSONArray(new ArrayList<Object>(members)));
        return groupChanged(group);
    }

    private Reply updateChatGroupInfo(JSONObject p, JSONObject me) {
        JSONObject group = ownGroup(p, me);
        if (p.containsKey("chatGroupName")) {
            String name = str(p, "chatGroupName").trim();
            if (name.isEmpty()) {
                return Reply.error(CODE_BAD_PARAM, "群名称为空");
            }
            group.put("chatGroupName", name);
        }
        copy(p, "chatGroupDesc", group, "chatGroupDesc");
        copy(p, "chatGroupAvatar", group, "chatGroupAvatar");
        return groupChanged(group);
    }

    /** The group asked about (chatGroupGid), which the caller must own (or be the administrator). */
    private JSONObject ownGroup(JSONObject p, JSONObject me) {
        JSONObject group = found(mChatGroups.get(p.getLongValue("chatGroupGid")), "群不存在");
        ownerOr(me, group.getIntValue("chatGroupOwnerLoginId"), PERMISSION_SUPER);
        return group;
    }

    /** Marks a group changed now and answers with it. */
    private Reply groupChanged(JSONObject group) {
        group.put("chatGroupMtime", dateText(now()));
        return okWith("chatGroupInfo", groupView(group));
    }

    private Reply forceJoinGroup(JSONObject p, JSONObject me) {
        JSONObject group = mChatGroups.get(p.getLongValue("chatGroupGid"));
        if (group == null || !groupOpen(group)) {
            return notFound("群不存在");
        }
        JSONArray members = group.getJSONArray("members");
        String account = CHAT_ACCOUNT_PREFIX + id(me);
        if (members.contains(account)) {
            return okWith("chatGroupInfo", groupView(group));
        }
        if (members.size() >= group.getIntValue("chatGroupMaxmembercount")) {
            return Reply.error(CODE_CONFLICT, "群成员已满");
        }
        members.add(account);
        return groupChanged(group);
    }

    private Reply searchChatGroupByKeyWord(JSONObject p) {
        String key = str(p, "searchKeyWord");
        List<JSONObject> found = select(mChatGroups.values(), g -> groupOpen(g) && (empty(key)
                || contains(g.getString("chatGroupName"), key) || contains(g.getString("chatGroupDesc"), key)
                || String.valueOf(g.getLongValue("chatGroupGid")).equals(key.trim())));
        return pageReply("chatGroupList", found, p, this::groupView);
    }

    private Reply searchChatUserByKeyWord(JSONObject p, JSONObject me) {
        String asked = str(p, "searchKeyWord");
        if (empty(asked) || asked.trim().isEmpty()) {
            return Reply.error(CODE_BAD_PARAM, "请输入搜索内容");
        }
        String key = asked.trim();
        List<JSONObject> found = select(mUsers.values(), u -> active(u) && (me == null || id(u) != id(me))
                && (contains(u.getString("userName"), key) || String.valueOf(id(u)).equals(key)
                || key.equals(u.getString("userPhone")) || (CHAT_ACCOUNT_PREFIX + id(u)).equals(key)));
        return pageReply("chatUserList", found, p, u -> {
            JSONObject c = new JSONObject();
            c.put("chatUserId", id(u));
            c.put("chatUserLoginId", id(u));
            c.put("chatUserUserName", CHAT_ACCOUNT_PREFIX + id(u));
            c.put("chatUserNickName", u.getString("userName"));
            c.put("chatUserAvatar", u.getString("userHeadImage"));
            c.put("chatUserGender", u.getIntValue("userSex"));
            c.put("chatUserSignature", u.getString("userSign"));
            c.put("chatUserRegion", u.getString("userLocation"));
            c.put("chatUserType", 1);
            c.put("chatUserStatus", 2);
            c.put("chatUserCtime", dateText(u.getLongValue("userCreateDate")));
            return c;
        });
    }

    // ------------------------------------------------------------------ users: admin, matchmaker, integral

    private Reply updateUserInfoStatus(JSONObject p, JSONObject me) {
        JSONObject user = user(p.getIntValue("id"));
        int status = p.getIntValue("userStatus");
        user.put("userStatus", status);
        if (status == USER_STATUS_BLACK) {
            dropTokens(id(user));
        }
        return okWith("userInfo", userView(user, me));
    }

    private Reply getMatchmakerUsers(JSONObject p, JSONObject me) {
        int askerId = askedUserId(p, me);
        JSONObject asker = mUsers.get(askerId);
        int askerSex = asker == null ? 0 : asker.getIntValue("userSex");
        List<JSONObject> found = select(mUsers.values(), u -> id(u) != askerId && active(u) && !follows(askerId, id(u))
                && (askerSex == 0 || u.getIntValue("userSex") != askerSex));
        return pageReply("userList", found, p, u -> userView(u, me));
    }

    private Reply matchMakerLine(JSONObject p, JSONObject me) {
        JSONArray ids = p.getJSONArray("userIdList");
        if (ids == null || ids.isEmpty()) {
            return Reply.error(CODE_BAD_PARAM, "请选择要牵线的用户");
        }
        if (me.getIntValue("userIntegral") < MATCHMAKER_LINE_COST) {
            return Reply.error(CODE_NO_INTEGRAL, "积分不足");
        }
        List<JSONObject> linked = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject other = mUsers.get(ids.getIntValue(i));
            if (other != null && id(other) != id(me) && active(other)) {
                setFollow(id(me), id(other), true);
                linked.add(other);
            }
        }
        if (linked.isEmpty()) {
            return noUser();
        }
        me.put("userIntegral", me.getIntValue("userIntegral") - MATCHMAKER_LINE_COST);
        JSONObject payload = new JSONObject();
        payload.put("userList", rows(linked, u -> userView(u, me)));
        payload.put("userInfo", userView(me, me));
        return Reply.ok(payload);
    }

    private Reply changeIntegralValue(JSONObject p, JSONObject me) {
        int action = p.getIntValue("IntegralType");
        Integer value = INTEGRAL_ACTIONS.get(action);
        if (value == null) {
            return Reply.error(CODE_BAD_PARAM, "积分类型错误");
        }
        if (action == 2) {
            String today = today();
            if (today.equals(mLastSignDay.get(id(me)))) {
                return Reply.error(CODE_CONFLICT, "今天已经签到过了");
            }
            mLastSignDay.put(id(me), today);
        }
        int integral = me.getIntValue("userIntegral") + value;
        if (integral < 0) {
            return Reply.error(CODE_NO_INTEGRAL, "积分不足");
        }
        me.put("userIntegral", integral);
        JSONObject payload = new JSONObject();
        payload.put("userInfo", userView(me, me));
        payload.put("IntegralValue", value);
        return Reply.ok(payload);
    }

    // ------------------------------------------------------------------ articles and music

    private Reply getArticleByType(JSONObject p) {
        int type = p.getIntValue("articleType");
        // 1 (no type) and 106 (recommended) list every article.
        List<JSONObject> found = select(mArticles.values(), a -> a.getIntValue("articleStatus") == ARTICLE_STATUS_NORMAL
                && (type == 0 || type == 1 || type == 106 || a.getIntValue("articleType") == type));
        Collections.sort(found, byLongDesc("articleCreateTimeStamp"));
        return pageReply("articleList", found, p, a -> a);
    }

    private Reply getArticleById(JSONObject p) {
        JSONObject a = article(p);
        a.put("articleReadTimes", a.getIntValue("articleReadTimes") + 1);
        return okWith("articleInfo", a);
    }

    private Reply updateArticleStatus(JSONObject p, JSONObject me) {
        JSONObject a = article(p);
        a.put("articleStatus", p.getIntValue("articleStatus"));
        return okWith("articleInfo", a);
    }

    /** The recitations of an article chosen as the pattern for each voice (man, woman, child, first person). */
    private Reply getArticlePatternsById(JSONObject p) {
        JSONObject a = article(p);
        JSONObject pattern = new JSONObject();
        pattern.put("articleId", id(a, "articleId"));
        String[] roles = {"Man", "Woman", "Child", "First"};
        int[] flags = {PRODUCT_FLAG_PATTERN_MAN, PRODUCT_FLAG_PATTERN_WOMAN, PRODUCT_FLAG_PATTERN_CHILD, PRODUCT_FLAG_PATTERN_FIRST};
        for (int i = 0; i < roles.length; i++) {
            for (JSONObject product : mProducts.values()) {
                if (visible(product) && product.getIntValue("productTargetId") == id(a, "articleId")
                        && (product.getIntValue("productQualityFlags") & flags[i]) != 0) {
                    JSONObject user = mUsers.get(product.getIntValue("productUserId"));
                    pattern.put("articleProductPatternId" + roles[i], productId(product));
                    pattern.put("articleUserPatternId" + roles[i], product.getIntValue("productUserId"));
                    if (user != null) {
                        pattern.put("articleUserPatternName" + roles[i], user.getString("userName"));
                        pattern.put("articleUserPatternHeadUrl" + roles[i], user.getString("userHeadImage"));
                        pattern.put("articleUserPatternHeadBGUrl" + roles[i], user.getString("userHeadImageBg"));
                    }
                    pattern.put("articleUserPatternStatus" + roles[i], PRODUCT_STATUS_NORMAL);
                    break;
                }
            }
        }
        JSONObject payload = new JSONObject();
        payload.put("articleInfo", a);
        payload.put("articlePatternInfo", pattern);
        return Reply.ok(payload);
    }

    private Reply getMusicList(JSONObject p) {
        int type = p.getIntValue("musicType");
        // 102 (hot) lists all music, the most used first.
        List<JSONObject> found = select(mMusic.values(), m -> type == 102 || type <= 0 || m.getIntValue("musicType") == type);
        if (type == 102) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("musicUsedTimes") - a.getIntValue("musicUsedTimes");
                }
            });
        }
        return pageReply("musicList", found, p, m -> m);
    }

    // ------------------------------------------------------------------ reviews

    private Reply getReviewInfoListByStatus(JSONObject p, JSONObject me) {
        int status = p.getIntValue("reviewStatus");
        List<JSONObject> found = select(mReviews.values(), r -> r.getIntValue("reviewStatus") == status);
        Collections.sort(found, byLongDesc("reviewDate"));
        return pageReply("reviewList", found, p, r -> r);
    }

    private Reply updateReviewInfoStatusId(JSONObject p, JSONObject me) {
        JSONObject r = found(mReviews.get(p.getIntValue("reviewId")), "审核信息不存在");
        int status = p.getIntValue("reviewStatus");
        r.put("reviewStatus", status);
        r.put("reviewManagerUserId", id(me));
        return okWith("reviewInfo", r);
    }

    // ------------------------------------------------------------------ stand-ins: OCR, robot

    private Reply getOcrResult(JSONObject p) {
        String url = str(p, "aiOcrUrl");
        if (empty(url)) {
            return Reply.error(CODE_BAD_PARAM, "图片地址为空");
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        JSONObject payload = new JSONObject();
        // Stand-in: there is no recognizer here; the answer names the picture it was asked about.
        payload.put("aiOcrResult", "（文字识别替代服务）已收到图片 " + name + "，此服务不做真实识别。");
        return Reply.ok(payload);
    }

    private Reply chatWithRobot(JSONObject p, boolean baidu) {
        String question = str(p, "chatUserQuestion");
        String answer = robotAnswer(question);
        if (!baidu && !p.containsKey("chatUserUserNameFrom")) {
            // RobotChatWithXiaoI reads the reply as XML.
            return Reply.okText("<Response><Type>text</Type><Content>" + xmlEscape(answer) + "</Content></Response>");
        }
        JSONObject payload = new JSONObject();
        payload.put("chatUserQuestion", question);
        payload.put("chatUserAnswer", answer);
        payload.put("chatUserUserNameFrom", str(p, "chatUserUserNameTo"));
        payload.put("chatUserUserNameTo", str(p, "chatUserUserNameFrom"));
        return Reply.ok(payload);
    }

    /** Stand-in robot: a few fixed answers, otherwise it says it heard the question. */
    private static String robotAnswer(String question) {
        String q = question == null ? "" : question.trim();
        if (q.isEmpty()) {
            return "你想聊点什么？";
        }
        if (q.contains("你好") || q.toLowerCase(Locale.US).contains("hello") || q.contains("在吗")) {
            return "你好，我是语音聊天的机器人助手。";
        }
        if (q.contains("几点") || q.contains("时间")) {
            return "现在是" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()) + "。";
        }
        if (q.contains("日期") || q.contains("今天")) {
            return "今天是" + new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date()) + "。";
        }
        if (q.contains("名字") || q.contains("你是谁")) {
            return "我是语音聊天的机器人助手。";
        }
        return "我听到你说：“" + q + "”。（机器人替代服务，只能简单回答）";
    }

    // ------------------------------------------------------------------ orders

    private Reply getPayUnifiedorder(JSONObject p, JSONObject me) {
        int orderType = p.getIntValue("orderType");
        int amount = p.getIntValue("orderTotalAmount");
        if (orderType != 1 && orderType != 2) {
            return Reply.error(CODE_BAD_PARAM, "支付方式错误");
        }
        if (amount <= 0) {
            return Reply.error(CODE_BAD_PARAM, "订单金额错误");
        }
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (100000 + mRandom.nextInt(900000));
        JSONObject order = new JSONObject();
        order.put("orderId", mNextId++);
        order.put("orderOutTradeNo", tradeNo);
        order.put("orderType", orderType);
        order.put("orderOutTradeTargetType", p.getIntValue("orderOutTradeTargetType"));
        order.put("orderBody", str(p, "orderBody"));
        order.put("orderTotalAmount", amount);
        order.put("orderStatus", ORDER_STATUS_CREATE);
        order.put("orderUserId", id(me));
        order.put("orderDate", now());
        mOrders.put(tradeNo, order);
        JSONObject payload = new JSONObject();
        payload.put("orderOutTradeNo", tradeNo);
        if (orderType == 1) {
            // What the WeChat Pay SDK is handed (prepay ids of this replacement: nothing is paid).
            JSONObject wx = new JSONObject();
            // appid, mch_id and prepay_id are fixed or built from the trade number here. With
            // WeChat Pay, the merchant is issued these values and the unified-order call returns
            // prepay_id.
            wx.put("appid", "wx_local_replacement");
            wx.put("mch_id", "local_mch");
            wx.put("prepay_id", "wx" + tradeNo);
            wx.put("packageValue", "Sign=WXPay");
            wx.put("nonce_str", newToken().substring(0, 16));
            wx.put("timeStamp", String.valueOf(now() / 1000));
            // A WeChat Pay signature is computed over all the sorted parameters and the merchant
            // key. This one is just the first 32 hex digits of SHA-256 over the trade number
            // followed by the amount, upper-cased; for example, trade number T and amount 100 hash
            // the text T100.
            wx.put("sign", hash(tradeNo + amount).substring(0, 32).toUpperCase(Locale.US));
            wx.put("orderOutTradeNo", tradeNo);
            payload.put("orderInfo", wx);
        } else {
            // The order string the Alipay SDK is handed.
            String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + String.format(Locale.US, "%.2f", amount / 100.0)
                    + "\",\"subject\":\"" + str(p, "orderBody") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // An Alipay app-pay order string carries sign, sign_type, timestamp and version
            // parameters, and this one has none of them. It also repeats out_trade_no outside
            // biz_content. The amount is divided by 100, so 1999 becomes total_amount 19.99.
            payload.put("orderInfo", "app_id=local_replacement&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + urlEncode(biz) + "&out_trade_no=" + tradeNo);
        }
        return Reply.ok(payload);
    }

    private Reply queryPayOrderStatus(JSONObject p, JSONObject me) {
        JSONObject order = mOrders.get(str(p, "orderOutTradeNo"));
        if (order == null || order.getIntValue("orderUserId") != id(me)) {
            return notFound("订单不存在");
        }
        // Nothing is ever paid here: the order stays created (unpaid).
        JSONObject payload = new JSONObject();
        payload.put("orderInfo", order);
        payload.put("orderOutTradeNo", order.getString("orderOutTradeNo"));
        payload.put("orderStatus", order.getIntValue("orderStatus"));
        return Reply.ok(payload);
    }

    // ------------------------------------------------------------------ dictionary (plain)

    private Reply getDictionaryListByTypeStatus(JSONObject p) {
        int type = p.getIntValue("dictionaryType");
        int status = p.getIntValue("dictionaryStatus");
        // Settings kept as JSON text (ads, update, coupon) go out as objects, as the app reads them.
        return okWith("dictionaryList", rows(dictionaries(type, status), d -> {
            String content = d.getString("dictionaryContent");
            if (content == null || !content.startsWith("{")) {
                return d;
            }
            JSONObject v = new JSONObject(true);
            v.putAll(d);
            v.put("dictionaryContent", JSON.parseObject(content));
            return v;
        }));
    }

    private Reply addOrUpdateDictionaryContentByType(JSONObject p, JSONObject me) {
        int type = p.getIntValue("dictionaryType");
        int status = p.getIntValue("dictionaryStatus");
        List<JSONObject> entries = dictionaries(type, status);
        JSONObject entry = entries.isEmpty() ? null : entries.get(0);
        if (entry == null) {
            entry = dict(type, "content-" + type, str(p, "dictionaryContent"));
            entry.put("dictionaryStatus", status);
            mDictionary.add(entry);
        }
        entry.put("dictionaryContent", str(p, "dictionaryContent"));
        entry.put("dictionaryDate", now());
        return okWith("dictionaryInfo", entry);
    }

    private List<JSONObject> dictionaries(int type, int status) {
        return select(mDictionary, d -> d.getIntValue("dictionaryType") == type && d.getIntValue("dictionaryStatus") == status);
    }

    // ------------------------------------------------------------------ views

    /**
     * A user as a viewer may see it: every view has the password marker (AppAcountCache.login reads
     * it from any reply of the logged-in user's id, also one asked without a live session); only
     * the user's own view has the token.
     */
    private JSONObject userView(JSONObject u, JSONObject viewer) {
        JSONObject v = new JSONObject();
        v.putAll(u);
        v.remove("userWxUnionid");
        int id = id(u);
        int products = 0, total = 0, images = 0, recites = 0, videos = 0;
        for (JSONObject product : mProducts.values()) {
            if (product.getIntValue("productUserId") != id || product.getIntValue("productStatus") == PRODUCT_STATUS_DELETE) {
                continue;
            }
            total++;
            if (visible(product)) {
                products++;
                int type = product.getIntValue("productType");
                if ((type & (TYPE_IMAGE_ONE | TYPE_IMAGES)) != 0) images++;
                if ((type & TYPE_RECITE) != 0) recites++;
                if ((type & TYPE_VIDEO) != 0) videos++;
            }
        }
        int follows = 0, fans = 0;
        for (JSONObject f : mFans.values()) {
            if (f.getIntValue("fansStatus") == FANS_FOLLOW) {
                if (f.getIntValue("fansFromUserId") == id) follows++;
                if (f.getIntValue("fansToUserId") == id) fans++;
            }
        }
        int praised = 0, likes = 0;
        for (JSONObject praise : mPraises.values()) {
            if (praise.getIntValue("praiseStatus") == PRAISE_ADD) {
                if (praise.getIntValue("praiseTargetUserId") == id) praised++;
                if (praise.getIntValue("praiseUserId") == id) likes++;
            }
        }
        int comments = 0;
        for (JSONObject c : mComments.values()) {
            if (c.getIntValue("commentUserId") == id) comments++;
        }
        v.put("userProductNum", products);
        v.put("userProductNumTotal", total);
        v.put("userProductImageNum", images);
        v.put("userProductReciteNum", recites);
        v.put("userProductVideoNum", videos);
        v.put("userFollowNum", follows);
        v.put("userFansNum", fans);
        v.put("userPraiseNum", praised);
        v.put("userLikeNum", likes);
        v.put("userCommentNum", comments);
        boolean self = viewer != null && id(viewer) == id;
        v.put("userPassword", mPasswordHashes.containsKey(id) ? "seted" : "unset");
        if (!self) {
            v.remove("userToken");
            if (viewer == null || !can(viewer, PERMISSION_SEE_PHONE)) {
                String phone = u.getString("userPhone");
                v.put("userPhone", phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "");
            }
        }
        return v;
    }

    /** A product with its author's public fields (ProductUserInfo) and the viewer's like. */
    private JSONObject productView(JSONObject product, JSONObject viewer) {
        JSONObject v = new JSONObject();
        JSONObject author = mUsers.get(product.getIntValue("productUserId"));
        if (author != null) {
            JSONObject a = userView(author, viewer);
            for (String key : new String[]{"userName", "userHeadImage", "userHeadImageBg", "userSex", "userLevel", "userType",
                    "userSign", "userAuthStatus", "userLocation", "userFansNum", "userFollowNum", "userPraiseNum",
                    "userProductNum", "userIntegral", "userStatus", "userWxId"}) {
                if (a.containsKey(key)) {
                    v.put(key, a.get(key));
                }
            }
            v.put("id", id(author));
            v.put("productUserName", author.getString("userName"));
            v.put("productUserIcon", author.getString("userHeadImage"));
        }
        v.putAll(product);
        int productId = productId(product);
        v.put("productPraiseTimes", praiseCount(PRAISE_TO_PRODUCT, productId));
        v.put("productCommentTimes", select(mComments.values(),
                c -> c.getIntValue("commentProductId") == productId && shown(c.getIntValue("commentStatus"))).size());
        v.put("isLiked", viewer != null && praised(PRAISE_TO_PRODUCT, productId, id(viewer)));
        return v;
    }

    /** A comment with its writer (UserCommentInfo: id is the writer's user id). */
    private JSONObject commentView(JSONObject c) {
        JSONObject v = new JSONObject();
        v.putAll(c);
        JSONObject user = mUsers.get(c.getIntValue("commentUserId"));
        if (user != null) {
            v.put("id", id(user));
            v.put("userName", user.getString("userName"));
            v.put("userHeadImage", user.getString("userHeadImage"));
            v.put("userSex", user.getIntValue("userSex"));
            v.put("userLevel", user.getIntValue("userLevel"));
            v.put("userType", user.getIntValue("userType"));
            v.put("userSign", user.getString("userSign"));
        }
        v.put("commentPraiseTimes", praiseCount(PRAISE_TO_COMMENT, c.getIntValue("commentId")));
        return v;
    }

    private JSONObject groupView(JSONObject g) {
        JSONObject v = new JSONObject();
        v.putAll(g);
        JSONArray members = g.getJSONArray("members");
        v.remove("members");
        v.put("chatGroupMembersUsername", members.toJSONString());
        return v;
    }

    // ------------------------------------------------------------------ helpers

    private Reply loggedIn(JSONObject user) {
        if (user.getIntValue("userStatus") == USER_STATUS_BLACK) {
            return Reply.error(CODE_NO_PERMISSION, "该账号已注销或被禁用");
        }
        String token = newToken();
        dropTokens(id(user));
        mTokens.put(token, id(user));
        user.put("userToken", token);
        user.put("userLastUsedDate", now());
        return okWith("userInfo", userView(user, user));
    }

    /** Ends every session of the user. */
    private void dropTokens(int userId) {
        mTokens.values().removeAll(Collections.singleton(userId));
    }

    private JSONObject newUser(String name, int sex) {
        JSONObject u = new JSONObject();
        int id = mNextUserId++;
        u.put("id", id);
        u.put("userName", name);
        u.put("userPhone", "");
        u.put("userWxId", "");
        u.put("userSex", sex == 1 || sex == 2 ? sex : 0);
        u.put("userHeadImage", "");
        u.put("userHeadImageBg", "");
        u.put("userSign", "");
        u.put("userMyVoiceSignLength", 0L);
        u.put("userIntegral", 10);
        u.put("userLevel", 0);
        u.put("userType", 0);
        u.put("userStatus", USER_STATUS_NORMAL);
        u.put("userAuthStatus", 0);
        u.put("userPermissions", 0);
        u.put("userCreateDate", now());
        u.put("userLastUsedDate", now());
        u.put("userVipDate", 0L);
        u.put("userVipType", 0);
        mUsers.put(id, u);
        return u;
    }

    /** The first user whose key (userPhone, userWxId) has this value, or null. */
    private JSONObject userWith(String key, String value) {
        for (JSONObject u : mUsers.values()) {
            if (value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    /** The user of a phone number; one is made when the number is new. */
    private JSONObject phoneUser(String phone) {
        JSONObject user = userWith("userPhone", phone);
        if (user == null) {
            user = newUser("用户" + phone.substring(phone.length() - 4), 0);
            user.put("userPhone", phone);
        }
        return user;
    }

    /** The phone number of an SMS-checked request (the code itself is checked on the device). */
    private static String smsPhone(JSONObject p) {
        String phone = str(p, "userPhone");
        if (!isPhone(phone)) {
            throw new Refused(Reply.error(CODE_BAD_PARAM, "请输入正确的手机号码"));
        }
        if (empty(str(p, "smsCode"))) {
            throw new Refused(Reply.error(CODE_BAD_PARAM, "请输入短信验证码"));
        }
        return phone;
    }

    private JSONObject setFollow(int from, int to, boolean follow) {
        String key = from + ":" + to;
        JSONObject record = mFans.get(key);
        if (record == null) {
            record = new JSONObject();
            record.put("fansId", mNextId++);
            record.put("fansFromUserId", from);
            record.put("fansToUserId", to);
            record.put("fansType", 1);
            mFans.put(key, record);
        }
        record.put("fansStatus", follow ? FANS_FOLLOW : FANS_CANCEL);
        record.put("fansDate", now());
        return record;
    }

    /** The user's praise of a product or comment (made on first use), now in the given state. */
    private JSONObject setPraise(int type, int targetId, int userId, int targetUserId, int status) {
        String key = type + ":" + targetId + ":" + userId;
        JSONObject praise = mPraises.get(key);
        if (praise == null) {
            praise = new JSONObject();
            praise.put("praiseId", mNextId++);
            praise.put("PraiseType", type);
            praise.put("praiseFromId", targetId);
            praise.put("praiseUserId", userId);
            praise.put("praiseTargetUserId", targetUserId);
            mPraises.put(key, praise);
        }
        praise.put("praiseStatus", status);
        praise.put("praiseDate", now());
        return praise;
    }

    private boolean follows(int from, int to) {
        JSONObject record = mFans.get(from + ":" + to);
        return record != null && record.getIntValue("fansStatus") == FANS_FOLLOW;
    }

    /** FansConstants: 0 none, 1 a follows b, 2 b follows a, 3 both. */
    private int relation(int a, int b) {
        boolean ab = follows(a, b);
        boolean ba = follows(b, a);
        return ab && ba ? 3 : (ab ? 1 : (ba ? 2 : 0));
    }

    private boolean praised(int type, int targetId, int userId) {
        JSONObject praise = mPraises.get(type + ":" + targetId + ":" + userId);
        return praise != null && praise.getIntValue("praiseStatus") == PRAISE_ADD;
    }

    private int praiseCount(int type, int targetId) {
        int n = 0;
        for (JSONObject praise : mPraises.values()) {
            if (praise.getIntValue("PraiseType") == type && praise.getIntValue("praiseFromId") == targetId
                    && praise.getIntValue("praiseStatus") == PRAISE_ADD) {
                n++;
            }
        }
        return n;
    }

    /** Stores a new product, not yet played or flagged. */
    private JSONObject addProduct(int userId, int type, int status, String title, String text, String html, JSONArray urls,
                                  long date) {
        JSONObject product = new JSONObject();
        int id = mNextProductId++;
        product.put("productId", id);
        product.put("productType", type);
        product.put("productStatus", status);
        product.put("productTitle", title);
        product.put("productContentText", text);
        product.put("productContentHtml", html);
        // The app reads productFileUrl as a JSON array of addresses.
        product.put("productFileUrl", urls.toJSONString());
        product.put("productFileUrls", urls);
        product.put("productDate", date);
        product.put("productUserId", userId);
        product.put("productPlayTimes", 0);
        product.put("productQualityFlags", 0);
        mProducts.put(id, product);
        return product;
    }

    /** Stores a new shown comment; a reply counts on its father comment. */
    private JSONObject addComment(int productId, int type, int fatherId, int userId, String content, String html, long date) {
        JSONObject c = new JSONObject();
        int commentId = mNextCommentId++;
        c.put("commentId", commentId);
        c.put("commentProductId", productId);
        c.put("commentType", type);
        c.put("commentFatherId", fatherId);
        c.put("commentUserId", userId);
        c.put("commentContent", content);
        c.put("commentContentHtml", html);
        c.put("commentReplayTimes", 0);
        c.put("commentData", date);
        c.put("commentStatus", COMMENT_STATUS_NORMAL);
        mComments.put(commentId, c);
        JSONObject father = mComments.get(fatherId);
        if (father != null) {
            father.put("commentReplayTimes", father.getIntValue("commentReplayTimes") + 1);
        }
        return c;
    }

    private JSONObject findTopicTo(int topicId, int type, int target) {
        for (JSONObject link : mTopicTos) {
            if (link.getIntValue("topicToTopicId") == topicId && link.getIntValue("topicToType") == type
                    && link.getIntValue("topicToTargetId") == target) {
                return link;
            }
        }
        return null;
    }

    private void countTopic(JSONObject topic) {
        int products = 0, articles = 0, comments = 0;
        for (JSONObject link : mTopicTos) {
            if (link.getIntValue("topicToTopicId") != id(topic, "topicId") || link.getIntValue("topicToStatus") != TOPIC_STATUS_NORMAL) {
                continue;
            }
            switch (link.getIntValue("topicToType")) {
                case 2: products++; break;
                case 4: articles++; break;
                case 16: comments++; break;
                default: break;
            }
        }
        topic.put("topicProductNum", products);
        topic.put("topicArticleNum", articles);
        topic.put("topicCommentNum", comments);
    }

    private boolean containsBadWord(String text) {
        for (JSONObject d : mDictionary) {
            if (d.getIntValue("dictionaryType") != DICT_BAD_WORDS) {
                continue;
            }
            String words = d.getString("dictionaryContent");
            if (words == null) {
                continue;
            }
            for (String w : words.split("\\|")) {
                if (!w.trim().isEmpty() && text.contains(w.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean visible(JSONObject product) {
        return product.getIntValue("productStatus") == PRODUCT_STATUS_NORMAL
                && (product.getIntValue("productQualityFlags") & PRODUCT_FLAG_DELETE) == 0;
    }

    /** Comments of these states are shown and counted. */
    private static boolean shown(int commentStatus) {
        return commentStatus == COMMENT_STATUS_NORMAL || commentStatus == COMMENT_STATUS_GOOD;
    }

    private static boolean groupOpen(JSONObject group) {
        return group.getIntValue("chatGroupStatus") == 2;
    }

    private static boolean active(JSONObject user) {
        return user.getIntValue("userStatus") != USER_STATUS_BLACK;
    }

    private static boolean otherSex(int sex, JSONObject u) {
        int s = u.getIntValue("userSex");
        return sex != 0 && s != 0 && s != sex;
    }

    /** Whether the user owns a thing or holds the permission bits over it. */
    private static boolean ownsOr(JSONObject me, int ownerId, int bits) {
        return ownerId == id(me) || can(me, bits);
    }

    /** Only the owner of a thing, or a holder of the permission bits, may change it. */
    private static void ownerOr(JSONObject me, int ownerId, int bits) {
        if (!ownsOr(me, ownerId, bits)) {
            throw new Refused(noPermission());
        }
    }

    private static boolean can(JSONObject user, int bits) {
        int permissions = user.getIntValue("userPermissions");
        return permissions == PERMISSION_SUPER || (permissions & bits) != 0;
    }

    private static Reply notLoggedIn() {
        return Reply.error(CODE_NOT_LOGGED_IN, "请先登录");
    }

    private static Reply noPermission() {
        return Reply.error(CODE_NO_PERMISSION, "没有权限");
    }

    private static Reply notFound(String message) {
        return Reply.error(CODE_NOT_FOUND_TARGET, message);
    }

    private static Reply noUser() {
        return Reply.error(CODE_NO_USER, "用户不存在");
    }

    /** A reply of one payload key. */
    private static Reply okWith(String key, Object value) {
        JSONObject payload = new JSONObject();
        payload.put(key, value);
        return Reply.ok(payload);
    }

    /** The item, or (when there is none) the endpoint answers "not found" with the given message. */
    private static JSONObject found(JSONObject item, String missing) {
        if (item == null) {
            throw new Refused(notFound(missing));
        }
        return item;
    }

    /** The product asked about (productId), or the endpoint answers that there is none. */
    private JSONObject product(JSONObject p) {
        return found(mProducts.get(p.getIntValue("productId")), "作品不存在");
    }

    private JSONObject topic(int topicId) {
        return found(mTopics.get(topicId), "专题不存在");
    }

    /** The article asked about (articleId), or the endpoint answers that there is none. */
    private JSONObject article(JSONObject p) {
        return found(mArticles.get(p.getIntValue("articleId")), "文章不存在");
    }

    private Reply productReply(JSONObject product, JSONObject viewer) {
        return okWith("productInfo", productView(product, viewer));
    }

    /** The user with this id, or the endpoint answers that there is no such user. */
    private JSONObject user(int id) {
        JSONObject user = mUsers.get(id);
        if (user == null) {
            throw new Refused(noUser());
        }
        return user;
    }

    /** The user a request is about: its "id", else the caller (0 when not logged in). */
    private static int askedUserId(JSONObject p, JSONObject me) {
        return p.containsKey("id") ? p.getIntValue("id") : (me == null ? 0 : id(me));
    }

    /** pageIndex is a row offset (the app sends page * pageSize), pageSize at most 100. */
    private static <T> List<T> page(List<T> all, JSONObject p) {
        int from = Math.max(0, p.getIntValue("pageIndex"));
        int size = p.containsKey("pageSize") ? p.getIntValue("pageSize") : 10;
        size = Math.max(1, Math.min(100, size));
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The items that pass keep, in their stored order. */
    private static List<JSONObject> select(Collection<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            if (keep.test(item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The items as shown through view; an item whose view is null is left out. */
    private static JSONArray rows(List<JSONObject> items, Function<JSONObject, Object> view) {
        JSONArray rows = new JSONArray();
        for (JSONObject item : items) {
            Object row = view.apply(item);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The asked page (see page) of the items, shown through view, as the reply {key: rows}. */
    private static Reply pageReply(String key, List<JSONObject> items, JSONObject p, Function<JSONObject, Object> view) {
        return okWith(key, rows(page(items, p), view));
    }

    private static Comparator<JSONObject> byLongDesc(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(key), a.getLongValue(key));
            }
        };
    }

    private static void copy(JSONObject from, String fromKey, JSONObject to, String toKey) {
        if (from.containsKey(fromKey) && from.get(fromKey) != null) {
            to.put(toKey, from.getString(fromKey));
        }
    }

    private static String str(JSONObject p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(String text, String key) {
        return text != null && key != null && text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The app's rule (CMStringFormat.isCorrectPWD): 6-18 characters with letters and digits. */
    private static boolean isGoodPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    private static int id(JSONObject o) {
        return o.getIntValue("id");
    }

    private static int id(JSONObject o, String key) {
        return o.getIntValue(key);
    }

    private static int productId(JSONObject product) {
        return product.getIntValue("productId");
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String dateText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String hash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String urlEncode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xmlEscape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ seed data

    private String seedFile(String name, byte[] bytes, String contentType) {
        return mServer.putFile("/" + mBucket + "/seed/" + name, bytes, contentType);
    }

    private JSONObject dict(int type, String name, String content) {
        JSONObject d = new JSONObject();
        d.put("dictionaryId", mNextId++);
        d.put("dictionaryType", type);
        d.put("dictionaryName", name);
        d.put("dictionaryCode", mDictionary.size() + 1);
        d.put("dictionarySort", mDictionary.size() + 1);
        d.put("dictionaryStatus", 0);
        d.put("dictionaryLocked", 0);
        d.put("dictionaryDate", now());
        if (content != null) {
            d.put("dictionaryContent", content);
        }
        return d;
    }

    private void seed() {
        long day = 24L * 3600 * 1000;
        long t0 = now() - 30 * day;
        int[] colors = {0x3F7FBF, 0xE57373, 0x81C784, 0xFFB74D, 0x9575CD, 0x4DB6AC};

        // Users: 1 is the administrator.
        String[][] users = {
                {"语音聊天客服", "13800000000", "1", "wx_seed_admin", "欢迎来到语音聊天，有问题请联系我。"},
                {"小雨", "13900000001", "2", "wx_seed_xiaoyu", "喜欢朗读和旅行"},
                {"阿杰", "13900000002", "1", "wx_seed_ajie", "声音是最好的名片"},
                {"青青", "13900000003", "2", "wx_seed_qingqing", "每天读一首诗"},
                {"大海", "13900000004", "1", "wx_seed_dahai", "爱听故事的人"},
        };
        for (int i = 0; i < users.length; i++) {
            JSONObject u = newUser(users[i][0], Integer.parseInt(users[i][2]));
            u.put("userPhone", users[i][1]);
            u.put("userWxId", users[i][3]);
            u.put("userSign", users[i][4]);
            u.put("userHeadImage", seedFile("avatar_" + id(u) + ".png", SeedMedia.png(64, 64, colors[i % colors.length]), "image/png"));
            u.put("userHeadImageBg", seedFile("banner_" + id(u) + ".png", SeedMedia.png(96, 48, colors[(i + 2) % colors.length]), "image/png"));
            u.put("userIntegral", 50 + 10 * i);
            u.put("userCreateDate", t0 + i * day);
            u.put("userBirthday", 631152000000L + i * 365L * day);
            u.put("userLocation", i % 2 == 0 ? "北京" : "上海");
            u.put("userMyJob", i % 2 == 0 ? "教师" : "设计师");
            u.put("userMyEducational", "本科");
            u.put("userMyIncome", "5000-10000");
            u.put("userMyHeight", String.valueOf(160 + 3 * i));
            u.put("userMyWeight", String.valueOf(50 + 3 * i));
            u.put("userMyHobby", "朗读");
            u.put("userAuthStatus", i == 1 || i == 3 ? 2 : 0);
        }
        JSONObject admin = mUsers.get(1);
        admin.put("userPermissions", PERMISSION_SUPER);
        admin.put("userIntegral", 1000);
        mPasswordHashes.put(1, hash("admin123"));

        // Follows: 2 <-> 3, 4 -> 1, 5 -> 2.
        setFollow(2, 3, true);
        setFollow(3, 2, true);
        setFollow(4, 1, true);
        setFollow(5, 2, true);

        // Music.
        String[][] music = {
                {"清晨的风", "轻音乐", "103"}, {"夜色钢琴", "钢琴曲", "103"}, {"山间小路", "民谣", "104"},
                {"雨后", "自然之声", "105"}, {"远方", "古典", "106"},
        };
        for (int i = 0; i < music.length; i++) {
            JSONObject m = new JSONObject();
            int id = i + 1;
            m.put("musicId", id);
            m.put("musicName", music[i][0]);
            m.put("musicAuthor", music[i][1]);
            m.put("musicType", Integer.parseInt(music[i][2]));
            m.put("musicTimeLength", 3000L);
            m.put("musicFileUrl", seedFile("music_" + id + ".wav", SeedMedia.silentWav(3000), "audio/wav"));
            m.put("musicIconUrl", seedFile("music_icon_" + id + ".png", SeedMedia.png(48, 48, colors[i % colors.length]), "image/png"));
            m.put("musicIntroduce", music[i][0] + "，适合做朗读的背景音乐。");
            m.put("musicOriginUrl", "");
            m.put("musicUsedTimes", 10 * (music.length - i));
            mMusic.put(id, m);
        }

        // Articles (texts written for this replacement).
        String[][] articles = {
                {"秋日的窗", "编辑部", "101", "窗外的树叶一片片变黄，阳光从缝隙里落下来。\n我打开窗，听见远处的钟声，像一句没有说完的话。"},
                {"写给春天的信", "小雨", "102", "亲爱的春天：\n你来的时候，河水先知道了，柳枝也知道了。\n我把这封信放在风里，等你慢慢读。"},
                {"海边的早晨", "大海", "103", "潮水退去，沙滩上留下细细的纹路。\n一只海鸟站在礁石上，安静地看着太阳升起。"},
                {"小城故事", "阿杰", "104", "小城不大，一条街从东走到西，只要十分钟。\n可是每一扇门后面，都有一段说不完的故事。"},
                {"读书的夜晚", "青青", "105", "灯下的书页微微发黄，茶已经凉了。\n我读到一句话，停下来，想了很久。"},
        };
        for (int i = 0; i < articles.length; i++) {
            JSONObject a = new JSONObject();
            int id = i + 1;
            a.put("articleId", id);
            a.put("articleTitle", articles[i][0]);
            a.put("articleAuthor", articles[i][1]);
            a.put("articleType", Integer.parseInt(articles[i][2]));
            a.put("articleContent", articles[i][3]);
            a.put("articleContentNum", articles[i][3].length());
            a.put("articleLrcText", articles[i][3]);
            a.put("articleStatus", ARTICLE_STATUS_NORMAL);
            a.put("articleCreateTimeStamp", t0 + (i + 1) * day);
            a.put("articleUpdateTimeStamp", t0 + (i + 1) * day);
            a.put("articleBgImage", seedFile("article_" + id + ".png", SeedMedia.png(120, 80, colors[(i + 1) % colors.length]), "image/png"));
            a.put("articleBgMusicId", (i % music.length) + 1);
            a.put("articleBgMusicName", music[i % music.length][0]);
            a.put("articleBgMusicUrl", mMusic.get((i % music.length) + 1).getString("musicFileUrl"));
            a.put("articleReadTimes", 20 + i);
            a.put("articleRecommendation", "推荐朗读");
            mArticles.put(id, a);
        }

        // Products: pictures, text, recitations, voice signs, a video.
        addSeedProduct(2, TYPE_IMAGE_ONE, "今天的晚霞", "下班路上看到的晚霞，分享给大家。",
                seedFile("product_1.png", SeedMedia.png(160, 120, 0xF4A261), "image/png"), null, 0, t0 + 20 * day, PRODUCT_FLAG_TOP);
        addSeedProduct(3, TYPE_IMAGES, "周末的小花园", "种的花都开了。",
                seedFile("product_2a.png", SeedMedia.png(160, 120, 0x81C784), "image/png"),
                seedFile("product_2b.png", SeedMedia.png(160, 120, 0xE57373), "image/png"), 0, t0 + 21 * day, 0);
        addSeedProduct(4, TYPE_TEXT, "一句话", "慢慢来，比较快。", null, null, 0, t0 + 22 * day, 0);
        addSeedProduct(2, TYPE_RECITE, "朗读：写给春天的信", "我读了《写给春天的信》。",
                seedFile("product_4.wav", SeedMedia.silentWav(3000), "audio/wav"), null, 2, t0 + 23 * day, PRODUCT_FLAG_PATTERN_WOMAN);
        addSeedProduct(5, TYPE_RECITE, "朗读：海边的早晨", "第一次录朗读，请多指教。",
                seedFile("product_5.wav", SeedMedia.silentWav(3000), "audio/wav"), null, 3, t0 + 24 * day, PRODUCT_FLAG_PATTERN_MAN);
        addSeedProduct(3, TYPE_VOICE_SIGN, "我的语音签名", "声音是最好的名片。",
                seedFile("product_6.wav", SeedMedia.silentWav(2000), "audio/wav"), null, 0, t0 + 25 * day, 0);
        addSeedProduct(4, TYPE_IMAGE_ONE, "读书角", "新布置的读书角。",
                seedFile("product_7.png", SeedMedia.png(160, 120, 0x9575CD), "image/png"), null, 0, t0 + 26 * day, 0);
        JSONObject pending = addSeedProduct(5, TYPE_IMAGE_ONE, "等待审核的作品", "刚发布的图片。",
                seedFile("product_8.png", SeedMedia.png(160, 120, 0x4DB6AC), "image/png"), null, 0, t0 + 27 * day, 0);
        pending.put("productStatus", PRODUCT_STATUS_NO_REVIEW);
        addSeedProduct(4, TYPE_VIDEO, "海边的视频", "傍晚的海浪。",
                seedFile("product_9.wav", SeedMedia.silentWav(2000), "audio/wav"), null, 0, t0 + 19 * day, 0);

        // Comments and praise on the first product.
        long c0 = t0 + 20 * day;
        addSeedComment(1, 3, "真好看！", 0, c0 + 3600_000L);
        addSeedComment(1, 4, "我也看到了这片晚霞。", 0, c0 + 7200_000L);
        addSeedComment(1, 2, "谢谢喜欢～", 1, c0 + 9000_000L);
        setPraise(PRAISE_TO_PRODUCT, 1, 3, 2, PRAISE_ADD);
        setPraise(PRAISE_TO_PRODUCT, 1, 4, 2, PRAISE_ADD);
        setPraise(PRAISE_TO_PRODUCT, 4, 5, 2, PRAISE_ADD);

        // Topics.
        String[][] topics = {{"每日朗读", "每天一篇，坚持朗读。"}, {"摄影分享", "记录生活里的好看瞬间。"}};
        for (int i = 0; i < topics.length; i++) {
            JSONObject t = new JSONObject();
            int id = i + 1;
            t.put("topicId", id);
            t.put("topicName", topics[i][0]);
            t.put("topicIntroduce", topics[i][1]);
            t.put("topicStatus", TOPIC_STATUS_NORMAL);
            t.put("topicType", 2);
            t.put("topicCreateUserId", 1);
            t.put("topicCreateUserName", admin.getString("userName"));
            t.put("topicCreateUserHeadImage", admin.getString("userHeadImage"));
            t.put("topicTopBgImage", seedFile("topic_" + id + ".png", SeedMedia.png(120, 60, colors[(i + 3) % colors.length]), "image/png"));
            t.put("topicCreateDate", t0);
            mTopics.put(id, t);
        }

        // Chat groups; 44421802 is the one ConnectUsActivity opens.
        addSeedGroup(44421802L, "语音聊天官方交流群", "官方交流群，欢迎提建议。", 500, colors[0]);
        addSeedGroup(44421803L, "朗读爱好者", "一起朗读，一起进步。", 200, colors[2]);
        addSeedGroup(44421804L, "摄影与生活", "分享照片和生活。", 200, colors[4]);

        // Pending profile edits of user 3, one of each kind the review list shows: avatar (11),
        // background picture (12), name (13), introduction (14) and job (18).
        JSONObject ajie = mUsers.get(3);
        Object[][] edits = {{11, "userHeadImage"}, {12, "userHeadImageBg"}, {13, "userName"}, {14, "userSign"}, {18, "userMyJob"}};
        for (int i = 0; i < edits.length; i++) {
            JSONObject review = new JSONObject();
            review.put("reviewId", i + 1);
            review.put("reviewTargetId", 3);
            review.put("reviewAuthorUserId", 3);
            review.put("reviewType", edits[i][0]);
            review.put("reviewStatus", 1);
            review.put("reviewContent", ajie.getString((String) edits[i][1]));
            review.put("reviewDate", now() - day + i);
            mReviews.put(i + 1, review);
        }

        // Dictionaries.
        JSONObject update = new JSONObject(true);
        update.put("app_update_on", false);
        update.put("app_update_cotent", Base64.encode("当前已是最新版本。".getBytes(UTF_8)));
        update.put("app_version_name", BuildConfig.VERSION_NAME);
        update.put("app_download_url", mBaseUrl + mBucket + "/seed/app.apk");
        update.put("app_version_code", BuildConfig.VERSION_CODE);
        update.put("app_file_size", "0M");
        update.put("min_version_code", 1);
        mDictionary.add(dict(34, "app_update", update.toJSONString()));
        for (String job : new String[]{"学生", "教师", "医生", "工程师", "设计师", "自由职业", "其他"}) {
            mDictionary.add(dict(37, job, null));
        }
        for (String edu : new String[]{"高中及以下", "大专", "本科", "硕士", "博士"}) {
            mDictionary.add(dict(38, edu, null));
        }
        for (String income : new String[]{"3000以下", "3000-5000", "5000-10000", "10000-20000", "20000以上"}) {
            mDictionary.add(dict(42, income, null));
        }
        mDictionary.add(dict(DICT_BAD_WORDS, "bad_words", "违禁词|广告链接"));
        JSONObject ads = new JSONObject(true);
        ads.put("total_switch_ad", false);
        ads.put("total_ads_weight_value", 50);
        ads.put("is_tt_ad_main_on", false);
        ads.put("total_switch_ad_tt", false);
        ads.put("total_switch_ad_tx", false);
        ads.put("total_switch_ad_chat", false);
        ads.put("total_switch_ad_fm", false);
        ads.put("total_switch_my_apps", false);
        ads.put("total_switch_games", false);
        ads.put("is_show_album_tabs", true);
        ads.put("tuiOneApp_is_on", false);
        JSONObject channel = new JSONObject(true);
        channel.put("channel_ad_is_on", false);
        channel.put("channel_my_apps_is_on", false);
        channel.put("channel_games_is_on", false);
        ads.put("a_Official", channel);
        for (String c : new String[]{"a_oppo", "a_vivo", "a_huawei", "a_xiaomi", "b_yingyongbao", "b_alibaba", "b_anzhi",
                "b_baidu", "b_qh360", "c_lenovo", "c_meizu", "c_sougou", "c_chuizi", BuildConfig.FLAVOR}) {
            ads.put(c, channel);
        }
        ads.put("app_ad_version_code", BuildConfig.VERSION_CODE);
        mDictionary.add(dict(43, "app_ad", JSON.toJSONString(ads, SerializerFeature.DisableCircularReferenceDetect)));
        JSONObject coupon = new JSONObject(true);
        coupon.put("couponIsOpenOn", false);
        coupon.put("couponValue", 0);
        coupon.put("couponTips", "");
        coupon.put("couponContent", "");
        mDictionary.add(dict(45, "vip_coupon", coupon.toJSONString()));
    }

    private JSONObject addSeedProduct(int userId, int type, String title, String text, String fileUrl, String fileUrl2,
                                      int articleId, long date, int flags) {
        JSONArray urls = new JSONArray();
        if (fileUrl != null) {
            urls.add(fileUrl);
        }
        if (fileUrl2 != null) {
            urls.add(fileUrl2);
        }
        JSONObject product = addProduct(userId, type, PRODUCT_STATUS_NORMAL, title, text, text, urls, date);
        product.put("productPlayTimes", 5 + productId(product));
        product.put("productQualityFlags", flags);
        if (type == TYPE_RECITE || type == TYPE_VOICE_SIGN) {
            product.put("productTimeLength", type == TYPE_RECITE ? 3000L : 2000L);
        }
        if (articleId > 0) {
            JSONObject article = mArticles.get(articleId);
            product.put("productTargetId", articleId);
            JSONObject target = new JSONObject();
            target.put("articleInfo", article);
            target.put("musicInfo", mMusic.get(article.getIntValue("articleBgMusicId")));
            product.put("productTargetContent", JSON.toJSONString(target, SerializerFeature.DisableCircularReferenceDetect));
        }
        return product;
    }

    private void addSeedComment(int productId, int userId, String content, int fatherId, long date) {
        JSONObject c = addComment(productId, fatherId > 0 ? 2 : 3, fatherId, userId, content, content, date);
        JSONObject father = mComments.get(fatherId);
        if (father != null) {
            c.put("commentFatherContent", father.getString("commentContent"));
        }
    }

    private void addSeedGroup(long gid, String name, String desc, int max, int color) {
        JSONObject g = new JSONObject();
        g.put("chatGroupId", mChatGroups.size() + 1);
        g.put("chatGroupGid", gid);
        g.put("chatGroupName", name);
        g.put("chatGroupDesc", desc);
        g.put("chatGroupType", 2);
        g.put("chatGroupStatus", 2);
        g.put("chatGroupOwnerLoginId", 1);
        g.put("chatGroupOwnerUsername", CHAT_ACCOUNT_PREFIX + 1);
        g.put("chatGroupMaxmembercount", max);
        g.put("chatGroupAvatar", seedFile("group_" + gid + ".png", SeedMedia.png(64, 64, color), "image/png"));
        g.put("chatGroupCtime", dateText(now()));
        g.put("chatGroupMtime", dateText(now()));
        JSONArray members = new JSONArray();
        members.add(CHAT_ACCOUNT_PREFIX + 1);
        g.put("members", members);
        mChatGroups.put(gid, g);
    }
}

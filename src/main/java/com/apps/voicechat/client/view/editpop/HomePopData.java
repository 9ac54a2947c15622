/*
 * Supplies the fixed menus for the app's pop-up edit lists. Each getter returns a list of
 * PopEditInfo entries, and each entry pairs a label with an integer action code; entries in the
 * home menu also carry a drawable resource. One shared instance comes from getInstance. Each
 * getter builds its list on the first call, stores it in its own field and returns that same list
 * afterwards. A caller shows the labels and, when one is picked, reads actionName and compares it
 * with the ACTION_ constants declared here, so any change a caller makes to a returned list is
 * seen by every later caller.
 */
package com.apps.voicechat.client.view.editpop;

import com.apps.voicechat.client.R;

import java.util.ArrayList;
import java.util.List;

public class HomePopData {

    /**
     * The action codes are public static but not final, so they can be reassigned. A PopEditInfo
     * copies the int when it is constructed, so a change made after a list is built does not reach
     * that list. Each constant declared here has a distinct value, so a handler can switch on
     * actionName without two actions colliding, even though some codes appear in more than one
     * menu.
     */
    public static int ACTION_TO_DOWN_LINE = 34;

    /**
     * 打开作品作者
     */
    public static int ACTION_TO_OPEN_AUTHOR = 33;

    /**
     * 录制作品
     */
    public static int ACTION_TO_RECORD = 35;

    /**
     * 加入群聊
     */
    public static int ACTION_CHAT_JOIN_GROUP = 83;

    /**
     * 创建群聊
     */
    public static int ACTION_CHAT_CREATE_GROUP = 81;

    /**
     * 添加好友
     */
    public static int ACTION_CHAT_ADD_FRIEND = 82;

    /**
     * 删除收藏
     */
    public static int ACTION_CHAT_COLLECTION_DELETE = 27;

    /**
     * 打开播放
     */
    public static int ACTION_TO_OPEN_PLAY = 29;

    /**
     * 置顶聊天
     */
    public static int ACTION_CONVERSATION_TO_TOP = 91;

    /**
     * 取消置顶聊天
     */
    public static int ACTION_CONVERSATION_CANCEL_TOP = 92;

    /**
     * 删除聊天
     */
    public static int ACTION_CONVERSATION_DELETE = 93;

    /**
     * 设置备注名称
     */
    public static int ACTION_CHAT_SET_NOTE_NAME = 101;

    /**
     * 加入黑名单
     */
    public static int ACTION_CHAT_ADD_BLACK_LIST = 102;

    /**
     * 取消黑名单
     */
    public static int ACTION_CHAT_OUT_BLACK_LIST = 103;

    /**
     * 删除好友
     */
    public static int ACTION_CHAT_DELETE_FRIENT = 104;

    /**
     * 拷贝
     */
    public static int ACTION_CHAT_ITEM_COPY = 111;

    /**
     * 转发消息
     */
    public static int ACTION_CHAT_ITEM_RELAY = 112;

    /**
     * 撤回
     */
    public static int ACTION_CHAT_ITEM_RECALL = 113;

    /**
     * 删除
     */
    public static int ACTION_CHAT_ITEM_DELETE = 114;

    /**
     * 投诉
     */
    public static int ACTION_CHAT_TOUSU = 115;

    /**
     * 拉黑
     */
    public static int ACTION_ADD_BLACK_LIST = 118;

    /**
     * 扫一扫
     */
    public static int ACTION_CHAT_SCAN = 84;

    /**
     * 发送视频
     */
    public static int ACTION_HOME_SEND_VIDEO = 72;

    /**
     * 发送图片
     */
    public static int ACTION_HOME_SEND_IMAGE = 71;

    /**
     * 发送文本
     */
    public static int ACTION_HOME_SEND_TEXT = 74;

    /**
     * 发送语音
     */
    public static int ACTION_HOME_SEND_VOICE_SIGN = 75;

    /**
     * 话题编辑：编辑背景
     */
    public static int ACTION_TOPIC_EDIT_BG = 61;

    /**
     * 话题编辑：编辑头像
     */
    public static int ACTION_TOPIC_EDIT_HEAD = 62;

    /**
     * 话题编辑：编辑简介
     */
    public static int ACTION_TOPIC_EDIT_INTRODUCE = 63;

    /**
     * 话题编辑： 话题升级
     */
    public static int ACTION_TOPIC_EDIT_UPDATE = 64;

    /**
     * 话题编辑： 添加网址
     */
    public static int ACTION_TOPIC_EDIT_URL = 65;

    /**
     * 话题编辑： 添加项目
     */
    public static int ACTION_TOPIC_EDIT_ADD_ITEM = 66;

    /**
     * 话题编辑： 审核作品
     */
    public static int ACTION_TOPIC_EDIT_REVIEW = 67;

    /**
     * 此人作品取消免审
     */
    public static int ACTION_USER_PRODUCT_NEED_REVIEW = 69;


    /**
     * 打开百度图片
     */
    public static int ACTION_TO_BAIDU = 52;

    /**
     * 打开花瓣图片
     */
    public static int ACTION_TO_HUABAN = 51;

    /**
     * 打开搜狗图片
     */
    public static int ACTION_TO_SOUGOU = 53;

    /**
     * 分享网页
     */
    public static int ACTION_TO_SHARE = 9;

    /**
     * 选择图片
     */
    public static int ACTION_TO_SELECT_IMAGE = 19;

    /**
     * 查看图片
     */
    public static int ACTION_IMAGE_TO_LOOK = 5;

    /**
     * 保存图片
     */
    public static int ACTION_IMAGE_TO_SAVE = 4;

    /**
     * 发送邮件
     */
    public static int ACTION_EMAIL_TO_SEND = 6;

    /**
     * 复制邮箱
     */
    public static int ACTION_EMAIL_TO_COPY = 8;

    /**
     * 保存邮箱联系人
     */
    public static int ACTION_EMAIL_SAVE_TO_CONTACT = 7;

    /**
     * 拨打电话
     */
    public static int ACTION_PHONE_TO_CALL = 10;

    /**
     * 复制电话
     */
    public static int ACTION_PHONE_TO_COPY = 11;

    /**
     * 发送短信
     */
    public static int ACTION_PHONE_TO_SEND_SMS = 12;

    /**
     * 保存到联系人
     */
    public static int ACTION_PHONE_TO_SAVE_CONTACT = 13;

    /**
     * 图片识别二维码
     */
    public static int ACTION_IMAGE_TO_TWO_CODE = 14;

    /**
     * 分享图片
     */
    public static int ACTION_TO_SHARE_IMAGE = 15;

    /**
     * 新窗口中打开连接
     */
    public static int ACTION_OPEN_URL_IN_NEW_TAB = 1;

    /**
     * 后台窗口中打开连接
     */
    public static int ACTION_OPEN_URL_IN_BACK_TAB = 2;

    /**
     * 复制连接地址
     */
    public static int ACTION_COPY_URL = 3;

    /**
     * There is one cache per menu. Each is null until its getter first runs, then holds the built
     * list for the life of the singleton. mChatEditList backs getSendProductList.
     */
    private List<HomePopData.PopEditInfo> mHomeEditList;
    private List<HomePopData.PopEditInfo> mNomalEditList;
    private List<HomePopData.PopEditInfo> mEmailEditList;
    private List<HomePopData.PopEditInfo> mPhoneEditList;
    private List<HomePopData.PopEditInfo> mImageEditList;
    private List<HomePopData.PopEditInfo> mImageAddTwoCodeEditList;
    private List<HomePopData.PopEditInfo> mImageEnginsEditList;
    private List<HomePopData.PopEditInfo> mChatEditList;
    private List<HomePopData.PopEditInfo> mCollectionEditList;
    private List<HomePopData.PopEditInfo> mMyProductEditList;
    private List<HomePopData.PopEditInfo> mMyArticleEditList;
    private List<HomePopData.PopEditInfo> mTopicEditList;
    private List<HomePopData.PopEditInfo> mChatConversationList;
    private List<HomePopData.PopEditInfo> mChatConversationList2;
    private List<HomePopData.PopEditInfo> mChatUserEdit;
    private List<HomePopData.PopEditInfo> mChatUserEdit2;
    private List<HomePopData.PopEditInfo> mChatSendText;
    private List<HomePopData.PopEditInfo> mChatReceiveText;
    private List<HomePopData.PopEditInfo> mChatActivity;

    /**
     * The single instance is created lazily by getInstance and kept in a static field, so the
     * cached lists live as long as the class stays loaded.
     */
    private static HomePopData mHomePopData;

    /**
     * Private, so instances come only from getInstance.
     */
    private HomePopData() {
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HomePopData getInstance() {
        if (mHomePopData == null) {
            mHomePopData = new HomePopData();
        }
        return mHomePopData;
    }


    /**
     * Link menu: open in a new tab, open in a background tab, copy the link, share.
     * ACTION_COPY_URL also appears in the image menu, so actionName alone does not tell which of
     * the two menus a pick came from.
     */
    public List<HomePopData.PopEditInfo> getNomalUrlEditList() {
        if (mNomalEditList == null) {
            mNomalEditList = new ArrayList<>();
            mNomalEditList.add(new PopEditInfo("新窗口打开", ACTION_OPEN_URL_IN_NEW_TAB));
            mNomalEditList.add(new PopEditInfo("后台窗口打开", ACTION_OPEN_URL_IN_BACK_TAB));
            mNomalEditList.add(new PopEditInfo("复制链接地址", ACTION_COPY_URL));
            mNomalEditList.add(new PopEditInfo("分享", ACTION_TO_SHARE));
        }
        return mNomalEditList;
    }

    /**
     * Collection menu with play, author and delete. The delete code ACTION_CHAT_COLLECTION_DELETE
     * (27) is shared with the product and article menus.
     */
    public List<HomePopData.PopEditInfo> getCollectionEditList() {
        if (mCollectionEditList == null) {
            mCollectionEditList = new ArrayList<>();
            mCollectionEditList.add(new PopEditInfo("打开播放", ACTION_TO_OPEN_PLAY));
            mCollectionEditList.add(new PopEditInfo("作品作者", ACTION_TO_OPEN_AUTHOR));
            mCollectionEditList.add(new PopEditInfo("删除", ACTION_CHAT_COLLECTION_DELETE));
        }
        return mCollectionEditList;
    }

    /**
     * Own-product menu: the collection menu without the author entry.
     */
    public List<HomePopData.PopEditInfo> getMyProductEditList() {
        if (mMyProductEditList == null) {
            mMyProductEditList = new ArrayList<>();
            mMyProductEditList.add(new PopEditInfo("打开播放", ACTION_TO_OPEN_PLAY));
            mMyProductEditList.add(new PopEditInfo("删除", ACTION_CHAT_COLLECTION_DELETE));
        }
        return mMyProductEditList;
    }

    /**
     * Own-article menu: record in place of play, plus the same delete code 27 as the collection
     * and product menus.
     */
    public List<HomePopData.PopEditInfo> getMyArticleEditList() {
        if (mMyArticleEditList == null) {
            mMyArticleEditList = new ArrayList<>();
            mMyArticleEditList.add(new PopEditInfo("录制作品", ACTION_TO_RECORD));
            mMyArticleEditList.add(new PopEditInfo("删除", ACTION_CHAT_COLLECTION_DELETE));
        }
        return mMyArticleEditList;
    }

    /**
     * Image menu with view, copy address and select. Copy uses ACTION_COPY_URL (3), the same code
     * as the link menu.
     */
    public List<HomePopData.PopEditInfo> getImageUrlEditList() {
        if (mImageEditList == null) {
            mImageEditList = new ArrayList<>();
            mImageEditList.add(new PopEditInfo("查看图片", ACTION_IMAGE_TO_LOOK));
            mImageEditList.add(new PopEditInfo("复制图片地址", ACTION_COPY_URL));
            mImageEditList.add(new PopEditInfo("选择图片", ACTION_TO_SELECT_IMAGE));
        }
        return mImageEditList;
    }

    /**
     * Larger image menu: view, save, share and QR code recognition. Sharing here uses
     * ACTION_TO_SHARE_IMAGE (15) rather than the page-sharing ACTION_TO_SHARE (9) used by the link
     * menu.
     */
    public List<HomePopData.PopEditInfo> getImageUrlEditAddTwoCodeList() {
        if (mImageAddTwoCodeEditList == null) {
            mImageAddTwoCodeEditList = new ArrayList<>();
            mImageAddTwoCodeEditList.add(new PopEditInfo("查看图片", ACTION_IMAGE_TO_LOOK));
            mImageAddTwoCodeEditList.add(new PopEditInfo("保存图片", ACTION_IMAGE_TO_SAVE));
            mImageAddTwoCodeEditList.add(new PopEditInfo("分享", ACTION_TO_SHARE_IMAGE));
            mImageAddTwoCodeEditList.add(new PopEditInfo("识别二维码", ACTION_IMAGE_TO_TWO_CODE));
        }
        return mImageAddTwoCodeEditList;
    }

    /**
     * Email menu. The entries run 6, 7, 8 by code, but list position and code value are
     * independent, so handlers should read actionName rather than the index.
     */
    public List<HomePopData.PopEditInfo> getEmailUrlEditList() {
        if (mEmailEditList == null) {
            mEmailEditList = new ArrayList<>();
            mEmailEditList.add(new PopEditInfo("发送邮件", ACTION_EMAIL_TO_SEND));
            mEmailEditList.add(new PopEditInfo("保存联系人", ACTION_EMAIL_SAVE_TO_CONTACT));
            mEmailEditList.add(new PopEditInfo("复制邮件地址", ACTION_EMAIL_TO_COPY));
        }
        return mEmailEditList;
    }

    /**
     * Phone menu with call, copy, SMS and save contact. A fifth entry carries
     * ACTION_USER_PRODUCT_NEED_REVIEW (69), so any screen showing this menu also offers that
     * action.
     */
    public List<HomePopData.PopEditInfo> getPhoneUrlEditList() {
        if (mPhoneEditList == null) {
            mPhoneEditList = new ArrayList<>();
            mPhoneEditList.add(new PopEditInfo("呼叫号码", ACTION_PHONE_TO_CALL));
            mPhoneEditList.add(new PopEditInfo("复制号码", ACTION_PHONE_TO_COPY));
            mPhoneEditList.add(new PopEditInfo("发送短信", ACTION_PHONE_TO_SEND_SMS));
            mPhoneEditList.add(new PopEditInfo("保存联系人", ACTION_PHONE_TO_SAVE_CONTACT));
            mPhoneEditList.add(new PopEditInfo("此人作品取消免审", ACTION_USER_PRODUCT_NEED_REVIEW));
        }
        return mPhoneEditList;
    }

    /**
     * Image search menu. Its entries are ordered 51, 52, 53 by code.
     */
    public List<HomePopData.PopEditInfo> getImageEnginesEditList() {
        if (mImageEnginsEditList == null) {
            mImageEnginsEditList = new ArrayList<>();
            mImageEnginsEditList.add(new PopEditInfo("花瓣图片", ACTION_TO_HUABAN));
            mImageEnginsEditList.add(new PopEditInfo("百度图片", ACTION_TO_BAIDU));
            mImageEnginsEditList.add(new PopEditInfo("搜狗图片", ACTION_TO_SOUGOU));
        }
        return mImageEnginsEditList;
    }

    /**
     * Topic editing menu of seven entries, with codes 61 to 67 in order. Code 69 is not in this
     * list; it sits in the phone menu.
     */
    public List<HomePopData.PopEditInfo> getTopicEditList() {
        if (mTopicEditList == null) {
            mTopicEditList = new ArrayList<>();
            mTopicEditList.add(new PopEditInfo("编辑背景图", ACTION_TOPIC_EDIT_BG));
            mTopicEditList.add(new PopEditInfo("编辑头像", ACTION_TOPIC_EDIT_HEAD));
            mTopicEditList.add(new PopEditInfo("编辑简介", ACTION_TOPIC_EDIT_INTRODUCE));
            mTopicEditList.add(new PopEditInfo("话题升级", ACTION_TOPIC_EDIT_UPDATE));
            mTopicEditList.add(new PopEditInfo("添加网址", ACTION_TOPIC_EDIT_URL));
            mTopicEditList.add(new PopEditInfo("添加项目", ACTION_TOPIC_EDIT_ADD_ITEM));
            mTopicEditList.add(new PopEditInfo("通过审核", ACTION_TOPIC_EDIT_REVIEW));
        }
        return mTopicEditList;
    }

    /**
     * Home menu, and the only list built with the three-argument constructor. Only its entries set
     * rId to an icon resource; entries in every other list keep the default 0.
     */
    public List<HomePopData.PopEditInfo> getHomeEditList() {
        if (mHomeEditList == null) {
            mHomeEditList = new ArrayList<>();
            mHomeEditList.add(new PopEditInfo("发起群聊", ACTION_CHAT_CREATE_GROUP, R.mipmap.tab_chat_icon_normal));
            mHomeEditList.add(new PopEditInfo("添加好友", ACTION_CHAT_ADD_FRIEND, R.mipmap.tab_me_normal));
            mHomeEditList.add(new PopEditInfo("加入群", ACTION_CHAT_JOIN_GROUP, R.mipmap.tab_chat_icon_normal_add));

        }
        return mHomeEditList;
    }


    /**
     * Send menu for video, image and voice, cached in mChatEditList.
     */
    public List<HomePopData.PopEditInfo> getSendProductList() {
        if (mChatEditList == null) {
            mChatEditList = new ArrayList<>();
            mChatEditList.add(new PopEditInfo("发视频", ACTION_HOME_SEND_VIDEO));
            mChatEditList.add(new PopEditInfo("发图片", ACTION_HOME_SEND_IMAGE));
            mChatEditList.add(new PopEditInfo("发语音", ACTION_HOME_SEND_VOICE_SIGN));
        }
        return mChatEditList;
    }

    /**
     * Differs from getChatConversationList2 only in its first entry: ACTION_CONVERSATION_TO_TOP
     * (91) here against ACTION_CONVERSATION_CANCEL_TOP (92) there. The caller picks which of the
     * two lists to show.
     */
    public List<HomePopData.PopEditInfo> getChatConversationList() {
        if (mChatConversationList == null) {
            mChatConversationList = new ArrayList<>();
            mChatConversationList.add(new PopEditInfo("置顶聊天", ACTION_CONVERSATION_TO_TOP));
            mChatConversationList.add(new PopEditInfo("删除该聊天", ACTION_CONVERSATION_DELETE));
        }
        return mChatConversationList;
    }

    /**
     * Second conversation menu. Both conversation lists share one delete code, 93, so a single
     * delete handler serves either.
     */
    public List<HomePopData.PopEditInfo> getChatConversationList2() {
        if (mChatConversationList2 == null) {
            mChatConversationList2 = new ArrayList<>();
            mChatConversationList2.add(new PopEditInfo("取消置顶", ACTION_CONVERSATION_CANCEL_TOP));
            mChatConversationList2.add(new PopEditInfo("删除该聊天", ACTION_CONVERSATION_DELETE));
        }
        return mChatConversationList2;
    }

    /**
     * Contact menu with set note name (101) and delete friend (104). The black list codes 102 and
     * 103 have no entry here.
     */
    public List<HomePopData.PopEditInfo> getChatUserEdit() {
        if (mChatUserEdit == null) {
            mChatUserEdit = new ArrayList<>();
            mChatUserEdit.add(new PopEditInfo("设置备注", ACTION_CHAT_SET_NOTE_NAME));
            mChatUserEdit.add(new PopEditInfo("删除好友", ACTION_CHAT_DELETE_FRIENT));

        }
        return mChatUserEdit;
    }

    /**
     * Menu for a sent text message: copy, forward, recall and delete, with codes 111 to 114 in
     * order.
     */
    public List<HomePopData.PopEditInfo> getChatSendText() {
        if (mChatSendText == null) {
            mChatSendText = new ArrayList<>();
            mChatSendText.add(new PopEditInfo("复制", ACTION_CHAT_ITEM_COPY));
            mChatSendText.add(new PopEditInfo("转发", ACTION_CHAT_ITEM_RELAY));
            mChatSendText.add(new PopEditInfo("撤回", ACTION_CHAT_ITEM_RECALL));
            mChatSendText.add(new PopEditInfo("删除", ACTION_CHAT_ITEM_DELETE));
        }
        return mChatSendText;
    }

    /**
     * Menu for a received message: the sent-message menu without forward and recall. It reuses
     * codes 111 and 114, so one handler serves both menus.
     */
    public List<HomePopData.PopEditInfo> getChatReceiveText() {
        if (mChatReceiveText == null) {
            mChatReceiveText = new ArrayList<>();
            mChatReceiveText.add(new PopEditInfo("复制", ACTION_CHAT_ITEM_COPY));
            mChatReceiveText.add(new PopEditInfo("删除", ACTION_CHAT_ITEM_DELETE));
        }
        return mChatReceiveText;
    }


    /**
     * Chat screen menu with complain (115) and block (118). Block uses ACTION_ADD_BLACK_LIST, not
     * ACTION_CHAT_ADD_BLACK_LIST (102), so the two blacklist paths arrive with different codes.
     */
    public List<HomePopData.PopEditInfo> getChatActivity() {
        if (mChatActivity == null) {
            mChatActivity = new ArrayList<>();
            mChatActivity.add(new PopEditInfo("投诉", ACTION_CHAT_TOUSU));
            mChatActivity.add(new PopEditInfo("拉黑", ACTION_ADD_BLACK_LIST));
        }
        return mChatActivity;

    }

    /**
     * One menu entry: the label to show, the action code to dispatch on, an optional resource id
     * and an optional url. The fields are public and mutable, and the getters hand out cached
     * entries, so changing a field on one entry changes it for every later caller of that getter.
     */
    public static class PopEditInfo {
        public String showName;
        /**
         * Holds an int action code, one of the ACTION_ constants, which handlers compare against.
         */
        public int actionName;
        /**
         * Drawable resource id. It is 0 when the entry is built with the two-argument constructor.
         */
        public int rId;
        /**
         * Not set by any constructor here, so it stays null until a caller assigns it.
         */
        public String url;

        /**
         * Leaves showName and url null and both ints at 0.
         */
        public PopEditInfo() {
        }

        /**
         * Used by every list except the home menu. rId stays 0.
         */
        public PopEditInfo(String showName, int actionName) {
            this.showName = showName;
            this.actionName = actionName;
        }

        /**
         * Adds an icon resource id. Within this class only getHomeEditList uses it.
         */
        public PopEditInfo(String showName, int actionName, int rId) {
            this.showName = showName;
            this.actionName = actionName;
            this.rId = rId;
        }
    }
}

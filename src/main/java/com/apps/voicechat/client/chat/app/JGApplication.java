/*
 * Holds only static members shared across the chat code. These are string keys for passing values
 * between screens and integer codes for message types, robot options and activity request and
 * result codes. It also holds mutable process-wide state such as pending friend and group
 * additions, at-mention flags per conversation and file directories. The directory strings are
 * computed once when the class is first loaded, so later storage changes do not reach them.
 */
package com.apps.voicechat.client.chat.app;

import android.os.Environment;

import com.apps.voicechat.client.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JGApplication {

    //im 文件下载基础路径
    public static final String JIGUANG_BASE_FILE_URL = "https://fmedia.im.jiguang.cn/";

    /**
     * Keys for intent extras and bundles; sender and receiver must use the same constant for a
     * value to be found.
     */
    public static final String CONV_TYPE = "conversationType";
    public static final String NAME = "name";
    public static final String DRAFT = "draft";
    public static final String CONV_TITLE = "conv_title";

    public static final String POSITION = "position";

    public static final String GROUP_ID = "groupId";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String MsgIDs = "msgIDs";
    public static final String NOTENAME = "notename";
    public static final String MEMBERS_COUNT = "membersCount";
    public static final String ROOM_ID = "roomId";
    public static final String DELETE_MODE = "deleteMode";
    public static final String ATALL = "atall";
    public static final String ATUSER = "atuser";

    //选择@的成员的 appKey，userName
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";
    public static final String SEARCH_AT_APPKEY = "search_at_appkey";
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";




    /**
     * Codes for chat input actions; the numbers run from 0x01 to 0x0A, with image listed after
     * photo and location, and each must stay unique within this group.
     */
    public static final int TAKE_PHOTO_MESSAGE = 0x02;
    public static final int TAKE_LOCATION = 0x03;
    public static final int IMAGE_MESSAGE = 0x01;
    public static final int FILE_MESSAGE = 0x04;
    public static final int TACK_VIDEO = 0x05;
    public static final int TACK_VOICE = 0x06;
    public static final int BUSINESS_CARD = 0x07;
    public static final int MY_PRODUCT = 0x08;
    public static final int MY_ARTICLE = 0x09;
    public static final int CALL_PHONE = 0x0A;

    //机器人单击选项
    public static final int ROBOT_TELL_JOKES = 0x0B;
    /**
     * Robot menu options continue the sequence from 0x0B to 0x11, so they do not clash with the
     * input action codes above.
     */
    public static final int ROBOT_TELL_STORY = 0x0C;
    public static final int ROBOT_BEIJING_TIME = 0x0D;
    public static final int ROBOT_ANCIENT_POETRY = 0x0E;
    public static final int ROBOT_GET_MY_LOCATION = 0x0F;
    public static final int ROBOT_XINLI_TEST = 0x10;
    public static final int ROBOT_WEATHER_FORECAST = 0x11;
    /**
     * Request and result codes reuse numbers from the groups above: 0x0e equals
     * ROBOT_ANCIENT_POETRY and 0x11 equals ROBOT_WEATHER_FORECAST. Compare them only with codes
     * from activity results, not with action codes.
     */
    public static final int REQUEST_CODE_CHAT_DETAIL = 0x0e;
    public static final int REQUEST_CODE_PRODUCT_LIST = 0x65;
    public static final int REQUEST_CODE_ARTICLE_LIST = 0x66;
    public static final int REQUEST_CODE_TOUSU = 0x67;
    //转发消息，选择好友
    public static final int REQUEST_CODE_FRIEND_LIST = 0x11;
    //显示@全体成员； 群详情中当设置项修改，返回结果
    public static final int REQUEST_CODE_ALL_MEMBER = 0x15;
    public static final int RESULT_CODE_ALL_MEMBER = 0x16;
    public static final int REQUEST_CODE_AT_MEMBER = 0x1e;
    //转发消息选择好友
    public static final int RESULT_CODE_SELECT_FRIEND = 0x17;

    public static final int REQUEST_CODE_FRIEND_INFO = 0x10;
    /**
     * Same value as REQUEST_CODE_FRIEND_LIST; the two are told apart only by whether the number
     * arrives as a request code or a result code.
     */
    public static final int RESULT_CODE_FRIEND_INFO = 0x11;
    public static final int RESULT_CODE_EDIT_NOTENAME = 0x1d;

    public static final int RESULT_CODE_AT_MEMBER = 0x1f;
    public static final int RESULT_CODE_AT_ALL = 0x20;

    public static final int REQUEST_CODE_SEND_FILE = 0x1a;
    public static final int RESULT_CODE_SEND_FILE = 0x1b;
    public static final int RESULT_CODE_SEND_LOCATION = 0x19;

    /**
     * Written in decimal, unlike its neighbours, and far outside the hex ranges used above.
     */
    public static final int ON_GROUP_EVENT = 3004;

    public static final int RESULT_CODE_CHAT_DETAIL = 0x0f;

    //key add user
    public static List<String> forAddFriend = new ArrayList<>();
    /**
     * Plain static lists shared by all callers for the life of the process; nothing in this class
     * fills or clears them, and the same holds for the two maps below.
     */
    public static List<String> forAddIntoGroup = new ArrayList<>();

    //detail
    public static final String MSG_LIST_JSON = "msg_list_json";
    public static final String MSG_JSON = "msg_json";


    //存储被@的会话
    public static Map<Long, Boolean> isAtMe = new HashMap<>();
    //存储有@消息且未读的会话
    public static Map<Long, Boolean> isAtall = new HashMap<>();

    /**
     * Shares the value 0x02 with TAKE_PHOTO_MESSAGE, so compare it only against result codes.
     */
    public static final int RESULT_BUTTON = 0x02;


    /**
     * Evaluated once at class load from the external storage root with a fixed subfolder appended;
     * the trailing slash lets callers append a file name directly.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Langsonghui/mp4/";
    /**
     * Resolved once at class load through FileUtil and stored as an absolute path string.
     */
    public static String THUMP_PICTURE_DIR = FileUtil.getDownMp3sPath().getAbsolutePath();
    /**
     * A relative path with no leading slash, unlike FILE_DIR, so what it points to depends on how
     * the caller resolves it.
     */
    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";

    /**
     * Null until some caller assigns it, so readers must check before use.
     */
    public static ArrayList<Integer> selectedUser;
    public static String groupAvatarPath;
}

/*
 * Keeps persistent usage counters through PersistTool, one per feature key. Each incrementing
 * method reads the stored count with a default of 1, saves that value plus one and returns the
 * value it read. So the first call returns 1 and stores 2, the second returns 2, and so on. The
 * daily variants append the current epoch-day number to the key, which gives each UTC day its own
 * counter starting again at 1. getReadDocTimes is the only accessor that reads without
 * incrementing.
 */
package com.apps.voicechat.client.manager;

import com.apps.voicechat.client.util.PersistTool;

public class PersistManager {
    private final static String KEY_READ_TEXT_TIMES  = "KEY_READ_TEXT_TIMES";
    private final static String KEY_READ_WX_TIMES  = "KEY_READ_WX_TIMES";
    private final static String KEY_READ_WX_DAY_TIMES  = "KEY_READ_WX_DAY_TIMES";
    private final static String KEY_RECORD_SEND_TIMES  = "KEY_RECORD_SEND_TIMES";
    private final static String KEY_READ_DOC_TIMES  = "KEY_READ_DOC_TIMES";
    private final static String KEY_MP3_TO_TEXT_TIMES  = "KEY_MP3_TO_TEXT_TIMES";
    private final static String KEY_READ_BAIDU_ORC_TIMES  = "KEY_READ_BAIDU_ORC_TIMES";
    private final static String KEY_READ_NOVEL_TIMES  = "KEY_READ_NOVEL_TIMES";
    private final static String KEY_SHOT_TIMES  = "KEY_SHOT_TIMES";
    private final static String KEY_WEB_TIMES  = "KEY_WEB_TIMES";
    private final static String KEY_READ_CHAT_TIMES  = "KEY_READ_CHAT_TIMES";
    private final static String KEY_RECORD_TIMES  = "KEY_RECORD_TIMES";
    private final static String TAG = "PersistManager";

    //常规增加
    public static int getNormalAdd1Times(String KEY){
        // KEY is used exactly as given, so a caller passing one of the constant names shares that
        // counter with the fixed-key method for it.
        int times  = PersistTool.getInt(KEY,1);
        PersistTool.saveInt(KEY, times+1);
        return times;
    }
    //常规每天增加
    public static int getNormalDay1Times(String KEY){
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. Integer division drops the time of day, so
        // every call within the same UTC day builds the same key: the base key followed by the day
        // number.
        long dayTime = System.currentTimeMillis()/86400000;
        // Using the same KEY here and in getNormalAdd1Times does not collide, because the daily
        // key has the day number appended.
        int times  = PersistTool.getInt(KEY+dayTime,1);
        PersistTool.saveInt(KEY+dayTime, times+1);
        return times;
    }

    public static int getMoyinAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_TEXT_TIMES,1);
        PersistTool.saveInt(KEY_READ_TEXT_TIMES, times+1);
        return times ;
    }

    public static int getReadWXAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_WX_TIMES,1);
        PersistTool.saveInt(KEY_READ_WX_TIMES, times+1);
        return times ;
    }

    public static int getReadChatAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_CHAT_TIMES,1);
        PersistTool.saveInt(KEY_READ_CHAT_TIMES, times+1);
        return times ;
    }

    public static int getReadNovelAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_NOVEL_TIMES,1);
        PersistTool.saveInt(KEY_READ_NOVEL_TIMES, times+1);
        return times ;
    }


    public static int getReadBaiduOCRAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_BAIDU_ORC_TIMES,1);
        PersistTool.saveInt(KEY_READ_BAIDU_ORC_TIMES, times+1);
        return times ;
    }

    public static int getMp3ToTextAdd1Times(){
        int times  = PersistTool.getInt(KEY_MP3_TO_TEXT_TIMES,1);
        PersistTool.saveInt(KEY_MP3_TO_TEXT_TIMES, times+1);
        return times ;
    }

    public static int getReadDocAdd1Times(){
        int times  = PersistTool.getInt(KEY_READ_DOC_TIMES,1);
        PersistTool.saveInt(KEY_READ_DOC_TIMES, times+1);
        return times ;
    }

    /**
     * With no stored value this reports 1, which is the value the next getReadDocAdd1Times call
     * would return.
     */
    public static int getReadDocTimes(){
        return PersistTool.getInt(KEY_READ_DOC_TIMES,1);
    }


    /**
     * Counts separately from getReadWXAdd1Times, because the base key differs and the day number
     * is appended.
     */
    public static int getWXReadDay1Times(){
        long dayTime = System.currentTimeMillis()/86400000;
        int times  = PersistTool.getInt(KEY_READ_WX_DAY_TIMES+dayTime,1);
        PersistTool.saveInt(KEY_READ_WX_DAY_TIMES+dayTime, times+1);
        return times ;
    }


    public static int getRecordTimes(){
        int times  = PersistTool.getInt(KEY_RECORD_TIMES,1);
        PersistTool.saveInt(KEY_RECORD_TIMES, times+1);
        return times ;
    }

    public static int getRecordSendDay1Times(){
        long dayTime = System.currentTimeMillis()/86400000;
        int times  = PersistTool.getInt(KEY_RECORD_SEND_TIMES+dayTime,1);
        PersistTool.saveInt(KEY_RECORD_SEND_TIMES+dayTime, times+1);
        return times ;
    }

    public static int getReadWebAdd1Times(){
        int times  = PersistTool.getInt(KEY_WEB_TIMES,1);
        PersistTool.saveInt(KEY_WEB_TIMES, times+1);
        return times ;
    }

    public static int getReadShotAdd1Times(){
        int times  = PersistTool.getInt(KEY_SHOT_TIMES,1);
        PersistTool.saveInt(KEY_SHOT_TIMES, times+1);
        return times ;
    }
}

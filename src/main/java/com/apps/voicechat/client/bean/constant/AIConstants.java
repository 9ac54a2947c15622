/*
 * String keys for AI recognition data (id, result, URL, info, list) plus the int codes of AIType,
 * which tell image text recognition (1) apart from audio-to-text (2).
 */
package com.apps.voicechat.client.bean.constant;

public class AIConstants {
    //AI对应的ID
    public static final String AI_ID = "aiId";
    //AI 识别返回结果
    public static final String AI_OCR_RESULT = "aiOcrResult";
    public static final String AI_OCR_URL = "aiOcrUrl";
    public static final String AI_INFO = "AIInfo";
    public static final String AI_LIST = "AIList";

    public static class AIType {
        //文章图片识别
        public static final int AI_TYPE_OCR = 1;
        //音乐转文字
        public static final int AUTH_TYPE_MP3_TO_TEXT = 2;

    }
}

/*
 * Groups the integer codes stored in the history table's status and type columns. Status codes are
 * plain sequential values 0 to 3. Each type code is a single distinct bit, so several types can be
 * ORed into one int and tested with a bitwise AND, as the database's type-filtered query does.
 */
package com.apps.voicechat.client.database.readtext;

public class ReadTextContants {


    /**
     * The database's insert paths write only NORMAL; the other codes are never set there.
     */
    public static class ReadTextStatus {
        public static final int READ_TEXT_STATUS_NORMAL = 0;
        public static final int READ_TEXT_STATUS_DOWN = 1;
        public static final int READ_TEXT_STATUS_BLACK = 2;
        public static final int READ_TEXT_STATUS_DELETE = 3;
    }

    /**
     *  int 有32位 所以 每一个存储项+1位
     */
    public static class ReadTextTypes {
        public static final int READ_TEXT_TYPE_NEWS_MODE_OLD = 0x01 ;
        public static final int READ_TEXT_TYPE_NEWS_MODE_NEW = 0x01<<1 ;
        public static final int READ_TEXT_TYPE_WX_COPY_READ = 0x01<<2 ;
        public static final int READ_TEXT_TYPE_TEXT_TO_SHARE = 0x01<<3 ;
        public static final int READ_TEXT_TYPE_FILE_TO_SHARE = 0x01<<4 ;
        public static final int READ_TEXT_TYPE_CAMERA = 0x01<<5 ;
        public static final int READ_TEXT_TYPE_MAIN_INPUT = 0x01<<6 ;

        public static final int READ_TEXT_TYPE_TIME_LINE_TEXT = 0x01 <<7;
        public static final int READ_TEXT_TYPE_CHAT_MESSAGE = 0x01<<8 ;
        public static final int READ_TEXT_TYPE_APP_WEB_LONGCLICK_READ = 0x01<<9 ;
        public static final int READ_TEXT_TYPE_LINE_100 = 0x01<<10 ;
        public static final int READ_TEXT_TYPE_TIME_ALERM = 0x01<<11 ;
        public static final int READ_TEXT_TYPE_HANYU_WORD = 0x01<<12 ;
        public static final int READ_TEXT_TYPE_FANYI = 0x01 <<13;

        /**
         * Bits 14 through 20 are left unassigned; for example 0x01<<21 is 2097152, well inside the
         * positive int range.
         */
        public static final int READ_TEXT_TYPE_LOCAL_FILE_TXT = 0x01<<21;
        public static final int READ_TEXT_TYPE_LOCAL_FILE_DOC = 0x01<<22;
        public static final int READ_TEXT_TYPE_LOCAL_FILE_PDF = 0x01<<23;

    }




}

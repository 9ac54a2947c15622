/*
 * Holds two groups of public static strings for custom chat messages. One group holds two key
 * names, one for content and one for type. The other holds four type codes, which are stored as
 * strings.
 */
package com.apps.voicechat.client.chat.chat;

/**
 * chat helper
 * 
 *
 */
public class ChatHelper {
    
    /**
     * custom message param
     */
    public static class CustomMessageParam{
        public static String CUSTOM_MESSAGE_CONTENT = "custom_message_content";
        public static String CUSTOM_MESSAGE_TYPE = "custom_message_type";
    }
    
    /**
     * custom message 
     *
     */
    public static class CustomMessageTpes{
        public static String CUSTOM_MESSAGE_TYPE_PRODUCT = "1";
        public static String CUSTOM_MESSAGE_TYPE_ARTICLE = "2";
        public static String CUSTOM_MESSAGE_TYPE_AD_TT = "101";
        public static String CUSTOM_MESSAGE_TYPE_AD_TX = "102";
    }
}

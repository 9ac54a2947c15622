/*
 * Holds two int codes, 1 and 2, for the two emoticon click modes.
 */
package com.apps.voicechat.client.chat.chat;

public class Constants {


	/** 表情单击(不显示气泡) */
	public static int EMOTICON_CLICK_TEXT = 1;
	/** 表情单击（显示气泡） */
	public static int EMOTICON_CLICK_BIGIMAGE = 2;


}

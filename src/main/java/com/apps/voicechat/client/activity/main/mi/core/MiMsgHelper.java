package com.apps.voicechat.client.activity.main.mi.core;

import java.util.Random;

public class MiMsgHelper {
	
	//random prefix
	private static String sIDPrefix = randomString(5) + "-";
	
	/**
	 * msg sequence counter
	 */
	private static long id = 0;
	
	/**
	 * next msg id: random prefix plus counter
	 * @return
	 */
	public synchronized static String nextID() {
		return sIDPrefix + Long.toString(id++);
	}
	
	/** 
	 * 返回一个定长的随机字符串(只包含大小写字母、数字) 
	 *  
	 * @param length  
	 *            随机字符串长度  
	 * @return 随机字符串  
	 */  
	public static String randomString(int length) {  
		if (length < 1) {  
			return null;  
		}  
		
		Random random = new Random();  
		StringBuffer buffer = new StringBuffer();  
		for (int i = 0; i < length; i++) {  
			// The digits appear twice in the 72 characters, so digits are picked twice as often as
			// any letter.
			buffer.append("0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.charAt(random.nextInt(72)));  
		}  
		return buffer.toString();  
	}  
}

/*
 * Every method here passes its text to LogUtils.e, so all output goes out at error level.
 */
package com.apps.voicechat.client.util;

/**
 * 系统统一日志输出
 */
public class LogFunction {
	/**
	 * 打印根据输入的信息和异常
	 * 
	 * @param ex
	 * @param info
	 */
	public static void error(String info, Exception ex) {
		// The info text becomes the log tag, and the exception's toString becomes the message.
		LogUtils.e(info, ex.toString());
	}

	public static void log(String tag, String info) {
		LogUtils.e(tag, info);
	}

	public static void error(String tag, String info) {
		log(tag, info);
	}

}

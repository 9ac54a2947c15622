/*
 * Lists the string keys of an upload request, along with the codes for what is uploaded and which
 * cloud storage service handles it.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 更新文件相关常量和变量
 * 
 */
public class UpdateConstants {

	public static final String UPDATE_TYPE = "updateType"; // 更新文件类型
	public static final String UPDATE_HOST = "updateHost"; // 更新文件Host
	public static final String UPDATE_YUN_TYPE = "updateYunType"; // 更新云类型:0:七牛,1:阿里
	public static final String UPDATE_FILE_PATH = "updateFilePath"; // 更新的文件路径
	public static final String UPDATE_FILE_NAME = "updateFileName"; // 更新的文件名称
	public static final String UPDATE_FILE_EXTENSION = "updateFileExtension"; // 更新的文件扩展名
	public static final String UPDATE_TOKEN = "updateToken"; // 文件更新的Token

	/**
	 * 上传对象的类型:1:头像，2：图片，3：MP3和描词，4：配乐,5:认证,6:视频,7:多图,9:其他,10:缓存
	 * 
	 */
	public static class UpdateType {
		/**
		 * Single codes, not bits. 8 has no entry, and CATCHE (10) is declared before OTHERS (9),
		 * so go by the value, not the order.
		 */
		public static final int UPDATE_TYPE_NO = 0;
		public static final int UPDATE_TYPE_HEAD = 1;
		public static final int UPDATE_TYPE_IMAGE = 2;
		public static final int UPDATE_TYPE_MP3LRC = 3;
		public static final int UPDATE_TYPE_MUSIC_MP3 = 4;
		public static final int UPDATE_TYPE_AUTH = 5;
		public static final int UPDATE_TYPE_VIDEO = 6;
		public static final int UPDATE_TYPE_IMAGES = 7;
		public static final int UPDATE_TYPE_CATCHE = 10;
		public static final int UPDATE_TYPE_OTHERS = 9;
	}

	/**
	 * 上传处理类型:0:七牛，1:阿里
	 * 
	 */
	public static class UpdateYunType {
		/**
		 * Only two services are defined; 0, the default for an int, maps to the first.
		 */
		public static final int UPDATE_YUN_TYPE_QINIU = 0;
		public static final int UPDATE_YUN_TYPE_ALI = 1;
	}

}

/*
 * Lists the string keys of a search request and its results, and the bit codes for what a search
 * covers.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 搜索信息
 * 
 */
public class SearchConstants {

	public static final String SEARCH_KEY_WORD = "searchKeyWord"; // 关键字
	public static final String SEARCH_INFO = "searchInfo"; // 信息
	public static final String SEARCH_INFO_JSON = "searchInfoJson"; // 信息json
	public static final String SEARCH_LIST = "searchList"; // 搜索列表
	public static final String SEARCH_TYPES = "searchTypes"; // 搜索信息类型

	/**
	 * 搜索类型:1:作品，2:文章,4:评论作为内容,8:同名文章,16:用户,32:专题,64:团队
	 * 
	 */
	public static class SearchType {
		/**
		 * Each type is a single bit, so one int can ask for several kinds at once: 1 | 16 = 17
		 * covers products and users, and (17 & 16) != 0 checks for users.
		 */
		public static final int SEARCH_TYPE_PRODUCT = 1; // 作品
		public static final int SEARCH_TYPE_ARTICLE = 2; // 文章
		public static final int SEARCH_TYPE_COMMENT_PRODUCT = 4; // 评论作为内容
		public static final int SEARCH_TYPE_ARTICLE_SAME_TITLE = 8; // 同名文章
		public static final int SEARCH_TYPE_USER = 16; // 用户
		public static final int SEARCH_TYPE_TOPIC = 32; // 专题
		public static final int SEARCH_TYPE_GROUP = 64; // 团队
	}

}

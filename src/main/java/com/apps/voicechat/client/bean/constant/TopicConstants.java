/*
 * Collects the string keys of topic records and the code groups that describe a topic: its state,
 * permissions, requested content, kind and what it may show. Status and kind codes are sequential
 * single values, while permission, request and show codes are bits that can be ORed together.
 * TopicShowTypes uses the same values as TopicToConstants.TopicToType, so the two groups must
 * change together.
 */
package com.apps.voicechat.client.bean.constant;

public class TopicConstants {

	public static final String TOPIC_ID = "topicId"; // 数据库ID,用于存储本地信息使用
	public static final String TOPIC_NAME = "topicName"; // 专题名称
	public static final String TOPIC_KEY_WORD = "topicKeyWord"; // 专题关键字
	public static final String TOPIC_URL = "topicUrl"; // 专题连接
	public static final String TOPIC_STATUS = "topicStatus"; // 专题状态：1:未审核，2:正常,3:审核错误,4:下架,5:删除
	public static final String TOPIC_CONTENT = "topicContent"; // 专题内容
	public static final String TOPIC_CREATE_USER_ID = "topicCreateUserId"; // 专题创建者
	public static final String TOPIC_PASSWORD = "topicPassword"; // 专题密码
	public static final String TOPIC_INFO = "topicInfo"; // 专题信息
	public static final String TOPIC_LIST = "topicList"; // 专题list
	public static final String TOPIC_PRODUCTNUM = "topicProductNum"; // 专题 作品数量
	public static final String TOPIC_REQUEST_TYPE = "topicRequestType"; // 专题 请求类型
	public static final String TOPIC_LIKE_NUM = "topicLikeNum"; // 专题点赞数量
	public static final String TOPIC_SON_NUM = "topicSonNum"; // 子专题数量
	public static final String TOPIC_PERMISSIONS = "topicPermissions"; // 专题权限
	public static final String TOPIC_TYPE = "topicType"; // 专题类型
	public static final String TOPIC_FATHER_ID = "topicFatherId"; // TOPID 的父ID
	public static final String TOPIC_SHOW_TYPE = "topicShowType"; // 可以展示的内容
	public static final String TOPIC_ARTICLE_NUM = "topicArticleNum"; // 文章数量
	public static final String TOPIC_MUSIC_NUM = "topicMusicNum"; // 音乐数量
	public static final String TOPIC_COMMENT_NUM = "topicCommentNum"; // 评论数量
	public static final String TOPIC_STUDENT_NUM = "topicStudentNum"; // 学员数量
	public static final String TOPIC_READ_TIMES = "topicReadTimes"; // 阅读数量
	public static final String TOPIC_TOP_BG_IMAGE = "topicTopBgImage"; // 背景图片URL
	public static final String TOPIC_TOP_HEAD_IMAGE = "topicTopHeadImage"; // 头部图片URL
	public static final String TOPIC_CREATE_USER_HEAD_IMAGE = "topicCreateUserHeadImage"; // 创建者头像URL
	public static final String TOPIC_CREATE_USER_NAME = "topicCreateUserName"; // 创建者姓名
	public static final String TOPIC_INTRODUCE = "topicIntroduce"; // 专题介绍

	/**
	 * 专题状态：1:未审核，2:正常,3:审核错误,4:下架,5:删除
	 * 
	 */
	public static class TopicStatus {
		/**
		 * Numbering matches ProductStatus from 1 to 5, but there is no 0 saved state, so 0 matches
		 * no constant here.
		 */
		public static final int TOPIC_STATUS_NO_REVIEW = 1;
		public static final int TOPIC_STATUS_NORMAL = 2;
		public static final int TOPIC_STATUS_REVIEW_ERROR = 3;
		public static final int TOPIC_STATUS_DOWN = 4;
		public static final int TOPIC_STATUS_DELETE = 5;
	}

	/**
	 * 专题权限：0:普通，1：风采，2：个人中心,4:团队
	 * 
	 */
	public static class TopicPermission {
		/**
		 * Zero is the plain topic and 1, 2 and 4 are single bits, so permissions of 2 | 4 = 6
		 * carry both personal and group.
		 */
		public static final int TOPIC_PERMISSION_NORMAL = 0;
		public static final int TOPIC_PERMISSION_STYLE = 1;
		public static final int TOPIC_PERMISSION_PERSONAL = 2;
		public static final int TOPIC_PERMISSION_GROUP = 4;
	}

	/**
	 * 专题请求专题需要获取的类型：1：作品，2：文章，4：评论
	 * 
	 */
	public static class TopicRequestType {
		/**
		 * Bit values, so 1 | 2 | 4 = 7 asks for products, articles and comments in one request.
		 */
		public static final int TOPIC_REQUEST_TYPE_PRODUCT = 1;
		public static final int TOPIC_REQUEST_TYPE_ARTICLE = 2;
		public static final int TOPIC_REQUEST_TYPE_COMMENT = 4;
	}

	/**
	 * 专题类型：1：全部，2：按班级，3：按风格
	 * 
	 */
	public static class TopicTypes {
		/**
		 * Sequential codes naming one kind each, not bits (3 = 1 | 2), so they are compared with
		 * ==; OTHERS sits apart at 129.
		 */
		public static final int TOPIC_TYPE_NO = 0;
		public static final int TOPIC_TYPE_ALL = 1;
		public static final int TOPIC_TYPE_CLASS_BASE = 2;
		public static final int TOPIC_TYPE_STYLE = 3;
		public static final int TOPIC_TYPE_SPECIAL = 4;
		public static final int TOPIC_TYPE_RACE = 5;
		public static final int TOPIC_TYPE_ALBUM = 6;
		public static final int TOPIC_TYPE_COLUMN = 7;
		public static final int TOPIC_TYPE_COURSE = 8;
		public static final int TOPIC_TYPE_BOOK = 9;
		public static final int TOPIC_TYPE_GROUP = 11;
		public static final int TOPIC_TYPE_AUTHOR = 12;
		public static final int TOPIC_TYPE_OTHERS = 129;
	}

	/**
	 * 专题可以显示内容的类型：1：TOPICS类型，2：作品，4：文章，
	 * 
	 */
	public static class TopicShowTypes {
		/**
		 * Same values as TopicToConstants.TopicToType, from 0 up to 512 for create; the bits
		 * combine, so 2 | 4 = 6 shows products and articles.
		 */
		public static final int TOPIC_SHOW_TYPE_NO = 0;
		public static final int TOPIC_SHOW_TYPE_TOPIC = 1;
		public static final int TOPIC_SHOW_TYPE_PRODUCT = 2;
		public static final int TOPIC_SHOW_TYPE_ARTICLE = 4;
		public static final int TOPIC_SHOW_TYPE_STUDENT = 8;
		public static final int TOPIC_SHOW_TYPE_COMMENT = 16;
		public static final int TOPIC_SHOW_TYPE_CREATE = 512;
	}

}

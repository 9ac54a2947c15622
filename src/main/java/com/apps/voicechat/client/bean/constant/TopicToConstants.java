/*
 * Defines the string keys for topic-move records, which pair a target ID (a topic, product or
 * article, by type) with a topic ID, together with the status and type codes of such a record.
 */
package com.apps.voicechat.client.bean.constant;

public class TopicToConstants {

	public static final String TOPIC_TO_ID = "topicToId"; // 序号ID
	public static final String TOPIC_TO_TYPE = "topicToType"; // 专题移动类型：1:专题移动，2：作品，4：文章
	public static final String TOPIC_TO_STATUS = "topicToStatus"; // 专题移动状态：1:未审核，2:正常,3:审核错误,4:下架,5:删除
	public static final String TOPIC_TO_INFO = "topicToInfo"; // 专题移动信息
	public static final String TOPIC_TO_TARGET_ID = "topicToTargetId"; // 可以根据类型为专题,作品,文章ID
	public static final String TOPIC_TO_TARGET_ID2 = "topicToTargetId2"; // 可以根据类型为专题,作品,文章ID
	public static final String TOPIC_TO_TOPIC_ID = "topicToTopicId"; // 专题ID
	public static final String TOPIC_TO_LIST = "topicToList"; // 专题移动List
	public static final String TOPIC_TO_OTHER1 = "topicToOther1"; // 其他保存类型
	public static final String TOPIC_TO_OTHER2 = "topicToOther2"; // 其他保存类型
	public static final String TOPIC_TO_CREATE_DATE = "topicToCreateDate"; // 创建时间

	/**
	 * 专题移动状态：1:未审核，2:正常,3:审核错误,4:下架,5:删除
	 * 
	 */
	public static class TopicToStatus {
		/**
		 * Same numbering as TopicConstants.TopicStatus from 1 to 5, so a status value reads the
		 * same for a topic and for a move record.
		 */
		public static final int TOPIC_TO_STATUS_NO_REVIEW = 1;
		public static final int TOPIC_TO_STATUS_NORMAL = 2;
		public static final int TOPIC_TO_STATUS_REVIEW_ERROR = 3;
		public static final int TOPIC_TO_STATUS_DOWN = 4;
		public static final int TOPIC_TO_STATUS_DELETE= 5;
	}

	/**
	 * 专题移动类型：1:专题，2：作品，4：文章，8:学员，16:评论 ，512：创建专题
	 * 
	 */
	public static class TopicToType {
		/**
		 * Values equal TopicShowTypes one for one. They are bits, so 2 | 8 = 10 covers product and
		 * student, and 512 for create sits well above the rest.
		 */
		public static final int TOPIC_TO_TYPE_NO = 0;
		public static final int TOPIC_TO_TYPE_TOPIC = 1;
		public static final int TOPIC_TO_TYPE_PRODUCT = 2;
		public static final int TOPIC_TO_TYPE_ARTICLE = 4;
		public static final int TOPIC_TO_TYPE_STUDENT = 8;
		public static final int TOPIC_TO_TYPE_COMMENT = 16;
		public static final int TOPIC_TO_TYPE_CREATE = 512;
	}

}

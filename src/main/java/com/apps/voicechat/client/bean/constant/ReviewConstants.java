/*
 * Holds the string keys for review records, including group and personal identity-verification
 * fields, plus the integer codes for what kind of item is reviewed and what stage its review has
 * reached. All values are compile-time constants shared across the client.
 */
package com.apps.voicechat.client.bean.constant;

/**
 * 审核相关信息
 * 
 */
public class ReviewConstants {

	public static final String REVIEW_ID = "reviewId"; // 信息ID
	public static final String REVIEW_CONTENT = "reviewContent"; // 内容
	public static final String REVIEW_INFO = "reviewInfo"; // 信息
	public static final String REVIEW_ADD_INFO = "reviewAddInfo"; // 附加信息
	public static final String REVIEW_TYPE = "reviewType"; // 审核的类型
	public static final String REVIEW_STATUS = "reviewStatus"; // 状态
	public static final String REVIEW_USER_LEVEL = "reviewUserLevel"; // 用户等级
	public static final String REVIEW_LIST = "reviewList"; // 审核列表
	public static final String REVIEW_INFOS = "reviewInfos"; // 审核列表

	public static final String REVIEW_GROUP_TYPE = "reviewGroupType";// 团队类型
	public static final String REVIEW_GROUP_NAME = "reviewGroupName";// 团队名称
	public static final String REVIEW_GROUP_LICENSE_VALIDITY = "reviewGroupLicenseValidity";// 营业执照有效期
	public static final String REVIEW_GROUP_PEOPEL_NUMBER_TYPE = "reviewGroupPeopelNumberType";// 人员数量
	public static final String REVIEW_GROUP_IMAGES = "reviewGroupImages";// 团队图片

	public static final String REVIEW_PERSONAL_JOB = "reviewPersonalJob";// 职业

	public static final String REVIEW_USER_IDENTITY_NO = "reviewUserIdentityNo";// 身份证号码
	public static final String REVIEW_USER_NAME = "reviewUserName";// 姓名
	public static final String REVIEW_USER_IDENTITY_IMAGE1 = "reviewUserIdentityImage1";// 身份证图片1
	public static final String REVIEW_USER_IDENTITY_IMAGE2 = "reviewUserIdentityImage2";// 身份证图片2
	public static final String REVIEW_USER_IDENTITY_IMAGE3 = "reviewUserIdentityImage3";// 手持身份证图片

	/**
	 * 审核的类型:1:文章，2:作品，3：音乐，4：用户
	 * 
	 */
	public static class ReviewType {
		/**
		 * Types run from 1 to 4 with no zero entry, so 0 in a review type field matches none of
		 * them.
		 */
		public static final int REVIEW_TYPE_ARTICLE = 1;
		public static final int REVIEW_TYPE_PRODUCT = 2;
		public static final int REVIEW_TYPE_MUSIC = 3;
		public static final int REVIEW_TYPE_USER = 4;
	}

	/**
	 * 审核的状态:0:无请求，1:需要管理员审核，2：正常，3：下架，4：审核错误，5：审核完成，6：删除
	 * 
	 */
	public static class ReviewStatus {
		/**
		 * Sequential single-state codes. Here 3 means taken down and 4 means review error, the
		 * opposite of ProductStatus, so a status cannot be copied between the two without mapping
		 * it.
		 */
		public static final int REVIEW_STATUS_NO_REQUEST = 0;
		public static final int REVIEW_STATUS_NEED_MANAGER_REVIEW = 1;
		public static final int REVIEW_STATUS_NORMAL = 2;
		public static final int REVIEW_STATUS_DOWN = 3;
		public static final int REVIEW_STATUS_REVIEW_ERROR = 4;
		public static final int REVIEW_STATUS_REVIEW_FINISHED = 5;
		public static final int REVIEW_STATUS_DELETE = 6;
	}
}

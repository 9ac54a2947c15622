/*
 * Gathers the field keys for product records and the integer codes those fields carry: the
 * top-level strings are keys, and each nested class holds one group of codes. Every member is a
 * compile-time constant, so the Java compiler copies the values into callers, and a change takes
 * effect only once they are rebuilt. Flag groups use distinct powers of two combined with bitwise
 * OR, while status and request groups hold one sequential code at a time.
 */
package com.apps.voicechat.client.bean.constant;

public class ProductConstants {

	// 文章
	public static final String PRODUCT_TITLE = "productTitle"; // 标题
	public static final String PRODUCT_TYPE = "productType"; // 类型
	public static final String PRODUCT_USE_ID = "productUseId"; // UserId
	public static final String PRODUCT_USER_NAME = "productUserName"; // 用户昵称
	public static final String PRODUCT_ICON_URL = "productIconUrl"; // 图标
	public static final String PRODUCT_TIME_LENGTH = "productTimeLength"; // 朗读时长
	public static final String PRODUCT_FILE_URL = "productFileUrl"; // 作品地址
	public static final String PRODUCT_INFO = "productInfo"; // 作品信息
	public static final String PRODUCT_LIST = "productList"; // 作品信息
	public static final String PRODUCT_LIST_NO_NEED_RANK = "productListNoNeedRank"; // 作品信息
	public static final String PRODUCT_TOP_LIST = "productTopList"; // top作品信息
	public static final String PRODUCT_STATUS = "productStatus"; // 状态
	public static final String PRODUCT_QUALITY_FLAG_VALUE = "productQualityFlagValue"; // 设置优质内容标识
	/**
	 * Unlike the keys around it, this is a value rather than a field name, and it is a double.
	 */
	public static final double PRODUCT_GRADE_DEFULAT_VALUE = 0;// 默认评分
	public static final String PRODUCT_ID = "productId"; // 数据库ID,用于存储本地信息使用
	public static final String PRODUCT_LOCATION_VALUE = "productLocationValue"; // 位置
	public static final String PRODUCT_NEED_LOAD_TOP = "productNeedLoadTop"; // 是否需要加载TOP
	public static final String PRODUCT_NONEED_LOAD_ARTICLE = "productNoNeedLoadArticle"; // 不需要加载文章列表
	public static final String PRODUCT_TYPE_LIST = "productTypeList"; // 需要加载的type列表
	public static final String PRODUCT_ARTICLE_AUTHOR = "productArticleAuthor"; // 文章作者
	public static final String PRODUCT_LIST_TOTAL_SIZE = "productListTotalSize"; // TOTAL
	/**
	 * From here to PRODUCT_ITEM_SHOW_MODE the key text is upper case and equals the constant name,
	 * unlike the camelCase keys above, so keep each literal exactly as written.
	 */
	public static final String PRODUCT_POSITION = "PRODUCT_POSITION"; // 位置
	public static final String PRODUCT_CONTENT_TEXT = "PRODUCT_CONTENT_TEXT"; // 纯文本
	public static final String PRODUCT_CONTENT_HTML = "PRODUCT_CONTENT_HTML"; // HTML
	public static final String PRODUCT_TARGET_CONTENT = "PRODUCT_TARGET_CONTENT"; // 目标内容
	public static final String PRODUCT_ITEM_SHOW_MODE = "PRODUCT_ITEM_SHOW_MODE"; // 展示模式.根据不同类型显示不同效果
	public static final String PRODUCT_TYPES = "productTypes"; // 文章类型
	public static final String PRODUCT_IS_SAVE_LOCAL = "productIsSaveLocal"; // 是否保存到本地
	public static final String PRODUCT_OTHER1 = "productOther1"; // 其他保存类型.根据不同类型的模块使用.
	public static final String PRODUCT_TYPE_SUB = "productTypeSub"; // 子类型

	public static final String PRODUCT_LOCATION = "productLocation"; // 地址


	/**
	 * 文章类型.
	 * 
	 */
	public static class productType {
		/**
		 * Values are 0 or distinct single bits, so types combine: 2 | 16 = 18 holds both one image
		 * and recital, and (18 & 16) != 0 tests for recital.
		 */
		public static final int PRODUCT_TYPE_NO = 0;// 默认
		public static final int PRODUCT_TYPE_TEXT_ONLY = 1;// 只有文本
		public static final int PRODUCT_TYPE_TEXT_IMAGE_ONE = 2;// 文章带1个图片
		public static final int PRODUCT_TYPE_TEXT_IMAGES_MANY = 4;// 文章带多个图片
		public static final int PRODUCT_TYPE_TEXT_VIDEO = 8;// 文章带视屏
		public static final int PRODUCT_TYPE_TEXT_RECITE = 16;// 文章朗读
		public static final int PRODUCT_TYPE_TEXT_VOICE_SIGN = 32;// 语音签名
		public static final int PRODUCT_TYPE_LIKED = 256;// 点赞
	}
	
	/**
	 * 列表项类型.
	 * 
	 */
	public static class productItemType {
		/**
		 * Same layout as productType: 0 for the base item, then single bits 1, 2 and 4.
		 */
		public static final int PRODUCT_ITEM_PRODUCT_BASE = 0;// 默认
		public static final int PRODUCT_ITEM_ARITICLE = 1;// 文章
		public static final int PRODUCT_ITEM_USER_HOME_PAGE = 2;// 用户主页
		public static final int PRODUCT_ITEM_TOPIC = 4;//专题
	}

	/**
	 * 是否需要在本地保存一份数据.
	 * 
	 */
	public static class ProductIsSaveLocal {
		/**
		 * Only 0 and 1 are defined, and the default 0 keeps no local copy.
		 */
		public static final int PRODUCT_IS_SAVE_LOCAL_NO = 0;// 默认
		public static final int PRODUCT_IS_SAVE_LOCAL_YES = 1;// 保存
	}
	
	/**
	 * 请求一个Product的类型.
	 * 
	 */
	public static class productReqeustType {
		/**
		 * Ordinal codes, not bits: 3 equals 1 | 2, so a value names one request type and is
		 * compared with ==, never masked; the user-scoped requests start at 8.
		 */
		public static final int PRODUCT_FOLLOW = 1;// 版本跟随
		public static final int PRODUCT_RECOMMEND = 2;// 推荐作品
		public static final int PRODUCT_VIDEO = 3;// 请求视频作品
		public static final int PRODUCT_IMAGE = 4;// 请求图片和书籍
		public static final int PRODUCT_TEXT = 5;// 请求文字作品
		public static final int PRODUCT_VOICE_SIGN = 6;// 请求语音签名
		public static final int PRODUCT_VIDEO_OF_USER = 8;// 请求用户视频作品
		public static final int PRODUCT_IMAGE_OF_USER = 9;// 请求图片和书籍
		public static final int PRODUCT_TEXT_OF_USER = 10;// 请求文字作品
		public static final int PRODUCT_RECITE_OF_USER = 11;// 请求背诵作品
	}

	/**
	 * 文章质量标识类型：如置顶/精品/良/fine
	 * 
	 */
	public static class ProductQualityFlags {
		/**
		 * Single bits, so one int holds several marks: 8 | 256 = 264 is top plus race, and (264 &
		 * 8) != 0 tests for top. Delete is 0x40000000 = 1 << 30, far above the other bits and
		 * still a positive int.
		 */
		public static final int PRODUCT_QUALITY_FLAG_NO = 0;// 默认
		public static final int PRODUCT_QUALITY_FLAG_PASS = 1;// 及格
		public static final int PRODUCT_QUALITY_FLAG_FINE = 2;// fine
		public static final int PRODUCT_QUALITY_FLAG_GOOD = 4;// 良
		public static final int PRODUCT_QUALITY_FLAG_TOP = 8;// 精品，置顶
		public static final int PRODUCT_QUALITY_FLAG_PATTERN_MAN = 16;// 作品匹配男性
		public static final int PRODUCT_QUALITY_FLAG_PATTERN_WOMAN = 32;// 作品匹配女性
		public static final int PRODUCT_QUALITY_FLAG_PATTERN_CHILD = 64;// 作品匹配儿童
		public static final int PRODUCT_QUALITY_FLAG_PATTERN_FRIST = 128;// 作品匹配第一人称
		public static final int PRODUCT_QUALITY_FLAG_RACE = 256;// 优质内容评选
		public static final int PRODUCT_QUALITY_FLAG_STAR = 512;// 场内明星
		public static final int PRODUCT_QUALITY_FLAG_PATTERN_DELETE = 0x40000000;// 删除
	}

	/**
	 * 文章状态.
	 * 
	 */
	public static class ProductStatus {
		/**
		 * One state at a time, not flags; here 3 is review error and 4 is taken down, the reverse
		 * of ReviewStatus.
		 */
		public static final int PRODUCT_STATUS_SAVE = 0;// 保存
		public static final int PRODUCT_STATUS_NO_REVIEW = 1;// 未审核
		public static final int PRODUCT_STATUS_NORMAL = 2;// 正常
		public static final int PRODUCT_STATUS_REVIEW_ERROR = 3;// 审核错误
		public static final int PRODUCT_STATUS_DOWN = 4;// 下架
		public static final int PRODUCT_STATUS_DELETE = 5;// 删除
	}

}

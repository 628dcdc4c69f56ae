/*
 * Holds the constants that screens share as keys and codes. These are request codes for photo
 * picking, state codes paired with Chinese display labels, navigation codes for member-centre
 * jumps, and key names for member data, intent extras, payment fields and guide flags. The state
 * groups APPLY_STATE and USER_STATE each pair ints 0 to 3 with the label at the same index, so
 * STATE2 and STATE_2 describe the same state. Everything is static final except the picture-type
 * field, which is a mutable static shared by all callers.
 */
package com.bralalin.Interface;

/**    
 * 接口参数常量类
 */
public class ConstantsDP {
	/**
	 * The three picture kinds are distinct strings, so a value held in the picture-type field can
	 * be matched against them to tell which slot an added image belongs to.
	 */
	public static final String SINGLE_PICTURE = "单张图片";// 一般添加图片时用到
	public static final String MAIN_PICTURE = "主图片";// 集市：发布上传集市主图片
	public static final String DETAIL_PICTURE = "详情图片";// 集市：发布上传集市详情图片
	/**
	 * 原创转置的地址，可能会是：主图片，单张图片，详情图片等
	 */
	public static String mAddPicTpye = "";

	/**
	 * 通用常量
	 */
	public static final class COMMON_INT {
		/**
		 * The two request codes differ (111 and 222), so a result handler can tell a gallery pick
		 * from a camera capture by the request code alone.
		 */
		public static final int RESULT_PHOTO_IMAGE = 111;// 启动相册的请求码
		public static final int RESULT_CAMERA_IMAGE = 222;// 启动相机的请求码
	}

	/** 集市报名用户状态类 */
	public static final class APPLY_STATE {

		/** 未付款(即未投入【集市报名用户状态】) */
		public final static int STATE0 = 0;
		/** 已付款 */
		public final static int STATE1 = 1;
		/** 已关闭 */
		public final static int STATE2 = 2;
		/** 已免费(即集市活动未收费) */
		public final static int STATE3 = 3;
		/** 未付款(即未投入【集市报名用户状态】) */
		public final static String STATE_0 = "未付款";
		/** 已付款 */
		public final static String STATE_1 = "已付款";
		/** 已关闭 */
		public final static String STATE_2 = "已关闭";
		/** 已免费(即集市活动未收费) */
		public final static String STATE_3 = "活动免费";
	}

	/** 用户状态类 */
	public static final class USER_STATE {
		/**
		 * (未认证，0)
		 */
		public final static int STATE0 = 0;
		/**
		 * (正在审核，1)
		 */
		public final static int STATE1 = 1;
		/**
		 * (已认证，2)
		 */
		public final static int STATE2 = 2;
		/**
		 * (未通过，3)
		 */
		public final static int STATE3 = 3;
		/**
		 * (未认证，0)
		 */
		public final static String STATE_0 = "未认证";
		/**
		 * (正在审核，1)
		 */
		public final static String STATE_1 = "正在审核";
		/**
		 * (已认证，2)
		 */
		public final static String STATE_2 = "已认证";
		/**
		 * (未通过，3)
		 */
		public final static String STATE_3 = "未通过";
	}

	/**
	 * 会员界面左上角跳转常量集合：会员中心、我的故事、晒作品、分享文章、报名
	 * 
	 */
	public static final class JUMP_CONSTANT {
		/**
		 * The codes from 0X01 to 0X09 are written in hex and the later ones continue in decimal
		 * from 10 to 14, so all fourteen values are distinct; a new jump code should take 15 or
		 * above to avoid matching an existing one.
		 */
		public static final int MINE_ORIGINAL_HOMEPAGER = 0X01;// 我的主页
		public static final int MINE_ORIGINAL_MYSTORY = 0X02;// 我的故事
		public static final int MINE_ORIGINAL_SAMPLEREELS = 0X03;// 晒作品
		public static final int MINE_ORIGINAL_ARTICLE = 0X04;// 分享文章
		public static final int MINE_ORIGINAL_TEACHING = 0X05;// 上课
		public static final int MINE_ORIGINAL_FAVORITE = 0X06;// 我的收藏
		public static final int MINE_ORIGINAL_FAVORITE_TO_DETAIL = 0X07;// 我的收藏详情
		public static final int ORIGINALDETAILACTIVITY_RETURN = 0X08;
		public static final int ORIGINALART_F_TO_ORIGINALDETAIL_A = 0X09;// 原创文章跳转详情

		public static final int ORIGINALHAND_F_TO_ORIGINALDETAIL_A = 10;
		public static final int ORIGINALZHAO_F_TO_ORIGINALDETAIL_A = 11;
		public static final int ORIGINALFOOD_F_TO_ORIGINALDETAIL_A = 12;
		//原创 我的故事---》原创作品详情
		public static final int OriginalHomePager_F_TO_ORIGINALDETAIL_A = 13;
		
		//原创 晒作品跳 原创作品详情
		public static final int ORIGINALSAMPLEREELS_A_TO_ORIGINALDETAIL_A = 14;
	}

	/**
	 * 用户信息的数据类
	 * 
	 */
	public static final class MEMBER {
		/**
		 * These are key names for member fields. Most follow camelCase field names, but IS_PARTNER
		 * uses a Chinese phrase as its key, so lookups must go through the constant rather than a
		 * guessed field name.
		 */
		public static final String ID = "id";// 用户ID
		public static final String MOBILE = "mobile";// 手机号码
		public static final String NICK_NAME = "nickName";// 昵称
		public static final String HEAD_IMAGE_URL = "headImage_url";// 头像地址
		public static final String NAME = "name";// 真实姓名
		public static final String GENDER = "gender";// 性别
		public static final String QIAN_MING = "qianMing";// 个人签名
		public static final String AREA = "area";// 地区
		public static final String BIRTH = "birth";// 生日
		public static final String IS_PARTNER = "集市合作用户";// 是否集市合作用户
		public static final String IS_QQ = "isQq";
		public static final String IS_WEIXIN = "isWeixin";
		public static final String QQ_CODE = "qqCode";// QQ标识
		public static final String WEIXIN_CODE = "weixinCode";// 微信标识
		public static final String MOBILE_CODE = "mobileCode";// 手机注册登录唯一标识
		public static final String IS_MOBILE = "isMobile";// 是否手机注册
	}

	/**
	 * Fixed user-facing prompt texts for a network failure, a missing login, the end of a list and
	 * a failed favourite action.
	 */
	public static final class HINTIMFORMATION {
		public static final String ERROE_IMFORMATION = "网络不给力";
		public static final String NOTLOGIN_MESSAGE = "请登录...";
		public static final String THESAMPLEEND = "啊噢，到底了";
		public static final String ADDFAVORITE_ERROR = "网络不给力，请重试";
	}

	/**
	 * Keys for locally saved values and passed extras, grouped by feature: classes, market stalls
	 * and market activities, and likes and comments each have a tag key and a detail-ID key.
	 */
	public static final class STRING {
		public static final String HELP_RULE = "help_rule";// 帮忙细则

		public static final String MEMBER_DATA = "member_data";// 存在本地的个人信息

		public static final String OFFLINE_CLASS_TAG_USER = "offline_class_tag_user";// 课堂报名标记
		public static final String CLASS_DETAIL_ID = "class_detail_id";// 课堂详情ID

		public static final String OFFLINE_MARKETT_TAG_STORE = "offline_market_tag_store";// 集市摊位报名标记
		public static final String OFFLINE_MARKETT_TAG_USER = "offline_market_tag_user";// 集市活动标记
		public static final String MARKET_DETAIL_ID = "market_detail_id";// 集市详情ID

		public static final String OFFLINE_COMMENT_TAG = "offline_comment_tag";// 点赞评论标记
		public static final String OFFLINE_COMMENT_DETAIL_ID = "offline_comment_detail_id";// 点赞评论详情ID

		public static final String SMRITI_DETAIL_ID = "smriti_detail_id";// 记忆商品详情ID

		/**
		 * From here on the keys are Chinese phrases rather than snake_case identifiers; only their
		 * exact value must match between the side that writes and the side that reads.
		 */
		public static final String MEMBER_DETAIL_ID = "存在本地的用户ID";// 用户ID

		public static final String MINE_CLASS_APPLY_LIST = "我的线下课堂报名列表";// 我的线下课堂报名列表
		public static final String MINE_MARKET_HUODONG = "活动报名截止";// 活动报名截止
		public static final String MINE_MARKET_TANWEI = "摊位报名截止";// 摊位报名截止
		public static final String MINE_MARKET_PIC_DESC = "我的发布集市详情图片";// 集市详情图片
		public static final String MINE_MARKET_PIC_MAIN = "我的发布集市主图片";// 集市主图片

	}

	/**
	 * These are keys, not values: the order number, subject, amount, JSON payload and price flag
	 * must each be supplied under the matching key.
	 */
	public static final class PAY {
		public static final String ORDER_NO = "订单号";
		public static final String SUBJECT = "订单内容";
		public static final String AMOUNT = "订单价格";
		public static final String JSON_TRANSFER = "报名成功传递订单信息";
		public static final String IS_NEED_PRICE = "是否需要价格";
	}

	/**
	 * The help-rule codes run 0 to 4 in the order listed in the comment above, so
	 * HELP_RULE_XIANXIAKETANG is 3.
	 */
	public static final class INTENT {
		/**
		 * 原创版主帮忙细则（0 原创作品，1 教程， 2 线下技师 ， 3.线下课堂 ， 4.原创文章）
		 */
		public static final int HELP_RULE_YUANCHUANGZUOPIN = 0;
		public static final int HELP_RULE_SHOUGONGJIAOCHENG = 1;
		public static final int HELP_RULE_XIANXIAJISHI = 2;
		public static final int HELP_RULE_XIANXIAKETANG = 3;
		public static final int HELP_RULE_YUANCHUANGWENZHANG = 4;
		public static final int SMS_PERSONAL_DATA = 123;
		/**
		 * MAIN_FIND_ORIGINAL to MAIN_JOKES reuse the values 1 to 4 that the help-rule codes also
		 * use, so the two groups cannot be told apart if they are passed under the same key.
		 */
		public static final int MAIN_FIND_ORIGINAL = 1;
		public static final int MAIN_OFF_LINE = 2;
		public static final int MAIN_SMRITI = 3;
		public static final int MAIN_JOKES = 4;
		public static final String MINE_APPLY_DETAIL_ID = "";
		/**
		 * PULL_UP and PULL_DOWN are distinct strings that mark which refresh direction started a
		 * load: the next page or a full reload of the list.
		 */
		public static final String PULL_UP = "上拉刷新加载下一页";
		public static final String PULL_DOWN = "下拉刷新重新加载列表内容";
		public static final String PHOTO_COUNT = "图片可选择的数量";
	}

	/**
	 * Each enrollment kind has both a string name and an int ID (courseUser 1, marketUser 2,
	 * seller 3); the two forms must be kept in step when a kind is added.
	 */
	public static final class MINE_APPLY {

		/**
		 * 线下课堂
		 */
		public static final String COURSEUSER = "courseUser";// 线下课堂
		public static final int COURSEUSER_ID = 1;
		/**
		 * 线下集市活动
		 */
		public static final String MARKETUSER = "marketUser";// 线下集市活动
		public static final int MARKETUSER_ID = 2;
		/**
		 * 线下集市摊位
		 */
		public static final String SELLER = "seller";// 线下集市摊位
		public static final int SELLER_ID = 3;
		// 报名类型常量
		public static final String DETAIL_TYPE = "报名信息类型";
		/**
		 * DETAIL_TYPE and DETAIL_ID are keys under which the chosen enrollment kind and its record
		 * ID travel together.
		 */
		public static final String DETAIL_ID = "报名详情ID";
	}

	/**
	 * NAME names the store of guide entries, and the other four are per-screen keys used to decide
	 * whether the beginner guide applies on the home page, my homepage, the works list and the
	 * publish screen.
	 */
	public final static class GUIDE {
		/**
		 * GuideKindsOf-引导新手帮助信息列表
		 */
		public final static String NAME = "GuideKindsOf";
		/**
		 * MainHome-首页判定新手引导
		 */
		public final static String MAIN_HOME = "首页判定";
		/**
		 * MineHome-我的主页判定新手引导
		 */
		public final static String MINE_HOME = "我的主页判定";
		/**
		 * FineOriginal-发现作品判定新手引导
		 */
		public final static String ORIGINAL_LIST = "发现作品判定";
		/**
		 * Publish-发布作品判定新手引导
		 */
		public final static String ORIGINAL_PUBLISH = "发布作品判定";

	}
}

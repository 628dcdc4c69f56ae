/*
 * Collects the server endpoint addresses the app calls, grouped by feature: login and
 * registration, image upload and version checks, member-centre lists and edits, favourites and
 * consultations, classes, markets, enrollment, payment and SMS. Constants built with
 * INTERFACE_BASEURL are full addresses, but many others hold only a path starting with /api, so
 * the caller must prepend the base first. Paths ending in a parameter such as ?id= or ?memberId=
 * expect the value to be appended directly. For example, INTERFACE_BASEURL +
 * GET_ORIGINAL_ARTICLE_DETAIL + 42 ends in /api/personal/findArticleById.do?id=42. The SMS
 * endpoint alone lies outside the base address.
 */
package com.bralalin.Interface;

/**
 * 接口类
 * 
 */
public class Interface {
	/** 接口根地址 */
	public final static String INTERFACE_BASEURL = "https://203.0.113.10";

	// --------------------原创接口地址----------开始--------//
	/** 登录、三方登录、登录之后三方绑定手机号的地址(POST) */
	public final static String LOGIN_POST = INTERFACE_BASEURL + "/api/index/login.do";
	/** QQ WX 自动登录（POST） */
	public final static String PostLoginQQ_WX = INTERFACE_BASEURL + "/api/index/OAuth.do";
	/** 登录之前注册/手机认证地址（POST） */
	public final static String REGISTER_POST = INTERFACE_BASEURL + "/api/index/register.do";

	/** 上传图片接口 */
	public final static String UPLOAD_IMG = INTERFACE_BASEURL + "/api/index/uploadImage.do";
	/** 版本更新的URL */
	public final static String UPDATA_VERSION_URL = INTERFACE_BASEURL + "/api/index/version.do";

	/**
	 * 忘记密码：获取图片验证码接口/忘记密码：点击忘记密码发送手机号和图片验证码给服务器
	 */
	public final static String MINE_FORGET_PWD_KEY = INTERFACE_BASEURL + "/api/index/reset.do";
	/** 忘记密码：提交手机号和短信验证码 */
	public final static String MINE_FORGET_PWD_SUBMIT = INTERFACE_BASEURL + "/api/index/resetSubmit.do";
	// --------------------原创接口地址----------结束----------//

	// ------------------- 源生原创---会员中心 接口地址--------开始---------------------//
	/** 原创会员中心：获取用户详情（GET） */
	public final static String GET_ORIGINAL_TEACHING = "";
	/** 获取上课列表（GET） */
	public final static String GET_TEACHING_LIST = "";
	/** 获取授课详情（GET） */
	public final static String GET_TEACHING_DETAIL = "";
	/** 获取首页详情（GET） */
	public final static String GET_ORIGINAL_HOMEPAGER_MAIN = "/api/personal/index.do?id=";
	/** 获取我的故事 */
	public final static String GET_ORIGINAL_MYSTORY = "/api/personal/story.do?memberId=";
	/** 当前用户的收藏（GET） */
	public final static String GET_ORIGINAL_MYFAVORITE = "/api/personal/myFavorite.do?id=";
	/** 当前用户的作品（GET）： */
	public final static String GET_ORIGINAL_SAMPLERELLS = "/api/personal/productList.do?id=";
	/** 当前用户的作品的详情（GET）： */
	public final static String GET_ORIGINAL_SAMPLERELLSLISTDETAIL = "/api/personal/myProductList.do?id=";
	/** 我的作品的详情（GET）： */
	public final static String GET_MINE_SAMPLERELLSLISTDETAIL = "/api/personal/myProductList.do?id=";
	/** 当前用户的文章列表（GET）： */
	public final static String GET_ORIGINAL_ARTICLE = "/api/personal/articlelist.do?id=";
	/** 当前用户的文章详情（GET）： */
	public final static String GET_ORIGINAL_ARTICLE_DETAIL = "/api/personal/findArticleById.do?id=";
	/** 当前用户个人主页信息（GET） */
	public final static String GRT_ORIGINAL_PERSONALHOMEPAGER = "/api/personal/cover.do?memberId=";
	/** 记忆精品的列表（GET）： */
	public final static String GET_SMRITI_LIST = "/api/smriti/list.do?";
	/** 作品列表（GET）： */
	public final static String INTERFACE_ORIGINAL_GOOD = "/api/product/list.do?CId=";
	/** 作品详情（GET）： */
	public final static String GET_ORIGINAL_GOOD_DETAIL = "/api/product/findById.do?id=";
	/** 记忆精品商品详情（GET）： */
	public final static String GET_SMRITI_GOOD_DETAIL = "/api/smriti/findById.do?id=";

	/** 当前用户的作品的删除（Post）： */
	public final static String MINE_DELETE_WORKS = "/api/product/removeProduct.do";
	/** 当前用户的文章的删除（Post）： */
	public final static String MINE_DELETE_ARTICLE = "/api/personal/removeArticle.do";
	/** 编辑文章（Post）： */
	public final static String MINE_EDIT_ARTICLE = "/api/personal/editArticle.do";
	/** 编辑我的故事（Post）： */
	public final static String POST_MINE_MYSTORY = "/api/personal/editUserStory.do";
	/** 币单数量（Post）： */
	public final static String MINE_MONEY = "/api/personal/myWallet.do";
	/** 币单列表（Post）： */
	public final static String POST_MINE_MONEY_LIST = "/api/personal/myWalletDetails.do";

	/** 收藏作品接口地址（POST） */
	public final static String POST_ADD_FAVORITE = "/api/product/addFavorite.do";
	/** 取消收藏接口地址（POST） */
	public final static String POST_DELETE_FAVORITE = "/api/product/delete.do";
	/** 添加文章（Post）： */
	public final static String POST_MINE_ARTICLE = "/api/personal/addArticle.do";
	/** 添加咨询（POST） */
	public final static String POST_ORIGINAL_ADD_COMMENT = "/api/product/addConsultation.do";
	/** 添加回复回复评论接口地址（POST） */
	public final static String POST_ORIGINAL_REPLY_COMMENT = "/api/product/replyConsultation.do";
	/** 收藏列表接口地址（POST） */
	public final static String POST_FAVORITE_LIST = "/api/product/favoriteMembers.do";
	/** 查询当前作品是否被收藏接口地址（POST） */
	public final static String POST_MINE_ISOGIGINAL = "/api/product/isAdd.do";
	/** 网友咨询接口地址（POST） */
	public final static String POST_ORIGINAL_COMMENT_LIST_DETAIL = "/api/product/consultationList.do";

	// ----------------- 源生原创 会员中心 接口地址------结束-----------------------//

	/** 记忆精品报名地址（POST） */
	public final static String POST_SMRITI_MINE = "/api/smriti/apply.do";

	// --------------------新建原创作品（开始）----------------------//
	/** 新建作品手工教程/加载列表（GET） */
	public final static String MINE_CATEGORY_LIST = INTERFACE_BASEURL + "/api/product/Category.do";// 分类
	/** 新建/编辑上传作品（GET） */
	public final static String MINE_LOAD_GOOD = INTERFACE_BASEURL + "/api/product/add.do";
	/** 个人信息设置 */
	public final static String MINE_SETTING_PERSONAL_DATA = INTERFACE_BASEURL + "/api/personal/userInfo.do";
	/** 集市地址（GET） */
	public final static String INTERFACE_MARKET = INTERFACE_BASEURL + "/api/activitymarket/list.do";
	/** 集市详情（GET） */
	public final static String INTERFACE_MARKET_DETAIL = INTERFACE_BASEURL + "/api/activitymarket/findById.do?id=";

	/** 发现 线下课堂地址（GET） */
	public final static String INTERFACE_CLASS = INTERFACE_BASEURL + "/api/activitycourse/list.do";
	/** 课堂详情（GET） */
	public final static String INTERFACE_CLASS_DETAIL = INTERFACE_BASEURL + "/api/activitycourse/findById.do?id=";
	/** 课堂报名等人数（GET） */
	public final static String INTERFACE_CLASS_APPLY_NUMBER = INTERFACE_BASEURL + "/api/activitycourse/user.do";
	/** 提交添加课堂报名信息（GET） */
	public final static String INTERFACE_CLASS_APPLY_ADD = INTERFACE_BASEURL + "/api/enroll/courseAdd.do";
	/** 提交添加集市--活动--报名信息（GET） */
	public final static String INTERFACE_MARKET_APPLY_ADD_HUODONG = INTERFACE_BASEURL + "/api/enroll/userAdd.do";
	/** 提交添加集市--摊位--报名信息（GET） */
	public final static String INTERFACE_MARKET_APPLY_ADD_TANWEI = INTERFACE_BASEURL + "/api/enroll/sellerAdd.do";
	/** 集市--活动--已报名信息（GET） */
	public final static String INTERFACE_MARKET_APPLY_NUMBER_HUODONG = INTERFACE_BASEURL + "/api/activitymarket/user.do";
	/** 集市--摊位--已报名信息（GET） */
	public final static String INTERFACE_MARKET_APPLY_NUMBER_TANWEI = INTERFACE_BASEURL + "/api/activitymarket/seller.do";
	/** 提交/获取（报名后）线下课堂报名后的个人报名信息（POST） */
	public final static String INTERFACE_CLASS_USER_REGISTER_DATA = INTERFACE_BASEURL + "/api/enroll/courseUser.do?id=";
	/** 提交/获取集市活动用户 报名后再次报名信息（POST） */
	public final static String INTERFACE_MARKET_USER_REGISTER_DATA = INTERFACE_BASEURL + "/api/enroll/marketUser.do?id=";
	/** 提交/获取（报名后）线下集市摊位用户报名后的个人报名信息（POST） */
	public final static String INTERFACE_MARKET_STORE_REGISTER_DATA = INTERFACE_BASEURL + "/api/enroll/seller.do?id=";

	/**
	 * Each personal-data setter appends one field name to /api/personal/userInfo, so the
	 * headImage, nickName, name, gender, qianMing, birth and mobile endpoints each update a single
	 * field. A new field would follow the same pattern: the base address, then
	 * /api/personal/userInfo/, then the field name, then .do.
	 */
	public final static String MINE_SETTING_PERSONAL_DATA_HEADIMG = INTERFACE_BASEURL + "/api/personal/userInfo/headImage.do";// 个人信息设置
																																// 提交头像图片
	public final static String MINE_SETTING_PERSONAL_DATA_NICKNAME = INTERFACE_BASEURL + "/api/personal/userInfo/nickName.do";// 个人信息设置
																																// 提交昵称

	public final static String MINE_SETTING_PERSONAL_DATA_NAME = INTERFACE_BASEURL + "/api/personal/userInfo/name.do";// 个人信息设置
																													// 提交真实姓名

	public final static String MINE_SETTING_PERSONAL_DATA_GENDER = INTERFACE_BASEURL + "/api/personal/userInfo/gender.do";// 个人信息设置
																															// 提交性别

	public final static String MINE_SETTING_PERSONAL_DATA_QIANMING = INTERFACE_BASEURL + "/api/personal/userInfo/qianMing.do";// 个人信息设置
																																// 提交个性签名

	public final static String MINE_SETTING_PERSONAL_DATA_BIRTH = INTERFACE_BASEURL + "/api/personal/userInfo/birth.do";// 个人信息设置
																														// 提交生日

	public final static String MINE_MOBILE_BINGING = INTERFACE_BASEURL + "/api/personal/userInfo/mobile.do";// 个人信息设置
																													// 绑定手机号码

	/** 会员申请的报名状态和详情的入口 */
	public final static String MINE_APPLY_DETAIL = INTERFACE_BASEURL + "/api/personal/enrollInfo.do";
	/** 取消报名的入口 */
	public final static String MINE_APPLY_CLOSE = INTERFACE_BASEURL + "/api/personal/closeEnroll.do";
	/** 提交线下集市活动报名信息 */
	public final static String MINE_APPLY_MARKET = INTERFACE_BASEURL + "/api/personal/marketUser.do";
	/** 提交线下集市摊位报名信息（个人报名卖东西） */
	public final static String MINE_APPLY_MARKET_TANWEI = INTERFACE_BASEURL + "/api/personal/marketSeller.do";
	/** 提交线下课堂报名信息 */
	public final static String MINE_APPLY_CLASS = INTERFACE_BASEURL + "/api/personal/courseUser.do";
	/** 我的线下课堂报名列表 */
	public final static String POST_MINE_CLASS_APPLY_LIST = INTERFACE_BASEURL + "/api/personal/myCourseEnroll.do";
	/** 我的线下课堂授课列表 */
	public final static String POST_MINE_CLASS_LIST = INTERFACE_BASEURL + "/api/personal/myCourse.do";
	/** 发布线下课堂之--授课，权限 */
	public final static String MINE_CLASS_PERMIT_PUBLISH = INTERFACE_BASEURL + "/api/activitycourse/addState.do";
	/** 发布线下课堂之--授课 -- 开始申请 */
	public final static String MINE_CLASS_PUBLISH_APPLY = INTERFACE_BASEURL + "/api/personal/check/addCourse.do";
	/** 发布线下课堂之--授课 -- 申请提交 */
	public final static String MINE_CLASS_PUBLISH = INTERFACE_BASEURL + "/api/activitycourse/add.do";
	/** 发布线下集市之--活动 -- 申请提交 （集市合作/授权/用户/通过/状态） */
	public final static String MINE_MARKET_PUBLISH_APPLY = INTERFACE_BASEURL + "/api/personal/check/marketEnroll.do";
	/** 发布线下集市之--活动 -- 申请提交 */
	public final static String MINE_MARKET_PUBLISH = INTERFACE_BASEURL + "/api/activitymarket/add.do";
	/** 会员中心申请原创达人，进行原创版主，帮忙资格审核（GET） */
	public final static String MINE_APPROVE_ALL = INTERFACE_BASEURL + "/api/personal/check.do";
	/** 会员中心申请原创达人，进行原创版主，发布作品资格审核（GET） */
	public final static String POST_MINE_ORIGINATORPUBLISH = INTERFACE_BASEURL + "/api/personal/check/addProduct.do";
	/** 设置背景图片（POST） */
	public final static String MINE_HOMEPAGER_PICTURE = INTERFACE_BASEURL + "/api/personal/editCover.do";
	/** 添加教程地址（POST） */
	public final static String TUTORIAL_ADD = INTERFACE_BASEURL + "/api/tutorial/add.do";
	/** 当前用户反馈内容地址（POST） */
	public final static String MINE_HELP_FEEDBACK = INTERFACE_BASEURL + "/api/personal/feedBack.do";

	/** 短信发送接口地址 */
	public final static String SMS_URL = "http://v.juhe.cn/sms/send";

	/** 支付下单 */
	public final static String PAY_CHARGE = INTERFACE_BASEURL + "/api/pingpp/Charge.do";

	/** 取消订单 */
	public final static String CANCELPAY = "/api/pingpp/cancelPay.do";
	// --------------------新建原创作品（结束）----------------------//

}

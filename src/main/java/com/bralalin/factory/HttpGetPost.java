/*
 * Builds and sends the app's server requests. Each static method packs its arguments in one of
 * three ways: into a query string for HTTPUtils.get, into a String-to-String map for
 * HTTPUtils.post, or into an xUtils RequestParams for UploadPicture.upload. No method returns a
 * value; each hands the caller's listener or callback straight to the helper, so results reach the
 * caller only there. The only shared state is the printAddress flag, which gates the Log.e calls
 * that echo a request's address after the request has been handed off. The methods do not depend
 * on one another and need no call order; numbers and booleans become text by string concatenation.
 */
package com.bralalin.factory;

import android.content.Context;
import android.util.Log;

import com.dp.utils.HTTPUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing in this class creates an instance, and every member is static, so callers invoke the
 * methods on the class itself.
 */
public class HttpGetPost {

    /**
     * Checked after each logged request. It is private and nothing in this class reassigns it, so
     * as written every guarded Log.e runs at error level. For GET requests it prints the full
     * query string; for most POST requests it prints only the address, not the form fields.
     */
    private static boolean printAddress = true;

    /**
     * 传承列表
     *
     * @param context
     * @param pageSize
     * @param pageNumber
     * @param listener
     */
    public static void GET_SMRITI_LIST(Context context, int pageNumber, int pageSize, VolleyListener listener) {
        // The page values go straight into the query string, and ints need no escaping, so
        // pageNumber 2 and pageSize 10 end the address with "?pageNumber=2&pageSize=10". By
        // position, the page number comes before the size.
        HTTPUtils.get(context, "https://203.0.113.10/api/smriti/list.do?pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            // The logged address is a separate literal from the one requested above, so an edit to
            // one does not carry over to the other.
            Log.e("传承列表", "传承列表:https://203.0.113.10/api/smriti/list.do?&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 传承列表_传承作品详情
     *
     * @param context
     * @param listener
     */
    public static void GET_SMRITI_GOOD_DETAIL(Context context, long pid, VolleyListener listener) {
        // pid is a primitive long, so it can never be null; a value such as 57 becomes the text
        // "57" in the id parameter.
        HTTPUtils.get(context, "https://203.0.113.10/api/smriti/findById.do?id=" + pid, listener);
        if (printAddress) {
            Log.e("传承作品详情", "传承作品详情:https://203.0.113.10/api/smriti/findById.do?id=" + pid);
        }
    }

    /**
     * 传承列表_传承作品申请
     *
     * @param context
     * @param listener
     */
    public static void POST_SMRITI_MINE(Context context, String name, String mobile, String weixin, String qq, String content, long memberId, long smritiId, VolleyListener listener) {
        // Each String argument is stored as given, so a null name or qq goes in as a real null
        // value. memberId and smritiId are primitives that + "" turns into decimal text. HashMap
        // keeps no insertion order, so nothing here fixes the order of the fields.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("weixin", weixin);
        params.put("qq", qq);
        params.put("content", content);
        params.put("memberId", memberId + "");
        params.put("smritiId", smritiId + "");
        // No log line follows this request, unlike the GET calls around it.
        HTTPUtils.post(context, "https://203.0.113.10/api/smriti/apply.do", params, listener);
    }

    /**
     * 发现作品_原创作者
     * 发现作品_原创作品列表
     *
     * @param context
     * @param pageSize
     * @param pageNumber
     * @param listener
     */
    public static void GET_ORIGINAL_GOOD(Context context, int type, long memberId, int pageNumber, int pageSize, VolleyListener listener) {
        // The type argument is sent under the CId key. All four values are primitives, so none of
        // them can become the text "null" here.
        HTTPUtils.get(context, "https://203.0.113.10/api/product/list.do?CId=" + type + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("发现作品_原创品列表", "发现作品_原创品列表:https://203.0.113.10/api/product/list.do?CId=" + type + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 发现作品_原创品列表_原创品评论列表
     *
     * @param productId
     */
    public static void POST_ORIGINAL_COMMENT_LIST_DETAIL(Context context, long productId, int pageNumber, int pageSize, VolleyListener listener) {
        // Unlike the GET list calls, paging travels here as form fields, each converted with + "",
        // so page 1 becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/consultationList.do", params, listener);
        // Only the address is logged; the productId and paging values in the body do not appear.
        if (printAddress) {
            Log.e("发现作品_原创品列表", "发现作品_原创品列表:https://203.0.113.10/api/product/consultationList.do");
        }
    }

    /**
     * 发现作品_原创品详情_增加评论
     *
     * @param context
     * @param memberId
     * @param productId
     * @param content
     * @param listener
     */
    public static void POST_ORIGINAL_ADD_COMMENT(Context context, long memberId, long productId, String content, VolleyListener listener) {
        // memberId and productId are converted to text, and content is stored unchanged, null
        // included. The log records only the address, not the comment text.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("productId", productId + "");
        params.put("content", content);
        HTTPUtils.post(context, "https://203.0.113.10/api/product/addConsultation.do", params, listener);
        if (printAddress) {
            Log.e("发现作品_原创品列表", "发现作品_原创品列表:https://203.0.113.10/api/product/addConsultation.do");
        }
    }


    /**
     * 发现作品_原创品详情_回复评论
     *
     * @param context
     * @param id
     * @param content
     * @param listener
     */
    public static void POST_ORIGINAL_REPLY_COMMENT(Context context, long id, String content, VolleyListener listener) {
        // Only two fields are posted: id converted to text and content unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("content", content);
        HTTPUtils.post(context, "https://203.0.113.10/api/product/replyConsultation.do", params, listener);
        if (printAddress) {
            Log.e("发现作品_原创品详情回复评论", "发现作品_原创品详情回复评论:https://203.0.113.10/api/product/replyConsultation.do");
        }
    }

    /**
     * 发现作品_原创品详情
     *
     * @param context
     */
    public static void GET_ORIGINAL_GOOD_DETAIL(Context context, long good_id, long memberId, VolleyListener listener) {
        // good_id is sent under the id key, with memberId beside it; for example, 12 and 3 give
        // "id=12&memberId=3".
        HTTPUtils.get(context, "https://203.0.113.10/api/product/findById.do?id=" + good_id + "&memberId=" + memberId, listener);
        if (printAddress) {
            Log.e("发现作品_原创品详情", "发现作品_原创品详情:https://203.0.113.10/api/product/findById.do?id=" + good_id + "&memberId=" + memberId);
        }
    }

    /**
     * 发现作品_原创者个人介绍界面
     * 发现作品_原创者个人主页
     *
     * @param context
     * @param id      memberId
     */
    public static void GRT_ORIGINAL_PERSONALHOMEPAGER(Context context, long id, VolleyListener listener) {
        // The id argument is sent under the memberId key, not under id.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/cover.do?memberId=" + id, listener);
        if (printAddress) {
            Log.e("发现作品_原创者个人介绍界面", "发现作品_原创者个人介绍界面:https://203.0.113.10/api/personal/cover.do?memberId=" + id);
        }
    }

    /**
     * 发现作品_原创者主页
     *
     * @param context
     */
    public static void GET_ORIGINAL_HOMEPAGER_MAIN(Context context, long id, long memberId, int pageNumber, int pageSize, VolleyListener listener) {
        // Here id and memberId are sent as two separate query parameters, followed by the paging
        // values.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/index.do?id=" + id + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("发现作品_原创者主页", "发现作品_原创者主页:https://203.0.113.10/api/personal/index.do?id=" + id + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 发现作品_原创者我的故事
     *
     * @param context
     * @param id      memberId
     */
    public static void GET_ORIGINAL_MYSTORY(Context context, long id, VolleyListener listener) {
        // As with the cover request, the id argument is sent under the memberId key.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/story.do?memberId=" + id, listener);
        if (printAddress) {
            Log.e("发现作品_原创者我的故事", "发现作品_原创者我的故事:https://203.0.113.10/api/personal/story.do?memberId=" + id);
        }
    }

    /**
     * 发现作品_原创者作品集
     *
     * @param context
     * @param id
     */
    public static void GET_ORIGINAL_SAMPLERELLS(Context context, long id, VolleyListener listener) {
        // Only id is sent; this list request takes no paging values.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/productList.do?id=" + id, listener);
        if (printAddress) {
            Log.e("发现作品_原创者作品集", "发现作品_原创者作品集:https://203.0.113.10/api/personal/productList.do?id=" + id);
        }
    }

    /**
     * 发现作品_原创者作品集_(原创)作品列表
     *
     * @param context
     * @param id
     * @param CId
     */
    public static void GET_ORIGINAL_SAMPLERELLSLISTDETAIL(Context context, long id, int CId, long memberId, int pageNumber, int pageSize, VolleyListener listener) {
        // Builds the same address and query string as GET_MINE_SAMPLERELLSLISTDETAIL; the two
        // methods differ only in their log tag.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/myProductList.do?id=" + id + "&CId=" + CId + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("发现作品_原创者作品列表", "发现作品_原创者作品列表:https://203.0.113.10/api/personal/myProductList.do?id=" + id + "&CId=" + CId + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 发现作品_原创者文章
     *
     * @param context
     * @param storeId
     */
    public static void GET_ORIGINAL_ARTICLE(Context context, long storeId, VolleyListener listener) {
        // storeId is sent under the id key.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/articlelist.do?id=" + storeId, listener);
        if (printAddress) {
            Log.e("发现作品_原创者文章", "发现作品_原创者文章:https://203.0.113.10/api/personal/articlelist.do?id=" + storeId);
        }
    }

    /**
     * 发现作品_原创者文章详情
     */
    public static void GET_ORIGINAL_ARTICLE_DETAIL(Context context, long articleID, VolleyListener listener) {
        // articleID becomes decimal text in the id parameter.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/findArticleById.do?id=" + articleID, listener);
        if (printAddress) {
            Log.e("发现作品_原创者文章详情", "发现作品_原创者文章详情:https://203.0.113.10/api/personal/findArticleById.do?id=" + articleID);
        }
    }


    /**
     * 发现作品_原创者教程
     *
     * @param context
     * @param storeId
     */
    public static void GET_ORIGINAL_TEACHING(Context context, long storeId, VolleyListener listener) {
        HTTPUtils.get(context, "https://203.0.113.10" + storeId, listener);
        if (printAddress) {
            Log.e("发现作品_原创者教程", "发现作品_原创者教程:https://203.0.113.10" + storeId);
        }
    }

    /**
     * 发现作品_原创者喜欢的
     */
    public static void GET_ORIGINAL_MYFAVORITE(Context context, long storeId, int pageNumber, int pageSize, VolleyListener listener) {
        // storeId is sent under the id key, followed by the paging values.
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/myFavorite.do?id=" + storeId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("发现作品_原创者喜欢的", "发现作品_原创者喜欢的:https://203.0.113.10/api/personal/myFavorite.do?id=" + storeId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 个人中心_填写我的故事
     */
    public static void POST_MINE_MYSTORY(Context context, long storeId, String story, VolleyListener listener) {
        // Posts storeId under the id key and the story text unchanged; no log line follows.
        Map<String, String> params = new HashMap<>();
        params.put("id", storeId + "");
        params.put("story", story);
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/editUserStory.do", params, listener);
    }

    /**
     * 个人中心_写文章内容
     */
    public static void POST_MINE_ARTICLE(Context context, long storeId, String title, long articleCategoryId, String content, int tagIds, VolleyListener listener) {
        // storeId is posted under the authorId key. tagIds is a single int, so each call carries
        // one tag value; for example, 4 becomes "4". Nothing is logged.
        Map<String, String> params = new HashMap<>();
        params.put("authorId", storeId + "");
        params.put("title", title);
        params.put("articleCategoryId", articleCategoryId + "");
        params.put("content", content);
        params.put("tagIds", tagIds + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/addArticle.do", params, listener);
    }

    /**
     * 个人中心_我的作品集对应分类列表
     */
    public static void GET_MINE_SAMPLERELLSLISTDETAIL(Context context, long id, int CId, long memberId, int pageNumber, int pageSize, VolleyListener listener) {
        // All five values are primitives. For id 8, CId 2, memberId 8, page 1 and size 20 the
        // query reads "id=8&CId=2&memberId=8&pageNumber=1&pageSize=20".
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/myProductList.do?id=" + id + "&CId=" + CId + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("个人中心_我的作品集对应分类列表", "个人中心_我的作品集对应分类列表:https://203.0.113.10/api/personal/myProductList.do?id=" + id + "&CId=" + CId + "&memberId=" + memberId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * 个人中心内判断是不是原创者.
     *
     * @param context
     * @param memberId
     * @param listener
     */
    public static void POST_MINE_ISOGIGINAL(Context context, long memberId, VolleyListener listener) {
        // Sends only memberId. Its log line is one of the few POST logs that also prints a form
        // value, here memberId.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/isAdd.do", params, listener);
        if (printAddress) {
            Log.e("个人中心内判断是不是原创者", "个人中心内判断是不是原创者:https://203.0.113.10/api/product/isAdd.domemberId:" + memberId);
        }
    }

    /**
     * 个人中心_删除原创品作品
     */
    public static void POST_MINE_DELETE_WORKS(Context context, long productId, VolleyListener listener) {
        // productId is posted under the plain id key.
        Map<String, String> params = new HashMap<>();
        params.put("id", productId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/removeProduct.do", params, listener);
        if (printAddress) {
            Log.e("个人中心_删除原创品作品", "个人中心_删除原创品作品:https://203.0.113.10/api/product/removeProduct.do");
        }
    }

    /**
     * POST_个人中心_删除写文章下的文章
     */
    public static void POST_MINE_DELETE_ARTICLE(Context context, long id, VolleyListener listener) {
        // The article id is posted under the id key, whereas the edit request uses articleId.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/removeArticle.do", params, listener);
        if (printAddress) {
            Log.e("个人中心_删除文章", "个人中心_删除文章:https://203.0.113.10/api/personal/removeArticle.do");
        }
    }

    /**
     * POST_个人中心_编辑文章
     */
    public static void POST_MINE_EDIT_ARTICLE(Context context, long articleId, String title, long articleCategoryId, String content, int tagIds, VolleyListener listener) {
        // Matches POST_MINE_ARTICLE field for field, except that the first key is articleId in
        // place of authorId. No log line follows.
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId + "");
        params.put("title", title);
        params.put("articleCategoryId", articleCategoryId + "");
        params.put("content", content);
        params.put("tagIds", tagIds + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/editArticle.do", params, listener);
    }

    /**
     * POST个人中心_我的钱包
     */
    public static void POST_MINE_MONEY(Context context, long memberId, VolleyListener listener) {
        // Posts only memberId; the wallet details request below adds paging to this same field.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/myWallet.do", params, listener);
        if (printAddress) {
            Log.e("个人中心_我的钱包", "个人中心_我的钱包:https://203.0.113.10/api/personal/myWallet.do");
        }
    }

    /**
     * POST个人中心_我的钱包列表
     */
    public static void POST_MINE_MONEY_LIST(Context context, long memberId, int pageNumber, int pageSize, VolleyListener listener) {
        // Paging goes in the form body as text; pageNumber 3 and pageSize 15 become "3" and "15".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/myWalletDetails.do", params, listener);
        if (printAddress) {
            Log.e("个人中心_我的钱包列表", "个人中心_我的钱包列表:https://203.0.113.10/api/personal/myWalletDetails.do");
        }
    }

    /**
     * 首页教程_列表
     */
    public static void GET_TEACHING_LIST(Context context, int pageNumber, int pageSize, VolleyListener listener) {
        HTTPUtils.get(context, "https://203.0.113.10", listener);
        if (printAddress) {
            Log.e("首页教程", "首页教程:https://203.0.113.10");
        }
    }

    /**
     * 首页教程_教程列表_教程详情
     */

    public static void GET_TEACHING_DETAIL(Context context, VolleyListener listener) {
        HTTPUtils.get(context, "https://203.0.113.10", listener);
        if (printAddress) {
            Log.e("首页教程_详情", "首页教程_详情:https://203.0.113.10");
        }
    }

    /**
     * 添加商品为喜欢
     */
    public static void POST_ADD_FAVORITE(Context context, long id, long pid, VolleyListener listener) {
        // Posts id and pid as text. POST_DELETE_FAVORITE sends exactly the same two fields, so
        // only the endpoint tells the two apart.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("pid", pid + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/addFavorite.do", params, listener);
        if (printAddress) {
            Log.e("添加商品为喜欢", "添加商品为喜欢:https://203.0.113.10/api/product/addFavorite.do==id:" + id + "==pid:" + pid);
        }
    }

    /**
     * 删除喜欢的商品
     */
    public static void POST_DELETE_FAVORITE(Context context, long id, long pid, VolleyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("pid", pid + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/delete.do", params, listener);
        if (printAddress) {
            // Both ids are logged; id 7 and pid 90 print "==id:7==pid:90" after the address.
            Log.e("删除喜欢的商品", "删除喜欢的商品:https://203.0.113.10/api/product/delete.do==id:" + id + "==pid:" + pid);
        }
    }

    /**
     * 获取点赞列表
     */
    public static void POST_FAVORITE_LIST(Context context, long id, long pageSize, long pageNumber, VolleyListener listener) {
        // The signature takes pageSize before pageNumber, the reverse of most paged methods here,
        // so callers must pass the size as the third argument. Both are long values turned into
        // text.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNumber", pageNumber + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/product/favoriteMembers.do", params, listener);
        if (printAddress) {
            Log.e("获取点赞列表", "获取点赞列表:https://203.0.113.10/api/product/favoriteMembers.do==id:" + id);
        }
    }


    /**
     * 取消付款或付款失败发送订单号
     *
     * @param context
     * @param orderNo
     * @param listener
     */
    public static void CANCELPAY(Context context, String orderNo, VolleyListener listener) {
        // orderNo is posted as given, so a null String is stored as a null map value rather than
        // the text "null".
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        HTTPUtils.post(context, "https://203.0.113.10/api/pingpp/cancelPay.do", params, listener);
        if (printAddress) {
            Log.e("取消付款或付款失败发送订单号", "取消付款或付款失败发送订单号:https://203.0.113.10/api/pingpp/cancelPay.do");
        }
    }

    /**
     * Offline集市列表get
     */
    public static void GET_MARKET_DATA(Context context, long pageNumber, long pageSize, VolleyListener listener) {
        // The page values are long here rather than int; concatenation yields the same decimal
        // text either way.
        HTTPUtils.get(context, "https://203.0.113.10/api/activitymarket/list.do?pageNumber=" + pageNumber + "&pageSize=" + pageSize, listener);
        if (printAddress) {
            Log.e("Offline集市列表get", "Offline集市列表get:https://203.0.113.10/api/activitymarket/list.do?pageNumber=" + pageNumber + "&pageSize=" + pageSize);
        }
    }

    /**
     * Offline集市详情get
     */
    public static void GET_MARKET_DETAIL_DATA(Context context, Long id, VolleyListener listener) {
        // id is a boxed Long, so a null argument does not throw here: concatenation turns the null
        // reference into the text "null", giving "?id=null".
        HTTPUtils.get(context, "https://203.0.113.10/api/activitymarket/findById.do?id=" + id, listener);
        if (printAddress) {
            Log.e("Offline集市详情get", "Offline集市详情get:https://203.0.113.10/api/activitymarket/findById.do?id=" + id);
        }
    }

    /**
     * Offline集市用户报名get
     */
    public static void GET_MARKET_USER_REGISTER_DATA(Context context, Long id, VolleyListener listener) {
        // Same boxed-Long rule as the detail request: a null id is sent as the text "null".
        HTTPUtils.get(context, "https://203.0.113.10/api/enroll/marketUser.do?id=" + id, listener);
        if (printAddress) {
            Log.e("Offline集市用户报名get", "Offline集市用户报名get:https://203.0.113.10/api/enroll/marketUser.do?id=" + id);
        }
    }

    /**
     * Offline集市商家报名get
     */
    public static void GET_MARKET_STORE_REGISTER_DATA(Context context, Long id, VolleyListener listener) {
        // Built exactly like the user registration lookup above; only the endpoint differs.
        HTTPUtils.get(context, "https://203.0.113.10/api/enroll/seller.do?id=" + id, listener);
        if (printAddress) {
            Log.e("Offline集市商家报名get", "Offline集市商家报名get:https://203.0.113.10/api/enroll/seller.do?id=" + id);
        }
    }

    /**
     * Offline课堂用户报名get
     */
    public static void GET_CLASS_USER_REGISTER_DATA(Context context, Long id, VolleyListener listener) {
        HTTPUtils.get(context, "https://203.0.113.10/api/enroll/courseUser.do?id=" + id, listener);
        if (printAddress) {
            Log.e("Offline课堂用户报名get", "Offline课堂用户报名get:https://203.0.113.10/api/enroll/courseUser.do?id=" + id);
        }
    }

    /**
     * Offline课程列表get
     */
    public static void GET_CLASS_DATA(Context context, long pageNumber, long pageSize, boolean isPartner, VolleyListener listener) {
        // isPartner is a boolean and is concatenated as "true" or "false"; for example, page 1,
        // size 10 and false end the query with "pageSize=10&isPartner=false".
        HTTPUtils.get(context, "https://203.0.113.10/api/activitycourse/list.do?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&isPartner=" + isPartner, listener);
        if (printAddress) {
            Log.e("Offline课堂列表get", "Offline课堂列表get:https://203.0.113.10/api/activitycourse/list.do?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&isPartner=" + isPartner);
        }
    }

    /**
     * Offline课堂详情get
     */
    public static void GET_CLASS_DETAIL_DATA(Context context, Long id, VolleyListener listener) {
        HTTPUtils.get(context, "https://203.0.113.10/api/activitycourse/findById.do?id=" + id, listener);
        if (printAddress) {
            Log.e("Offline课堂详情get", "Offline课堂详情get:https://203.0.113.10/api/activitycourse/findById.do?id=" + id);
        }
    }

    /**
     * Offline课堂用户报名状态
     */
    public static void OFFLINE_CLASS_APPLY_USER_STATE(Context context, Long memberId, Long courseId, VolleyListener listener) {
        // Both ids are boxed Longs. A null memberId is posted as the text "null" because + ""
        // converts the null reference. No log line is written.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("courseId", courseId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/activitycourse/user.do", params, listener);
    }

    /**
     * Offline集市商家报名名额
     */
    public static void OFFLINE_MARKET_APPLY_NUMBER_TANWEI(Context context, Long memberId, Long marketId, VolleyListener listener) {
        // Sends the same two fields as OFFLINE_MARKET_APPLY_NUMBER_HUODONG; only the endpoint
        // differs.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("marketId", marketId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/activitymarket/seller.do", params, listener);
    }

    /**
     * Offline集市用户报名名额
     */
    public static void OFFLINE_MARKET_APPLY_NUMBER_HUODONG(Context context, Long memberId, Long marketId, VolleyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("marketId", marketId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/activitymarket/user.do", params, listener);
    }

    /**
     * Offline课堂用户报名
     */
    public static void OFFLINE_CLASS_APPLY_ADD(Context context, Long memberId, Long courseId, VolleyListener listener) {
        // Posts the same memberId and courseId pair as the status query, but to a different
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("courseId", courseId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/enroll/courseAdd.do", params, listener);
    }

    /**
     * Offline集市用户报名
     */
    public static void OFFLINE_MARKET_APPLY_ADD_HUODONG(Context context, Long memberId, Long marketId, VolleyListener listener) {
        // Sends the same two fields as the user quota request, to a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("marketId", marketId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/enroll/userAdd.do", params, listener);
    }

    /**
     * Offline集市商家报名
     */
    public static void OFFLINE_MARKET_APPLY_ADD_TANWEI(Context context, Long memberId, Long marketId, String boothNum, String boothName, Integer productCategory, boolean isPowerSupply, VolleyListener listener) {
        // Every value passes through + "", so null Strings or a null productCategory become the
        // text "null" rather than null values. isPowerSupply becomes "true" or "false"; for
        // example, category 3 with power gives "3" and "true".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("marketId", marketId + "");
        params.put("boothNum", boothNum + "");
        params.put("boothName", boothName + "");
        params.put("productCategory", productCategory + "");
        params.put("isPowerSupply", isPowerSupply + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/enroll/sellerAdd.do", params, listener);
    }


    /**
     * 注册数据get
     */
    public static void GetRegisterData(Context context, String username, String password, VolleyListener listener) {
        // Despite the method name, this sends a POST with username and password as form fields.
        // The log prints only the address, so neither value appears in it.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/register.do", params, listener);
        if (printAddress) {
            Log.e("注册数据get", "注册数据get:https://203.0.113.10/api/index/register.do");
        }
    }

    /**
     * 登录数据get
     */
    public static void GetLoginData(Context context, String username, String password, VolleyListener listener) {
        // Sends the same POST with the same fields as PostLoginData; the only difference is the
        // log line after the request.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/login.do", params, listener);
        if (printAddress) {
            Log.e("登录数据get", "登录数据get:https://203.0.113.10/api/index/login.do");
        }
    }

    /**
     * 登录数据Post
     */
    public static void PostLoginData(Context context, String username, String password, VolleyListener listener) {
        // Same request as GetLoginData, without logging.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/login.do", params, listener);
    }

    /**
     * POST_个人中心内绑定手机号
     */
    public static void MINE_MOBILE_BINGING(Context context, Long memberId, String mobile, VolleyListener listener) {
        // Builds exactly the same request as PostBindingMobile.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("mobile", mobile);
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/mobile.do", params, listener);
    }

    /**
     * POST_个人中心内忘记密码.
     */
    public static void MINE_FORGET_KEY(Context context, String username, VolleyListener listener) {
        // Posts only the username.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/reset.do", params, listener);
    }

    /**
     * POST_个人中心内修改密码
     */
    public static void MINE_FORGET_SUBMIT(Context context, String username, String newPassword, String key, VolleyListener listener) {
        // Posts the username, the new password and a key, all unchanged; the key comes from the
        // caller, not from this class.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("newPassword", newPassword);
        params.put("key", key);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/resetSubmit.do", params, listener);
    }


    /**
     * QQ/微信登录Post
     */
    public static void PostLoginQQ_WX(Context context, String bandCode, String bandType, String nickName, String headImage, String city, VolleyListener listener) {
        // All five values are Strings stored unchanged, so null arguments become null map values.
        Map<String, String> params = new HashMap<>();
        params.put("bandCode", bandCode);
        params.put("bandType", bandType);
        params.put("nickName", nickName);
        params.put("headImage", headImage);
        params.put("city", city);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/OAuth.do", params, listener);
    }

    /**
     * 注册数据Post
     */
    public static void PostRegisterData(Context context, String username, String password, VolleyListener listener) {
        // Same request as GetRegisterData, without the log line.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        HTTPUtils.post(context, "https://203.0.113.10/api/index/register.do", params, listener);
    }

    /**
     * 绑定手机号Post
     */
    public static void PostBindingMobile(Context context, Long memberId, String mobile, VolleyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("mobile", mobile);
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/mobile.do", params, listener);
    }

    /**
     * Offline我的活动
     */
    public static void POSTApplyMarketHuodong(Context context, Long memberId, long pageNumber, long pageSize, VolleyListener listener) {
        // memberId is a boxed Long and the paging values are long; for example, memberId 5, page 1
        // and size 10 post "5", "1" and "10".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/marketUser.do", params, listener);
    }

    /**
     * Offline我的摊位
     */
    public static void POSTApplyMarketTanwei(Context context, Long memberId, long pageNumber, long pageSize, VolleyListener listener) {
        // Sends the same three fields as the activity list above, to a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/marketSeller.do", params, listener);
    }

    /**
     * Offline我的课堂
     */
    public static void POSTApplyClass(Context context, Long memberId, long pageNumber, long pageSize, VolleyListener listener) {
        // Sends the same three fields again, to the course endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/courseUser.do", params, listener);
    }

    /**
     * 个人中心_我的课堂
     */
    public static void POST_MINE_CLASS_LIST(Context context, Long memberId, long pageNumber, long pageSize, VolleyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/myCourse.do", params, listener);
    }

    /**
     * 个人中心_我的课堂报名列表
     */
    public static void POST_MINE_CLASS_APPLY_LIST(Context context, Long courseId, long pageNumber, long pageSize, VolleyListener listener) {
        // Keyed by courseId instead of memberId; a null courseId is posted as "null".
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId + "");
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/myCourseEnroll.do", params, listener);
    }

    /**
     * 短信接口
     */
    public static void GetSMSCode(Context context, String mobile, int tpl_id, String tpl_value, String key, VolleyListener listener) {
        // This request goes to an external HTTP address instead of the app server. mobile,
        // tpl_value and key are appended without encoding, after a prefix that is already
        // percent-encoded, so callers must pass values that are already fit for a query string.
        HTTPUtils.get(context, "http://v.juhe.cn/sms/send?mobile=" + mobile + "&tpl_id=" + tpl_id + "&tpl_value=%23code%23%3d" + tpl_value + "&key=" + key, listener);
        if (printAddress) {
            // The logged copy replaces tpl_value and key with asterisks, so the real values go
            // into the request but not into the log.
            Log.e("获取短信接口 error_code int 返回码 reason string 返回说明", "获取短信接口 error_code int 返回码 reason string 返回说明:" + "http://v.juhe.cn/sms/send?mobile=" + mobile + "&tpl_id=" + tpl_id + "&tpl_value=%23code%23%3d***&key=***");
        }
    }

    /**
     * 我的信息
     */
    public static void MINE_DATA_ALL(Context context, Long memberId, VolleyListener listener) {
        // Posts only memberId; nothing is logged.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo.do", params, listener);
    }

    /**
     * Post修改头像.
     */
    public static void MINE_DATA_HEADIMG(Context context, Long memberId, String image, RequestCallBackListener requestCallBack) {
        // Uses RequestParams rather than a map because the image is attached as a File. new
        // File(image) only wraps the path without touching the disk, and a null path throws
        // NullPointerException before any upload starts.
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId + "");
        params.addBodyParameter("image", new File(image));
        UploadPicture.upload(context, "https://203.0.113.10/api/personal/userInfo/headImage.do", params, requestCallBack);
    }

    /**
     * Post上传图片.
     */
    public static void UPLOAD_IMG(Context context, Long memberId, String image, RequestCallBackListener requestCallBack) {
        // Built like the avatar upload, with the same two fields, but posted to a different
        // endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId + "");
        params.addBodyParameter("image", new File(image));
        UploadPicture.upload(context, "https://203.0.113.10/api/index/uploadImage.do", params, requestCallBack);
    }

    /**
     * Post上传教程.
     */
    public static void TUTORIAL_ADD(Context context, Long memberId, String title, String[] content, String[] image, int category, RequestCallBackListener requestCallBack) {


        // The two arrays are sent as JSON text: Gson turns content {"a","b"} into ["a","b"] and a
        // null array into the text null. The other fields go through + "", so a null title also
        // becomes "null". Each array gets a new Gson instance.
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId + "");
        params.addBodyParameter("title", title + "");
        params.addBodyParameter("content", new Gson().toJson(content));
        params.addBodyParameter("image", new Gson().toJson(image));
        params.addBodyParameter("category", category + "");
        UploadPicture.upload(context, "https://203.0.113.10/api/tutorial/add.do", params, requestCallBack);
    }

    /**
     * Post修改签名.
     */
    public static void MINE_DATA_QIANMING(Context context, Long memberId, String qianming, VolleyListener listener) {
        // The signature text goes under the qianming key, with null turned into "null" by + "".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("qianming", qianming + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/qianMing.do", params, listener);
    }

    /**
     * Post修改昵称.
     */
    public static void MINE_DATA_NICKNAME(Context context, Long memberId, String nickName, VolleyListener listener) {
        // Same pattern as the signature update: memberId and one value, both as text.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("nickName", nickName + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/nickName.do", params, listener);
    }

    /**
     * Post修改姓名.
     */
    public static void MINE_DATA_NAME(Context context, Long memberId, String name, VolleyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("name", name + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/name.do", params, listener);
    }

    /**
     * Post修改性别.
     */
    public static void MINE_DATA_GENDER(Context context, Long memberId, String gender, VolleyListener listener) {
        // gender is a String sent as given; a null gender becomes "null".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("gender", gender + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/gender.do", params, listener);
    }

    /**
     * Post修改生日.
     */
    public static void MINE_DATA_BIRTH(Context context, Long memberId, Long birth, VolleyListener listener) {
        // birth is a boxed Long sent as decimal text; this method does not convert it, so the
        // number goes out unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("birth", birth + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/userInfo/birth.do", params, listener);
    }

    /**
     * 个人中心_认证状态get
     */
    public static void MINE_APPROVE_ALL(Context context, Long memberId, VolleyListener listener) {
        // memberId is concatenated into the query, so a null memberId gives "memberId=null".
        HTTPUtils.get(context, "https://203.0.113.10/api/personal/check.do?memberId=" + memberId, listener);
        if (printAddress) {
            Log.e("个人中心生日Post", "个人中心生日Post:https://203.0.113.10/api/personal/check.do?memberId=" + memberId);
        }
    }

    /**
     * POST支付
     */
    public static void PAY_CHARGE(Context context, long memberId, int amount, String orderNo, String channel, String subject, String body, VolleyListener listener) {
        // This overload identifies the payment by memberId and orderNo. It also posts a token
        // field whose value is fixed here rather than supplied by the caller. amount is an int
        // sent as decimal text, so 1999 becomes "1999"; nothing here defines its unit.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("amount", amount + "");
        params.put("orderNo", orderNo + "");
        params.put("channel", channel + "");
        params.put("subject", subject + "");
        params.put("body", body + "");
        params.put("token", "00000000000");
        HTTPUtils.post(context, "https://203.0.113.10/api/pingpp/Charge.do", params, listener);
    }

    /**
     * POST支付(报名单号)
     */
    public static void PAY_CHARGE(Context context, int amount, String enrollNo, String channel, VolleyListener listener) {
        // Java picks this overload by its four-argument signature. It posts to the same charge
        // endpoint but identifies the payment by enrollNo and sends no memberId, subject, body or
        // token.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount + "");
        params.put("enrollNo", enrollNo + "");
        params.put("channel", channel + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/pingpp/Charge.do", params, listener);
    }

    /**
     * POST我的报名详情
     */
    public static void MINE_APPLY_DETAIL(Context context, long enrollId, String type, VolleyListener listener) {
        // type is posted as text; a null type becomes "null".
        Map<String, String> params = new HashMap<>();
        params.put("enrollId", enrollId + "");
        params.put("type", type + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/enrollInfo.do", params, listener);
    }

    /**
     * POST我的报名关闭
     */
    public static void MINE_APPLY_CLOSE(Context context, long enrollId, String type, VolleyListener listener) {
        // Sends the same two fields as the detail request, to a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("enrollId", enrollId + "");
        params.put("type", type + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/closeEnroll.do", params, listener);
    }

    /**
     * 提交反馈
     */
    public static void MINE_HELP_FEEDBACK(Context context, long memberId, String content, String contact, VolleyListener listener) {
        // content and contact pass through + "", so empty input stays an empty string while null
        // becomes "null".
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("content", content + "");
        params.put("contact", contact + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/personal/feedBack.do", params, listener);
    }

    /**
     * 开班申请
     */
    public static void MINE_CLASS_PERMIT_PUBLISH(Context context, long memberId, VolleyListener listener) {
        // Posts only memberId; nothing is logged.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        HTTPUtils.post(context, "https://203.0.113.10/api/activitycourse/addState.do", params, listener);
    }


}

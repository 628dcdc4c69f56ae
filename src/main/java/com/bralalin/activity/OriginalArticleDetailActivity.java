/*
 * Shows one article's title, body and author, fetched by article id, with a back button and a
 * share popup. onCreate reads the ids from the launching intent, binds the views, starts the
 * request and builds the popup, in that order. The request is asynchronous, so the popup is ready
 * before any data arrives. The response is parsed with Gson, and only the first article and the
 * first member in it are shown. The popup is created once and reused, and each share choice calls
 * a helper and then dismisses it.
 */
package com.bralalin.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.OriginalMember;
import com.bralalin.model.OriginalarticleActivatyDetail;
import com.bralalin.model.OriginalarticleDetail;
import com.bralalin.tencent.QQShareUtil;
import com.bralalin.wxapi.WXShareUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class OriginalArticleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title, tv_myarticle, tv_teaching_detail_number, tv_teaching_detail_favorite_number, tv_user_name, tv_teaching_detail_city;
    private long articleID, memberId;
    private CircleImageView iv_user;
    private ImageView iv_teaching_detail_favorite, layout_foot_title_img_favourite;
    private FrameLayout layout_foot_title_favourite;
    private PopupWindow mPopWindow;
    private View mPopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_article_detail);
        Intent intent = getIntent();
        // Both extras default to 0 when the caller does not supply them; only articleID is passed
        // to the request.
        articleID = intent.getLongExtra("articleID", 0);
        memberId = intent.getLongExtra("memberId", 0);
        initUI();
        // initUI has to run first, so the text and image views exist when the response callback
        // fills them.
        initData();
        initPopShare();
    }

    private void initData() {
        // The callbacks run later: onResponse receives the raw body string, while onErrorResponse
        // only shows a toast and leaves the views with their layout contents.
        HttpGetPost.GET_ORIGINAL_ARTICLE_DETAIL(this, articleID, new VolleyListener() {
            @Override
            public void onResponse(String arg0) {
                Log.e("GET_ORIGINAL_ARTICLE_DETAIL", arg0);
                Gson gson = new Gson();
                // Maps the whole JSON body onto OriginalarticleActivatyDetail; Gson returns null
                // for an empty body, and the check below skips that case.
                OriginalarticleActivatyDetail originalarticleActivatyDetail = gson.fromJson(
                        arg0, OriginalarticleActivatyDetail.class);
                if (originalarticleActivatyDetail != null) {
                    // Only the first entry of the article list is shown.
                    OriginalarticleDetail originalarticleDetail = originalarticleActivatyDetail.getArticleList().get(0);
                    if (originalarticleDetail != null) {
                        tv_title.setText(originalarticleDetail.getTitle());
                        tv_myarticle.setText(originalarticleDetail.getContent());
                    }
                    // Member fields are checked one at a time, so a missing area or nick name
                    // leaves that view's layout text in place while the avatar still loads.
                    OriginalMember member = originalarticleActivatyDetail.getMemberList().get(0);
                    if (member != null) {
                        // The avatar URL is the server's base address with the member's head image
                        // path appended.
                        UILUtils.displayImage(
                                "https://203.0.113.10" + member.getHeadImage(), iv_user);
                    }
                    if (member != null && member.getArea() != null) {
                        tv_teaching_detail_city.setText(member.getArea());
                    }
                    if (member != null && member.getNickName() != null) {
                        tv_user_name.setText(member.getNickName());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.makeText(OriginalArticleDetailActivity.this, "网络不给力", 1000).show();
            }
        });

    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_myarticle = (TextView) findViewById(R.id.tv_myarticle);
        tv_teaching_detail_number = (TextView) findViewById(R.id.tv_teaching_detail_number);
        iv_teaching_detail_favorite = (ImageView) findViewById(R.id.iv_teaching_detail_favorite);
        tv_teaching_detail_favorite_number = (TextView) findViewById(R.id.tv_teaching_detail_favorite_number);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_teaching_detail_city = (TextView) findViewById(R.id.tv_teaching_detail_city);
        iv_user = (CircleImageView) findViewById(R.id.iv_user);
        findViewById(R.id.iv_teaching_detail_enjoy).setOnClickListener(this);
        findViewById(R.id.layout_foot_title_back_black).setOnClickListener(this);
        findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);
        layout_foot_title_favourite = (FrameLayout) findViewById(R.id.layout_foot_title_favourite);
        // The footer's favourite button is hidden on this screen, though its image view is still
        // looked up.
        layout_foot_title_favourite.setVisibility(View.GONE);
        layout_foot_title_img_favourite = (ImageView) findViewById(R.id.layout_foot_title_img_favourite);
    }

    /**
     * 初始化分享界面
     */
    private void initPopShare() {
        mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_share_to,
                null);
        mPopWindow = new PopupWindow(mPopLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Older PopupWindow versions close on the back key or an outside touch only when a
        // background drawable is set.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // All six popup controls route to this activity's onClick, which tells them apart by view
        // id.
        mPopLayout.findViewById(R.id.pop_share_to_cancel_all)
                .setOnClickListener(this);
        mPopLayout.findViewById(R.id.pop_share_to_cancel).setOnClickListener(
                this);
        mPopLayout.findViewById(R.id.pop_share_to_tv_friends)
                .setOnClickListener(this);
        mPopLayout.findViewById(R.id.pop_share_to_tv_qq).setOnClickListener(
                this);
        mPopLayout.findViewById(R.id.pop_share_to_tv_weixin)
                .setOnClickListener(this);
        mPopLayout.findViewById(R.id.pop_share_to_tv_url).setOnClickListener(
                this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The enjoy button has a listener, but this case does nothing.
            case R.id.iv_teaching_detail_enjoy:
                break;
            case R.id.layout_foot_title_back_black:
                finish();
                break;
            case R.id.layout_foot_title_share_to:
                // Shows the popup built once in initPopShare, centred, with no offset.
                mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_share_to_cancel_all:// 隐藏分享
                mPopWindow.dismiss();
                break;
            case R.id.pop_share_to_tv_weixin:
                // The integer argument selects the behaviour inside WXShareUtil: 1 for this button
                // and 2 for the friends button.
                WXShareUtil.WXShare(this, 1);
                mPopWindow.dismiss();
                break;
            case R.id.pop_share_to_tv_friends:
                WXShareUtil.WXShare(this, 2);
                mPopWindow.dismiss();
                break;
            case R.id.pop_share_to_tv_qq:
                QQShareUtil.QQShare(this);
                mPopWindow.dismiss();
                break;
            case R.id.pop_share_to_tv_url:
                // Copies a fixed link to the clipboard, then confirms with a short toast before
                // the popup closes.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("http://www.shop.example/");// 网址
                ToastUtils.makeText(this, "复制链接成功", 1000)
                        .show();
                mPopWindow.dismiss();
                break;
            case R.id.pop_share_to_cancel:
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the onPageEnd call in onPause, so analytics pairs the start and
        // end for this screen.
        MobclickAgent.onPageStart("OriginalArticleDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * * 页面埋点
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OriginalArticleDetailActivity");
        MobclickAgent.onPause(this);
    }

}

/*
 * Lets a member write a new article or edit an existing one, then posts it through HttpGetPost.
 * initUI reads the intent extras: memberId always, and only when "isedit" is true the articleId,
 * title and content that prefill the two fields. onClick checks that title and content are
 * non-empty, then calls publisheditArticle (keyed by articleId) or publishArticle (keyed by
 * memberId). isPublish blocks repeat submits: it is cleared before a request and set back to true
 * on a failed check, a non-success reply or a network error. A "success" reply sets result code 3
 * and closes the screen.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Load_Picture_Success;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑文章
 */
public class MineOriginalArticleEditActivity extends AppCompatActivity implements View.OnClickListener{
    
    private TextView tv_title;
    private TextView tv_context;
    /**
     * Falls back to 0 when the extra is missing; only publishArticle sends it.
     */
    private long memberId;
    // 发布状态
    public boolean isPublish = true;
    // 是否是编辑
    private boolean isedit= false;
    
    /**
     * Stays 0 unless the screen was opened with isedit true; only publisheditArticle sends it.
     */
    private long articleId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_original_article_edit);
        initUI();
    }
    
    private void initUI(){
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_context = (TextView) findViewById(R.id.tv_context);
        Intent intent = getIntent();
        memberId = intent.getLongExtra("memberId", 0);
        isedit = intent.getBooleanExtra("isedit", false);
        // In edit mode the stored title and content are shown so the user changes them instead of
        // retyping them.
        if(isedit){
        	String title = intent.getStringExtra("title");
        	String content = intent.getStringExtra("content");
            articleId = intent.getLongExtra("articleId", 0);
            tv_title.setText(title);
            tv_context.setText(content);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_publish:
                // The flag is cleared before validation, so a second tap during a request shows
                // the "in progress" toast. Every failed check must set it back to true, or the
                // publish button would stay locked for good.
                if(isPublish){
                    isPublish = false;
                    if(isedit){
                    	String title = tv_title.getText().toString();
                    	String content = tv_context.getText().toString();
                    	
                    	// Only an exact empty string is rejected. A title of "  " is not equal to
                    	// "", so it passes on to the content check and may be submitted.
                    	if("".equals(title)){
                    		isPublish = true;
                    		ToastUtils.makeText(MineOriginalArticleEditActivity.this, "请填写标题", 1000).show();
                    		}else{
                    			if("".equals(content)){
                    				isPublish = true;
                    				ToastUtils.makeText(MineOriginalArticleEditActivity.this, "请填写内容", 1000).show();
                    			}else{
                    				publisheditArticle(title,content);	
                    			}
                    		}
                    	// This break leaves the switch, so edit mode never falls into the
                    	// new-article branch below.
                    	break;
                    }else{
                    String title = tv_title.getText().toString();
                    String content = tv_context.getText().toString();
                    
                    if("".equals(title)){
                		isPublish = true;
                		ToastUtils.makeText(MineOriginalArticleEditActivity.this, "请填写标题", 1000).show();
                		}else{
                			if("".equals(content)){
                				isPublish = true;
                				ToastUtils.makeText(MineOriginalArticleEditActivity.this, "请填写内容", 1000).show();
                			}else{
                				publishArticle(title,content);	
                			}
                		}
                    }
                }else{
                    ToastUtils.makeText(MineOriginalArticleEditActivity.this, "正在提交中，请勿重复提交", 1000).show();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Posts articleId, title and content along with two fixed 1 arguments. The reply is parsed
     * into Load_Picture_Success. A type of "success" shows the server's content text, sets result
     * 3 and finishes. Any other type shows that text and re-enables publishing so the user can
     * retry.
     */
    private void publisheditArticle(String title,String content){
    	HttpGetPost.POST_MINE_EDIT_ARTICLE(this, articleId
                , title, 1, content, 1,new VolleyListener(){

            @Override
            public void onResponse(String arg0) {
                Log.e("arg0", arg0);
                Load_Picture_Success mar
                    = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                if("success".equals(mar.getType())){
                    ToastUtils.makeText(MineOriginalArticleEditActivity.this
                            , mar.getContent(), 1000).show();
                    // Result code 3 is the only result this screen sets. Leaving through rl_back
                    // finishes without one.
                    setResult(3);
                    finish();
                }else{
                    isPublish = true;
                    ToastUtils.makeText(MineOriginalArticleEditActivity.this
                            , mar.getContent(), 1000).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network or HTTP failure re-enables publishing and shows a generic retry message
                // instead of a server text.
                isPublish = true;
                ToastUtils.makeText(MineOriginalArticleEditActivity.this
                        , "上传失败，请重试", 1000).show();
                
            }
            
        });
    }
    /**
     * Same reply handling as publisheditArticle, but sent through POST_MINE_ARTICLE with memberId
     * instead of articleId.
     */
    private void publishArticle(String title,String content){
        HttpGetPost.POST_MINE_ARTICLE(this, memberId
            , title, 1, content, 1,new VolleyListener(){

        @Override
        public void onResponse(String arg0) {
            Log.e("arg0", arg0);
            Load_Picture_Success mar
                = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
            if("success".equals(mar.getType())){
                ToastUtils.makeText(MineOriginalArticleEditActivity.this
                        , mar.getContent(), 1000).show();
                setResult(3);
                finish();
            }else{
                isPublish = true;
                ToastUtils.makeText(MineOriginalArticleEditActivity.this
                        , mar.getContent(), 1000).show();
            }
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
            isPublish = true;
            ToastUtils.makeText(MineOriginalArticleEditActivity.this
                    , "上传失败，请重试", 1000).show();
            
            }
            
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, which lets analytics time this
        // screen.
        MobclickAgent.onPageStart("MineOriginalArticleEditActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineOriginalArticleEditActivity");
        MobclickAgent.onPause(this);
    }
}

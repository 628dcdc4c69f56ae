/*
 * Shows one post's comments as a paged pull-to-refresh list and lets a visitor add a comment or
 * the owner answer one. onCreate reads the ids from the starting intent, decides owner mode,
 * builds the views and then loads the first page. The first load, pull-down and pull-up callbacks
 * all share mData, pageNumber and total, and the adapter draws whatever mData holds. Posting goes
 * through finishReply, which picks replyComment for the owner or addComment otherwise. The commit
 * flag blocks a second post while one is in flight, and position, set from a row's reply button,
 * picks the comment an owner reply goes to.
 */
package com.bralalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.DataDistanceNowTimeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalCommentEntityList;
import com.bralalin.model.OriginalCommentMember;
import com.bralalin.model.OriginalCommentReply;
import com.bralalin.model.OriginalCommentReplyConsultation;

import java.util.ArrayList;
import java.util.List;

/*
 * 原创评论列表
 */

public class OriginalCommentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows the adapter draws, in server order, except that a comment the user has just posted is
     * inserted at index 0.
     */
    private List<OriginalCommentEntityList> mData = new ArrayList<OriginalCommentEntityList>();
    private LinearLayout ly_reply;
    private PullToRefreshListView comment_listview;
    private EditText edt_reply;
    private View view_reply_line;
    private Intent intent;
    private long good_id;//商品id
    private long original_id;
    private long memberId;//用户id
    /**
     * Next page to ask for, starting at 1. It goes up by one only after a page parses
     * successfully, so after n loads it is n + 1.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private TextView tv_number;
    /**
     * Total comment count as last reported by the server. The pull-up check compares it with the
     * rows already requested.
     */
    private int total;//总的评论条数
    private MyAdapter adapter;
    /**
     * Decides owner mode. In owner mode the input bar starts hidden and rows offer a reply button,
     * otherwise the bar shows and posts add a new comment.
     */
    private boolean isMyself = false;//是不是自己的原创

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_comment);
        intent = getIntent();
        good_id = intent.getLongExtra("good_id", 0);
        original_id = intent.getLongExtra("original_id", 0);
        memberId = intent.getLongExtra("memberId", 0);
        // Owner mode is set by comparing the member id extra with the original id extra. It must
        // be set before initUI, which reads it to show or hide the input bar.
        if (memberId == original_id) {
            isMyself = true;
        }
        // initUI must run before initData, because the load callback writes to tv_number and
        // adapter, which initUI creates.
        initUI();
        initListener();
        initData();
    }

    private void initData() {
        // Loads the first page and appends it to mData. A failed request is ignored, and a reply
        // that does not parse leaves the list empty.
        HttpGetPost.POST_ORIGINAL_COMMENT_LIST_DETAIL(this, good_id, pageNumber, pageSize, new VolleyListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String arg0) {
                Log.e("评价列表", arg0);
                OriginalCommentReply originalCommentReply = GsonUtils.parseJSON(arg0, OriginalCommentReply.class);
                if (originalCommentReply != null) {
                    total = Integer.valueOf(originalCommentReply.getTotal());
                    // The count label takes the server total as is, so it does not depend on how
                    // many rows have been loaded.
                    tv_number.setText("(共" + total + "条)");
                    pageNumber++;
                    final List<OriginalCommentEntityList> entityList = originalCommentReply.getEntityList();
                    mData.addAll(entityList);
                    adapter.notifyDataSetChanged();

                    // For a visitor, the input is focused and the soft keyboard is opened once the
                    // first page has arrived.
                    if (!isMyself) {
                        edt_reply.setFocusable(true);// 设置输入框可聚集
                        edt_reply.setFocusableInTouchMode(true);// 设置触摸聚焦
                        edt_reply.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_reply, InputMethodManager.RESULT_SHOWN);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
    }

    /**
     * 下拉刷新和上拉加载监听
     */

    private void initListener() {
        // OnRefreshListener2 gives separate callbacks for pulling down, which reloads from page 1,
        // and pulling up, which loads the next page.
        comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the request, so a successful reload leaves pageNumber
                // at 2, ready for the next pull-up.
                pageNumber = 1;

                HttpGetPost.POST_ORIGINAL_COMMENT_LIST_DETAIL(OriginalCommentActivity.this, good_id, pageNumber, pageSize, new VolleyListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String arg0) {
                        Log.e("评价列表", arg0);
                        OriginalCommentReply originalCommentReply = GsonUtils.parseJSON(arg0, OriginalCommentReply.class);
                        if (originalCommentReply != null) {
                            total = Integer.valueOf(originalCommentReply.getTotal());
                            pageNumber++;
                            final List<OriginalCommentEntityList> entityList = originalCommentReply.getEntityList();
                            // The old rows are cleared only once the new first page has parsed, so
                            // the list stays filled while the request runs.
                            mData.clear();
                            mData.addAll(entityList);
                            adapter.notifyDataSetChanged();
                            comment_listview.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        comment_listview.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads more only while rows remain beyond those already requested. Example with
                // total 45 and pageSize 20: pageNumber 2 gives 45 > 20, pageNumber 3 gives 45 >
                // 40, and pageNumber 4 gives 45 > 60, which is false, so the end-of-list toast
                // shows.
                if (total > (pageNumber - 1) * pageSize) {
                    HttpGetPost.POST_ORIGINAL_COMMENT_LIST_DETAIL(OriginalCommentActivity.this, good_id, pageNumber, pageSize, new VolleyListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(String arg0) {
                            Log.e("评价列表", arg0);
                            OriginalCommentReply originalCommentReply = GsonUtils.parseJSON(arg0, OriginalCommentReply.class);
                            if (originalCommentReply != null) {
                                total = Integer.valueOf(originalCommentReply.getTotal());
                                pageNumber++;
                                final List<OriginalCommentEntityList> entityList = originalCommentReply.getEntityList();
                                mData.addAll(entityList);
                                adapter.notifyDataSetChanged();

                                comment_listview.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            comment_listview.onRefreshComplete();
                        }
                    });

                } else {
                    ToastUtils.makeText(OriginalCommentActivity.this, "啊噢，到底了", 1000).show();
                    // The refresh indicator is dismissed from a runnable posted 20 ms later on the
                    // list view, after this callback has returned.
                    comment_listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            comment_listview.onRefreshComplete();
                        }
                    }, 20);
                }

            }

        });
    }

    private void initUI() {
        ly_reply = (LinearLayout) findViewById(R.id.ly_reply);
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        edt_reply = (EditText) findViewById(R.id.edt_reply);
        view_reply_line = findViewById(R.id.view_reply_line);
        tv_number = (TextView) findViewById(R.id.tv_number);

        // Visitors always see the input bar. In owner mode it stays hidden until a row's reply
        // button is tapped.
        if (!isMyself) {
            ly_reply.setVisibility(View.VISIBLE);
            view_reply_line.setVisibility(View.VISIBLE);
        } else {
            ly_reply.setVisibility(View.GONE);
            view_reply_line.setVisibility(View.GONE);
        }

        comment_listview = (PullToRefreshListView) findViewById(R.id.comment_listview);
        // The adapter is set on the inner ListView that the pull-to-refresh wrapper holds.
        ListView mListView = comment_listview.getRefreshableView();
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                // Returning sets result code 1 before finishing, the same as the back key in
                // onKeyDown.
                setResult(1);
                finish();
                break;
            case R.id.rl_finish:
                finishReply();
                break;
        }
    }

    /**
     * Index in mData of the comment an owner reply goes to. A row's reply button sets it and
     * replyComment reads it, so it is 0 until a button is tapped.
     */
    private int position = 0;//回复评论的位置

    /**
     * True while a post request is in flight. Both callbacks of each post clear it, and a parse
     * failure also clears it by going through onErrorResponse.
     */
    private boolean commit = false;

    private void finishReply() {
        String content = edt_reply.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace gets the empty-content toast
        // and sends nothing.
        if ("".equals(content)) {
            ToastUtils.makeText(OriginalCommentActivity.this, "请输入评论内容", 1500).show();
        } else {
            if (isMyself) {
                replyComment(content);
            } else {
                addComment(content);
            }

        }
    }

    /**
     * 店主回复评论
     */
    private void replyComment(final String content) {
        if (!commit) {
            commit = true;
            // The reply is sent for the comment at mData[position], using that entry's id.
            HttpGetPost.POST_ORIGINAL_REPLY_COMMENT(OriginalCommentActivity.this, mData.get(position).getId(), content, new VolleyListener() {
                @Override
                public void onResponse(String arg0) {
                    commit = false;
                    Load_Picture_Success parseJSON = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                    // An empty answer parses to null and counts as a failed post.
                    if (parseJSON == null) {
                        onErrorResponse(null);
                        return;
                    }
                    if ("success".equals(parseJSON.getType())) {
                        OriginalCommentReplyConsultation replyConsultation = new OriginalCommentReplyConsultation();
                        replyConsultation.setCreateDate(System.currentTimeMillis());
                        replyConsultation.setContent(content);
                        // On success the reply is added to the local entry and is not fetched
                        // again. Because the adapter shows only the first reply, it appears only
                        // if the comment had none before.
                        mData.get(position).getReplyConsultations().add(replyConsultation);
                        adapter.notifyDataSetChanged();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                        ly_reply.setVisibility(View.GONE);
                        view_reply_line.setVisibility(View.GONE);
                    } else {
                        ToastUtils.makeText(OriginalCommentActivity.this, parseJSON.getContent(), 1000).show();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    commit = false;
                    ToastUtils.makeText(OriginalCommentActivity.this, "提交失败，请重新提交", 1000).show();
                }
            });
        } else {
            ToastUtils.makeText(OriginalCommentActivity.this, "提交中。。。", 1000).show();
        }

    }

    /**
     * 客户添加评论
     */
    private void addComment(final String content) {
        if (!commit) {
            commit = true;
            // Posts a new comment on this item as memberId.
            HttpGetPost.POST_ORIGINAL_ADD_COMMENT(OriginalCommentActivity.this, memberId, good_id, content, new VolleyListener() {
                @Override
                public void onResponse(String arg0) {
                    commit = false;
                    Log.e("评论返回", arg0);
                    Load_Picture_Success parseJSON = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                    // An empty answer parses to null and counts as a failed post.
                    if (parseJSON == null) {
                        onErrorResponse(null);
                        return;
                    }
                    if ("success".equals(parseJSON.getType())) {
                        // On success a local row is built with the saved avatar path and nickname
                        // from the application's preferences, empty if none are saved, and the
                        // current time.
                        OriginalCommentEntityList entityList = new OriginalCommentEntityList();
                        OriginalCommentMember mMeiber = new OriginalCommentMember();
                        BralalinApplication dp = (BralalinApplication) getApplication();
                        mMeiber.setHeadImage(dp.sp.getString("headImage_url", ""));
                        mMeiber.setNickName(dp.sp.getString("nickName", ""));
                        entityList.setCreateDate(System.currentTimeMillis());
                        entityList.setContent(content);
                        entityList.setMember(mMeiber);
                        // The new row goes to the top of the list.
                        mData.add(0, entityList);
                        // The label shows total + 1, but the total field is not changed, so the
                        // pull-up check still uses the server's count.
                        tv_number.setText("(共" + (total + 1) + "条)");
                        adapter.notifyDataSetChanged();
                        ly_reply.setVisibility(View.GONE);
                        view_reply_line.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                    } else {
                        ToastUtils.makeText(OriginalCommentActivity.this, parseJSON.getContent(), 1000).show();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    commit = false;
                    ToastUtils.makeText(OriginalCommentActivity.this, "提交失败，请重新提交", 1000).show();
                }
            });
        } else {
            ToastUtils.makeText(OriginalCommentActivity.this, "提交中。。。", 1000).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always sets result 1, finishes and consumes the event. Other keys return false and
        // are not handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(1);
                finish();
                return true;
        }
        return false;
    }

    /**
     * Caches the views found in a row so that a recycled row does not look them up again.
     */
    class Holder {
        CircleImageView ima_user;
        TextView tv_use_name;
        TextView tv_time;
        TextView tv_reply;
        TextView tv_comment;
        RelativeLayout rl_reply;
        TextView tv_reply_time;
        TextView tv_content;
    }

    /**
     * Adapter over mData, one row per comment. getItem and getItemId return fixed values, so the
     * list gets its data only through getView.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("static-access")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Holder holder;
            // The views are looked up only when a row is first inflated. A recycled row reuses the
            // Holder stored in its tag.
            if (view == null) {
                holder = new Holder();
                view = getLayoutInflater().inflate(R.layout.item_original_comment_list, null);
                holder.ima_user = (CircleImageView) view.findViewById(R.id.ima_user);
                holder.tv_use_name = (TextView) view.findViewById(R.id.tv_use_name);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_reply = (TextView) view.findViewById(R.id.tv_reply);
                holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                holder.rl_reply = (RelativeLayout) view.findViewById(R.id.rl_reply);
                holder.tv_reply_time = (TextView) view.findViewById(R.id.tv_reply_time);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            OriginalCommentEntityList entityList = mData.get(position);
            // The avatar URL is a fixed server base followed by the member's relative image path.
            UILUtils.displayImage("https://203.0.113.10" + entityList.getMember().getHeadImage(), holder.ima_user);
            holder.tv_use_name.setText(entityList.getMember().getNickName());
            // The millisecond timestamp is turned into a string before it is passed to the date
            // formatter.
            holder.tv_time.setText(DataDistanceNowTimeUtils.getStandardDate(entityList.getCreateDate() + ""));
            holder.tv_comment.setText(entityList.getContent());
            // Each branch sets the visibility of both the reply block and the reply button, so a
            // recycled row never keeps the state of the comment it showed before. Only the first
            // reply in a comment's list is shown.
            if (entityList.getReplyConsultations().size() != 0) {
                holder.tv_reply.setVisibility(View.GONE);
                holder.rl_reply.setVisibility(View.VISIBLE);
                holder.tv_reply_time.setText(DataDistanceNowTimeUtils.getStandardDate(entityList.getReplyConsultations().get(0).getCreateDate() + ""));
                holder.tv_content.setText(entityList.getReplyConsultations().get(0).getContent());
            } else {
                holder.rl_reply.setVisibility(View.GONE);
                if (isMyself) {
                    holder.tv_reply.setVisibility(View.VISIBLE);
                    holder.tv_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row index is written to the activity's position field, named in
                            // full because the parameter hides it, so that replyComment knows
                            // which comment to answer.
                            OriginalCommentActivity.this.position = position;
                            ly_reply.setVisibility(View.VISIBLE);
                            view_reply_line.setVisibility(View.VISIBLE);
                            edt_reply.setFocusable(true);// 设置输入框可聚集
                            edt_reply.setFocusableInTouchMode(true);// 设置触摸聚焦
                            edt_reply.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Unlike the first load, this toggles the soft keyboard instead of
                            // calling showSoftInput on the field.
                            inputManager.toggleSoftInput(0, inputManager.HIDE_NOT_ALWAYS);
                        }
                    });
                } else {
                    holder.tv_reply.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }
}

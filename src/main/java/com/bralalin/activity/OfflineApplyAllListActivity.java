/*
 * Shows one of three sign-up lists, chosen by a tag passed in the intent extras together with a
 * detail id. The tag sets the title in initUI and picks one of three fetch calls in initData. Each
 * success callback parses the response with Gson into UserRegister, appends its entity list to
 * mUserList and notifies the adapter. The adapter then renders each entry's nickname, mobile and
 * formatted creation date into a recycled row. A failed request only shows a toast.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.UserApplyEntityList;
import com.bralalin.model.UserRegister;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名列表的通用Activity
 * <p/>
 * 集市活动报名列表、集市商家报名列表、课堂用户报名列表
 */
public class OfflineApplyAllListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The branching key for both the title and the request. The checks compare it with
     * "offline_market_tag_user" and "offline_market_tag_store"; any other value, including the
     * empty default, selects the class list.
     */
    private String mCommentTag;
    private long mDetailID = 0;
    private ListView mListView;

    /**
     * Shared by the fetch callbacks, which only append to it, and by the adapter, which reads it
     * directly for count and row data.
     */
    private List<UserApplyEntityList> mUserList = new ArrayList<>();//存储数据
    private OfflineApplyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_apply_list);
        // getID must run first because both initUI and initData branch on mCommentTag. initUI must
        // run before initData because the callbacks call mAdapter, which initUI creates.
        getID();

        initUI();
        initData();
    }

    private void getID() {
        final Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // getExtras() must return a bundle here. A missing id reads as 0, and a missing tag as ""
        // after trimming.
        mDetailID = extras.getLong("offline_comment_detail_id", 0);
        mCommentTag = extras.getString("offline_comment_tag", "").toString().trim();
        Log.e("commentTag", "" + mCommentTag);
        Log.e("mDetailID", "" + mDetailID);
    }

    /**
     * All three branches handle the response the same way and differ only in the endpoint called
     * with mDetailID.
     */
    private void initData() {
        if (mCommentTag.equals("offline_market_tag_user")) {
            //请求数据
            HttpGetPost.GET_MARKET_USER_REGISTER_DATA(this, mDetailID, new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    UserRegister fromJson = gson.fromJson(response, UserRegister.class);
                    List<UserApplyEntityList> UserRegisterList = fromJson.getEntityList();
                    // Rows are appended rather than replaced, so every successful response adds
                    // its entries to those already shown.
                    mUserList.addAll(UserRegisterList);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.makeText(OfflineApplyAllListActivity.this, "网络不给力", 1000).show();
                }
            });
        } else if (mCommentTag.equals("offline_market_tag_store")) {
            HttpGetPost.GET_MARKET_STORE_REGISTER_DATA(this, mDetailID, new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    UserRegister fromJson = gson.fromJson(response, UserRegister.class);
                    List<UserApplyEntityList> UserRegisterList = fromJson.getEntityList();
                    mUserList.addAll(UserRegisterList);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.makeText(OfflineApplyAllListActivity.this, "网络不给力", 1000).show();
                }
            });
        } else {
            HttpGetPost.GET_CLASS_USER_REGISTER_DATA(this, mDetailID, new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    UserRegister fromJson = gson.fromJson(response, UserRegister.class);
                    List<UserApplyEntityList> UserRegisterList = fromJson.getEntityList();
                    mUserList.addAll(UserRegisterList);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.makeText(OfflineApplyAllListActivity.this, "网络不给力", 1000).show();
                }
            });
        }
    }

    private void initUI() {
        TextView mTv_Title = (TextView) findViewById(R.id.tv_title);
        // Uses the same tag tests as initData, so the title always matches the list that is
        // fetched.
        if (mCommentTag.equals("offline_market_tag_user")) {
            mTv_Title.setText("集市活动报名列表");
        } else if (mCommentTag.equals("offline_market_tag_store")) {
            mTv_Title.setText("集市商家报名列表");
        } else {
            mTv_Title.setText("课堂用户报名列表");
        }

        findViewById(R.id.title_back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView_offlineApply);

        // The adapter reads mUserList directly, so it shows an empty list until the first response
        // arrives.
        mAdapter = new OfflineApplyAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OfflineApplyAllListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OfflineApplyAllListActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so row content comes only from
     * mUserList inside getView.
     */
    private class OfflineApplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its text views cached in a ViewHolder stored as the view's
            // tag. A recycled row gets its holder back from the tag, so lookups happen once per
            // row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_market_detail_banner_left, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_name);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_phone);
                holder.tv_time = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mUserList.size() > 0) {
                // The "" + concatenation turns a null nickname or mobile into the text "null"
                // instead of failing.
                holder.tv_name.setText("" + mUserList.get(position).getNickName());
                holder.tv_phone.setText("" + mUserList.get(position).getMobile());
                Long createDate = mUserList.get(position).getCreateDate();
                // The stored creation timestamp is converted by DateChangeUtils into the day-level
                // string shown in the row.
                String dateToStringDays = DateChangeUtils.getDateToStringDays(createDate);
                holder.tv_time.setText("" + dateToStringDays);
            }
            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the activity; it only caches a row's three text
     * views.
     */
    private static class ViewHolder {
        TextView tv_name, tv_phone, tv_time;
    }

}

/*
 * Lists teaching posts in a pull-to-refresh list. onCreate sets up views, then listeners, then
 * starts the first page request with pageNumber and pageSize. The adapter reports a fixed row
 * count and caches each row's child views in a holder. Tapping a row shows its position and opens
 * TeachingDetailActivity with no extras, and the edit button opens TeachingReleaseActivity.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeachingActivity extends AppCompatActivity implements View.OnClickListener {

    private PullToRefreshListView ptr_ListView;
    private ListView mListView;
    private MyListAdapter myListAdapter;
    /**
     * Pages are numbered from 1, with 10 items per page; initData sends both values as they are.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * One holder field is shared across rows. getView reassigns it on every call, so it refers
     * only to the row most recently returned.
     */
    private Holder mHolder;
    List<String> mDataList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching);
        // initUI must run first, because initListener uses ptr_ListView and mListView, which
        // initUI assigns.
        initUI();
        initListener();
        initData();
    }

    private void initListener() {
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        ptr_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.makeText(TeachingActivity.this, position + "", 1000).show();
                // The detail page is started with no id attached, so every row opens it the same
                // way.
                startActivity(new Intent(TeachingActivity.this, TeachingDetailActivity.class));
            }
        });
    }

    private void initData() {
        HttpGetPost.GET_TEACHING_LIST(this, pageNumber, pageSize, new VolleyListener() {
            @Override
            public void onResponse(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request shows a toast; the list keeps showing its adapter rows.
                ToastUtils.makeText(TeachingActivity.this, "网络不给力", 1000).show();
            }
        });
    }

    private void initUI() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_edit).setOnClickListener(this);

        ptr_ListView = (PullToRefreshListView) findViewById(R.id.teaching_listview);
        // The pull-to-refresh widget wraps a plain ListView, and the adapter and item listener are
        // set on that inner view.
        mListView = ptr_ListView.getRefreshableView();
        myListAdapter = new MyListAdapter();
        mListView.setAdapter(myListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_edit:
                startActivity(new Intent(TeachingActivity.this, TeachingReleaseActivity.class));
                break;
        }
    }

    class MyListAdapter extends BaseAdapter {

        public MyListAdapter() {
        }

        public int getCount() {
            // Always 20 rows, whatever any response holds.
            return 20;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row is available: the row is inflated and its
            // child views are cached in the tag. Otherwise the tag is reused, which avoids
            // repeated findViewById calls.
            if (convertView == null) {
                // Inflating with a null parent drops the root layout params of
                // item_teaching_listview.
                convertView = getLayoutInflater().inflate(R.layout.item_teaching_listview, null);
                mHolder = new Holder();
                mHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                mHolder.iv_favotite = (ImageView) convertView.findViewById(R.id.iv_favotite);
                mHolder.iv_detail1 = (ImageView) convertView.findViewById(R.id.iv_detail1);
                mHolder.iv_detail2 = (ImageView) convertView.findViewById(R.id.iv_detail2);
                mHolder.iv_detail3 = (ImageView) convertView.findViewById(R.id.iv_detail3);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            return convertView;
        }

    }

    /**
     * Holds the child views of one list row so a recycled row can be rebound without lookups.
     */
    class Holder {
        ImageView iv_user, iv_favotite, iv_detail1, iv_detail2, iv_detail3;
        TextView tv_name, tv_number, tv_title, tv_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause so the analytics SDK pairs start and end.
        MobclickAgent.onPageStart("TeachingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeachingActivity");
        MobclickAgent.onPause(this);
    }
}

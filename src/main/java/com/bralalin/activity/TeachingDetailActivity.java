/*
 * Shows one teaching post as a list with a header and a footer. The header holds the title and
 * category. The footer holds counts, the favourite icon, the user image, the city and another
 * icon. The middle rows come from an adapter with a fixed count. onCreate only calls initUI, and
 * onClick acts only on the back button.
 */
package com.bralalin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.umeng.analytics.MobclickAgent;

public class TeachingDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView lv_detail;
    private MyListViewAdapter mAdapter;
    private ImageView iv_teaching_detail_favorite;
    private ImageView iv_teaching_detail_enjoy;
    private ImageView iv_user;
    private TextView tv_title, tv_category, tv_teaching_detail_number;
    private TextView tv_teaching_detail_favorite_number;
    private TextView tv_teaching_detail_city;
    /**
     * A single holder field is shared by all rows and reassigned in each getView call.
     */
    private Holder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_detail);
        initUI();
    }

    private void initData() {
        HttpGetPost.GET_TEACHING_DETAIL(this, new VolleyListener() {
            @Override
            public void onResponse(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request shows a toast and changes nothing on the page.
                ToastUtils.makeText(TeachingDetailActivity.this, "网络不给力", 1000).show();
            }
        });
    }

    private void initUI() {
        findViewById(R.id.layout_foot_title_back_black).setOnClickListener(this);
        findViewById(R.id.layout_foot_title_favourite).setOnClickListener(this);
        findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);

        lv_detail = (ListView) findViewById(R.id.lv_detail);
        // Headers and footers are added before setAdapter; on older platform versions, calling
        // addHeaderView after setAdapter throws.
        addHeadAndFootView(lv_detail);
        mAdapter = new MyListViewAdapter();
        lv_detail.setAdapter(mAdapter);
    }

    private void addHeadAndFootView(ListView lv_detail) {
        // Both views are inflated with no parent, so their root layout params are not applied.
        View headview = getLayoutInflater().inflate(R.layout.item_teaching_detail_headview, null);
        View footview = getLayoutInflater().inflate(R.layout.item_teaching_detail_footview, null);

        tv_title = (TextView) headview.findViewById(R.id.tv_title);
        tv_category = (TextView) headview.findViewById(R.id.tv_category);

        tv_teaching_detail_number = (TextView) footview.findViewById(R.id.tv_teaching_detail_number);
        iv_teaching_detail_favorite = (ImageView) footview.findViewById(R.id.iv_teaching_detail_favorite);
        tv_teaching_detail_favorite_number = (TextView) footview.findViewById(R.id.tv_teaching_detail_favorite_number);
        iv_user = (ImageView) footview.findViewById(R.id.iv_user);
        tv_teaching_detail_city = (TextView) footview.findViewById(R.id.tv_teaching_detail_city);
        iv_teaching_detail_enjoy = (ImageView) footview.findViewById(R.id.iv_teaching_detail_enjoy);
        // The header and footer count as list positions, so row positions seen by listeners are
        // shifted by one for the header.
        lv_detail.addHeaderView(headview);
        lv_detail.addFooterView(footview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_foot_title_back_black:
                finish();
                break;
        }
    }

    class MyListViewAdapter extends BaseAdapter {

        public MyListViewAdapter() {
        }

        public int getCount() {
            // Always ten body rows between the header and the footer.
            return 10;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and caches the row's views when there is nothing to recycle; otherwise
            // reuses the cached holder from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_teaching_detail_listview, null);
                mHolder = new Holder();
                mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                mHolder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            return convertView;
        }

    }

    /**
     * Holds the text and image views of one body row.
     */
    class Holder {
        TextView tv_content;
        ImageView iv_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause so the analytics SDK pairs start and end.
        MobclickAgent.onPageStart("TeachingDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeachingDetailActivity");
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows a member's account money records in a pull-to-refresh list, fetched from the server one
 * page at a time. The member id comes from the launching intent and is 0 when the extra is absent.
 * The first page loads on create. Pulling down resets to page 1 and replaces the list, while
 * pulling up appends the next page until the server's total is reached. All three loaders share
 * mListViewData, pageNumber and total, and after each parsed response the adapter is notified so
 * the list redraws from mListViewData.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Minemoneydetail;
import com.bralalin.model.Minemoneydetaillist;

import java.util.ArrayList;
import java.util.List;

public class MineMoneyDetailActivity extends AppCompatActivity {

    /**
     * Rows backing the adapter; page-1 loads clear and refill it, while pull-up loads append to
     * it.
     */
    private List<Minemoneydetaillist> mListViewData = new ArrayList<>();
    private ListView mListView;
    private MyAdapter mAdapter;
    private PullToRefreshListView ptr_listView;
    private long memberId;

    /**
     * pageNumber is the 1-based page to request next and advances after each parsed response;
     * total is the record count the server reports, compared against pageNumber and pageSize to
     * decide whether more pages remain.
     */
    private int total=0, pageNumber=1, pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_money_detail);
        // 从前一个界面取到memberId
        memberId = getIntent().getLongExtra("memberId", 0);
        // initUI must run first, because it assigns ptr_listView and mAdapter, which initListener
        // and the initData callback use.
        initUI();
        initListener();
        initData();
    }
    //从后台取到账户明细
    private void initData() {

        // Requests the first page, since pageNumber starts at 1, and replaces the list contents; a
        // response that parses to null leaves the list unchanged and pageNumber at 1.
        HttpGetPost.POST_MINE_MONEY_LIST(this, this.memberId, pageNumber, pageSize, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                //获得数据
                Log.e("POST_MINE_MONEY_LIST:", response);
                Minemoneydetail minemoneydetail = GsonUtils.parseJSON(response, Minemoneydetail.class);
                if (minemoneydetail != null){
                    // After page 1 succeeds this becomes 2, so the first pull-up asks for page 2.
                    pageNumber++;
                    // total is set by this first load and by each pull-down refresh, for the
                    // end-of-list check.
                    total = Integer.valueOf(minemoneydetail.getTotal());
                    mListViewData.clear();
                    mListViewData.addAll(minemoneydetail.getEntityList());
                    //提醒数据更新
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.makeText(MineMoneyDetailActivity.this, "网络不给力", 1000).show();
            }
        });

    }

    private void initListener() {
    ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

        /**
         * 下拉刷新
         */
        @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 刷新时从第一页重新加载
            pageNumber = 1;
            // Same request and handling as initData, but it also closes the header indicator after
            // a parsed response and, on error, through the delayed post below.
            HttpGetPost.POST_MINE_MONEY_LIST(MineMoneyDetailActivity.this, memberId, pageNumber, pageSize, new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    //获得数据
                    Log.e("POST_MINE_MONEY_LIST:", response);
                    Minemoneydetail minemoneydetail = GsonUtils.parseJSON(response, Minemoneydetail.class);
                    if (minemoneydetail != null) {
                        pageNumber++;
                        total = Integer.valueOf(minemoneydetail.getTotal());
                        mListViewData.clear();
                        mListViewData.addAll(minemoneydetail.getEntityList());
                        //提醒数据更新
                        mAdapter.notifyDataSetChanged();
                        ptr_listView.onRefreshComplete();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.makeText(MineMoneyDetailActivity.this, "网络不给力", 1000).show();
                    // Completion is posted to the list view so it runs after this callback has
                    // returned rather than inline.
                    ptr_listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptr_listView.onRefreshComplete();
                        }
                    }, 5);
                }
            });
            }
        /**
         * 上拉加载
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // (pageNumber-1)*pageSize is the number of records already loaded. With total 25 and
            // pageSize 10, pageNumber 2 gives 25 > 10 and loads page 2, pageNumber 3 gives 25 > 20
            // and loads page 3, and pageNumber 4 gives 25 > 30, which is false, so the end-of-list
            // toast shows.
            if(total > ((pageNumber-1)*pageSize)) {
                HttpGetPost.POST_MINE_MONEY_LIST(MineMoneyDetailActivity.this, memberId, pageNumber, pageSize, new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        //获得数据
                        Log.e("POST_MINE_MONEY_LIST:", response);
                        Minemoneydetail minemoneydetail = GsonUtils.parseJSON(response, Minemoneydetail.class);
                        if (minemoneydetail != null) {
                            pageNumber++;
                            // Appends without clearing, and total is not reread here, so the end
                            // check keeps the value from the last page-1 load.
                            mListViewData.addAll(minemoneydetail.getEntityList());
                            //提醒数据更新
                            mAdapter.notifyDataSetChanged();
                            ptr_listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.makeText(MineMoneyDetailActivity.this, "网络不给力", 1000).show();
                        ptr_listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptr_listView.onRefreshComplete();
                            }
                        }, 5);
                    }
                });
            }
            else
            {
                ToastUtils.makeText(MineMoneyDetailActivity.this, "已经到底了！", 1000).show();
                // No request is sent on this branch, so the pull-up indicator is closed by this
                // delayed post instead of by a network callback.
                ptr_listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptr_listView.onRefreshComplete();
                    }
                }, 5);
            }
        }
    });

    }

    /**
     * 初始化界面：返回按钮和列表
     */
    private void initUI() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineMoneyDetailActivity.this.finish();
            }
        });

        // The pull-to-refresh widget wraps a plain ListView, and the adapter is set on that inner
        // view.
        ptr_listView = (PullToRefreshListView) findViewById(R.id.mine_listview);
        // 拿到实际的ListView
        mListView = ptr_listView.getRefreshableView();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

    }
    //适配器，把所有的视图，显示在列表上
    class MyAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it only refers to the row currently being bound.
         */
        private Holder mHolder;

        @Override
        public int getCount() {
            // The row count reads mListViewData directly, so each change to that list is followed
            // by notifyDataSetChanged.
            return mListViewData.size();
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
            if (convertView == null) {
                // Each newly inflated row gets a Holder stored as its view tag, so a recycled row
                // reuses its TextViews without looking them up again.
                convertView = getLayoutInflater().inflate(R.layout.item_mine_money_list, null);
                mHolder = new Holder();
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            final Minemoneydetaillist minemoneydetaillist = mListViewData.get(position);

            mHolder.tv_name.setText(minemoneydetaillist.getContent());

            String dateToString = DateChangeUtils.getDateToString2(minemoneydetaillist.getCreateDate());
            mHolder.tv_date.setText(dateToString);
            // Type 1 shows a plus sign; every other type value shows a minus sign before the
            // amount.
            if (minemoneydetaillist.getType() == 1)
                mHolder.tv_money.setText("+"+minemoneydetaillist.getMoney());
            else
                    mHolder.tv_money.setText("-"+minemoneydetaillist.getMoney());

            return convertView;
        }
    }

    /**
     * Holds the three TextViews of one list row and is attached to the row view through setTag.
     */
    class Holder {
         TextView tv_name;
         TextView tv_money;
         TextView tv_date;
    }
}

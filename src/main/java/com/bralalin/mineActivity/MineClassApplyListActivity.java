/*
 * Lists the enrolments for one class, whose id arrives as an intent extra from MineClassActivity,
 * in a paged pull-to-refresh list. Paging follows the same pattern as there: PullDirection marks
 * which gesture ran, initData resets pageNumber to 1 on a pull-down and requests pageSize rows,
 * and the reply fills mEntityList. The adapter shows each enrolment's nickname, date and payment
 * state, and tapping a row opens that enrolment's detail page.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.bralalin.model.MineClassApplyListEntityList;
import com.bralalin.model.MineClassApplyListJson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineClassApplyListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Serves as both the toast duration and, in milliseconds, the delay before a failed request
     * closes the indicator.
     */
    private int ToastTime = 1000;
    /**
     * Next page to request; incremented after each page within the total and reset to 1 by a
     * pull-down.
     */
    private long pageNumber = 1;
    private long pageSize = 8;
    private long courseId;
    private String PullDirection = "下拉刷新重新加载列表内容";
    /**
     * Cleared after the first list reply, so only later pulls past the last page show the end
     * toast.
     */
    private boolean isFirst = true;

    private PullToRefreshListView mPtrListView;
    private OfflineApplyAdapter mAdapter;

    private List<MineClassApplyListEntityList> mEntityList = new ArrayList<MineClassApplyListEntityList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class_apply_list);

        // getID must run before initData, which sends courseId, and initUI before it too, since
        // the callbacks use the list and adapter.
        getID();
        initUI();
        initData();
    }

    /**
     * 获取前一个页面传递的课堂id
     */
    private void getID() {
        Intent intent = this.getIntent();
        // The intent must carry extras, since getExtras() is used directly; a missing key yields a
        // course id of 0.
        courseId = intent.getExtras().getLong("我的线下课堂报名列表", 0);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // 标题
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("查看报名");
        // back
        findViewById(R.id.title_back).setOnClickListener(this);
        // ListView
        mPtrListView = (PullToRefreshListView) findViewById(R.id.mine_class_apply_list);
        mAdapter = new OfflineApplyAdapter();
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrListView.setAdapter(mAdapter);
        // 设置item点击事件
        mPtrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one above the index in mEntityList, so position 1 opens
                // entry 0.
                int mPosition = position - 1;
                // The detail page receives the enrolment id plus the fixed type string courseUser.
                Intent intent = new Intent();
                // 传递报名详情的id值
                intent.putExtra("报名详情ID", mEntityList.get(mPosition).getId());
                // 报名信息类型
                intent.putExtra("报名信息类型", "courseUser");
                Log.e("COURSEUSER", mEntityList.get(mPosition).getId() + "");
                intent.setClass(MineClassApplyListActivity.this, MineClassDetailsOfApplyActivity.class);
                startActivity(intent);
            }
        });
        // 刷新加载监听
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PullDirection = "下拉刷新重新加载列表内容";
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PullDirection = "上拉刷新加载下一页";
                initData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        // A refresh asks for page 1 again. The rows are replaced only when its reply arrives, so a
        // failed refresh keeps them.
        if (PullDirection.equals("下拉刷新重新加载列表内容")) {
            pageNumber = 1;
        }
        HttpGetPost.POST_MINE_CLASS_APPLY_LIST(this, courseId, pageNumber, pageSize, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure the indicator closes ToastTime (1000 ms) later while the toast shows;
                // pageNumber is not advanced.
                mPtrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrListView.onRefreshComplete();
                    }
                }, ToastTime);
                ToastUtils.makeText(MineClassApplyListActivity.this, "网络不给力", ToastTime).show();
            }

            @Override
            public void onResponse(String arg0) {
                Log.e("applyList", arg0 + "");
                MineClassApplyListJson parseJSON = GsonUtils.parseJSON(arg0, MineClassApplyListJson.class);
                List<MineClassApplyListEntityList> entityList = parseJSON.getEntityList();
                // A reply without a list only stops the indicator and leaves isFirst set.
                if (entityList == null) {
                    mPtrListView.onRefreshComplete();
                } else {
                    if (pageNumber == 1) {//下拉刷新，重新加载数据
                        mEntityList.clear();
                    }
                    // Unlike MineClassActivity, a page-1 reply clears the rows before the page
                    // check, so with getTotalPages() of 0 a refresh empties the list and, after
                    // the first load, shows the end toast.
                    if (pageNumber <= parseJSON.getTotalPages()) {
                        mEntityList.addAll(entityList);
                        pageNumber++;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (!isFirst) {//上拉加载，没有更多了
                            ToastUtils.makeText(MineClassApplyListActivity.this, "没有更多内容了！", ToastTime).show();
                        }
                    }
                    // The indicator is closed and the adapter notified on each list reply, whether
                    // or not rows were added.
                    mPtrListView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    isFirst = false;
                }
            }
        });
    }

    /**
     * 布局点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                finish();
                break;
        }
    }

    /**
     * 授课报名的Adapter
     */
    private class OfflineApplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes from mEntityList; the click handler reads entries by index rather
            // than through getItem.
            return mEntityList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder hold = null;
            // Row views are found once and cached in a ViewHolder on the tag for recycled rows.
            if (convertView == null) {
                hold = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_market_detail_banner_left, null);
                //Name
                hold.tv_name = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_name);
                //状态
                hold.tv_state = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_phone);
                //Time
                hold.tv_time = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_time);

                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }
            // Guards only against an empty list; with rows present, arg0 indexes mEntityList
            // directly.
            if (mEntityList.size() > 0) {
                MineClassApplyListEntityList entity = mEntityList.get(arg0);
                //报名用户昵称
                hold.tv_name.setText(entity.getNickName() + "");
                //报名时间、
                Long orderTime = entity.getCreateDate();
                String days = DateChangeUtils.getDateToStringDays(orderTime);
                hold.tv_time.setText(days + "");
                //报名状态
                int state = entity.getState();
                // States 0 to 3 map to the four labels; any other value sets no text, leaving
                // whatever the view showed before.
                switch (state) {
                    case 0://未付款
                        hold.tv_state.setText("未付款");
                        break;
                    case 1://已付款
                        hold.tv_state.setText("已付款");
                        break;
                    case 2://已关闭
                        hold.tv_state.setText("已关闭");
                        break;
                    case 3://活动免费
                        hold.tv_state.setText("活动免费");
                        break;
                }
            }
            return convertView;
        }
    }

    /**
     * View重用
     */
    private static class ViewHolder {
        TextView tv_name, tv_time, tv_state;
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so Umeng pairs the page start and end.
        MobclickAgent.onPageStart("MineClassApplyListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineClassApplyListActivity");
        MobclickAgent.onPause(this);
    }
}

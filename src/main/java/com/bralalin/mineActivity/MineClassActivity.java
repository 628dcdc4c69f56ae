/*
 * Shows the offline classes belonging to the member whose id is stored in the app's preferences,
 * as a paged pull-to-refresh list. onCreate reads that id, builds the title bar and list, then
 * requests page 1. Pulling down resets to page 1 and pulling up asks for the next page; both go
 * through initData, whose reply fills mEntityList and advances pageNumber. The adapter draws each
 * row from mEntityList. Tapping a row opens the class detail page, and each row's button opens
 * MineClassApplyListActivity for that class's enrolments.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.OfflineClassDetailActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.MineClassEntityList;
import com.bralalin.model.MineClassListGson;
import com.bralalin.model.PostTypeUserState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineClassActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Used both as the toast duration and as the delay, in milliseconds, before a failed request
     * closes the refresh indicator.
     */
    private int ToastTime = 1000;
    /**
     * Next page to request, starting at 1; each page reply within the total increments it, and a
     * pull-down resets it to 1.
     */
    private long pageNumber = 1;
    private long pageSize = 8;
    private long memberId;
    /**
     * True until the first reply that carries a list, so the end-of-pages toast is skipped on the
     * initial load.
     */
    private boolean isFirst = true;
    /**
     * Holds one of two fixed strings set by the refresh listener; initData compares it with the
     * pull-down string to decide whether to restart at page 1.
     */
    private String PullDirection = "下拉刷新重新加载列表内容";

    private PullToRefreshListView mPtrListView;
    private TextView mTvPublishBtn;
    private MineClassAdapter mAdapter;
    private List<MineClassEntityList> mEntityList = new ArrayList<MineClassEntityList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class);

        // Order matters: initData sends memberId, and its callbacks use mPtrListView and mAdapter,
        // so all three must be set first.
        getMemberId();
        initUI();
        initData();
    }
    /**
     * 获取用户id
     */
    private void getMemberId() {
        BralalinApplication mApp = (BralalinApplication) getApplication();
        // Falls back to 0 when no id has been stored, and 0 is then sent as the member id.
        memberId = mApp.sp.getLong("id", 0);
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        if (PullDirection.equals("下拉刷新重新加载列表内容")) {
            pageNumber=1;
        }
        HttpGetPost.POST_MINE_CLASS_LIST(MineClassActivity.this, memberId, pageNumber, pageSize, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("arg0 class", "" + memberId + arg0);
                // The indicator closes ToastTime (1000 ms) after the failure while the toast
                // shows; mEntityList and pageNumber are left as they were.
                mPtrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrListView.onRefreshComplete();
                    }
                }, ToastTime);
                ToastUtils.makeText(MineClassActivity.this, "网络不给力", ToastTime).show();
            }

            @Override
            public void onResponse(String arg0) {
                Log.e("POST_MINE_CLASS_LIST", arg0 + "");
                MineClassListGson parseJSON = GsonUtils.parseJSON(arg0, MineClassListGson.class);
                List<MineClassEntityList> entityList = parseJSON.getEntityList();
                // A reply without a list only stops the indicator; isFirst and pageNumber stay
                // unchanged.
                if (entityList == null) {
                    mPtrListView.onRefreshComplete();
                } else {
                    // Example with getTotalPages() of 2: the first load fetches page 1 and sets
                    // pageNumber to 2, a pull-up appends page 2 and sets it to 3, and the next
                    // pull-up asks for page 3, which is past the total, so nothing is added and
                    // the end toast shows.
                    if (pageNumber <= parseJSON.getTotalPages()) {
                        if (pageNumber == 1) {//下拉刷新，重新加载数据
                            mEntityList.clear();
                        }
                        mEntityList.addAll(entityList);
                        pageNumber++;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (!isFirst) {
                            ToastUtils.makeText(MineClassActivity.this, "没有更多内容了！", ToastTime).show();
                        }
                    }
                    // The indicator is closed and the adapter notified whether or not a page was
                    // added, and isFirst is cleared once any list has arrived.
                    mPtrListView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    isFirst = false;
                }
            }
        });
    }

    private void initUI() {
        // back
        findViewById(R.id.include_mine_title_publish_back).setOnClickListener(this);
        // 标题
        TextView tv = (TextView) findViewById(R.id.include_mine_title_publish_tv_title);
        tv.setText("线下课堂");
        // 发布按钮
        mTvPublishBtn = (TextView) findViewById(R.id.include_mine_title_publish_tv_okbtn);
        mTvPublishBtn.setText("发布课堂");
        mTvPublishBtn.setOnClickListener(this);

        // listview
        mPtrListView = (PullToRefreshListView) findViewById(R.id.mine_class_history_list);
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
        // listview adapter
        mAdapter = new MineClassAdapter();
        mPtrListView.setAdapter(mAdapter);
        mPtrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one above the index in mEntityList, so position 1 opens
                // entry 0.
                int mPosition = position - 1;
                Log.e("OnItemClickListener + position", mPosition + "");
                // 课堂id
                Long courseId = mEntityList.get(mPosition).getId();
                // The member's own id is passed to the detail page as the store id.
                Long storeId = memberId;
                // 点击条目跳转到课堂详情
                Intent intent = new Intent();
                intent.setClass(MineClassActivity.this, OfflineClassDetailActivity.class);
                intent.putExtra("class_detail_id", courseId);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        // 刷新加载监听
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PullDirection="下拉刷新重新加载列表内容";
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PullDirection="上拉刷新加载下一页";
                initData();
            }
        });
    }


    /**
     * 获取相差天数
     */
	public String getDays(long createDate) {
		String days = null;
		// 当前系统时间
		long currentTimeMillis = System.currentTimeMillis();
		long ms = currentTimeMillis - createDate;
		// Whole days between now and createDate, truncated toward zero: 36 hours in the past gives
		// day1 = 1 and text starting with 2, 36 hours ahead gives -1 and the future text starting
		// with 1, and anything within 24 hours either way counts as today.
		long day1 = ms / (24 * 60 * 60 * 1000);
		if (day1 > 0) {
			days = (1 + day1) + "天前";
		} else if (day1 == 0) {
			days = "今天开始";
		} else {
			days = (-day1) + "天后,敬请期待...";
		}
		return days;
	}

    /**
     * ListView的adapter
     */
    private class MineClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count comes straight from mEntityList, so notifyDataSetChanged must follow each
            // change to it; the click handlers read mEntityList by index rather than through
            // getItem.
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
        public View getView(final int mPosition, View convertView, ViewGroup arg2) {
            ViewHolder hold = null;
            // Inflates the row and caches its views on first use; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                hold = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_mine_class_history, null);
                hold.mImgMain = (ImageView) convertView.findViewById(R.id.item_mine_class_history_img);
                hold.mTvCoursename = (TextView) convertView.findViewById(R.id.item_mine_class_history_tv_coursename);
                hold.mTvDays = (TextView) convertView.findViewById(R.id.item_mine_class_history_tv_days);
                hold.mTvStoptime = (TextView) convertView.findViewById(R.id.item_mine_class_history_tv_stoptime);
                hold.mTvPriceLimit = (TextView) convertView.findViewById(R.id.item_mine_class_history_tv_price_limit);
                hold.mTvCheckApply = (TextView) convertView.findViewById(R.id.item_mine_class_history_tv_checkapply);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            if (mEntityList != null) {
                MineClassEntityList entity = mEntityList.get(mPosition);
                // 图片
                String picUrl = "https://203.0.113.10" + entity.getCourseBanner().split(",")[0];
                UILUtils.displayImage(picUrl, hold.mImgMain);
                // 课堂名字
                hold.mTvCoursename.setText(entity.getCourseTitle() + "");
                // 课堂天数
                hold.mTvDays.setText(getDays(entity.getCreateDate()) + "");
                // 停止开课时间
                hold.mTvStoptime.setText(DateChangeUtils.getDateToStringDetails(entity.getUserEnrollTime()) + "");
                // 价格和限额
                boolean isUserPrice = entity.getIsUserPrice();
                // The price is shown only when the class uses a price; otherwise the row shows
                // just the enrolment limit.
                if (isUserPrice) {
                    hold.mTvPriceLimit.setText("￥" + entity.getCoursePrice() + " / 限额 " + entity.getCourseUserLimit() + "名");
                } else {
                    hold.mTvPriceLimit.setText("限额 " + entity.getCourseUserLimit() + "名");
                }
            }
            // 查看报名按钮
            hold.mTvCheckApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 跳转到报名列表
                    Intent intent = new Intent();
                    Log.e("mPosition",mPosition+"");
                    Log.e("mEntityList.get(mPosition).getId()",mEntityList.get(mPosition).getId()+"");
                    // 添加课堂唯一id
                    intent.putExtra("我的线下课堂报名列表",mEntityList.get(mPosition).getId());
                    intent.setClass(MineClassActivity.this, MineClassApplyListActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * 重用holeView
     */
    private static class ViewHolder {
        ImageView mImgMain;
        TextView mTvCoursename;
        TextView mTvDays;
        TextView mTvStoptime;
        TextView mTvPriceLimit;
        TextView mTvCheckApply;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the publish button opens the publish page directly.
        switch (v.getId()) {
            case R.id.include_mine_title_publish_back://标题栏返回
                finish();
                break;
            case R.id.include_mine_title_publish_tv_okbtn:
                startActivity(new Intent(this,MineClassPublishActivity.class));
                break;
        }
    }

    /**
     * 判断是否允许发布线下课堂
     */
    private void booleanPermitPublish() {
        HttpGetPost.MINE_CLASS_PERMIT_PUBLISH(this,memberId,new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mTvPublishBtn.setEnabled(true);
            }

            @Override
            public void onResponse(String arg0) {
                Log.e("arg0", arg0 + "");
                PostTypeUserState parseJSON = GsonUtils.parseJSON(arg0, PostTypeUserState.class);
                mTvPublishBtn.setEnabled(true);
                if (parseJSON.getType().equals("success")) {
                    switch (parseJSON.getArgs()) {
                        case 2://允许
                            // 进入发布页面
                            startActivity(new Intent(MineClassActivity.this, MineClassPublishActivity.class));
                            break;
                        case 4:
                            // 进入短信验证页面
                            startActivity(new Intent(MineClassActivity.this, MineSMSPhoneActivity.class));
                            ToastUtils.makeText(MineClassActivity.this, parseJSON.getContent() + "", ToastTime).show();
                            break;
                        default:
                            ToastUtils.makeText(MineClassActivity.this, parseJSON.getContent() + "", ToastTime).show();
                            break;
                    }
                } else {
                    ToastUtils.makeText(MineClassActivity.this, parseJSON.getContent() + "", ToastTime).show();
                }
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name here is paired with the one in onPause so Umeng can match page start and
        // end, next to the session resume and pause calls.
        MobclickAgent.onPageStart("MineClassActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineClassActivity");
        MobclickAgent.onPause(this);
    }
}

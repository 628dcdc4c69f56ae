/*
 * Shows a pull-to-refresh list of images loaded page by page from the server. Each row opens a
 * detail screen for that item's id. pageNumber holds the next page to request, and total holds the
 * server's item count. Both are updated by the first load, the pull-down reload and the pull-up
 * load. The pull-up check compares total with the pages already requested to decide whether to
 * fetch more or show the end-of-list toast.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.SmritiSampleDetail;
import com.bralalin.model.SmritiSampleList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:记忆列表页面
 */
public class SmritiActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Backing list for SmritiAdapter. It is changed only in Volley callbacks, which run on the
	 * main thread, and each change is followed by notifyDataSetChanged.
	 */
	private List<SmritiSampleDetail> mData = new ArrayList<>();

	private Holder mHolder;
	private SmritiAdapter smritiAdapter;
	private PullToRefreshListView mListSmriti;
	private ListView listView;

	/**
	 * Next page to request, starting at 1. It advances only when a response has a non-null entity
	 * list.
	 */
	private int pageNumber = 1;
	private int pageSize = 8;
	// 总数量
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smriti);
		initUI();
		initData();
		initListener();
	}

	private void initListener() {
		mListSmriti.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mData and pageNumber are reset only after the reload succeeds, so on failure the
				// old items stay on screen and pull-up goes on from the page after them. total is
				// refreshed from the reload too.
				HttpGetPost.GET_SMRITI_LIST(SmritiActivity.this,1, pageSize, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						SmritiSampleList smritiSampleBean = GsonUtils.parseJSON(response, SmritiSampleList.class);
						total = Integer.valueOf(smritiSampleBean.getTotal());
						List<SmritiSampleDetail> entityList = smritiSampleBean.getEntityList();
						if (entityList != null){
							// Page 1 is now on screen, so the next pull-up asks for page 2.
							pageNumber = 2;
							mData.clear();
							mData.addAll(entityList);
							smritiAdapter.notifyDataSetChanged();
						}
						mListSmriti.onRefreshComplete();
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(SmritiActivity.this, "网络不给力", 1000).show();
						mListSmriti.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The request goes out while total exceeds the items on the pages before
				// pageNumber. With pageSize 8 and total 20, pages 2 and 3 are fetched (20 > 8, 20
				// > 16). At pageNumber 4 the check is 20 > 24, which fails.
				if (total > ((pageNumber-1)*pageSize)) {
					HttpGetPost.GET_SMRITI_LIST(SmritiActivity.this, pageNumber, pageSize, new VolleyListener() {
						@Override
						public void onResponse(String response) {
							SmritiSampleList smritiSampleBean = GsonUtils.parseJSON(response, SmritiSampleList.class);
							List<SmritiSampleDetail> entityList = smritiSampleBean.getEntityList();
							// A null entity list leaves pageNumber unchanged, so the next pull-up
							// asks for the same page again.
							if (entityList != null) {
								pageNumber++;
								mData.addAll(entityList);
								smritiAdapter.notifyDataSetChanged();
							}
							mListSmriti.onRefreshComplete();
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(SmritiActivity.this, "网络不给力", 1000).show();
							mListSmriti.onRefreshComplete();
						}
					});
				} else {
					ToastUtils.makeText(SmritiActivity.this, "啊噢，到底了", 1000).show();
					// The refresh indicator is closed 20 ms later from the view's queue, after
					// this listener has returned, rather than from inside it.
					mListSmriti.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListSmriti.onRefreshComplete();
						}
					}, 20);
				}
			}
		});
	}

	private void initData() {
		// Starts from page 1. There is no onRefreshComplete here, because this load does not start
		// from a pull gesture.
		pageNumber = 1;
		HttpGetPost.GET_SMRITI_LIST(this,pageNumber, pageSize, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				SmritiSampleList smritiSampleBean = GsonUtils.parseJSON(response, SmritiSampleList.class);
				// total is set from this first load and from each pull-down reload; the pull-up check relies on it.
				total = Integer.valueOf(smritiSampleBean.getTotal());
				List<SmritiSampleDetail> entityList = smritiSampleBean.getEntityList();
				if (entityList != null){
					pageNumber++;
					mData.addAll(entityList);
					smritiAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(SmritiActivity.this, "网络不给力", 1000).show();
			}
		});
	}

	private void initUI() {
		findViewById(R.id.Smriti_title_img_back).setOnClickListener(this);
		mListSmriti = (PullToRefreshListView) findViewById(R.id.listView_smriti);
		// The adapter and click listener go on the inner ListView, which also holds the
		// pull-to-refresh header row.
		listView = mListSmriti.getRefreshableView();
		smritiAdapter = new SmritiAdapter();
		listView.setAdapter(smritiAdapter);
		listView.setOnItemClickListener(new SmritiItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Smriti_title_img_back:
			finish();
			break;
		}
	}

	class SmritiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows mData directly, so rows appear only after
			// notifyDataSetChanged.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New row views are inflated once and keep their Holder as a tag. Recycled rows reuse
			// the stored ImageView instead of looking it up again.
			if (convertView == null) {
				mHolder = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.item_smriti_home_list, null);
				mHolder.item_smriti_img = (ImageView) convertView.findViewById(R.id.item_smriti_img);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			//设置图片
			UILUtils.displayImage(mData.get(position).getImage(), mHolder.item_smriti_img);

			return convertView;
		}

	}

	class Holder {
		// 图片
		ImageView item_smriti_img;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SmritiActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SmritiActivity");
		MobclickAgent.onPause(this);
	}

	class SmritiItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表带有下拉刷新头部，位置需减一
			Intent intent = new Intent();
	        // Passes the item's id to SmritiDetailActivity under the key smriti_detail_id.
	        intent.putExtra("smriti_detail_id",mData.get(position-1).getId());
			intent.setClass(SmritiActivity.this, SmritiDetailActivity.class);
			startActivity(intent);
		}
		
	}


}

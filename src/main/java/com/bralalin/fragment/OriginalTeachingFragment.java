/*
 * Shows a pull-to-refresh list of a store's teaching content. onCreateView inflates the layout
 * once and runs initUI, initListener and initData in that order, and initData sends a request
 * keyed by storeId. The adapter reports a fixed row count and only inflates and caches the row
 * views. Both pull directions just close the refresh indicator after two seconds. Tapping a row
 * shows its position in a toast, and a failed request shows a network message.
 */
package com.bralalin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

/**
 * description：原创  教学
 */
public class OriginalTeachingFragment extends Fragment {
	
	private LayoutInflater inflater;
	private View layout;
	private Holder mHolder;
	private RelativeLayout rl_teaching;
	private ImageView imv_null_content;
	private PullToRefreshListView ptr_listview;
	private ListView mListView;
	private MyListAdapter myListAdapter;
	private long storeId;
	
	/**
	 * The system recreates the fragment with this constructor; storeId then comes back from the
	 * arguments in onCreateView.
	 */
	public OriginalTeachingFragment() {
	}
	/**
	 * Stores the id both in the field and in the arguments Bundle; onCreateView reads it back from
	 * the Bundle.
	 */
	public OriginalTeachingFragment(long sId) {
		storeId = sId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Throws if the fragment was created without arguments, because getArguments() then
		// returns null.
		storeId = getArguments().getLong("storeId");
		// Runs the setup and the request only for the first view; when the view is recreated, the
		// cached layout is returned.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_teaching, container,
					false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}
	
	
	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Neither pull direction loads anything. The indicator is dismissed 2000 ms later
				// on the list's own message queue.
				ptr_listview.postDelayed(new Runnable() {

					@Override
					public void run() {
						ptr_listview.onRefreshComplete();
					}
				}, 2000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ptr_listview.postDelayed(new Runnable() {

					@Override
					public void run() {
						ptr_listview.onRefreshComplete();
					}
				}, 2000);
			}
		});
		
		// 设置ListView item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The toast shows the raw position from the inner list, as a string.
				ToastUtils.makeText(getActivity(), position+"", 1000).show();
			}
		});


	}
	
	List<String> mDataList = new ArrayList<String>();
	private void initData() {
		// Toasts "网络不给力" on error; nothing else in this class changes in either callback.
		HttpGetPost.GET_ORIGINAL_TEACHING(getActivity(), storeId, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
				}
		});
		
	}
	
	private void initUI() {
		rl_teaching = (RelativeLayout) layout.findViewById(R.id.rl_teaching);
		imv_null_content = (ImageView) layout.findViewById(R.id.imv_null_content);
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.teaching_listview);
		// The adapter and the item-click listener go on the inner ListView, which the
		// pull-to-refresh wrapper exposes.
		mListView = ptr_listview.getRefreshableView();
		myListAdapter = new MyListAdapter();
		mListView.setAdapter(myListAdapter);
		// The list is shown and the empty image hidden right away, whatever the request returns.
		rl_teaching.setVisibility(View.VISIBLE);
		imv_null_content.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page session that onPause ends under the same name.
		MobclickAgent.onPageStart("OriginalTeachingFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalTeachingFragment");
	}
	
	/**
	 * listview Adapter 
	 */
	class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is a constant 20 and does not depend on any data in this class.
			return 20;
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
			// Looks up the row's views once and keeps them in a Holder on the view's tag. Recycled
			// views reuse that Holder, and no text or images are set here.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_teaching_listview, null);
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
			}else{
				mHolder = (Holder) convertView.getTag();
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches the views of one teaching row: a user image, a favourite image, three detail images
	 * and four text fields.
	 */
	class Holder {
		ImageView iv_user, iv_favotite, iv_detail1, iv_detail2, iv_detail3;
		TextView tv_name, tv_number, tv_title, tv_detail;
	}
	
}

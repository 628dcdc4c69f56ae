/*
 * Shows a pull-to-refresh list of teaching entries for the storeId passed in at creation.
 * onCreateView builds the view once per instance: it finds the ListView inside the pull-to-refresh
 * wrapper, attaches MyListAdapter, then requests teaching data for storeId. Pulling in either
 * direction ends the refresh indicator after two seconds without a new request. Tapping a row
 * shows its position in a toast, and a network error shows a toast.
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
import com.dp.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的原创--教学
 */
public class MineOriginalTeachingFragment extends Fragment{
	
	/**
	 * Read back from the arguments in onCreateView, so a fragment recreated through the empty
	 * constructor still gets the id.
	 */
	private long storeId;
	private View layout;
	private LayoutInflater inflater;
	private PullToRefreshListView ptr_listview;
	private RelativeLayout rl_teaching;
	private ImageView imv_null_content;
	private ListView mListView;
	private MyListAdapter myListAdapter;
	
	private Holder mHolder;
	List<String> mDataList = new ArrayList<String>();
	
	public MineOriginalTeachingFragment() {
	}

	/**
	 * storeId is also kept in the arguments, which a fragment recreated with the no-argument
	 * constructor reads back in onCreateView.
	 */
	public MineOriginalTeachingFragment(long storeId) {
		this.storeId = storeId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		storeId = getArguments().getLong("storeId");
		// The view is kept for the fragment's lifetime, so a repeated onCreateView returns the
		// same view without new setup or a second request.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_mine_original_teaching,container, false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}
	
	private void initListener() {
		ptr_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Nothing is reloaded here. onRefreshComplete is posted 2000 ms later, so the
				// indicator shows for two seconds and then resets; pull-up does the same.
				ptr_listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptr_listview.onRefreshComplete();
					}
				},2000);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ptr_listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptr_listview.onRefreshComplete();
					}
				},2000);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ToastUtils.makeText(getActivity(),""+position,1000).show();
			}
		});	
	}

	private void initData() {
		HttpGetPost.GET_ORIGINAL_TEACHING(getActivity(), storeId, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(getActivity(), "网络不给力",1000).show();
			}
		});
	}

	private void initUI() {
		rl_teaching = (RelativeLayout) layout.findViewById(R.id.rl_teaching);
		imv_null_content = (ImageView) layout.findViewById(R.id.imv_null_content);
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.teaching_listview);
		// The adapter and item listener go on the inner ListView from getRefreshableView, while
		// the refresh listener stays on the wrapper.
		mListView = ptr_listview.getRefreshableView();
		myListAdapter = new MyListAdapter();
		mListView.setAdapter(myListAdapter);
		rl_teaching.setVisibility(View.VISIBLE);
		imv_null_content.setVisibility(View.GONE);
	}
	class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A fixed 20 rows, independent of mDataList.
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
			// A recycled row brings its Holder in its tag, so its nine child views are found only
			// once per inflated row.
			if (convertView == null) {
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
	
	class Holder {
		ImageView iv_user;
		ImageView iv_favotite;
		ImageView iv_detail1;
		ImageView iv_detail2;
		ImageView iv_detail3;
		TextView tv_name;
		TextView tv_number;
		TextView tv_title;
		TextView tv_detail;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the onPageEnd call in onPause, so the analytics measure the time
		// this page is visible.
		MobclickAgent.onPageStart("MineOriginalTeachingFragment"); //统计页面
	}	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalTeachingFragment"); 
	}
}

/*
 * Lists the member's enrollments page by page in a pull-to-refresh list and opens a detail screen
 * for the tapped one. A resume or either refresh gesture calls initData. It restarts at page 1
 * when the last gesture was a pull-down or none has happened yet; otherwise it requests
 * pageNumber, which each accepted page advances by one. Each reply is parsed and checked against
 * the server's total page count. It is then either appended to mEntityList (page 1 clears it
 * first) or answered with a no-more toast, and the adapter redraws from that list.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dp.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineApplyDetailActivity;
import com.bralalin.model.MineAllApply;
import com.bralalin.model.MineAllApplyEntityList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-我的报名
 * 
 */
public class MineApplyMarketTanweiFragment extends Fragment {

	private LayoutInflater mInflater;
	private View layout;

	private PullToRefreshListView mPtrListView;
	private MineApplyAdapter mAdapter;

	/**
	 * Used both as the toast duration and as the delay, in milliseconds, before the refresh
	 * indicator is closed after a network error.
	 */
	private int ToastTime = 1000;
	/**
	 * Next page to request, starting at 1; it is reset to 1 for a pull-down load and advanced only
	 * after a page within the server's total is appended.
	 */
	private long pageNumber = 1;
	/**
	 * Rows asked for in each request.
	 */
	private long pageSize = 8;
	/**
	 * Records which gesture started the latest load; initData compares it with the pull-down value
	 * to decide whether to restart from page 1.
	 */
	private String PullDirection = "下拉刷新重新加载列表内容";

	private long memberId;
	/**
	 * Backs the adapter; pages are appended in arrival order and click positions index into it.
	 */
	List<MineAllApplyEntityList> mEntityList = new ArrayList<MineAllApplyEntityList>();

	/**
	 * True until the first response after each resume is handled, so running out of pages on that
	 * load shows no toast.
	 */
	private boolean isFirst = true;

	public MineApplyMarketTanweiFragment() {
	}

	/**
	 * memberId is also kept in the arguments, which the system gives back to the fragment it
	 * recreates with the no-argument constructor.
	 */
	public MineApplyMarketTanweiFragment(long memberId) {
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		memberId = getArguments().getLong("memberId");
		// The inflated view and its adapter are built once and returned again whenever the
		// fragment's view is recreated.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_mine_apply_market_tanwei, container,
					false);
			initUI();
		}
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads and marks the load as first, so a reply with no further pages stays
		// silent.
		isFirst = true;
		initData();
		MobclickAgent.onPageStart("MineApplyMarketTanweiFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineApplyMarketTanweiFragment");
	}

	private void initUI() {
		mPtrListView = (PullToRefreshListView) layout.findViewById(R.id.listview_mine_apply_market_tanwei);
		mAdapter = new MineApplyAdapter();
		mPtrListView.setMode(Mode.BOTH);
		mPtrListView.setAdapter(mAdapter);

		mPtrListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The click position is shifted down by one before indexing mEntityList, so
				// position 1 opens the first entry.
				int Position = position -1;
				Log.e("position",""+Position);
				long enrollId = mEntityList.get(Position).getEnrollId();
				Log.e("enrollId",""+enrollId);
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						MineApplyDetailActivity.class);
				intent.putExtra("报名详情ID", enrollId);
				intent.putExtra("tanwei", true);
				intent.putExtra("报名信息类型", "seller");
				startActivity(intent);
			}
		});

		mPtrListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PullDirection = "下拉刷新重新加载列表内容";
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PullDirection = "上拉刷新加载下一页";
				initData();
			}
		});

	}

	private void initData() {
		// Only a pull-down load restarts at page 1; otherwise the request uses the page after the
		// last one appended.
		if (PullDirection.equals("下拉刷新重新加载列表内容")) {
			pageNumber = 1;
		}
		HttpGetPost.POSTApplyMarketTanwei(getActivity(), memberId, pageNumber, pageSize, new VolleyListener() {
			
			@Override
			public void onResponse(String arg0) {
				MineAllApply mAllApply = GsonUtils.parseJSON(arg0, MineAllApply.class);
				List<MineAllApplyEntityList> entityList =mAllApply.getEntityList();
				// A missing entity list only ends the refresh; the list and the page counter stay
				// as they were.
				if(entityList == null){
					mPtrListView.onRefreshComplete();
				}else{
				// Example: with totalPages 3, requesting page 3 appends it and sets pageNumber to
				// 4; the next pull-up asks for page 4, lands in the else branch and shows the
				// no-more toast. If totalPages is 0, page 1 lands there too and the list is
				// cleared.
				if (pageNumber <= mAllApply.getTotalPages()) {
						if (pageNumber == 1) {
							mEntityList.clear();
						}
						mEntityList.addAll(entityList);
						pageNumber++;
						mAdapter.notifyDataSetChanged();
					} else {
						// Page 1 past totalPages (zero pages) means the list is now empty.
						if (pageNumber == 1) {
							mEntityList.clear();
						}
						if(!isFirst){
						ToastUtils.makeText(getActivity(),
								"没有更多内容了！", ToastTime).show();
						}
					}
					mPtrListView.onRefreshComplete();
					mAdapter.notifyDataSetChanged();
					isFirst = false;
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("arg0 class",""+memberId+arg0);
				// The indicator is closed after the same 1000 ms the error toast is shown for.
				mPtrListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPtrListView.onRefreshComplete();
					}
				}, ToastTime);
				ToastUtils
				.makeText(getActivity(), "网络不给力", ToastTime).show();
			}
		});
	}

	private class MineApplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEntityList.size();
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_mine_apply, null);
				holder = new ViewHolder();
				holder.headImage = (CircleImageView) convertView
						.findViewById(R.id.item_mine_apply_cirImg_head);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.item_mine_apply_tv_nickname);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_mine_apply_tv_title);
				holder.payState = (TextView) convertView
						.findViewById(R.id.item_mine_apply_tv_payState);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (mEntityList.size() > 0) {
				MineAllApplyEntityList detail = mEntityList.get(position);
				holder.nickname.setText(detail.getNickName()+"");
				holder.title.setText(detail.getTitle()+"");
				// The head image path from each entry is appended to a fixed base URL.
				UILUtils.displayImage(
						"https://203.0.113.10"+ detail.getHeadImage(),
						holder.headImage);
				// State codes 0 to 3 each set a payment label; any other code leaves the label as
				// the view already had it.
				switch (detail.getState()) {
				case 0:
					holder.payState.setText("未付款");
					break;		
				case 1:
					holder.payState.setText("已付款");
					break;		
				case 2:
					holder.payState.setText("已关闭");
					break;	
				case 3:
					holder.payState.setText("活动免费");
					break;	
				}

			}
			return convertView;
		}

	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip the lookups.
	 */
	private static class ViewHolder {
		CircleImageView headImage;
		TextView nickname;
		TextView title;
		TextView payState;
	}

}

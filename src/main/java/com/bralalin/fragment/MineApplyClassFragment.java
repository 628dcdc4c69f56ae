/*
 * Shows a member's course enrollments in a pull-to-refresh list that is loaded from the server one
 * page of eight at a time. onCreateView inflates the layout once, and initUI wires the list, its
 * adapter and the pull handlers. onResume and each pull call initData, which posts memberId,
 * pageNumber and pageSize and merges the reply into mEntityList. The adapter reads mEntityList
 * directly, so mEntityList, pageNumber and isFirst are the state shared by the request callbacks
 * and the views. Tapping a row opens the detail activity with that row's enrollment id and a
 * course type marker.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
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

public class MineApplyClassFragment extends Fragment {
	private LayoutInflater mInflater;
    private PullToRefreshListView mPtrListView;
    private MineApplyAdapter mAdapter;
    /**
     * Milliseconds, used both as the toast duration and as the delay before the refresh indicator
     * is closed after a network error.
     */
    private int ToastTime=1000;
   	/**
   	 * Next page to request; initData resets it to 1 for a pull-down, and the success callback
   	 * advances it only after a page has been merged.
   	 */
   	private long pageNumber = 1; 
    private long pageSize = 8;
    /**
     * Set by the pull handlers; initData compares it with the pull-down text to decide whether to
     * restart at page 1. It starts as the pull-down text, so the first load fetches page 1.
     */
    private String PullDirection="下拉刷新重新加载列表内容";
    private long memberId;
    private View layout;
    /**
     * Rows shown by the adapter; cleared when page 1 arrives and appended to for later pages.
     */
    List<MineAllApplyEntityList>	mEntityList = new ArrayList<MineAllApplyEntityList>();
    /**
     * Stays true until the first response after onResume has been handled, so that first load
     * never shows the no-more-content toast.
     */
    private boolean isFirst=true;
    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public MineApplyClassFragment() {
		super();
	}

	/**
	 * memberId is set here and kept in the arguments. The no-argument constructor, which Android
	 * uses when it recreates a fragment, gets it back from them in onCreateView.
	 */
	public MineApplyClassFragment(long memberId) {
		super();
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mInflater=inflater;
		// Without arguments this is skipped and memberId keeps whatever value it already has, 0 by
		// default.
		if (getArguments() != null) {
			memberId = getArguments().getLong("memberId");
		}
		// layout survives view recreation, so the view is inflated and wired only on the first
		// call; later calls return the same view.
		if (null == layout) {
		    layout = inflater.inflate(R.layout.fragment_mine_apply_class, container, false);
		    initUI();	
		}
		return layout;
	
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reset on every resume, so the reload that follows counts as a first load.
		isFirst=true;
		// PullDirection keeps its last value here, so after a pull-up this request continues from
		// the current pageNumber rather than from page 1.
		initData();// 列表数据的获取
		 MobclickAgent.onPageStart("MineApplyClassFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("MineApplyClassFragment");
	}
	private void initUI() {		
		mPtrListView=(PullToRefreshListView)layout.findViewById(R.id.listview_mine_apply_class);
		mAdapter = new MineApplyAdapter();
		// BOTH turns on pull-down and pull-up, which go to the two handlers registered below.
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrListView.setAdapter(mAdapter);
		mPtrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is shifted down by one to index mEntityList; position 3
				// reads element 2.
				int realPositon = position -1;
				Log.e("position", ""+realPositon);
				long enrollId=mEntityList.get(realPositon).getEnrollId();
				Log.e("enrollId", ""+enrollId);
				Intent intent=new Intent();
				intent.setClass(getActivity(), MineApplyDetailActivity.class);
				intent.putExtra("报名详情ID", enrollId);
				// Marks the entry as a course enrollment for the detail activity.
				intent.putExtra("报名信息类型", "courseUser");
				startActivity(intent);	
			}
		});	
		
		//PullToRefreshView 的设置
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
	
	//网络数据的获取
	private void initData(){
		//判断是否下拉刷新重新加载列表内容
	      if (PullDirection.equals("下拉刷新重新加载列表内容")) {
				       pageNumber=1;
			}
	    // The request is asynchronous, and the callback reads pageNumber as it is when the reply
	    // arrives.
	    HttpGetPost.POSTApplyClass(getActivity(), memberId,pageNumber,pageSize, new VolleyListener() {

			@Override
			public void onResponse(String arg0) {
				Log.e("arg0", ""+arg0);
				MineAllApply allApply= GsonUtils.parseJSON(arg0, MineAllApply.class);
				List<MineAllApplyEntityList>	EntityList=allApply.getEntityList();
				// A reply without a list only stops the indicator; the rows and pageNumber stay as
				// they were.
				if(null==EntityList){
					mPtrListView.onRefreshComplete();
				}else{
					// Example with totalPages 3: page 3 is merged and pageNumber becomes 4, the
					// next pull-up asks for page 4, this test fails, nothing is added and the
					// toast shows.
					if(pageNumber<=allApply.getTotalPages()){
						if(pageNumber==1){
							mEntityList.clear();
						}	
						mEntityList.addAll(EntityList);	
						// Advanced only when a page is merged, so an error or an empty reply makes
						// the next request ask for the same page.
						pageNumber++;
						mAdapter.notifyDataSetChanged();
					}else{
						// Page 1 past totalPages (zero pages) means the list is now empty.
						if(pageNumber==1){
							mEntityList.clear();
						}
						// Skipped on the first load after a resume, so opening the screen shows no
						// toast.
						if(!isFirst){
						ToastUtils.makeText(getActivity(), "没有更多内容了！", ToastTime).show();
						}
					}
					mPtrListView.onRefreshComplete();
					mAdapter.notifyDataSetChanged();
					isFirst=false;
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("arg0 class", ""+memberId+arg0);
				// Closes the indicator after the toast's duration instead of at once.
				mPtrListView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mPtrListView.onRefreshComplete();
					}
				}, ToastTime);
				ToastUtils.makeText(getActivity(), "网络不给力", ToastTime).show();
			}
		});
	}
	
	
	/***
	 * 我的报名列表适配器
	 */
	private class MineApplyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			
			// The count follows mEntityList directly, so every change to it has to be followed by
			// notifyDataSetChanged.
			return mEntityList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when no convertView is passed in.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_mine_apply, null);				
				holder = new ViewHolder();	
				holder.headImage = (CircleImageView) convertView.findViewById(R.id.item_mine_apply_cirImg_head);	
				holder.nickname = (TextView) convertView.findViewById(R.id.item_mine_apply_tv_nickname);
				holder.title = (TextView) convertView.findViewById(R.id.item_mine_apply_tv_title);
				holder.payState = (TextView) convertView.findViewById(R.id.item_mine_apply_tv_payState);	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		if(mEntityList.size()>0){
			MineAllApplyEntityList detail=mEntityList.get(position);
			// Concatenating with "" turns a null field into the text "null".
			holder.nickname.setText(detail.getNickName()+"");
			holder.title.setText(detail.getTitle()+"");
			// The head image path from the server is appended to a fixed host prefix.
			UILUtils.displayImage("https://203.0.113.10"+detail.getHeadImage(), holder.headImage);
			// States 0 to 3 map to the unpaid, paid, closed and free-event labels; any other value
			// leaves the label unchanged.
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
			default:
				break;
			}
		}			

		return convertView;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}
		
	}
	
	  /**
	   * Holds a row's four views so getView can skip findViewById for recycled rows.
	   */
	  private static class ViewHolder{  
		  CircleImageView headImage;
	      TextView nickname;
	      TextView title;
	      TextView payState;
	    }

}

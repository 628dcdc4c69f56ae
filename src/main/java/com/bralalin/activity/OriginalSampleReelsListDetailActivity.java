/*
 * Lists the sample albums of one store category in a pull-to-refresh list, eight per page.
 * initData reads the store ID, category ID and title from the intent, loads page 1 and records
 * total. Pulling down reloads page 1; pulling up appends the next page while total says more
 * remain, and pageNumber names the next page to fetch. Each row shows image, name, category and
 * favorite count, and its heart icon adds or removes a favorite over the network. Tapping a row
 * opens the detail screen for a result, and the favorite state it returns is written back into
 * that row.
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
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.MineOriginalSampleReelsListDetail;
import com.bralalin.model.OriginalSampleReelsEntityList;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名：原创页面下样册列表  
 * 主要功能：关于原创页面中分类的样册列表页面
 */
public class OriginalSampleReelsListDetailActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView tv_title; // 页面标题，显示点击过来的大分类
	private BralalinApplication application; 
	private PullToRefreshListView original_listview;
	private ListView listView;
	/**
	 * Backing list shared by the adapter, the paging callbacks and onActivityResult; each change
	 * to it is followed by notifyDataSetChanged.
	 */
	private List<OriginalSampleReelsEntityList> mListViewData = new ArrayList<OriginalSampleReelsEntityList>();
	private ListViewAdapter mAdapter; //自定义适配器
	private View view = null; //对于listView中的view
	/**
	 * Number of the next page to request: it is set to 2 after page 1 loads and incremented after
	 * each appended page.
	 */
	private int pageNumber = 1; //默认页
	private int pageSize = 8;   //默认最大个数
	private long memberID = 0L;  //当前登录用户ID
	private long storeId; //对当前点击页面的ID
	private int CId; //所点击的分类ID
	/**
	 * Set only by the initial load in initData; pull-up paging compares against it.
	 */
	private int total; //总的个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original_sample_reels_list_detail);
		application = (BralalinApplication) getApplication();
		// Read from the application's shared preferences under the key "id", defaulting to 0 when
		// the key is absent.
		memberID = application.sp.getLong("id", 0L);
		initUI();
		initLinstener();
		initData();
	}

	/**
	 * 监听事件
	 */
	private void initLinstener() {
		//列表项的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//进入详情页面
				Intent mIntent = new Intent();
				mIntent.setClass(OriginalSampleReelsListDetailActivity.this, OriginalDetailActivity.class);
				// Positions reported by the refreshable list are one higher than indices in
				// mListViewData, so one is subtracted; the same index is kept in isclickposition
				// for onActivityResult.
				mIntent.putExtra("good_id", mListViewData.get(position-1).getId());
				// The logged-in member ID is what is passed under the storeId key.
				mIntent.putExtra("storeId", memberID);
				isclickposition = position-1;
			   startActivityForResult(mIntent,  ConstantsDP.JUMP_CONSTANT.ORIGINALSAMPLEREELS_A_TO_ORIGINALDETAIL_A);
			}
		});

		//刷新和加载的监听事件
		original_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always asks for page 1 and, on success, replaces the whole list and
				// resets pageNumber to 2; total is not refreshed here.
				HttpGetPost.GET_ORIGINAL_SAMPLERELLSLISTDETAIL(OriginalSampleReelsListDetailActivity.this, storeId, CId, memberID, 1, pageSize,
						new VolleyListener() {
							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								MineOriginalSampleReelsListDetail mOriginalReelsListDetail = gson.fromJson(response, MineOriginalSampleReelsListDetail.class);
								List<OriginalSampleReelsEntityList> orResponse = mOriginalReelsListDetail.getEntityList();
								if (orResponse != null) {
									pageNumber = 2;
									mListViewData.clear();
									mListViewData.addAll(orResponse);
									mAdapter.notifyDataSetChanged();
									original_listview.onRefreshComplete();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
								original_listview.onRefreshComplete();

							}
						});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads more only while items remain. With total 20 and pageSize 8, pageNumber 2
				// passes (20 > 8) and 3 passes (20 > 16), but 4 fails (20 > 24 is false) and shows
				// the end-of-list toast.
				if(total > (pageNumber - 1) * pageSize) {
				HttpGetPost.GET_ORIGINAL_SAMPLERELLSLISTDETAIL(OriginalSampleReelsListDetailActivity.this, storeId, CId, 
						application.sp.getLong("id", 0L), pageNumber, pageSize, new VolleyListener() {
							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								MineOriginalSampleReelsListDetail mOriginalReelsListDetail = gson.fromJson(response, MineOriginalSampleReelsListDetail.class);
								List<OriginalSampleReelsEntityList> orResponse = mOriginalReelsListDetail.getEntityList();
									if (orResponse != null) {
										// pageNumber advances only when a page arrives, so after a
										// failed request the next pull-up asks for the same page
										// again.
										pageNumber++;
										mListViewData.addAll(orResponse);
										mAdapter.notifyDataSetChanged();
										original_listview.onRefreshComplete();
									}
								}
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
								original_listview.onRefreshComplete();
							}
						});
				} else {
					ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, "啊噢，到底了", 1000).show();
					// onRefreshComplete is posted to run 50 ms later rather than called inside the
					// refresh callback, so the list leaves its refreshing state after this
					// callback has returned.
					original_listview.postDelayed(new Runnable() {
                     @Override
                     public void run() {
						original_listview.onRefreshComplete();
					   }
				   }, 50);
				}
			 }
		});
	}

	/**
	 * 获取初始化的数据
	 */
	private void initData() {
		Intent mIntent = getIntent();
		// storeId and CId default to 0 when absent, and both are reused by the pull-down and
		// pull-up requests.
		storeId = mIntent.getLongExtra("storeId", 0);
		String leibie = mIntent.getStringExtra("leibie");
		CId = mIntent.getIntExtra("CId", 0);
		tv_title.setText(leibie); //对于点击页面的名字
		// 网络获取
		HttpGetPost.GET_ORIGINAL_SAMPLERELLSLISTDETAIL(OriginalSampleReelsListDetailActivity.this, storeId, CId, memberID,
				1, pageSize, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						MineOriginalSampleReelsListDetail mOriginalReelsListDetail = gson.fromJson(response, MineOriginalSampleReelsListDetail.class);
						// total arrives as a string and is parsed here; a value that is not an
						// integer makes Integer.valueOf throw inside the callback.
						total = Integer.valueOf(mOriginalReelsListDetail.getTotal());
						List<OriginalSampleReelsEntityList> mresponse = mOriginalReelsListDetail.getEntityList();
						if (mresponse != null) {
							pageNumber = 2;
							mListViewData.clear();
							mListViewData.addAll(mresponse);
							mAdapter.notifyDataSetChanged();
							original_listview.onRefreshComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
						original_listview.onRefreshComplete();
					}
				});
	}

	/**
	 * 初始化页面(布局)
	 */
	private void initUI() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		original_listview = (PullToRefreshListView) findViewById(R.id.original_listview);
		listView = original_listview.getRefreshableView();
		mAdapter = new ListViewAdapter();
		listView.setAdapter(mAdapter);
	}
	
	/**
	 * Index into mListViewData of the row last opened, used to apply the favorite state the detail
	 * screen returns.
	 */
	private int isclickposition=0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the detail screen with its return code is handled; the extra defaults
		// to false, so a missing flag counts as unfavorited.
		if(requestCode==ConstantsDP.JUMP_CONSTANT.ORIGINALSAMPLEREELS_A_TO_ORIGINALDETAIL_A && resultCode==ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN){
			if(data!=null){
				boolean isfavorite=data.getBooleanExtra("isfavorite", false);
				mListViewData.get(isclickposition).setIsFavorite(isfavorite); //进入原创详情返回时设置数据状态(isclickposition)为正在操作的数据
				// The count is adjusted locally instead of being reloaded: a favorited result adds
				// 1 and any other result subtracts 1, so a row at 5 that returns false shows 4.
				if(isfavorite){//收藏成功
					mListViewData.get(isclickposition).setFavoriteNum(mListViewData.get(isclickposition).getFavoriteNum()+1);
				}else {
					mListViewData.get(isclickposition).setFavoriteNum(mListViewData.get(isclickposition).getFavoriteNum()-1);
				}
				System.out.println("martViewData====isclickposition:"+isclickposition+"==booleanExtra:"+isfavorite);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back: //返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义样册列表适配器
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows mListViewData; getItem and getItemId return placeholders, so
			// row data is read from the list directly.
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
		public View getView(final int position, View mConvertView, ViewGroup parent) {
			Holder mHolder;
			// A row is inflated and its child views cached in a Holder tag only when no recycled
			// view is given; recycled rows reuse the Holder already attached.
			if (mConvertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_original_list, null);
				mHolder = new Holder();
				mHolder.tv_category = (TextView) view.findViewById(R.id.tv_category);
				mHolder.tv_item_original_title = (TextView) view.findViewById(R.id.tv_item_original_title);
				mHolder.tv_favorite_number = (TextView) view.findViewById(R.id.tv_favorite_number);
				mHolder.img_item_original = (ImageView) view.findViewById(R.id.img_item_original);
				mHolder.img_item_original_favorite = (ImageView) view.findViewById(R.id.img_item_original_favorite);
				view.setTag(mHolder);
			} else {
				view = mConvertView;
				mHolder = (Holder) view.getTag();
			}
			// 与对应item绑定
			 final OriginalSampleReelsEntityList originalDetailimformation=mListViewData.get(position);
			 mHolder.tv_category.setVisibility(View.VISIBLE);
			 mHolder.tv_category.setText(originalDetailimformation.getProductCategory());
			// 图片
			UILUtils.displayImage("https://203.0.113.10"+ Utils.switchAddress(originalDetailimformation.getImage()),mHolder.img_item_original);
			mHolder.tv_item_original_title.setText(originalDetailimformation.getName());
			mHolder.tv_favorite_number.setText(originalDetailimformation.getFavoriteNum()+"");
			// The filled or outline heart follows the row's current favorite flag, which both the
			// click handler and onActivityResult update.
			if(originalDetailimformation.getIsFavorite()){
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_fullwhite);
			}else {
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_white);
			}
			// A new listener is set on every bind so that it captures the item now shown in this
			// possibly recycled row.
			mHolder.img_item_original_favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 收藏按钮增删收藏
					if(originalDetailimformation.getIsFavorite()){
						//取消收藏
						HttpGetPost.POST_DELETE_FAVORITE(OriginalSampleReelsListDetailActivity.this, memberID, originalDetailimformation.getId(), new VolleyListener() {
							
							@Override
							public void onResponse(String response) {
								Load_Picture_Success mLoad_Picture_Success=GsonUtils.parseJSON(response, Load_Picture_Success.class);
								if("success".equals(mLoad_Picture_Success.getType())){
									ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, mLoad_Picture_Success.getContent(), 1000).show();
									originalDetailimformation.setIsFavorite(false);
									originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum()-1);
									mAdapter.notifyDataSetChanged();
								}
							}
							
							@Override
							public void onErrorResponse(VolleyError error) {
								
							}
						});
					}else {
						//收藏
						HttpGetPost.POST_ADD_FAVORITE(OriginalSampleReelsListDetailActivity.this, memberID, originalDetailimformation.getId(), new VolleyListener() {
							
							@Override
							public void onResponse(String response) {
								Load_Picture_Success mLoad_Picture_Success=GsonUtils.parseJSON(response, Load_Picture_Success.class);
								if("success".equals(mLoad_Picture_Success.getType())){
									ToastUtils.makeText(OriginalSampleReelsListDetailActivity.this, mLoad_Picture_Success.getContent(), 1000).show();
									originalDetailimformation.setIsFavorite(true);
									originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum()+1);
									mAdapter.notifyDataSetChanged();
								}
						}
							
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
					}
				}
			});
			// Returns the shared view field, which was just set to the inflated or recycled row.
			return view;
		}
	}
	
	/**
	 * 视图持有者内部类
	 */
	class Holder {
		/**
		 * Child views of one row, looked up once when the row is inflated.
		 */
		TextView tv_category;
		TextView tv_item_original_title;
		TextView tv_favorite_number;
		ImageView img_item_original;
		ImageView img_item_original_favorite;
	}
	
	public void onResume() {
		  super.onResume();
		  // Page start and session time are reported here and closed with the matching page end in
		  // onPause under the same page name.
		  MobclickAgent.onPageStart("OriginalSampleReelsListDetailActivity"); 
		  MobclickAgent.onResume(this);          //统计时长
		}
		public void onPause() {
		  super.onPause();
		  MobclickAgent.onPageEnd("OriginalSampleReelsListDetailActivity"); 
		  MobclickAgent.onPause(this);
		}
}

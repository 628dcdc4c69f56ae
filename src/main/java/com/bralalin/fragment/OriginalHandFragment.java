/*
 * Shows a pull-to-refresh list of one member's items, fetched page by page through
 * HttpGetPost.GET_ORIGINAL_GOOD, and lets the user mark items as favorites or open their detail
 * screen. initData loads page 1 and swaps the fail panel for the list. Pull-down reloads page 1,
 * and pull-up appends the page in pageNumber while total says more rows remain. mhandViewData is
 * the one list the adapter renders, and the favorite, item-click and activity-result code all
 * change it in place before calling notifyDataSetChanged. While memberId is 0, tapping a favorite
 * opens the login screen, and the returned result re-reads the id and reloads.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.DataDistanceNowTimeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.activity.OriginalDetailActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalDetail;
import com.bralalin.model.OriginalDetailimformation;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OriginalHandFragment extends Fragment
{
	private LayoutInflater inflater;
	private View layout;
	private ListView mListView;
	private ListViewAdapter mListViewAdapter;
	/**
	 * Backing list for the adapter; every load, favorite toggle and detail result changes it in
	 * place, so the adapter must be notified after each change.
	 */
	private List<OriginalDetailimformation> mhandViewData = new ArrayList<OriginalDetailimformation>();
	/**
	 * Scratch row view used by the adapter's getView; it only holds the row being built in the
	 * current call.
	 */
	private View view = null;
	private PullToRefreshListView ptr_listview;
	/**
	 * Next page to request on pull-up; set to 2 after any page-1 load and raised by one after each
	 * appended page.
	 */
	private int pageNumber = 1;
	private int pageSize = 8;
	/**
	 * Row count reported by the server on the initial load; pull-up compares it with (pageNumber -
	 * 1) * pageSize to decide whether another page exists.
	 */
	private int total = 0;
	/**
	 * A value of 0 is treated as no signed-in member: favorite taps then open the login screen
	 * instead of calling the server.
	 */
	private long memberId;
	private RelativeLayout rl_fail;
	private ProgressBar progressbar;
	private TextView tv_load_data;
	private RelativeLayout rl_list;
	/**
	 * Data index of the row last opened in the detail screen; onActivityResult applies the
	 * returned favorite and hit values to this row.
	 */
	private int isclickposition=0;
	
	/**
	 * The empty constructor lets the framework re-create the fragment; memberId then comes back
	 * through the saved arguments.
	 */
	public OriginalHandFragment()
	{
	}

	/**
	 * Stores memberId in the arguments bundle too, because onCreateView reads it from there and
	 * the bundle survives re-creation.
	 */
	public OriginalHandFragment(long memberId)
	{
		this.memberId=memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		memberId = getArguments().getLong("memberId");
		// The inflated layout is kept across view re-creation, so views are set up and the first
		// page is loaded only once per fragment instance.
		if (layout == null)
		{
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_art, container,false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}

	/**
	 * mListView exists only after onCreateView has run, so this must not be called before then.
	 */
	public void setListViewSmoothTop()
	{
		mListView.smoothScrollToPosition(0);
	}
	
	/**
	 * Loads page 1 and replaces the list contents; also reached from the retry text and after
	 * login.
	 */
	private void initData()
	{
		progressbar.setVisibility(View.VISIBLE);
		tv_load_data.setVisibility(View.GONE);
		
		// Always asks for page 1 of pageSize rows; the next pull-up then continues from page 2.
		HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 2, memberId, 1, pageSize, new VolleyListener()
		{

			@Override
			public void onResponse(String response)
			{
				Gson gson = new Gson();
				OriginalDetail fromJson = gson.fromJson(response, OriginalDetail.class);
				List<OriginalDetailimformation> entityList = fromJson.getEntityList();

				// A null entity list leaves the fail panel as it is, so the user can still retry.
				if (entityList != null)
				{
					
					rl_fail.setVisibility(View.GONE);
					rl_list.setVisibility(View.VISIBLE);
					
					pageNumber = 2;
					// total is only set here, so pull-up paging keeps using the count from this
					// load even after pull-down refreshes.
					total = Integer.valueOf(fromJson.getTotal());
					
					mhandViewData.clear();
					mhandViewData.addAll(entityList);
					mListViewAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Shows the retry text in place of the spinner; tapping it calls initData again.
				progressbar.setVisibility(View.GONE);
				tv_load_data.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void initListener()
	{
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			// 动作:下拉
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down repeats the page-1 request and resets paging, dropping rows appended
				// by earlier pull-ups.
				HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 2, memberId,1, pageSize, new VolleyListener()
				{
					@Override
					public void onResponse(String response)
					{
						Gson gson = new Gson();
						OriginalDetail fromJson = gson.fromJson(response, OriginalDetail.class);
						List<OriginalDetailimformation> entityList = fromJson.getEntityList();

						if (entityList != null)
						{
							pageNumber = 2;
							mhandViewData.clear();
							mhandViewData.addAll(entityList);
							mListViewAdapter.notifyDataSetChanged();
							ptr_listview.onRefreshComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error)
					{
						ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
						ptr_listview.onRefreshComplete();
					}
				});

			}

			// 动作:上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Example with pageSize 8 and total 20: pageNumber 2 checks 20 > 8 and fetches
				// page 2; pageNumber 3 checks 20 > 16 and fetches page 3; pageNumber 4 checks 20 >
				// 24, fails and shows the end-of-list toast.
				if (total > ((pageNumber - 1) * pageSize))
				{
					HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 2, memberId,pageNumber, pageSize, new VolleyListener()
					{
						@Override
						public void onResponse(String response)
						{
							Gson gson = new Gson();
							OriginalDetail fromJson = gson.fromJson(response, OriginalDetail.class);
							List<OriginalDetailimformation> entityList = fromJson.getEntityList();

							if (entityList != null)
							{
								// pageNumber only advances when a page arrives, so a failed
								// request retries the same page on the next pull-up.
								pageNumber = pageNumber + 1;
								mhandViewData.addAll(entityList);
								mListViewAdapter.notifyDataSetChanged();
								ptr_listview.onRefreshComplete();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error)
						{
							ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
							ptr_listview.onRefreshComplete();
						}
					});
				}
				else
				{
					ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
					// The refresh completion is posted with a short delay instead of being called
					// directly, so it runs after this refresh callback has returned.
					ptr_listview.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							ptr_listview.onRefreshComplete();
						}
					}, 20);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), OriginalDetailActivity.class);
				// Positions from the refreshable ListView are one higher than indexes in
				// mhandViewData, hence position - 1; the adapter's getItem is not used here.
				intent.putExtra("good_id", mhandViewData.get(position - 1).getId());
				intent.putExtra("storeId", memberId);
				intent.putExtra("isoriginal", true);
				// Remembered so the result from the detail screen updates the same row.
				isclickposition=position - 1;
				startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.ORIGINALHAND_F_TO_ORIGINALDETAIL_A);
			}
		});
		
		tv_load_data.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initData();
			}
		});
	}
	
	private void initUI()
	{
		rl_fail=(RelativeLayout) layout.findViewById(R.id.rl_fail);
		progressbar=(ProgressBar) layout.findViewById(R.id.progressbar);
		tv_load_data=(TextView) layout.findViewById(R.id.tv_load_data);
		rl_list=(RelativeLayout) layout.findViewById(R.id.rl_list);
		
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.original_listview);
		mListView = ptr_listview.getRefreshableView();
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}

	/**
	 * Renders mhandViewData rows with the holder pattern; getItem and getItemId return
	 * placeholders, so callers read mhandViewData directly.
	 */
	class ListViewAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mhandViewData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder mHolder = null;
			// A new row is inflated and its child views are cached in a Holder tag; recycled rows
			// reuse the cached views.
			if (convertView == null)
			{
				view = inflater.inflate(
						R.layout.item_original_list_new, null);
				mHolder = new Holder();

				mHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
				mHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				mHolder.tv_category = (TextView) view.findViewById(R.id.tv_category);
				mHolder.rl_original_favorite = (RelativeLayout) view.findViewById(R.id.rl_original_favorite);
				mHolder.tv_item_original_title = (TextView) view.findViewById(R.id.tv_item_original_title);
				mHolder.tv_favorite_number = (TextView) view.findViewById(R.id.tv_favorite_number);
				mHolder.tv_look_number = (TextView) view.findViewById(R.id.tv_look_number);
				mHolder.img_item_original = (ImageView) view.findViewById(R.id.img_item_original);
				mHolder.ima_user=(ImageView) view.findViewById(R.id.ima_user);
				mHolder.img_item_original_favorite = (ImageView) view.findViewById(R.id.img_item_original_favorite);
				mHolder.tv_content=(TextView) view.findViewById(R.id.tv_content);
				view.setTag(mHolder);
			}
			else
			{
				view = convertView;
				mHolder = (Holder) view.getTag();
			}

			final OriginalDetailimformation originalDetailimformation = mhandViewData.get(position);
			mHolder.tv_category.setVisibility(View.VISIBLE);
			mHolder.tv_nickname.setText(originalDetailimformation.getNickName());
			// createDate is passed in its string form to the relative-date formatter.
			mHolder.tv_time.setText(DataDistanceNowTimeUtils.getStandardDate("" + originalDetailimformation.getCreateDate()));
			mHolder.tv_category.setText(originalDetailimformation.getProductCategory());
			UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10"+originalDetailimformation.getImage()), mHolder.img_item_original);
			UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10"+originalDetailimformation.getHeadImage()), mHolder.ima_user);
			mHolder.tv_item_original_title.setText(originalDetailimformation.getName());
			mHolder.tv_favorite_number.setText(originalDetailimformation.getFavoriteNum() + "");
			mHolder.tv_look_number.setText(originalDetailimformation.getHits() + "");
			mHolder.tv_content.setText(originalDetailimformation.getIntroduction());
			// The star image follows the item's local isFavorite flag, which addFavorite and
			// onActivityResult keep updated.
			if (originalDetailimformation.getIsFavorite())
			{
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_smriti_favourite_yellow);
			}
			else
			{
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_smriti_favourite_yellow_white);
			}

			// The listener is set on every bind because rows are recycled, so it must capture the
			// item for this position.
			mHolder.rl_original_favorite.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					if (memberId == 0)
					{
						Intent intent=new Intent(getActivity(), MineLoginActivity.class);
						// onActivityResult does not test for code 9; its memberId == 0 branch
						// handles the return from login.
						startActivityForResult(intent, 9);
					}
					else
					{
						addFavorite(originalDetailimformation);
					}
				}
			});

			return view;
		}
	}
	
	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class Holder
	{
		TextView tv_nickname,tv_time,tv_category,tv_item_original_title,tv_favorite_number,tv_look_number,tv_content;
		RelativeLayout rl_original_favorite;
		ImageView img_item_original, ima_user,img_item_original_favorite;
	}
	
	//点赞
	private void addFavorite(final OriginalDetailimformation originalDetailimformation)
	{
		// Toggles on the current flag: a favorited item gets a delete request, any other item gets
		// an add request.
		if (originalDetailimformation.getIsFavorite())
		{
			HttpGetPost.POST_DELETE_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(), new VolleyListener()
			{
				@Override
				public void onResponse(String response)
				{
					Load_Picture_Success ben = GsonUtils.parseJSON(response, Load_Picture_Success.class);
					// The local flag and count change only when the reply type is success; on
					// error only a toast is shown, so the row keeps its old state.
					if ("success".equals(ben.getType()))
					{
						ToastUtils.makeText(getActivity(), ben.getContent(), 1000).show();
						originalDetailimformation.setIsFavorite(false);
						originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum() - 1);
						mListViewAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error)
				{
					ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000).show();
				}
			});
		}
		else
		{
			HttpGetPost.POST_ADD_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(), new VolleyListener()
			{
				@Override
				public void onResponse(String response)
				{
					Load_Picture_Success ben = GsonUtils.parseJSON(response, Load_Picture_Success.class);
					if ("success".equals(ben.getType()))
					{
						ToastUtils.makeText(getActivity(), ben.getContent(), 1000).show();
						originalDetailimformation.setIsFavorite(true);
						originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum() + 1);
						mListViewAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error)
				{
					ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000).show();
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the detail screen that carries an intent updates the row at
		// isclickposition.
		if(requestCode==ConstantsDP.JUMP_CONSTANT.ORIGINALHAND_F_TO_ORIGINALDETAIL_A&&resultCode==ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN&&data!=null){
			boolean booleanExtra = data.getBooleanExtra("isfavorite", false);
			// The count is adjusted only when the returned flag differs from the local one, so an
			// unchanged favorite is not counted twice; for example, local false with 5 favorites
			// and returned true gives true with 6.
			if (booleanExtra != mhandViewData.get(isclickposition).getIsFavorite())
			{
				mhandViewData.get(isclickposition).setIsFavorite(booleanExtra);
				if (booleanExtra)
				{
					mhandViewData.get(isclickposition).setFavoriteNum(mhandViewData.get(isclickposition).getFavoriteNum() + 1);
				}
				else
				{
					mhandViewData.get(isclickposition).setFavoriteNum(mhandViewData.get(isclickposition).getFavoriteNum() - 1);
				}
			}
			// Hits are overwritten with the returned value, or with 0 if the extra is absent.
			long hits = data.getLongExtra("hits", 0);
			mhandViewData.get(isclickposition).setHits(hits);
			
			System.out.println("mhandViewData=====isclickposition:"+isclickposition+"==booleanExtra:"+booleanExtra);
			
			mListViewAdapter.notifyDataSetChanged();
		}
		
		// Runs for every result while no member is known: it re-reads the id from app.sp, stores
		// it in the arguments for later view creation, and reloads page 1 once a nonzero id is
		// found.
		if (memberId == 0)
		{
			BralalinApplication app = (BralalinApplication) getActivity().getApplication();
			memberId = app.sp.getLong("id", 0);
			getArguments().putLong("memberId", memberId);
			if (memberId != 0)
			{
				initData();
			}
		}
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Page-tracking calls are paired, starting on resume and ending on pause under the same
		// page name.
		MobclickAgent.onPageStart("OriginalHandFragment");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("OriginalHandFragment");
	}
}

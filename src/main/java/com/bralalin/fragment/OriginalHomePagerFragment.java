/*
 * Shows one member's profile header above a pull-to-refresh list of their works, loads that list
 * page by page from the server, and lets the user mark or unmark works as favorites. The first
 * page request fills the header and replaces the list, a pull-down reloads page 1, and a pull-up
 * appends the next page until the server's total count is reached. The fields pageNumber, total
 * and mOriginalMainListViewData are shared by every request callback and by the adapter. Tapping a
 * row opens a detail screen, and the favorite state it returns is written back into the same row.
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
import com.bralalin.activity.OriginalDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalHomePagerDetail;
import com.bralalin.model.OriginalMember;
import com.bralalin.model.Originalhomepager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OriginalHomePagerFragment extends Fragment {

	private LayoutInflater inflater;
	private View layout;
	private ListView mListView;
	private PullToRefreshListView ptr_listview;
	private ImageView ima_user;
	private TextView tv_categroy;
	private TextView tv_address;
	private TextView tv_work_number;
	private TextView tv_personality;
	private ListViewAdapter mListViewAdapter;
	/**
	 * Backing data for ListViewAdapter; each network callback changes it in place and then calls
	 * notifyDataSetChanged so the list redraws.
	 */
	private List<OriginalHomePagerDetail> mOriginalMainListViewData = new ArrayList<OriginalHomePagerDetail>();
	/**
	 * The holder and the row view are fragment fields that every getView call overwrites, so they
	 * are only valid while one getView call is running.
	 */
	private Holder mHolder = null;
	private View view = null;
	/**
	 * Next page to request. It starts at 1 and becomes 2 after the first load, so the next pull-up
	 * fetches page 2.
	 */
	private int pageNumber = 1;
	private int pageSize = 8;
	/**
	 * Total number of works the server reports for this member; pull-up paging stops once the
	 * loaded pages cover it.
	 */
	private int total = 0;
	private long storeId;
	private long memberId;
	/**
	 * List index of the last row tapped, kept so onActivityResult can update that row's favorite
	 * state.
	 */
	private int isclickposition = 0;

	public OriginalHomePagerFragment() {
	}

	/**
	 * Stores both ids in the argument bundle as well as in the fields, because onCreateView reads
	 * them back from the arguments.
	 */
	public OriginalHomePagerFragment(long storeId, long memberId) {
		super();
		this.storeId = storeId;
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ids are read from the arguments on every view creation, so they are set even when
		// the fields were not filled by a constructor.
		storeId = getArguments().getLong("storeId");
		memberId = getArguments().getLong("memberId");
		// The inflated layout is cached, so when the view is created again the existing view and
		// its data are reused with no new request; it is rebuilt only while layout is null.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_home_pager, container, false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}

	/**
	 * Loads the first page. On success it fills the header, stores the total and replaces the list
	 * contents. On failure it shows a toast.
	 */
	private void initData() {
		HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(), storeId, memberId, pageNumber, pageSize, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Originalhomepager originalhomepager = gson.fromJson(response, Originalhomepager.class);
				if (originalhomepager != null) {
					// After the first page (pageNumber 1) succeeds, pageNumber becomes 2.
					pageNumber++;
					// 设置头部信息
					OriginalMember member = originalhomepager.getMember();
					UILUtils.displayImage("https://203.0.113.10" + member.getHeadImage(), ima_user);
					if (member.getNickName() == null) {
						// 用户没有设置昵称
						tv_categroy.setText("未设置");
					} else {
						tv_categroy.setText(member.getNickName());
					}
					if (member.getArea() == null) {
						tv_address.setText("未设置");
					} else {
						tv_address.setText(member.getArea());
					}
					// 作品总数
					tv_work_number.setText(originalhomepager.getProduct().get(0).getTotal() + "件作品");
					// The total arrives as a string in the first product entry and is parsed so
					// the pull-up check can compare it with the number of loaded items.
					total = Integer.valueOf(originalhomepager.getProduct().get(0).getTotal());
					tv_personality.setText(member.getQianMing());
					// 设置listview信息
					List<OriginalHomePagerDetail> entityList = originalhomepager.getProduct().get(0).getEntityList();
					// The list is cleared before adding, so this page replaces any rows already
					// shown instead of adding to them.
					mOriginalMainListViewData.clear();
					mOriginalMainListViewData.addAll(entityList);
					mListViewAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the cached layout makes the next onCreateView inflate again and repeat
				// this request.
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
			}
		});

	}

	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always requests page 1 and replaces the list, whatever page was
				// loaded last.
				HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(), storeId, memberId, 1, pageSize, new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
						ptr_listview.onRefreshComplete();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Originalhomepager originalhomepager = gson.fromJson(response, Originalhomepager.class);
						if (originalhomepager != null) {
							// Page 1 has just been loaded, so the next pull-up must ask for page
							// 2.
							pageNumber = 2;
							mOriginalMainListViewData.clear();
							List<OriginalHomePagerDetail> entityList = originalhomepager.getProduct().get(0).getEntityList();
							mOriginalMainListViewData.addAll(entityList);
							mListViewAdapter.notifyDataSetChanged();
							ptr_listview.onRefreshComplete();
						}
					}
				});

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// (pageNumber - 1) * pageSize is the number of items already requested. Example
				// with pageSize 8 and total 20: with pageNumber 2 the check is 20 > 8, so page 2
				// loads; with 3 it is 20 > 16, so page 3 loads; with 4 it is 20 > 24, so the
				// end-of-list toast shows.
				if (total > ((pageNumber - 1) * pageSize)) {
					HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(), storeId, memberId, pageNumber, pageSize, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
							ptr_listview.onRefreshComplete();
						}

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							Originalhomepager originalhomepager = gson.fromJson(response, Originalhomepager.class);
							if (originalhomepager != null) {
								// The counter advances only on success, so a failed pull-up asks
								// for the same page again next time.
								pageNumber++;
								List<OriginalHomePagerDetail> entityList = originalhomepager.getProduct().get(0).getEntityList();
								// The new page is appended to the rows already loaded, not used to
								// replace them.
								mOriginalMainListViewData.addAll(entityList);
								mListViewAdapter.notifyDataSetChanged();
								ptr_listview.onRefreshComplete();
							}
						}
					});
				} else {
					ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
					// The refresh spinner is ended through a posted Runnable, so it runs after
					// this refresh callback has returned rather than inside it.
					ptr_listview.postDelayed(new Runnable() {

						@Override
						public void run() {
							ptr_listview.onRefreshComplete();
						}
					}, 20);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two list positions are not data rows, so position 2 maps to list index
				// 0.
				if (position > 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OriginalDetailActivity.class);
					intent.putExtra("good_id", mOriginalMainListViewData.get(position - 2).getId());
					intent.putExtra("storeId", memberId);
					isclickposition=position-2;
					// The result of the detail screen comes back through onActivityResult under
					// this request code.
					startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.OriginalHomePager_F_TO_ORIGINALDETAIL_A);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.original_listview);
		mListView = ptr_listview.getRefreshableView();
		// The header is inflated separately and added before setAdapter, so it sits above the data
		// rows.
		View headview = inflater.inflate(R.layout.original_homepager_list_head, null);
		initHeadViewUI(headview);
		mListView.addHeaderView(headview);
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}

	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mOriginalMainListViewData.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when there is no recycled one; otherwise the holder
			// stored in the recycled view's tag is reused.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_original_list, null);
				mHolder = new Holder();
				mHolder.tv_category = (TextView) view.findViewById(R.id.tv_category);
				mHolder.tv_item_original_title = (TextView) view.findViewById(R.id.tv_item_original_title);
				mHolder.tv_favorite_number = (TextView) view.findViewById(R.id.tv_favorite_number);
				mHolder.img_item_original = (ImageView) view.findViewById(R.id.img_item_original);
				mHolder.img_item_original_favorite = (ImageView) view.findViewById(R.id.img_item_original_favorite);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}

			final OriginalHomePagerDetail originalHomePagerDetail = mOriginalMainListViewData.get(position);
			// Every field of the recycled row is set again, so no data from the row it showed
			// before remains.
			mHolder.tv_category.setVisibility(View.VISIBLE);
			mHolder.tv_category.setText(originalHomePagerDetail.getProductCategory());
			UILUtils.displayImage("https://203.0.113.10" + Utils.switchAddress(originalHomePagerDetail.getImage()), mHolder.img_item_original);
			mHolder.tv_item_original_title.setText(originalHomePagerDetail.getName());
			mHolder.tv_favorite_number.setText(originalHomePagerDetail.getFavoriteNum() + "");
			// The filled or outline heart is chosen from the item's own favorite flag, so after
			// the flag changes the row only needs a notifyDataSetChanged to redraw.
			if (originalHomePagerDetail.getIsFavorite()) {
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_fullwhite);
			} else {
				mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_white);
			}

			mHolder.img_item_original_favorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A memberId of 0 is treated as not logged in, so a login prompt is shown and
					// no request is sent.
					if (memberId == 0) {
						ToastUtils.makeText(getActivity(), "请登录...", 1000).show();
					} else {
						addFavorite(originalHomePagerDetail);
					}
				}
			});
			return view;
		}

	}

	class Holder {
		TextView tv_category;
		TextView tv_item_original_title;
		TextView tv_favorite_number;
		ImageView img_item_original;
		ImageView img_item_original_favorite;
	}

	/**
	 * 初始化listview头布局UI
	 */
	private void initHeadViewUI(View headview) {
		ima_user = (ImageView) headview.findViewById(R.id.ima_user);
		tv_categroy = (TextView) headview.findViewById(R.id.tv_categroy);
		tv_address = (TextView) headview.findViewById(R.id.tv_address);
		tv_work_number = (TextView) headview.findViewById(R.id.tv_work_number);
		tv_personality = (TextView) headview.findViewById(R.id.tv_personality);
	}

	/**
	 * 请求添加收藏网络
	 * 
	 * @param originalHomePagerDetail
	 */
	private void addFavorite(final OriginalHomePagerDetail originalHomePagerDetail) {
		// Toggles the favorite. An item already marked as a favorite sends a delete request,
		// otherwise an add request. The local flag and count change only after the server replies
		// with type "success".
		if (originalHomePagerDetail.getIsFavorite()) {
			// 取消收藏
			HttpGetPost.POST_DELETE_FAVORITE(getActivity(), memberId, originalHomePagerDetail.getId(), new VolleyListener() {

				@Override
				public void onResponse(String response) {
					Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(response, Load_Picture_Success.class);
					if ("success".equals(load_Picture_Success.getType())) {
						ToastUtils.makeText(getActivity(), load_Picture_Success.getContent(), 1000).show();
						originalHomePagerDetail.setIsFavorite(false);
						// Example: a favorite with a count of 5 becomes a non-favorite with a
						// count of 4 after the delete succeeds.
						originalHomePagerDetail.setFavoriteNum(originalHomePagerDetail.getFavoriteNum() - 1);
						mListViewAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
				}
			});
		} else {
			// 添加收藏
			HttpGetPost.POST_ADD_FAVORITE(getActivity(), memberId, originalHomePagerDetail.getId(), new VolleyListener() {

				@Override
				public void onResponse(String response) {
					Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(response, Load_Picture_Success.class);
					if ("success".equals(load_Picture_Success.getType())) {
						ToastUtils.makeText(getActivity(), load_Picture_Success.getContent(), 1000).show();
						originalHomePagerDetail.setIsFavorite(true);
						// Example: a non-favorite with a count of 4 becomes a favorite with a
						// count of 5 after the add succeeds.
						originalHomePagerDetail.setFavoriteNum(originalHomePagerDetail.getFavoriteNum() + 1);
						mListViewAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply from the detail screen with the expected result code and a non-null Intent
		// is used; any other result leaves the list unchanged.
		if (requestCode == ConstantsDP.JUMP_CONSTANT.OriginalHomePager_F_TO_ORIGINALDETAIL_A && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN && data != null) {
			boolean booleanExtra = data.getBooleanExtra("isfavorite", false);
			// The returned flag is applied to the row tapped last, and its count moves by one in
			// the direction of that flag: up when true, down when false.
			mOriginalMainListViewData.get(isclickposition).setIsFavorite(booleanExtra);
			if (booleanExtra) {
				mOriginalMainListViewData.get(isclickposition).setFavoriteNum(mOriginalMainListViewData.get(isclickposition).getFavoriteNum() + 1);
			} else {
				mOriginalMainListViewData.get(isclickposition).setFavoriteNum(mOriginalMainListViewData.get(isclickposition).getFavoriteNum() - 1);
			}
			System.out.println("martViewData====isclickposition:" + isclickposition + "==booleanExtra:" + booleanExtra);
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The start call here and the end call in onPause use the same page name, so the analytics
		// agent can pair them.
		MobclickAgent.onPageStart("OriginalHomePagerFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalHomePagerFragment");
	}
}

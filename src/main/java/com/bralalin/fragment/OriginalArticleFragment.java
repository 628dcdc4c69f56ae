/*
 * Loads a store's original articles once through HttpGetPost.GET_ORIGINAL_ARTICLE and lists each
 * article's title and content. storeId and memberId travel in the fragment arguments and are
 * re-read in onCreateView. The layout is cached, so the request runs once unless an error has
 * cleared it. Pull gestures fetch nothing and only close the refresh indicator after a short
 * delay. Tapping a row opens OriginalArticleDetailActivity with the article id and memberId, while
 * onResume and onPause report page start and end to MobclickAgent.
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
import com.bralalin.activity.OriginalArticleDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Originalarticle;
import com.bralalin.model.OriginalarticleDetail;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创文章
 */
public class OriginalArticleFragment extends Fragment {
	private LayoutInflater inflater;
	private PullToRefreshListView ptr_listView;
	private ListView mListView;
	private MyAdapter mAdapter;
	private List<OriginalarticleDetail> mListViewData = new ArrayList<OriginalarticleDetail>();
	private View layout;
	private ImageView imv_null_content;
	private RelativeLayout rl_listview;
	private long memberId = 0;
	private long storeId;
	public OriginalArticleFragment() {
	}

	/**
	 * Both ids go into the arguments, which onCreateView reads back. The no-argument constructor
	 * lets the framework re-create the fragment.
	 */
	public OriginalArticleFragment(long storeId,long memberId) {
		this.storeId = storeId;
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		storeId = getArguments().getLong("storeId");
		memberId = getArguments().getLong("memberId");
		// Because the layout is cached, a re-created view returns the existing rows without a new
		// request.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_talk,
					container, false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}

	private void initListener() {

		ptr_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
							// Neither pull direction loads data; each only closes the indicator,
							// posted with a short delay so it runs after the callback returns.
							ptr_listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptr_listView
										.onRefreshComplete();
							}
						}, 20);
					}

					// 上拉要调用
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						ptr_listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptr_listView
										.onRefreshComplete();
							}
						}, 10);
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						OriginalArticleDetailActivity.class);
				// Row positions are one ahead of mListViewData indices, so position - 1 selects
				// the tapped article.
				intent.putExtra("articleID",
						mListViewData.get(position - 1).getId());
				intent.putExtra("memberId", memberId);
				startActivity(intent);
			}
		});
	

	}

	private void initData() {
		HttpGetPost.GET_ORIGINAL_ARTICLE(getActivity(),
				storeId, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Originalarticle mOriginalarticle = gson.fromJson(
								response, Originalarticle.class);
						List<OriginalarticleDetail> mOriginalarticleDetail = mOriginalarticle
								.getEntityList();
						// An empty list keeps the empty-content image in place. Otherwise the list
						// panel is shown and the articles are appended to mListViewData, not
						// swapped in.
						if (mOriginalarticleDetail.size() != 0) {
							Log.e("文章1", mOriginalarticleDetail.size() + "");
							imv_null_content.setVisibility(View.GONE);
							rl_listview.setVisibility(View.VISIBLE);
							mListViewData.addAll(mOriginalarticleDetail);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Clearing the cached layout makes the next onCreateView inflate again and
						// repeat the whole load.
						layout = null;
						ToastUtils.makeText(getActivity(), "网络不给力", 1000)
								.show();
					}
				});
	}

	private void initUI() {
		imv_null_content = (ImageView) layout
				.findViewById(R.id.imv_null_content);
		rl_listview = (RelativeLayout) layout.findViewById(R.id.rl_listview);
		ptr_listView = (PullToRefreshListView) layout
				.findViewById(R.id.original_listview);
		mListView = ptr_listView.getRefreshableView();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * This field is reassigned on every getView call, either to a new holder or to the tag of
		 * a recycled row, so it never carries state between rows.
		 */
		private Holder mHolder;

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row gets its Holder as its tag, and a recycled convertView reuses it, so
			// findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_original_article_list, null);
				mHolder = new Holder();
				mHolder.iv_favotite = (ImageView) convertView
						.findViewById(R.id.iv_favotite);
				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				mHolder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);

				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			OriginalarticleDetail mOriginalarticleDetail = mListViewData
					.get(position);
			mHolder.tv_name.setText(mOriginalarticleDetail.getTitle());
			mHolder.tv_detail.setText(mOriginalarticleDetail.getContent());
			return convertView;
		}

	}

	class Holder {
		ImageView iv_favotite;
		TextView tv_name;
		TextView tv_number;
		TextView tv_detail;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the fragment is resumed.
		MobclickAgent.onPageStart("OriginalArticleFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalArticleFragment");
	}

}

/*
 * Shows the member's original articles and lets the user publish, edit or delete them. initData
 * fetches the full list when the view is first built and again when the editor returns result code
 * 3; pull gestures only close the refresh indicator. setEditArticle toggles isEdit, which makes
 * every row show delete and edit buttons. A row's delete button stores its index in position and
 * reveals a confirmation bar whose confirm button posts the deletion, while its edit button opens
 * the editor. The host activity must be MineOriginalPersonalHomeActivity, since several handlers
 * cast to it.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.MineOriginalArticleEditActivity;
import com.bralalin.activity.MineOriginalPersonalHomeActivity;
import com.bralalin.activity.OriginalArticleDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.Originalarticle;
import com.bralalin.model.OriginalarticleDetail;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心展示--我的原创Fragment
 * 
 * 
 */
public class MineOriginalArticleFragment extends Fragment implements
		OnClickListener {

	private View layout;
	private PullToRefreshListView ptr_listView;
	private ListView mListView;
	// PulltoRefreshListView的适配器
	private MyAdapter mAdapter;
	// listview的数据
	private List<OriginalarticleDetail> mListViewData = new ArrayList<OriginalarticleDetail>();
	private LayoutInflater inflater;
	/**
	 * When true, every row shows its delete and edit buttons.
	 */
	private boolean isEdit = false;
	private TextView tv_publish;
	private RelativeLayout rl_delete;
	/**
	 * Index in mListViewData of the row whose delete or edit button was pressed; -1 means no row
	 * is chosen.
	 */
	private int position = -1;
	//标记没有内容时显示的图片和PullToRefresh
	private ImageView imv_null_content;
	/**
	 * The placeholder image and this list container are shown alternately: the image when there
	 * are no articles, the container otherwise.
	 */
	private RelativeLayout rl_listview;
	private long memberId;

	public MineOriginalArticleFragment() {
	}
	public MineOriginalArticleFragment(long memberId) {
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		memberId = getArguments().getLong("memberId");
		// The views, listeners and first fetch are set up only while no view is cached; a failed
		// fetch clears the cache so the next onCreateView builds and fetches again.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_mine_original_talk,
					container, false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}

	/**
	 * 设置刷新、条目点击和发表按钮的监听
	 */
	private void initListener() {
		// Neither gesture fetches anything; each just closes the indicator 20 ms later.
		ptr_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				ptr_listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptr_listView.onRefreshComplete();
					}
				}, 20);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ptr_listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptr_listView.onRefreshComplete();
					}
				}, 20);
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OriginalArticleDetailActivity.class);
				//将内容详情页面需要的数据传递到内容详情页面
				intent.putExtra("articleID", mListViewData.get(position-1).getId());
				intent.putExtra("memberId", mListViewData.get(position-1).getAuthorId());
				startActivity(intent);
			}
		});
		//发表：跳去Article_Edit页面
		tv_publish.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),MineOriginalArticleEditActivity.class);
				intent.putExtra("memberId",memberId);
				intent.putExtra("isedit",false);
				// Request code 4 is shared with the row edit button, and onActivityResult reloads
				// only on result code 3.
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 * 切换编辑状态
	 */
	public void setEditArticle() {
		// With articles present, each call flips edit mode, drops any chosen row and hides the
		// confirmation bar; with none, it only shows a toast.
		if (mListViewData.size() != 0) {
			isEdit = !isEdit;
			position = -1;
			rl_delete.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.makeText(getActivity(), "您当前没有可以操作的文章", 1000).show();
		} 
	}

	public int getListSize() {
		return mListViewData.size();
	}
	public boolean getIsedit(){
		return isEdit;
	}

	/**
	 * 获取到数据，为Listview填充数据
	 */
	private void initData() {
		HttpGetPost.GET_ORIGINAL_ARTICLE(getActivity(),memberId,new VolleyListener() {
			@Override
			public void onResponse(String arg0) {
				Gson gson = new Gson();
				Originalarticle originalarticle = gson.fromJson(arg0,Originalarticle.class);
				List<OriginalarticleDetail> entityList = originalarticle.getEntityList();
				// A non-empty reply replaces the whole list; an empty one shows the placeholder
				// and hides the list container.
				if (entityList.size() != 0) {
					imv_null_content.setVisibility(View.GONE);
					rl_listview.setVisibility(View.VISIBLE);
					mListViewData.clear();
					mListViewData.addAll(entityList);
					mAdapter.notifyDataSetChanged();
				} else {
					imv_null_content.setVisibility(View.VISIBLE);
					rl_listview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Clearing the cached view makes the next onCreateView inflate again and retry the
				// fetch.
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
			}
		});
	}

	private void initUI() {
		// These cancel and confirm buttons belong to the fragment's confirmation bar rl_delete and
		// are handled in onClick.
		layout.findViewById(R.id.tv_cacel).setOnClickListener(this);
		layout.findViewById(R.id.tv_confirm).setOnClickListener(this);
		
		imv_null_content = (ImageView)layout.findViewById(R.id.imv_null_content);
		rl_listview = (RelativeLayout)layout.findViewById(R.id.rl_listview);
		
		// 发表控件
		tv_publish = (TextView) layout.findViewById(R.id.tv_publish);
		// 当点击编辑之后，才出现的删除选项控件
		rl_delete = (RelativeLayout) layout.findViewById(R.id.rl_delete);
		// 找到PullTorefreshListView
		ptr_listView = (PullToRefreshListView) layout
				.findViewById(R.id.original_listview);
		// 通过PulltoRefreshListview得到mlistview
		mListView = ptr_listView.getRefreshableView();
		// 初始化一个adpter和得到数据用来填充ListView
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 from an editor started with request code 4 triggers a reload.
		if (4 == requestCode) {
			if (resultCode == 3) {
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cacel:// 取消删除的选项
			isEdit = false;
			// The cast requires the host activity to be MineOriginalPersonalHomeActivity, as in
			// the delete reply and the row edit button.
			MineOriginalPersonalHomeActivity activity = (MineOriginalPersonalHomeActivity) getActivity();
			activity.setTextEdit();
			position = -1;
			rl_delete.setVisibility(View.GONE);
			break;
		case R.id.tv_confirm:// 确认删除的选项
			// The confirm button sits in rl_delete, which becomes visible only after a row's
			// delete button has set position. The article is taken now, because position may be
			// reset before the reply arrives.
			final OriginalarticleDetail article = mListViewData.get(position);
			// The deletion is sent by article ID; every reply path below leaves edit mode, clears
			// the chosen row and hides the confirmation bar.
			HttpGetPost.POST_MINE_DELETE_ARTICLE(getActivity(),article.getId(),new VolleyListener() {	
				
				@Override
				public void onResponse(String arg0) {
					Log.e("arg0:",arg0);
					Load_Picture_Success loadPictureSuccess = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
					// The constant comes first, so a reply with a null type goes to the failure
					// branch.
					if("success".equals(loadPictureSuccess.getType())){
						ToastUtils.makeText(getActivity(), loadPictureSuccess.getContent(), 1000).show();
						// The article that was sent to the server is removed, whatever position
						// holds by now.
						mListViewData.remove(article);
						MineOriginalPersonalHomeActivity activity = (MineOriginalPersonalHomeActivity) getActivity();
						activity.setTextEdit();
						position = -1;
						rl_delete.setVisibility(View.GONE);
						isEdit = false;
						// Removing the last article swaps the list for the placeholder image
						// instead of redrawing it.
						if(mListViewData.size() == 0){
							imv_null_content.setVisibility(View.VISIBLE);
							rl_listview.setVisibility(View.GONE);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						ToastUtils.makeText(getActivity(), "删除失败，请重新操作", 1000).show();
						// A failure reply, like a network error below, leaves edit mode and clears
						// the selection but keeps the list unchanged.
						isEdit = false;
						position = -1;
						rl_delete.setVisibility(View.GONE);
					}
				}
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtils.makeText(getActivity(), "网络出错，请重新操作", 1000).show();
					isEdit = false;
					position = -1;
					rl_delete.setVisibility(View.GONE);
				}
			});
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineOriginalArticleFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalArticleFragment");
	}
	class MyAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder mHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_original_article_list_mine, null);
				mHolder = new Holder();
				mHolder.iv_favotite = (ImageView) convertView
						.findViewById(R.id.iv_favotite);
				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				mHolder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				mHolder.rl_delete = (RelativeLayout) convertView
						.findViewById(R.id.rl_delete);
				mHolder.rl_edit = (RelativeLayout) convertView
						.findViewById(R.id.rl_edit);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// Rows are bound straight from mListViewData by position; getItem and getItemId are
			// not used for this.
			final OriginalarticleDetail originalarticleDetail =  mListViewData.get(position);
			mHolder.tv_name.setText(originalarticleDetail.getTitle());
			mHolder.tv_detail.setText(originalarticleDetail.getContent());
				// 处于编辑状态时显示删除编辑选项
				if (isEdit) {
					mHolder.rl_delete.setVisibility(View.VISIBLE);
					mHolder.rl_edit.setVisibility(View.VISIBLE);
					// Listeners are set on each bind, so a recycled row always acts on the
					// position it currently shows.
					mHolder.rl_delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Choosing delete records the row, leaves edit mode and shows the
							// fragment's confirmation bar, whose confirm button then sends the
							// deletion.
							MineOriginalArticleFragment.this.position = position;
							isEdit = false;
							rl_delete.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
						}
					});
					mHolder.rl_edit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Choosing edit records the row, leaves edit mode and opens the editor
							// with the article's title, content and ID, using request code 4.
							MineOriginalArticleFragment.this.position = position;
							isEdit = false;
							mAdapter.notifyDataSetChanged();
							MineOriginalPersonalHomeActivity activity = (MineOriginalPersonalHomeActivity) getActivity();
							activity.setTextEdit();
							Intent intent = new Intent(getActivity(),MineOriginalArticleEditActivity.class);
							intent.putExtra("isedit",true);
							intent.putExtra("memberId",memberId);
							intent.putExtra("title",originalarticleDetail.getTitle());
							intent.putExtra("content",originalarticleDetail.getContent());
							intent.putExtra("articleId",originalarticleDetail.getId());
							startActivityForResult(intent, 4);
						}
					});
				} else {
					// Outside edit mode both row buttons are hidden; listeners from an earlier
					// bind stay attached but their views cannot be tapped while gone.
					mHolder.rl_edit.setVisibility(View.GONE);
					mHolder.rl_delete.setVisibility(View.GONE);
				}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in its tag; rl_delete here is the row's own delete button, not the
	 * fragment's confirmation bar.
	 */
	class Holder {
		TextView tv_name, tv_detail, tv_number;
		ImageView iv_favotite;
		RelativeLayout rl_delete;// 删除按钮
		RelativeLayout rl_edit;// 编辑按钮
	}
}

/*
 * Shows a store's story text, fetched once from the server when the view is first created. If the
 * response has a story, the first entry's text appears in a scroll view; if the story list is
 * empty, a placeholder layout is shown instead. A failed request shows a toast and clears the
 * cached layout, so the next view creation tries again.
 */
package com.bralalin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Originalmystory;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class OriginalMyStoryFragment extends Fragment {

	private View layout;
	private long storeId;
	private ScrollView scrollView;
	private RelativeLayout imv_null_content;
	private TextView tv_story;

	public OriginalMyStoryFragment() {
	}

	/**
	 * The id is also stored in the argument bundle because onCreateView reads it from there.
	 */
	public OriginalMyStoryFragment(long storeId) {
		super();
		this.storeId = storeId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		storeId = getArguments().getLong("storeId");
		// The inflated layout is cached, so when the view is recreated the existing one is reused
		// with no new request.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_original_introduce, container, false);
			initUI();
			initData();
		}
		return layout;
	}

	/**
	 * 网络请求获取数据
	 */
	private void initData() {
		HttpGetPost.GET_ORIGINAL_MYSTORY(getActivity(), storeId, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Originalmystory originalmystory = gson.fromJson(response, Originalmystory.class);
				// Only the first story entry is shown; an empty list switches to the placeholder
				// and hides the scroll view.
				if (originalmystory.getStory().size() != 0) {
					String story = originalmystory.getStory().get(0).getStory();
					imv_null_content.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					tv_story.setText(story);
				} else {
					scrollView.setVisibility(View.GONE);
					imv_null_content.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the cached layout forces a new inflate and request on the next
				// onCreateView.
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		imv_null_content = (RelativeLayout) layout.findViewById(R.id.imv_null_content);
		scrollView = (ScrollView) layout.findViewById(R.id.scrollView);
		tv_story = (TextView) layout.findViewById(R.id.tv_story);

	}

	/**
	 * 友盟页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the same name in onResume and onPause so the
		// analytics agent can pair them.
		MobclickAgent.onPageStart("OriginalMyStoryFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalMyStoryFragment");
	}
}

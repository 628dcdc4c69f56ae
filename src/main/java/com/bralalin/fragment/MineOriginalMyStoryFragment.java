/*
 * Shows a member's story text and lets it be edited. onCreateView builds the layout once and loads
 * the story, showing either the text or a placeholder view when none is set. The edit button
 * passes the current text to the edit screen; on return, the new text is displayed at once and
 * then posted to the server, with one retry if the request fails.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.MineOriginalMyStoryEditActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Originalmystory;
import com.bralalin.model.Story;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的故事页面
 */
public class MineOriginalMyStoryFragment extends Fragment implements View.OnClickListener{
	
	private View layout;
	private TextView tv_story;
	private TextView tv_null_story;
	private TextView tv_edit;
	private long memberId;
	
	public MineOriginalMyStoryFragment() {
	}

	/**
	 * The id is put in the argument bundle so onCreateView can read it after the system recreates
	 * the fragment.
	 */
	public MineOriginalMyStoryFragment(long memberId) {
		super();
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		memberId = getArguments().getLong("memberId");
		// The layout is reused across view recreation; a failed load clears it so the next
		// creation retries.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_mine_original_introduce,container, false);
			initUI();
			initData();
		}

		return layout;
	}

	private void initData() {
		HttpGetPost.GET_ORIGINAL_MYSTORY(getActivity(), memberId, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Originalmystory originalmystory = gson.fromJson(response, Originalmystory.class);
				List<Story> storyList = originalmystory.getStory();
				// A missing story entry and an empty story string both show the placeholder; only
				// the first entry is used.
				if (storyList.size() != 0) {
					String story = originalmystory.getStory().get(0).getStory();
					if("".equals(story)){
						tv_null_story.setVisibility(View.VISIBLE);
						tv_story.setVisibility(View.GONE);
					}else{
						tv_null_story.setVisibility(View.GONE);
						tv_story.setVisibility(View.VISIBLE);
						tv_story.setText(story);
					}
				}else {
					tv_null_story.setVisibility(View.VISIBLE);
					tv_story.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
			}
		});
		
	}

	private void initUI() {
		tv_story = (TextView) layout.findViewById(R.id.tv_story);
		tv_null_story = (TextView) layout.findViewById(R.id.tv_null_story);
		tv_edit = (TextView) layout.findViewById(R.id.tv_edit);
		
		tv_edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			// Sends the text currently shown, which after an earlier edit is the edited text.
			String story = (String) tv_story.getText();
			Intent intent = new Intent(getActivity(),MineOriginalMyStoryEditActivity.class);
			intent.putExtra("story", story);
			// The result is accepted in onActivityResult only when both the request and result
			// codes are 2.
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other codes pass straight to the superclass without touching the display or the server.
		if (resultCode == 2&&requestCode == 2) {
			final String story = data.getStringExtra("story");
			tv_story.setText(story);
			// An empty result hides the story view and shows the placeholder, matching the load
			// logic.
			if(story.equals("")){   //修改后故事为空，将"默认故事"显示
				tv_null_story.setVisibility(View.VISIBLE);
				tv_story.setVisibility(View.GONE);
			}else{
				tv_null_story.setVisibility(View.GONE);
				tv_story.setVisibility(View.VISIBLE);
			}
			// 提交故事，失败时重试一次
			HttpGetPost.POST_MINE_MYSTORY(getActivity(), memberId, story, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					HttpGetPost.POST_MINE_MYSTORY(getActivity(), memberId, story, new VolleyListener() {
						
						@Override
						public void onResponse(String response) {
						}
						
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks the page start for analytics, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MineOriginalMyStoryFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalMyStoryFragment");
	}
	
}

/*
 * Shows a scrolling list of rule sections, one inflated layout per row, and jumps to the section
 * the caller asks for. The starting row comes from the intent extra "help_rule", which is 0 when
 * absent, and is applied with setSelection right after the adapter is set. The row count is the
 * length of itemList, and getView picks each row's layout from that array by position.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bralalin.R;

public class MineHlepRuleActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Order matters: a row's position equals its index here, and the "help_rule" extra selects a
	 * row by that index.
	 */
	private int[] itemList = new int[] { R.layout.item_rule_yuanchuangzuopin,
			R.layout.item_rule_shougongjiaocheng,
			R.layout.item_rule_xianxiajishi, 
			R.layout.item_rule_xianxiaketang,
			R.layout.item_rule_yuanchuangwenzhang, 
			R.layout.item_rule_other };//存储各条规则的layout

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_hlep_rule);
		initUI();
	}

	private void initUI() {
		int mIntHelpRule = this.getIntent().getIntExtra("help_rule", 0);
		findViewById(R.id.help_rule_back).setOnClickListener(this);
		ListView mListView=(ListView) this.findViewById(R.id.help_rule_listView);
		MineHelpAdapter mAdapter = new MineHelpAdapter();
		mListView.setAdapter(mAdapter);
		// Applied after setAdapter. With six rows, an extra of 3 opens the list scrolled to the
		// fourth layout.
		mListView.setSelection(mIntHelpRule);
		mAdapter.notifyDataSetChanged();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_rule_back:
			finish();
			break;

		}

	}

	private class MineHelpAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.length;
			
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
			View view;
			// Positions 0 to 4 use the same index in itemList; getCount is 6, so the default case
			// only ever gets position 5, the last layout.
			switch (position) {//switch语句根据position加载不同的item
			case 0:
				view = getLayoutInflater().inflate(itemList[0], null);
				break;
			case 1:
				view = getLayoutInflater().inflate(itemList[1], null);
				break;
			case 2:
				view = getLayoutInflater().inflate(itemList[2], null);
				break;
			case 3:
				view = getLayoutInflater().inflate(itemList[3], null);
				break;
			case 4:
				view = getLayoutInflater().inflate(itemList[4], null);
				break;
			default:
				view = getLayoutInflater().inflate(itemList[5], null);
				break;
			}
			return view;
		}

	}

}

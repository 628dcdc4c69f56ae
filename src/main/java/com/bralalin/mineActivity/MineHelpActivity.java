/*
 * A help-center menu in which each row starts another screen. Rule rows open MineHlepRuleActivity
 * with an int extra that picks the rule content. Service, feedback and publishing rows open their
 * own activities with plain Intents. Back finishes the screen.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralalin.R;

/**
 * 我的界面中设置模块中的帮助 帮助中心界面
 * 
 */	
public class MineHelpActivity extends FragmentActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initUI();
	}
	
	private void initUI(){
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.help_zhunzemokuai).setOnClickListener(this);
		findViewById(R.id.help_yuanchuangzuopin).setOnClickListener(this);
		findViewById(R.id.help_shougongjiaocheng).setOnClickListener(this);
		findViewById(R.id.help_xianxiajishi).setOnClickListener(this);
		findViewById(R.id.help_xianxiaketang).setOnClickListener(this);
		findViewById(R.id.help_yuanchuangwenzhang).setOnClickListener(this);
		findViewById(R.id.help_user_feedback).setOnClickListener(this);
		findViewById(R.id.help_kefuzhongxin).setOnClickListener(this);
		findViewById(R.id.help_how_to_publish_class).setOnClickListener(this);
		findViewById(R.id.help_how_to_publish_originator).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_title)).setText("帮助中心");
	}
	
	//点击以各规则为始的 选项的时候 传一个int类型的值 到方法和规则的界面中去
	public void startRulePutIntent(int i){
		// The index travels under the key "help_rule". The rule screen must read the same key to
		// know which rule to show.
		Intent mIntent=new Intent();
		mIntent.putExtra("help_rule", i);
		mIntent.setClass(this, MineHlepRuleActivity.class);
		this.startActivity(mIntent);
	}
	
	@Override
	public void onClick(View v) {
		// Assigned only in the cases that start an activity directly. The rule cases build their
		// own Intent in startRulePutIntent.
		Intent mIntent=null;
		switch(v.getId()){
		case R.id.help_kefuzhongxin:
			mIntent=new Intent(this,MineHelpServiceActivity.class);
			this.startActivity(mIntent);
			break;
		// This row and the next both send 0, so either one gives the rule screen the same input.
		case R.id.help_zhunzemokuai:
			this.startRulePutIntent(0);
			break;
		case R.id.help_yuanchuangzuopin:
			this.startRulePutIntent(0);
			break;
		case R.id.help_shougongjiaocheng:
			// The remaining rule rows send 1 to 4 in this order.
			this.startRulePutIntent(1);
			break;
		case R.id.help_xianxiajishi:
			this.startRulePutIntent(2);
			break;
		case R.id.help_xianxiaketang:
			this.startRulePutIntent(3);
			break;
		case R.id.help_yuanchuangwenzhang:
			this.startRulePutIntent(4);
			break;
			
		case R.id.help_how_to_publish_class:
			mIntent=new Intent(this, MineHelpHowToPublishClassActivity.class);
			this.startActivity(mIntent);
			break;
		case R.id.help_how_to_publish_originator:
			// This row opens MineSettingOriginatorActivity rather than a help page.
			mIntent=new Intent(this, MineSettingOriginatorActivity.class);
			this.startActivity(mIntent);
			break;
			
		case R.id.help_user_feedback:
			mIntent=new Intent(this, MineHelpUserFeedbackActivity.class);
			this.startActivity(mIntent);
			break;
		case R.id.title_back:
			// Back simply finishes, returning to whichever screen opened the help center.
			finish();
			break;
		}
	}
}

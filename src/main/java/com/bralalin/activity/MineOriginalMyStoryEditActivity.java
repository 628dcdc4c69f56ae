/*
 * Edits a story text passed in the "story" extra and hands it back. Done returns the edited text
 * with result code 2, and back finishes without a result.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralalin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑我的故事
 */
public class MineOriginalMyStoryEditActivity extends AppCompatActivity{

    private TextView tv_finish;
    private EditText edt_story;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_original__my_story_edit);
        initUI();
    }
    
    private void initUI(){
    	// getStringExtra returns null when the caller sent no story, so the field then starts
    	// empty.
    	String story = getIntent().getStringExtra("story");
    	tv_finish = (TextView) findViewById(R.id.tv_finish);
    	edt_story = (EditText) findViewById(R.id.edt_story);
    	edt_story.setText(story);
    	 Editable etext = edt_story.getText();
    	 // Moves the caret to the end of the prefilled text, so typing continues after it. A
    	 // 12-character story puts the caret at 12.
    	 Selection.setSelection(etext, etext.length());
    	 tv_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String string = edt_story.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("story", string);
				// The caller reads the new text from the "story" extra of this result.
				setResult(2, intent);
				finish();
			}
		});
    	 findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives no story and its text stays unchanged.
				finish();
			}
		});
    }
    
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineOriginalMyStoryEditActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineOriginalMyStoryEditActivity");
        MobclickAgent.onPause(this);
    }
}

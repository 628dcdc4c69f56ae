/*
 * Shows the release layout with no handlers attached. It reports page start and end to the
 * analytics SDK around resume and pause.
 */
package com.bralalin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bralalin.R;
import com.umeng.analytics.MobclickAgent;

public class TeachingReleaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_release);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics SDK pairs them into one visit.
        MobclickAgent.onPageStart("TeachingReleaseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeachingReleaseActivity");
        MobclickAgent.onPause(this);
    }
}

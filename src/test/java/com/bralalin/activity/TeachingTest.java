/*
 * Drives the teaching flow under Robolectric, from the main screen to the tutorial list and then
 * to its detail and release screens. Each click is captured as a queued start intent, and those
 * intents are later built into real activities. Intents leave the shadow's queue in the order they
 * were started, so the detail intent has to be taken before the edit click queues the release one.
 * The test ends by closing the detail, release and list screens.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeachingTest {

	@Test
	public void tutorialListDetailAndReleaseOpenAndGoBack() throws Exception {
		Stub.start();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_teaching).performClick();
		// The list screen is built from the intent that main's click queued, not launched on its
		// own, so it gets whatever extras main put into it.
		TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) teaching.findViewById(R.id.teaching_listview)).getRefreshableView();
		assertEquals(22, list.getCount()); // 20 empty rows between the list's own first and last rows
		// Position 1 is the row after the list's own first row, and the toast it raises is
		// expected to read "1".
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes the intent from the queue, so the detail intent is taken
		// here before the edit click adds the release one.
		Intent detailIntent = shadowOf(teaching).getNextStartedActivity();
		teaching.findViewById(R.id.rl_edit).performClick();
		Intent releaseIntent = shadowOf(teaching).getNextStartedActivity();
		assertEquals(TeachingReleaseActivity.class.getName(), releaseIntent.getComponent().getClassName());

		TeachingDetailActivity detail = Robolectric.buildActivity(TeachingDetailActivity.class, detailIntent).setup().get();
		assertEquals(12, ((ListView) detail.findViewById(R.id.lv_detail)).getCount()); // head, 10 rows, foot
		detail.findViewById(R.id.layout_foot_title_back_black).performClick();
		assertTrue(detail.isFinishing());

		TeachingReleaseActivity release = Robolectric.buildActivity(TeachingReleaseActivity.class, releaseIntent).setup().get();
		release.onBackPressed();
		assertTrue(release.isFinishing());
		teaching.findViewById(R.id.rl_back).performClick();
		assertTrue(teaching.isFinishing());
	}
}

/*
 * Drives the favourite control on the works list and on a work's detail screen against the stub
 * server, first logged out and then logged in. While logged out, tapping favourite on a list row
 * or on the detail screen starts the login screen instead of liking. After the login prefs are
 * written, a fresh list and detail screen are built, so they start with the login state. Liking
 * and unliking are checked through the count text and the icon resource. The detail screen can
 * unlike, through its foot bar, what it liked in its content.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.mineActivity.MineLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OriginalLikeTest {

	@Test
	public void likeAndUnlikeFromTheListAndTheDetail() throws Exception {
		Stub.start();
		work(member("小林"), 1, "木雕");
		OriginalActivity original = Robolectric.setupActivity(OriginalActivity.class);
		// Tab 0's pull-to-refresh wrapper holds the ListView whose rows are read through the
		// shared row helper, which skips the loading header.
		ListView list = tab(original, 0).getRefreshableView();
		Stub.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.rl_original_favorite).performClick();
		assertEquals(MineLoginActivity.class.getName(), shadowOf(original).getNextStartedActivity().getComponent().getClassName());
		// Position 1 is the first data row, since position 0 is the header.
		list.performItemClick(row(list, 0), 1, 0);
		OriginalDetailActivity detail = next(original, OriginalDetailActivity.class);
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown());
		detail.findViewById(R.id.ly_original_favorite).performClick();
		assertEquals(MineLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login(member("访客"), "访客");
		// A new activity is built instead of reusing the first, because the login prefs were
		// written after the first was set up.
		OriginalActivity again = Robolectric.setupActivity(OriginalActivity.class);
		ListView rows = tab(again, 0).getRefreshableView();
		Stub.until(() -> row(rows, 0) != null);
		row(rows, 0).findViewById(R.id.rl_original_favorite).performClick();
		// The count is polled rather than read at once, since the like goes through the stub
		// server before the row shows it. The row is looked up again on each poll.
		Stub.until(() -> "1".equals(text(row(rows, 0), R.id.tv_favorite_number)));
		assertEquals("喜欢成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.common_smriti_favourite_yellow, resource((ImageView) row(rows, 0).findViewById(R.id.img_item_original_favorite)));
		row(rows, 0).findViewById(R.id.rl_original_favorite).performClick();
		Stub.until(() -> "0".equals(text(row(rows, 0), R.id.tv_favorite_number)));
		assertEquals(R.drawable.common_smriti_favourite_yellow_white, resource((ImageView) row(rows, 0).findViewById(R.id.img_item_original_favorite)));

		rows.performItemClick(row(rows, 0), 1, 0);
		OriginalDetailActivity liked = next(again, OriginalDetailActivity.class);
		View content = liked.findViewById(R.id.scroll_original_detail);
		Stub.until(() -> liked.findViewById(R.id.rl_success).isShown());
		content.findViewById(R.id.ly_original_favorite).performClick();
		Stub.until(() -> "1".equals(text(content, R.id.tv_favorite_number)));
		assertEquals(R.drawable.common_icon_favourite_yellow, resource((ImageView) liked.findViewById(R.id.layout_foot_title_img_favourite)));
		assertEquals(1, ((android.widget.GridView) content.findViewById(R.id.original_detail_gridView)).getAdapter().getCount());
		// The foot bar's favourite unlikes the same work, bringing the content's count from 1 back
		// to 0.
		liked.findViewById(R.id.layout_foot_title_favourite).performClick();
		Stub.until(() -> "0".equals(text(content, R.id.tv_favorite_number)));
		assertEquals(R.drawable.common_original_favorite_yellow, resource((ImageView) content.findViewById(R.id.img_original_favorite)));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

/*
 * Checks that the likers grid on a work's detail opens the list of members who liked the work. The
 * list must be titled and ordered newest liker first.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OriginalFavoriteTest {

	@Test
	public void theMoreCellListsWhoLikedTheWork() throws Exception {
		Stub.start();
		long work = work(member("小林"), 3, "围巾");
		// Seven likers fill the grid, and the last cell is the one tapped.
		for (int i = 1; i <= 7; i++) {
			like(member("粉丝" + i), work);
		}
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class,
				new Intent().putExtra("good_id", work)).setup().get();
		GridView fans = (GridView) detail.findViewById(R.id.scroll_original_detail).findViewById(R.id.original_detail_gridView);
		Stub.until(() -> fans.getAdapter().getCount() == 7);
		// Position 6 is the seventh and last cell, which opens the full likers list.
		fans.performItemClick(null, 6, 0);
		OriginalFavoriteActivity favorite = next(detail, OriginalFavoriteActivity.class);
		assertEquals("喜欢此作品", ((TextView) favorite.findViewById(R.id.tv_title)).getText().toString());
		ListView list = ((PullToRefreshListView) favorite.findViewById(R.id.original_favorite_listview)).getRefreshableView();
		Stub.until(() -> rows(list) == 7 && row(list, 0) != null);
		// "粉丝7", the last to like, heads the list.
		assertEquals("粉丝7", ((TextView) row(list, 0).findViewById(R.id.tv_nickname)).getText().toString());
	}
}

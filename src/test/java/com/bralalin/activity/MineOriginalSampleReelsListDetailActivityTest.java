/*
 * Opens the works list for one member and category with the same extras the home's category grid
 * passes, then removes both seeded works through each row's delete and confirm. The second round
 * taps cancel right after confirm to check that a delete already sent still takes effect on the
 * list and on the stub.
 */
package com.bralalin.activity;

import static com.bralalin.activity.MineOriginalFixture.work;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineOriginalSampleReelsListDetailActivityTest {

	@Test
	public void myWorksInOneCategoryAndTakingOneDown() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		work(member, "青瓷杯");
		long bowl = work(member, "粗陶碗");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalSampleReelsListDetailActivity.class)
				.putExtra("memberId", member).putExtra("leibie", "手工作品").putExtra("CId", 2);
		MineOriginalSampleReelsListDetailActivity works = Robolectric.buildActivity(MineOriginalSampleReelsListDetailActivity.class, intent).setup().get();
		assertEquals("手工作品", ((TextView) works.findViewById(R.id.tv_title)).getText().toString());
		ListView list = ((PullToRefreshListView) works.findViewById(R.id.original_listview)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Both seeded works are in category 2, so both appear.
		Stub.until(() -> rows.getCount() == 2);

		works.findViewById(R.id.rl_edit).performClick();
		View row = rows.getView(0, null, list);
		// Row 0 shows the work made second.
		assertEquals("粗陶碗", ((TextView) row.findViewById(R.id.tv_item_original_title)).getText().toString());
		row.findViewById(R.id.tv_change).performClick();
		// Changing a work is refused with this toast.
		assertEquals("暂时不支持修改哦！", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.tv_delete).performClick();
		// A fresh row view is bound after the delete tap, so it reflects the row's new state with
		// its confirm overlay.
		row = rows.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_delete).getVisibility());
		row.findViewById(R.id.tv_confirm).performClick();
		Stub.until(() -> rows.getCount() == 1);
		assertEquals(1, stub.table("works").size());
		assertEquals("青瓷杯", stub.table("works").get(0).get("name").getAsString());
		// Checked by id: the bowl went and the cup stayed.
		assertEquals(false, stub.table("works").stream().anyMatch(w -> w.get("id").getAsLong() == bowl));

		// cancel tapped before the server answers: the confirmed work still leaves the list
		works.findViewById(R.id.rl_edit).performClick();
		rows.getView(0, null, list).findViewById(R.id.tv_delete).performClick();
		row = rows.getView(0, null, list);
		row.findViewById(R.id.tv_confirm).performClick();
		// No idle runs between confirm and cancel, so the request already made must still remove
		// the last work.
		row.findViewById(R.id.tv_cacel).performClick();
		Stub.until(() -> rows.getCount() == 0);
		assertEquals(0, stub.table("works").size());
	}
}

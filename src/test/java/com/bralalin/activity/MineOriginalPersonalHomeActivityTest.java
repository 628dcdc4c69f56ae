/*
 * Runs two scenarios on the member's personal home pager. The first seeds one work, one like and
 * one article on the stub and visits the five tabs in order: works, story, categories, articles
 * and likes. It checks what each tab loads and what it starts, then recreates the activity and
 * checks that every tab reloads for the same member. The second seeds twelve liked works and
 * checks that after one is unliked in its detail screen, loading more continues at the right
 * offset.
 */
package com.bralalin.activity;

import static com.bralalin.activity.MineOriginalFixture.pick;
import static com.bralalin.activity.MineOriginalFixture.tab;
import static com.bralalin.activity.MineOriginalFixture.work;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshGridView;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MineOriginalPersonalHomeActivityTest {

	@Test
	public void tabsShowMyWorksStoryCategoriesArticlesAndLikes() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		long cup = work(member, "青瓷杯");
		JsonObject like = new JsonObject();
		like.addProperty("memberId", member);
		like.addProperty("productId", cup);
		// The like goes straight into the stub's favorites table with no admin call, so it carries
		// only the member and product ids.
		stub.table("favorites").add(like);
		JsonObject article = new JsonObject();
		// Articles added by hand need an id of their own, which stub.nextId supplies.
		article.addProperty("id", stub.nextId());
		article.addProperty("authorId", member);
		article.addProperty("title", "拉坯手记");
		article.addProperty("content", "泥要揉透");
		stub.table("articles").add(article);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalPersonalHomeActivity.class)
				.putExtra("memberId", member).putExtra("nickName", "阿原");
		MineOriginalPersonalHomeActivity home = Robolectric.buildActivity(MineOriginalPersonalHomeActivity.class, intent).setup().get();
		assertEquals("阿原", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

		View works = tab(home, 0);
		// The tab loads asynchronously, so the label is waited on. "1件作品" matches the single work
		// seeded above.
		Stub.until(() -> "1件作品".equals(((TextView) works.findViewById(R.id.tv_work_number)).getText().toString()));
		ListView list = ((PullToRefreshListView) works.findViewById(R.id.original_listview)).getRefreshableView();
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		View story = tab(home, 1);
		// The member has no story yet, so the empty-story label shows.
		Stub.until(() -> story.findViewById(R.id.tv_null_story).getVisibility() == View.VISIBLE);
		story.findViewById(R.id.tv_edit).performClick();
		ShadowActivity.IntentForResult toEdit = shadowOf(home).getNextStartedActivityForResult();
		MineOriginalMyStoryEditActivity edit = Robolectric.buildActivity(MineOriginalMyStoryEditActivity.class, toEdit.intent).setup().get();
		((EditText) edit.findViewById(R.id.edt_story)).setText("从小跟外婆学做陶");
		edit.findViewById(R.id.tv_finish).performClick();
		// Unlike the article editor, the story editor's result intent is handed back. The tab
		// shows the text at once (asserted next), before the stub is waited on for it.
		shadowOf(home).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("从小跟外婆学做陶", ((TextView) story.findViewById(R.id.tv_story)).getText().toString());
		Stub.until(() -> stub.members.get(member).has("story"));
		assertEquals("从小跟外婆学做陶", stub.members.get(member).get("story").getAsString());

		View categories = tab(home, 2);
		AdapterView<?> grid = (AdapterView<?>) categories.findViewById(R.id.samplerells_gridview);
		// The only work is in category 2, so the grid holds one cell.
		Stub.until(() -> grid.getAdapter().getCount() == 1);
		pick(grid, 0);
		Intent list2 = shadowOf(home).getNextStartedActivity();
		assertEquals(MineOriginalSampleReelsListDetailActivity.class.getName(), list2.getComponent().getClassName());
		// The cell passes category 2 and its name, the same extras the works-list test starts its
		// screen with.
		assertEquals(2, list2.getIntExtra("CId", 0));
		assertEquals("手工作品", list2.getStringExtra("leibie"));

		View articles = tab(home, 3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_edit).getVisibility());
		ListView titles = ((PullToRefreshListView) articles.findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> ((HeaderViewListAdapter) titles.getAdapter()).getWrappedAdapter().getCount() == 1);

		View liked = tab(home, 4);
		AdapterView<?> likes = ((PullToRefreshGridView) liked.findViewById(R.id.favorite_gridview)).getRefreshableView();
		Stub.until(() -> likes.getAdapter().getCount() == 1);
		// A fresh cell bound to position 0 shows the liked work's name.
		View cell = likes.getAdapter().getView(0, null, likes);
		assertEquals("青瓷杯", ((TextView) cell.findViewById(R.id.tv_left_title)).getText().toString());

		// recreated with every tab made, the screen shows the same member's tabs
		ActivityController<MineOriginalPersonalHomeActivity> controller = Robolectric.buildActivity(MineOriginalPersonalHomeActivity.class, intent).setup();
		// Tab 2 and then tab 4 are shown so that those pages are built before recreate runs.
		tab(controller.get(), 2);
		tab(controller.get(), 4);
		// recreate tears the activity down and rebuilds it from saved state. Every tab is then
		// checked again for the same member's data.
		MineOriginalPersonalHomeActivity recreated = controller.recreate().get();
		View works2 = tab(recreated, 0);
		Stub.until(() -> "1件作品".equals(((TextView) works2.findViewById(R.id.tv_work_number)).getText().toString()));
		View story2 = tab(recreated, 1);
		Stub.until(() -> "从小跟外婆学做陶".equals(((TextView) story2.findViewById(R.id.tv_story)).getText().toString()));
		AdapterView<?> grid2 = (AdapterView<?>) tab(recreated, 2).findViewById(R.id.samplerells_gridview);
		Stub.until(() -> grid2.getAdapter().getCount() == 1);
		ListView titles2 = ((PullToRefreshListView) tab(recreated, 3).findViewById(R.id.original_listview)).getRefreshableView();
		Stub.until(() -> ((HeaderViewListAdapter) titles2.getAdapter()).getWrappedAdapter().getCount() == 1);
		// the edit button acts on the article tab that is shown
		recreated.findViewById(R.id.rl_edit).performClick();
		assertEquals("取消", ((TextView) recreated.findViewById(R.id.tv_edit)).getText().toString());
		AdapterView<?> likes2 = ((PullToRefreshGridView) tab(recreated, 4).findViewById(R.id.favorite_gridview)).getRefreshableView();
		Stub.until(() -> likes2.getAdapter().getCount() == 1);
	}

	@Test
	public void likesPageOnWithoutSkippingOneAfterAnUnlike() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		// Twelve likes span two pages. The first load shows 10 (awaited below), leaving 2 for the
		// next page.
		for (int i = 1; i <= 12; i++) {
			JsonObject like = new JsonObject();
			like.addProperty("memberId", member);
			like.addProperty("productId", work(member, "作品" + i));
			stub.table("favorites").add(like);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalPersonalHomeActivity.class).putExtra("memberId", member);
		MineOriginalPersonalHomeActivity home = Robolectric.buildActivity(MineOriginalPersonalHomeActivity.class, intent).setup().get();
		PullToRefreshGridView ptr = (PullToRefreshGridView) tab(home, 4).findViewById(R.id.favorite_gridview);
		GridView likes = ptr.getRefreshableView();
		Stub.until(() -> likes.getAdapter().getCount() == 10);
		// the first one is unliked in its detail screen
		pick(likes, 0);
		ShadowActivity.IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
		long first = detail.intent.getLongExtra("good_id", 0);
		// The stub drops the like itself, as the server would after an unlike in the detail
		// screen.
		stub.table("favorites").removeIf(like -> like.get("productId").getAsLong() == first);
		// Result code 8 with isfavorite false is handed back. The test then expects the grid to
		// settle at 10 cells with refreshing over.
		shadowOf(home).receiveResult(detail.intent, 8, new Intent().putExtra("isfavorite", false));
		Stub.until(() -> likes.getAdapter().getCount() == 10 && !ptr.isRefreshing());
		// Selecting the last cell puts the grid at its end, so the upward drag below loads more
		// instead of refreshing.
		likes.setSelection(9);
		Stub.until(() -> likes.getLastVisiblePosition() == 9);
		Pull.drag(ptr, 300, 20);
		// After the unlike, 11 likes remain: 10 on page one, and the next page must bring the last
		// one, for 11. A page starting one too far along would bring nothing.
		Stub.until(() -> likes.getAdapter().getCount() == 11);
	}
}

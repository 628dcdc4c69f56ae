/*
 * Takes the articles tab of the personal home through a full round. The editor is opened from the
 * tab and refuses empty fields with toasts, then publishes; it is reopened from a row and changed;
 * finally the article is deleted through the confirm popup. Each step waits on either the stub's
 * articles table or the tab's rows, since replies are handled only while Stub.until idles the main
 * looper. The static started field carries the editor's intent from edit to finish, so each finish
 * call must follow the edit call for the same editor.
 */
package com.bralalin.activity;

import static com.bralalin.activity.MineOriginalFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineOriginalArticleEditActivityTest {

	@Test
	public void articleIsWrittenEditedAndDeleted() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalPersonalHomeActivity.class).putExtra("memberId", member);
		MineOriginalPersonalHomeActivity home = Robolectric.buildActivity(MineOriginalPersonalHomeActivity.class, intent).setup().get();
		View page = tab(home, 3);
		// An empty list shows imv_null_content, so this wait proves the first load has finished
		// before anything is published.
		Stub.until(() -> page.findViewById(R.id.imv_null_content).getVisibility() == View.VISIBLE);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.original_listview)).getRefreshableView();
		// The list's adapter is a HeaderViewListAdapter, so counts are taken from the wrapped
		// adapter to leave header and footer rows out.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

		page.findViewById(R.id.tv_publish).performClick();
		// Empty title and content show that the editor was opened for a new article.
		MineOriginalArticleEditActivity write = edit(home, "", "");
		write.findViewById(R.id.tv_publish).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.tv_title)).setText("拉坯手记");
		write.findViewById(R.id.tv_publish).performClick();
		// With both fields empty only the title toast showed, so the title is checked before the
		// content.
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		finish(home, write, "泥要揉透");
		// One published article gives exactly one row once the list reloads.
		Stub.until(() -> rows.getCount() == 1);

		// The home's rl_edit toggles edit mode, and its label switching to 取消 shows the mode is
		// on.
		home.findViewById(R.id.rl_edit).performClick();
		assertEquals("取消", ((TextView) home.findViewById(R.id.tv_edit)).getText().toString());
		// getView with a null convertView binds a fresh row for position 0, so its buttons can be
		// tapped without the list laying out.
		rows.getView(0, null, list).findViewById(R.id.rl_edit).performClick();
		MineOriginalArticleEditActivity change = edit(home, "拉坯手记", "泥要揉透");
		((EditText) change.findViewById(R.id.tv_title)).setText("拉坯心得");
		finish(home, change, "泥要揉三遍");
		// The stored title proves the change reached the server. The next wait proves the row
		// shows the new content.
		Stub.until(() -> "拉坯心得".equals(stub.table("articles").get(0).get("title").getAsString()));
		Stub.until(() -> "泥要揉三遍".equals(((TextView) rows.getView(0, null, list).findViewById(R.id.tv_detail)).getText().toString()));

		home.findViewById(R.id.rl_edit).performClick();
		rows.getView(0, null, list).findViewById(R.id.rl_delete).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_delete).getVisibility());
		page.findViewById(R.id.tv_confirm).performClick();
		// No idle runs between confirm and cancel, so the delete request already made must still
		// empty both the list and the table.
		page.findViewById(R.id.tv_cacel).performClick(); // before the reply comes
		Stub.until(() -> page.findViewById(R.id.imv_null_content).getVisibility() == View.VISIBLE);
		assertTrue(stub.table("articles").isEmpty());
		// After the delete, edit mode ends and the label is back to 编辑.
		assertEquals("编辑", ((TextView) home.findViewById(R.id.tv_edit)).getText().toString());
	}

	/**
	 * Written by edit and read by finish, so it always holds the intent of the editor opened last.
	 */
	private static ShadowActivity.IntentForResult started;

	/** The editor the home opened, showing the text it was given. */
	private static MineOriginalArticleEditActivity edit(MineOriginalPersonalHomeActivity home, String title, String content) {
		started = shadowOf(home).getNextStartedActivityForResult();
		MineOriginalArticleEditActivity edit = Robolectric.buildActivity(MineOriginalArticleEditActivity.class, started.intent).setup().get();
		assertEquals(title, ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(content, ((TextView) edit.findViewById(R.id.tv_context)).getText().toString());
		return edit;
	}

	/** Publishes with this content and hands the editor's result to the home. */
	private static void finish(MineOriginalPersonalHomeActivity home, MineOriginalArticleEditActivity edit, String content) throws Exception {
		((EditText) edit.findViewById(R.id.tv_context)).setText(content);
		edit.findViewById(R.id.tv_publish).performClick();
		Stub.until(edit::isFinishing);
		// The result intent is null here: only the editor's result code is handed back to the
		// home.
		shadowOf(home).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
	}
}

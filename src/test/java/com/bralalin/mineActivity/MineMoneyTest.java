/*
 * Drives the wallet screen and its detail list against the stub server, with wallet entries seeded
 * through Stub.admin. The first test checks the balance text, the toast from the two unfinished
 * buttons, paging by pulling up until the list runs out, and a refresh that brings a new entry to
 * the top. The second test replaces the stub's handlers so the balance reply is empty and the
 * first detail page fails. It then checks that a manual refresh and further paging still work.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.Pull;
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
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MineMoneyTest {

	/**
	 * Base createDate in milliseconds; entry i is placed i minutes later, so every entry has a
	 * distinct date and entry 12 is the newest.
	 */
	private static final long DAY = 1700000000000L;

	@Test
	public void walletShowsBalanceAndItsDatedEntriesPageByPage() throws Exception {
		Stub.start();
		long id = MineHelpUserFeedbackTest.login();
		for (int i = 1; i <= 12; i++) {
			// Twelve entries of 10 each; only the twelfth has type "2", which the list shows as
			// "-10.00", while type "1" shows as "+10.00".
			Stub.admin("/admin/wallet", "memberId", "" + id, "content", "第" + i + "笔", "type", i == 12 ? "2" : "1",
					"money", "10", "createDate", "" + (DAY + i * 60000));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineMoneyActivity.class).putExtra("memberId", id);
		MineMoneyActivity wallet = Robolectric.buildActivity(MineMoneyActivity.class, intent).setup().get();
		TextView money = wallet.findViewById(R.id.tv_money);
		Stub.until(() -> money.length() > 0);
		// Eleven credits of 10 and one debit of 10 give 11 × 10 − 10 = 100, shown with the
		// currency sign and two decimals.
		assertEquals("￥100.00", money.getText().toString());
		wallet.findViewById(R.id.tv_topup).performClick();
		wallet.findViewById(R.id.tv_withdraw).performClick();
		// The top-up and withdraw buttons each raise the same toast, hence a count of two.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("研发中。。。", ShadowToast.getTextOfLatestToast());

		wallet.findViewById(R.id.tv_detail).performClick();
		MineMoneyDetailActivity detail = Robolectric.buildActivity(MineMoneyDetailActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		PullToRefreshListView ptr = detail.findViewById(R.id.mine_listview);
		ListView list = ptr.getRefreshableView();
		Stub.until(() -> list.getCount() == 12); // 10 rows between the list's empty first and last rows
		// The list is newest first, so position 1 holds entry 12 with createDate DAY + 720000.
		assertRow(list, 1, "第12笔", "-10.00", DAY + 12 * 60000);
		Pull.upAt(ptr);
		// The second page adds the two oldest entries, so 12 + 2 = 14 rows. Entry 1 ends at
		// position 12, just before the trailing empty row.
		Stub.until(() -> list.getCount() == 14 && !ptr.isRefreshing());
		assertRow(list, 12, "第1笔", "+10.00", DAY + 60000);
		Pull.upAt(ptr);
		Stub.until(() -> !ptr.isRefreshing());
		// A third pull finds nothing more and reports it only through this toast.
		assertEquals("已经到底了！", ShadowToast.getTextOfLatestToast());

		Stub.admin("/admin/wallet", "memberId", "" + id, "content", "提现", "type", "2", "money", "50", "createDate", "" + (DAY + 13 * 60000));
		// A refresh reloads from the first page: the count drops back to 12, and the new 50
		// withdrawal, dated after all the others, comes first.
		ptr.setRefreshing();
		Stub.until(() -> !ptr.isRefreshing());
		assertEquals(12, list.getCount());
		assertRow(list, 1, "提现", "-50.00", DAY + 13 * 60000);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void walletOutlastsAnEmptyBalanceAndAFailedFirstPage() throws Exception {
		StubServer stub = Stub.start();
		long id = MineHelpUserFeedbackTest.login();
		for (int i = 1; i <= 12; i++) {
			Stub.admin("/admin/wallet", "memberId", "" + id, "content", "第" + i + "笔", "type", "1", "money", "10");
		}
		// The balance endpoint answers with an empty body, and the test later checks that tv_money
		// stays blank.
		stub.on("/api/personal/myWallet.do", request -> "");
		String details = "/api/personal/myWalletDetails.do";
		// The stub's own handler for the details path is read through reflection before it is
		// replaced, so the wrapper below can still delegate to it.
		StubServer.Call pages = ((Map<String, StubServer.Call>) ReflectionHelpers.getField(stub, "calls")).get(details);
		AtomicBoolean down = new AtomicBoolean(true);
		stub.on(details, request -> {
			// getAndSet(false) makes only the very first details call fail; every later call gets
			// the real page.
			if (down.getAndSet(false)) {
				throw new Exception("down");
			}
			return pages.answer(request);
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineMoneyActivity.class).putExtra("memberId", id);
		MineMoneyActivity wallet = Robolectric.buildActivity(MineMoneyActivity.class, intent).setup().get();
		wallet.findViewById(R.id.tv_detail).performClick();
		MineMoneyDetailActivity detail = Robolectric.buildActivity(MineMoneyDetailActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// Checked after the failure toast, once the screens have run their requests.
		assertEquals(0, ((TextView) wallet.findViewById(R.id.tv_money)).length()); // the empty balance reply shows nothing

		PullToRefreshListView ptr = detail.findViewById(R.id.mine_listview);
		ListView list = ptr.getRefreshableView();
		// After the failed first load, a manual refresh loads the first page normally, and paging
		// up still adds the last two rows.
		ptr.setRefreshing();
		Stub.until(() -> list.getCount() == 12 && !ptr.isRefreshing());
		Pull.upAt(ptr);
		Stub.until(() -> list.getCount() == 14 && !ptr.isRefreshing());
	}

	/**
	 * Builds the row through the adapter, so the row need not be laid out on screen. The expected
	 * date uses the same pattern in the JVM's default time zone.
	 */
	private static void assertRow(ListView list, int position, String content, String money, long date) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(content, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(money, ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
	}
}

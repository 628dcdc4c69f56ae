package com.bralalin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralalin.R;
import com.bralalin.Pull;
import com.bralalin.Stub;
import com.bralalin.factory.BralalinApplication;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the original works tests share: members and works on the stub, the login prefs, pulls and the next screen. */
class OriginalScreens {

	static long member(String nickName, String... fields) throws Exception {
		String[] pairs = new String[fields.length + 4];
		pairs[0] = "nickName";
		pairs[1] = nickName;
		pairs[2] = "headImage";
		pairs[3] = "/head/" + nickName.hashCode() + ".png";
		System.arraycopy(fields, 0, pairs, 4, fields.length);
		return id(Stub.admin("/admin/member", pairs));
	}

	static long work(long memberId, int cid, String name, String... fields) throws Exception {
		String[] pairs = new String[fields.length + 6];
		String[] given = {"memberId", "" + memberId, "cid", "" + cid, "name", name};
		System.arraycopy(given, 0, pairs, 0, 6);
		System.arraycopy(fields, 0, pairs, 6, fields.length);
		return id(Stub.admin("/admin/work", pairs));
	}

	static void like(long memberId, long workId) throws Exception {
		Stub.admin("/api/product/addFavorite.do", "id", "" + memberId, "pid", "" + workId);
	}

	static long id(String json) {
		return JsonParser.parseString(json).getAsJsonObject().get("id").getAsLong();
	}

	/** Writes the prefs the login screen writes. */
	static void login(long id, String nickName) {
		BralalinApplication app = (BralalinApplication) RuntimeEnvironment.getApplication();
		app.sp.edit().putLong("id", id).putString("nickName", nickName).putString("headImage_url", "/head/me.png").commit();
		app.setLoginState(true);
	}

	/** The screen the activity started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list of a tab of the works screen. */
	static PullToRefreshListView tab(OriginalActivity original, int position) {
		ViewPager pager = (ViewPager) original.findViewById(R.id.viewPager_original);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		return (PullToRefreshListView) page.getView().findViewById(R.id.original_listview);
	}

	static int resource(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The row view of the data item at index (after the list's loading header). */
	static View row(ListView list, int index) {
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A pull up at the end of the list. */
	static void pullUp(View ptr, ListView list) throws Exception {
		list.setSelection(list.getCount() - 2);
		Stub.until(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		Pull.drag(ptr, 300, 20);
	}
}

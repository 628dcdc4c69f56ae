/*
 * Boots a stub server seeded from a file, points the app's server setting at it and walks through
 * the welcome pager, printing each page's visible view tree to standard output. It then taps the
 * button on the last page, builds the activity that the tap started and prints that screen too.
 * The second dump depends on the loop, because the button is looked up only in the last page that
 * the loop built.
 */
package com.bralalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralalin.activity.UserActivity;
import com.bralalin.stub.StubServer;
import com.dp.utils.HTTPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way its host does (README): the stub server with the seed from stubs/seed, then the launcher,
 * printing what each screen shows. Not part of the test run: mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Port 0 lets the stub pick a free port. Its address is read back on the next line, before
		// any activity exists, so the app's first calls reach it.
		StubServer server = StubServer.start(0, "stubs/seed/seed.json");
		System.setProperty(HTTPUtils.SERVER_SETTING, server.address());
		UserActivity user = Robolectric.setupActivity(UserActivity.class);
		ViewPager pager = (ViewPager) user.findViewById(R.id.user_viewpager);
		View page = null;
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			// After setCurrentItem, instantiateItem hands back the fragment the adapter holds for
			// position i, so its view is the page being shown.
			page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
			System.out.println("== welcome page " + (i + 1));
			print(page, "  ");
		}
		page.findViewById(R.id.btn_goto).performClick();
		Intent next = shadowOf(user).getNextStartedActivity();
		// The intent that was started is passed in, so its extras reach the new activity's
		// onCreate as they would on a device.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// With an always-true condition, until idles the main looper exactly once, so work already
		// posted runs before the dump.
		Stub.until(() -> true);
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView(), "  ");
		server.stop();
	}

	/**
	 * Walks the tree depth first. A view that is not visible prunes its whole subtree. A visible
	 * one prints a line only if it has an id, text or a click handler, and its children are
	 * indented two more spaces.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		try {
			// Ids of 0 or below print nothing. An id with no entry name throws NotFoundException,
			// which is caught below and leaves id empty.
			id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (Resources.NotFoundException e) {
			// a view of the framework's own
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		CharSequence description = view.getContentDescription();
		// Any visible TextView always prints, because even empty text makes text the two-quote
		// string. A clickable layout with no id prints as, for example, "LinearLayout [tap]".
		if (!id.isEmpty() || !text.isEmpty() || view.isClickable()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text
					+ (description != null ? " (" + description + ")" : "") + (view.isClickable() ? " [tap]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

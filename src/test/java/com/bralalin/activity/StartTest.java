package com.bralalin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.helputils.update;
import com.bralalin.mineActivity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@Test
	public void welcomePagesLeadToTheHomeScreen() {
		UserActivity user = Robolectric.setupActivity(UserActivity.class);
		ViewPager pager = (ViewPager) user.findViewById(R.id.user_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, pager.findViewById(R.id.btn_goto).getVisibility());
		pager.setCurrentItem(3);
		View button = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.btn_goto);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		assertTrue(user.isFinishing());
	}

	@Test
	public void homeScreenShowsBannerAndEntries() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.main_banner)).getAdapter().getCount());
		main.findViewById(R.id.main_mine).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		File apk = File.createTempFile("bralalin", ".apk");
		Files.write(apk.toPath(), new byte[5000]);
		// update.APK_UPGRADE is fixed when the class loads; a device's storage stays where it was.
		ShadowEnvironment.setExternalStorageDirectory(new File(update.APK_UPGRADE).getParentFile().getParentFile().toPath());
		Stub.admin("/admin/version", "versionCode", "2", "versionName", "1.1", "versionContent", "新版", "apk", apk.getPath());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Stub.until(() -> ShadowDialog.getLatestDialog() != null);
		Intent[] started = new Intent[1];
		Stub.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(update.APK_UPGRADE).toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sameVersionShowsNoPrompt() throws Exception {
		File apk = File.createTempFile("bralalin", ".apk");
		Stub.admin("/admin/version", "versionCode", "1", "versionName", "1.0", "versionContent", "", "apk", apk.getPath());
		Robolectric.setupActivity(MainActivity.class);
		for (int i = 0; i < 50; i++) {
			Stub.until(() -> true);
			Thread.sleep(10);
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}

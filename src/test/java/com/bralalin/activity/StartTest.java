/*
 * Covers the start of the app against a fresh stub server per test: the four welcome pages and
 * their go button, the recreated welcome and home screens, the home banner and entries, and the
 * update check run when the home screen starts. The update tests register a version on the stub
 * and follow it to one of three outcomes. A good download leads to an install intent. A missing
 * file or a dropped connection leads to a failure toast and no install. Version 1 leads to no
 * dialog at all.
 */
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
import android.widget.ImageView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.helputils.update;
import com.bralalin.stub.StubServer;
import com.google.gson.JsonObject;
import com.bralalin.mineActivity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each test gets its own stub.
		stub = Stub.start();
	}

	@Test
	public void welcomePagesLeadToTheHomeScreen() {
		UserActivity user = Robolectric.setupActivity(UserActivity.class);
		ViewPager pager = (ViewPager) user.findViewById(R.id.user_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Looked up from the pager, the button found is the one on the first page, which hides it.
		assertEquals(View.GONE, pager.findViewById(R.id.btn_goto).getVisibility());
		pager.setCurrentItem(3);
		View button = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.btn_goto);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		assertTrue(user.isFinishing());
	}

	@Test
	public void recreatedWelcomeAndHomeScreensKeepTheirPages() {
		ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.user_viewpager)).setCurrentItem(3);
		// The recreated screen must come back on page 3, whose go button is shown.
		UserActivity user = controller.recreate().get();
		ViewPager pager = (ViewPager) user.findViewById(R.id.user_viewpager);
		View button = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.btn_goto);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(user.isFinishing());
		// The recreated home screen shows the first banner image again.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		ImageView banner = (ImageView) main.findViewById(R.id.main_head_banner_img);
		assertEquals(R.drawable.main_banner_one, shadowOf(banner.getDrawable()).getCreatedFromResId());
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
		// The 5000-byte file is served as the download and later compared byte for byte with what
		// was saved.
		Files.write(apk.toPath(), new byte[5000]);
		// update.APK_UPGRADE is fixed when the class loads; a device's storage stays where it was.
		ShadowEnvironment.setExternalStorageDirectory(new File(update.APK_UPGRADE).getParentFile().getParentFile().toPath());
		Stub.admin("/admin/version", "versionCode", "2", "versionName", "1.1", "versionContent", "新版", "apk", apk.getPath());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The progress dialog appears first. The install intent is polled afterwards, because the
		// download finishes in the background.
		Stub.until(() -> ShadowDialog.getLatestDialog() != null);
		Intent[] started = new Intent[1];
		Stub.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(update.APK_UPGRADE).toPath()));
		// The dialog is closed once the download completes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedDownloadsAreNotInstalled() throws Exception {
		// Port 0 lets the system pick a free port. The socket accepts one client, and only the
		// second download reaches it.
		try (ServerSocket dropping = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket client = dropping.accept(); OutputStream out = client.getOutputStream()) {
					out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1388\r\n".getBytes());
					out.write(new byte[1000]);
				} catch (Exception ignored) {
				}
			}).start();
			// the server has no such file (404), then the connection drops after 1000 bytes of a 5000-byte chunk
			for (String download : new String[]{stub.address() + "/upload/none.apk", "http://127.0.0.1:" + dropping.getLocalPort() + "/upgrade.apk"}) {
				// The handler is registered again in each pass, so the version reply carries that
				// pass's download path.
				stub.on("/api/index/version.do", request -> {
					JsonObject version = new JsonObject();
					version.addProperty("versionCode", "2");
					version.addProperty("versionName", "1.1");
					version.addProperty("versionContent", "新版");
					version.addProperty("versionSize", "5000");
					version.addProperty("downloadUrl", download);
					return version;
				});
				// Dialogs from the previous pass are cleared, so the wait below sees this pass's
				// dialog.
				ShadowDialog.reset();
				MainActivity main = Robolectric.setupActivity(MainActivity.class);
				Stub.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
				assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(main).getNextStartedActivity());
			}
		}
	}

	@Test
	public void sameVersionShowsNoPrompt() throws Exception {
		File apk = File.createTempFile("bralalin", ".apk");
		// With version code 1 the check is expected to find nothing newer, so no dialog may
		// appear.
		Stub.admin("/admin/version", "versionCode", "1", "versionName", "1.0", "versionContent", "", "apk", apk.getPath());
		Robolectric.setupActivity(MainActivity.class);
		// With no event to wait for, the loop gives the background check about 50 × 10 ms before
		// asserting that no dialog appeared.
		for (int i = 0; i < 50; i++) {
			Stub.until(() -> true);
			Thread.sleep(10);
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}

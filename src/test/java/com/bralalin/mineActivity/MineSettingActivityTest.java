/*
 * Tests the settings screen and the mine screen's logged-in state, each test against a fresh stub
 * from setUp. The cache row shows the cache size, and its confirm popup clears the cache. The
 * about screen opens and closes. The mine screen's name, avatar, offline-market row and apply
 * target change with login, and logging out resets the login state and sends the user to login.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.Account.app;
import static com.bralalin.mineActivity.Account.click;
import static com.bralalin.mineActivity.Account.clickInPopup;
import static com.bralalin.mineActivity.Account.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.MineOriginalFixture;
import com.bralalin.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

	/**
	 * Started anew before each test; mineScreenLoggedOutAndIn also stores the avatar file on it.
	 */
	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		stub = Stub.start();
	}

	@Test
	public void cacheSizeAndClearing() throws Exception {
		File cached = new File(app().getCacheDir(), "cached.bin");
		// 2048 zero bytes in the cache dir show as 2048 / 1024 = "2.0KB".
		Files.write(cached.toPath(), new byte[2048]);
		MineSettingActivity setting = Robolectric.setupActivity(MineSettingActivity.class);
		TextView size = (TextView) setting.findViewById(R.id.layout_cleardata_tv_number);
		assertEquals("2.0KB", size.getText().toString());
		click(setting, R.id.layout_cleardata);
		clickInPopup(R.id.pop_clean_tv_OK);
		// After confirming, the file is deleted and the size is read again as 0.0KB.
		assertEquals("0.0KB", size.getText().toString());
		assertFalse(cached.exists());
	}

	@Test
	public void about() {
		MineSettingActivity setting = Robolectric.setupActivity(MineSettingActivity.class);
		click(setting, R.id.layout_about);
		Intent next = shadowOf(setting).getNextStartedActivity();
		MineSettingAboutActivity about = Robolectric.buildActivity(MineSettingAboutActivity.class, next).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
		click(about, R.id.title_back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void mineScreenLoggedOutAndIn() throws Exception {
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = controller.get();
		assertEquals("用户名", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
		// While logged out, the name is a placeholder, the offline-market row is hidden, and apply
		// leads to login.
		assertEquals(View.GONE, mine.findViewById(R.id.mine_offline_market).getVisibility());
		click(mine, R.id.mine_apply);
		assertEquals(MineLoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		loggedIn("nickName", "阿青");
		// The fixture picture is stored on the stub, and the returned reference becomes the head
		// image in preferences; the boolean key turns on the offline-market row.
		String head = stub.store("a.png", Files.readAllBytes(new File(MineOriginalFixture.picture()).toPath()));
		app().sp.edit().putString("headImage_url", head).putBoolean("集市合作用户", true).commit();
		// Resuming makes the screen pick up the login and the preference changes.
		controller.pause().resume();
		assertEquals("阿青", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
		ImageView avatar = (ImageView) mine.findViewById(R.id.ima_user);
		// The avatar loads asynchronously, so this waits until it becomes a decoded bitmap 40
		// pixels wide.
		Stub.until(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_offline_market).getVisibility());
		click(mine, R.id.mine_apply);
		assertEquals(MineApplyActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOut() throws Exception {
		loggedIn("nickName", "阿青");
		// The mine screen is built before logging out, so it can be resumed afterwards and show
		// the placeholder name again.
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		MineSettingActivity setting = Robolectric.setupActivity(MineSettingActivity.class);
		click(setting, R.id.mine_setting_exit_login);
		clickInPopup(R.id.pop_tv_OK);
		assertFalse(app().getLoginState());
		// A stored id of 0 is the same as the default for a missing key, so either removal or
		// zeroing passes.
		assertEquals(0, app().sp.getLong("id", 0));
		assertEquals(MineLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		mine.pause().resume();
		assertEquals("用户名", ((TextView) mine.get().findViewById(R.id.tv_username)).getText().toString());
	}
}

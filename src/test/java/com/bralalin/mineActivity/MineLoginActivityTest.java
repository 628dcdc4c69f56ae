/*
 * Tests the login screen against a stub server that is started before each test. It covers phone
 * and password login, including a refused wrong password, and third-party login through the
 * com.tencent.mm and com.tencent.mobileqq packages. Those apps are faked by installing package
 * entries in the shadow package manager, and the QQ account by Tencent.account. A third-party
 * login is checked by the nickname and id stored in the app's shared preferences, matched against
 * the member the stub holds for that code.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.Account.app;
import static com.bralalin.mineActivity.Account.click;
import static com.bralalin.mineActivity.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.bralalin.wxapi.WXEntryActivity;
import com.dp.utils.MD5;
import com.google.gson.JsonObject;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineLoginActivityTest {

	/**
	 * Set fresh in setUp; used by memberWith and by the refusal test.
	 */
	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		stub = Stub.start();
	}

	/**
	 * Registers a package with only its name filled in, in Robolectric's package manager, so the
	 * screen finds the app installed.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** The member the stub has for a third-party code. */
	private JsonObject memberWith(String field, String value) {
		// Throws NoSuchElementException when no member has the field with that value, since get()
		// is called on an empty Optional.
		return stub.members.values().stream().filter(m -> m.has(field) && m.get(field).getAsString().equals(value)).findFirst().get();
	}

	@Test
	public void phoneAndPasswordLogIn_wrongPasswordRefused() throws Exception {
		// The member is stored with the MD5 digest of secret1; wrong12 is refused first, then
		// secret1 logs in.
		Stub.admin("/admin/member", "mobile", "13800000001", "password", MD5.digest("secret1"), "nickName", "阿青");
		MineLoginActivity login = Robolectric.setupActivity(MineLoginActivity.class);
		type(login, R.id.login_edit_id, "13800000001");
		type(login, R.id.login_edit_pwd, "wrong12");
		click(login, R.id.login_tv_OKbtn);
		Stub.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves the app logged out.
		assertFalse(app().getLoginState());

		type(login, R.id.login_edit_pwd, "secret1");
		click(login, R.id.login_tv_OKbtn);
		Stub.until(() -> app().getLoginState());
		assertEquals("阿青", app().sp.getString("nickName", ""));
		assertEquals("13800000001", app().sp.getString("mobile", ""));
		// The screen is expected to be finishing after one second of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(login.isFinishing());
	}

	@Test
	public void weChatLogIn() throws Exception {
		Stub.admin("/admin/wechat", "openid", "wx-openid-device-user", "nickname", "微信用户", "sex", "1");
		install("com.tencent.mm");
		ActivityController<MineLoginActivity> controller = Robolectric.buildActivity(MineLoginActivity.class).setup();
		// With the package installed, the icon starts WXEntryActivity, which the test then builds
		// from that Intent.
		click(controller.get(), R.id.login_icon_weinxin);
		Intent answer = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		controller.pause().resume();
		Stub.until(() -> app().getLoginState());
		assertEquals("微信用户", app().sp.getString("nickName", ""));
		// The stub keeps the openid as weixinCode; the id in preferences must be that member's id.
		assertEquals(memberWith("weixinCode", "wx-openid-device-user").get("id").getAsLong(), app().sp.getLong("id", 0));
	}

	@Test
	public void weChatAndQqRefusalsCloseTheLoginPopup() throws Exception {
		// OAuth.do now refuses every login, with the request's bandType placed before the
		// suspended-account text, so the toasts read wx… and qq….
		stub.on("/api/index/OAuth.do", r -> StubServer.status(false, r.get("bandType") + "账号已停用"));
		Stub.admin("/admin/wechat", "openid", "wx-openid-device-user", "nickname", "微信用户", "sex", "1");
		install("com.tencent.mm");
		install("com.tencent.mobileqq");
		Tencent.account = new JSONObject().put("openid", "5F3A0C9E12B84D7FA6E0C1D2B3A49587").put("nickname", "QQ用户")
				.put("figureurl_qq_2", "").put("city", "深圳");
		ActivityController<MineLoginActivity> controller = Robolectric.buildActivity(MineLoginActivity.class).setup();
		click(controller.get(), R.id.login_icon_weinxin);
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
		controller.pause().resume();
		Stub.until(() -> "wx账号已停用".equals(ShadowToast.getTextOfLatestToast()));
		// The latest popup shown by the app must be closed after each refusal.
		assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
		click(controller.get(), R.id.login_icon_qq);
		Stub.until(() -> "qq账号已停用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
		assertFalse(app().getLoginState());
	}

	@Test
	public void qqLogIn() throws Exception {
		MineLoginActivity login = Robolectric.setupActivity(MineLoginActivity.class);
		click(login, R.id.login_icon_qq);
		// Without the QQ package installed, the icon only shows the not-installed toast.
		assertEquals("您还未安装QQ！请安装后重试！", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mobileqq");
		Tencent.account = new JSONObject().put("openid", "5F3A0C9E12B84D7FA6E0C1D2B3A49587").put("nickname", "QQ用户")
				.put("figureurl_qq_2", "").put("city", "深圳");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(login, R.id.login_icon_qq);
		Stub.until(() -> app().getLoginState());
		assertEquals("QQ用户", app().sp.getString("nickName", ""));
		// isQq is stored as the string true.
		assertEquals("true", app().sp.getString("isQq", ""));
		assertEquals(memberWith("qqCode", "5F3A0C9E12B84D7FA6E0C1D2B3A49587").get("id").getAsLong(), app().sp.getLong("id", 0));
	}
}

/*
 * Registers a new account on the register screen, using an SMS code issued by the stub. A wrong
 * code is refused. The right one logs the app in, stores the password's MD5 digest in the stub
 * member and the mobile number in preferences, and the screen finishes after a delay.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.Account.app;
import static com.bralalin.mineActivity.Account.click;
import static com.bralalin.mineActivity.Account.smsCode;
import static com.bralalin.mineActivity.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineRegisterActivityTest {

	@Test
	public void registerWithSmsCode_wrongCodeRefused() throws Exception {
		StubServer stub = Stub.start();
		MineRegisterActivity register = Robolectric.setupActivity(MineRegisterActivity.class);
		type(register, R.id.register_edit_id, "13800000002");
		click(register, R.id.register_btn_submitcode);
		// The code the stub issued for this number, read back so the test can type it.
		String code = smsCode("13800000002");
		type(register, R.id.register_edit_password, "secret1");
		type(register, R.id.register_edit_password_second, "secret1");
		// This always types a wrong code: 654321 if the real code is 123456, and 123456 otherwise.
		type(register, R.id.register_edit_code, code.equals("123456") ? "654321" : "123456");
		click(register, R.id.register_tv_Finishbtn);
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_edit_code, code);
		click(register, R.id.register_tv_Finishbtn);
		Stub.until(() -> app().getLoginState());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stub.members.size());
		// The stub record holds the MD5 digest of the password, not the typed text.
		assertEquals(MD5.digest("secret1"), stub.members.values().iterator().next().get("password").getAsString());
		assertEquals("13800000002", app().sp.getString("mobile", ""));
		// Advancing the main looper by three seconds runs the delayed finish, and the test checks
		// the screen is finishing only after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(register.isFinishing());
	}
}

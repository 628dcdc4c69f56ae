/*
 * Resets a member's password through the forgotten-password screen. The stub holds a member stored
 * with an MD5 digest of the old password. The test asks for an SMS code, types the code
 * Account.smsCode gives for that phone, enters the new password twice and submits. The stored
 * password must then equal the digest of the new one, and the screen must be finishing after three
 * seconds of main-looper time.
 */
package com.bralalin.mineActivity;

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
public class MineForgetPasswordActivityTest {

	@Test
	public void resetForgottenPassword() throws Exception {
		StubServer stub = Stub.start();
		Stub.admin("/admin/member", "mobile", "13800000003", "password", MD5.digest("oldpass"));
		MineForgetPasswordActivity forget = Robolectric.setupActivity(MineForgetPasswordActivity.class);
		type(forget, R.id.mine_findpwd_edit_id, "13800000003");
		click(forget, R.id.mine_findpwd_btn_submitcode);
		type(forget, R.id.mine_findpwd_edit_code, smsCode("13800000003"));
		type(forget, R.id.mine_findpwd_edit_password, "newpass");
		type(forget, R.id.mine_findpwd_edit_password_second, "newpass");
		click(forget, R.id.mine_findpwd_tv_Finishbtn);
		Stub.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Takes the first member value on the stub and compares its stored password with the
		// digest, not the plain text.
		assertEquals(MD5.digest("newpass"), stub.members.values().iterator().next().get("password").getAsString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(forget.isFinishing());
	}
}

/*
 * Binds a phone number for a logged-in member and changes an already bound one, both using SMS
 * codes from the stub. The bind test checks the preferences, the stub member's isMobile flag and
 * the label on the personal-data screen. The change test starts from personal data with a bound
 * number. The change screen, once its code is accepted, opens the bind screen and finishes.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.Account.app;
import static com.bralalin.mineActivity.Account.click;
import static com.bralalin.mineActivity.Account.loggedIn;
import static com.bralalin.mineActivity.Account.smsCode;
import static com.bralalin.mineActivity.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineSMSPhoneActivityTest {

	@Test
	public void bindPhone_profileShowsItBound() throws Exception {
		StubServer stub = Stub.start();
		// loggedIn returns the member id, used below as the key into stub.members.
		long id = loggedIn("nickName", "阿青");
		MineSMSPhoneActivity bind = Robolectric.setupActivity(MineSMSPhoneActivity.class);
		type(bind, R.id.mine_sms_et_mobile, "13800000004");
		click(bind, R.id.mine_sms_btn_submitcode);
		type(bind, R.id.mine_sms_et_code, smsCode("13800000004"));
		click(bind, R.id.mine_sms_tv_ok_btn);
		// This polls preferences because the bind completes only after the stub answers, not
		// within the click.
		Stub.until(() -> "13800000004".equals(app().sp.getString("mobile", "")));
		// The stub stores isMobile as the string "true".
		assertEquals("true", stub.members.get(id).get("isMobile").getAsString());

		MineSettingPersonalDataActivity data = Robolectric.setupActivity(MineSettingPersonalDataActivity.class);
		assertEquals("已绑定：13800000004", ((TextView) data.findViewById(R.id.mine_personal_tv_phone)).getText().toString());
	}

	@Test
	public void changeBoundPhone() throws Exception {
		Stub.start();
		loggedIn("mobile", "13800000005", "isMobile", "true");
		// Preferences are set to match the stub record, so the personal-data screen opens already
		// showing a bound phone.
		app().sp.edit().putString("mobile", "13800000005").putString("isMobile", "true").commit();
		MineSettingPersonalDataActivity data = Robolectric.setupActivity(MineSettingPersonalDataActivity.class);
		click(data, R.id.mine_personal_phone);
		// Because the phone is bound, tapping the phone row starts the change screen.
		Intent next = shadowOf(data).getNextStartedActivity();
		assertEquals(MineSMSPhoneChangeActivity.class.getName(), next.getComponent().getClassName());
		MineSMSPhoneChangeActivity change = Robolectric.buildActivity(MineSMSPhoneChangeActivity.class, next).setup().get();
		type(change, R.id.mine_sms_et_mobile, "13800000006");
		click(change, R.id.mine_sms_btn_submitcode);
		type(change, R.id.mine_sms_et_code, smsCode("13800000006"));
		click(change, R.id.mine_sms_tv_ok_btn);
		// Once the code is verified, the change screen hands over to the bind screen and finishes
		// itself.
		assertEquals(MineSMSPhoneActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertTrue(change.isFinishing());
	}
}

/*
 * Checks that the feedback form refuses a submit with no content and then one with no contact,
 * each with its own toast. It then sends the feedback, finishes, and leaves a record on the stub.
 * The login helper here is also used by MineHelpTest.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bralalin.R;
import com.bralalin.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineHelpUserFeedbackTest {

	/** A member on the stub, logged in as the login screen does it; gives its id. */
	static long login() throws Exception {
		// Only nickName is given; the returned id is what the feedback record must carry.
		return Stub.login("nickName", "小林");
	}

	@Test
	public void feedbackNeedsContentAndContactAndIsSent() throws Exception {
		Stub.start();
		long id = login();
		MineHelpUserFeedbackActivity feedback = Robolectric.setupActivity(MineHelpUserFeedbackActivity.class);
		View ok = feedback.findViewById(R.id.mine_help_user_feedback_tv_ok);
		ok.performClick();
		assertEquals("请填写您要反馈的内容！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.mine_help_user_feedback_et_content)).setText("希望多些线下课堂");
		ok.performClick();
		assertEquals("请填写联系方式哦！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.mine_help_user_feedback_et_phone)).setText("13800000000");
		ok.performClick();
		// The thanks toast is checked only after the screen is finishing.
		Stub.until(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// Matches the exact JSON text, so the field order memberId, content, contact and the id
		// written as a string all matter.
		assertTrue(Stub.admin("/admin/feedback").contains("{\"memberId\":\"" + id + "\",\"content\":\"希望多些线下课堂\",\"contact\":\"13800000000\"}"));
	}
}

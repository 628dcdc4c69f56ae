/*
 * Checks that the message entry on the mine screen sends a logged-out user to the login screen.
 * After login it opens the message screen instead, and that screen's back button finishes it.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineMessageTest {

	@Test
	public void messagesOpenOnlyWhenLoggedIn() throws Exception {
		Stub.start();
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = controller.get();
		mine.findViewById(R.id.mine_message).performClick();
		// With nobody logged in, the click starts the login screen, not the message screen.
		assertEquals(MineLoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		MineHelpUserFeedbackTest.login();
		// Pausing and resuming runs the screen's resume path again after the login, and the second
		// click depends on that.
		controller.pause().resume();
		mine.findViewById(R.id.mine_message).performClick();
		// The message screen is built from the very intent the click started, so it gets whatever
		// the mine screen put into it.
		MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("消息", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
		messages.findViewById(R.id.title_back).performClick();
		assertTrue(messages.isFinishing());
	}
}

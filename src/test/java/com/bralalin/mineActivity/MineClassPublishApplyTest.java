/*
 * Tests the form for applying to teach a class. Each submit is refused with the toast for the
 * first missing field, in a fixed order. A server error then closes the sending popup, and a final
 * submit succeeds, finishes the screen and marks the member on the stub. A second test feeds
 * unreadable pictures and checks the static Bimp picture state. MineApplyData.noPictures runs
 * before and after each test because that state is static and would otherwise carry into the next
 * test.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineClassPublishApplyTest {

	/**
	 * Set by each test and read by refused and type.
	 */
	private MineClassPublishApplyActivity activity;

	@Before
	@After
	public void noPictures() {
		MineApplyData.noPictures();
	}

	@Test
	public void eachMissingPartIsRefusedThenTheApplicationIsSent() throws Exception {
		StubServer stub = Stub.start();
		long me = MineApplyData.login();
		activity = Robolectric.setupActivity(MineClassPublishApplyActivity.class);
		// Each refused call expects the toast for the first field still empty, so the fills below
		// must stay in this order to reach the next message.
		refused("请填写姓名");
		type(R.id.mine_class_publish_apply_et_name, "王老师");
		refused("请填写上课地址");
		type(R.id.mine_class_publish_apply_et_class_address, "一号教室");
		refused("请填写店铺地址");
		type(R.id.mine_class_publish_apply_et_address, "一号店");
		refused("请添加教学图片");
		GridView grid = (GridView) activity.findViewById(R.id.mine_class_publish_apply_grid);
		grid.performItemClick(null, 0, 0);
		MineApplyData.photo(activity);
		refused("讲两句老师的简介吧");
		type(R.id.mine_class_publish_apply_et_teacher_history, "教陶艺十年");
		refused("请上传身份证图片");
		activity.findViewById(R.id.mine_class_publish_apply_img_idcard).performClick();
		MineApplyData.photo(activity);
		refused("请先阅读寻独品线下课堂协议");
		activity.findViewById(R.id.mine_class_publish_apply_checkBox).performClick();
		// the server answers error (it doesn't know the member): the popup closes, the form can be sent again
		JsonObject member = stub.members.remove(me);
		activity.findViewById(R.id.mine_class_publish_apply_tv_submit).performClick();
		PopupWindow sending = MineApplyData.popup();
		// sending is captured before the reply arrives so the test can wait on that same popup
		// closing.
		Stub.until(() -> !sending.isShowing());
		// Putting the removed member back lets the second submit succeed with the same form
		// contents.
		stub.members.put(me, member);
		activity.findViewById(R.id.mine_class_publish_apply_tv_submit).performClick();
		TextView state = (TextView) MineApplyData.popup().getContentView().findViewById(R.id.pop_upload_tv_title);
		Stub.until(() -> state.getText().toString().equals("信息提交成功"));
		// The screen is expected to be finishing only after one second of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		// isAddCourse 1 and the class address typed above show the application reached the member
		// record on the stub.
		assertEquals(1, stub.members.get(me).get("isAddCourse").getAsInt());
		assertEquals("一号教室", stub.members.get(me).get("course_courseAddress").getAsString());
	}

	@Test
	public void picturesThatCannotBeReadAreDroppedAndTheAddCellComesBack() throws Exception {
		Stub.start();
		MineApplyData.login();
		ActivityController<MineClassPublishApplyActivity> screen = Robolectric.buildActivity(MineClassPublishApplyActivity.class).setup();
		activity = screen.get();
		// Runs the shared unreadable-picture checks on the teaching-picture grid before trying the
		// id-card slot.
		MineApplyData.unreadablePicturesAreDropped(screen, R.id.mine_class_publish_apply_grid);
		activity.findViewById(R.id.mine_class_publish_apply_img_idcard).performClick();
		MineApplyData.album(screen, MineApplyData.gone());
		// Bimp.max and Bimp.drr.size() both equal to 2 is the state expected once the id-card
		// choice has been handled.
		Stub.until(() -> Bimp.max == 2 && Bimp.drr.size() == 2);
	}

	/**
	 * Only the latest toast is compared; since each expected message differs from the one before
	 * it, a submit that shows no new toast fails the check.
	 */
	private void refused(String message) {
		activity.findViewById(R.id.mine_class_publish_apply_tv_submit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}

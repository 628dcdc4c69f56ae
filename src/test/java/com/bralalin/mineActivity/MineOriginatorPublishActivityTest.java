/*
 * Tests applying to publish originals, and publishing once approved. On the personal home screen,
 * the works tab's tv_found button opens a popup that leads to the apply form. The form rejects a
 * submit until the agreement is checked, a story is typed and a picture is added, in that order.
 * Submitting sets the stub member's isAddProduct to 1, and an admin update to 2 makes the same
 * button open the edit screen. The other tests cover unreadable pictures on the apply form and, on
 * the edit screen, failed categories, an unreadable detail picture and a refused publish.
 */
package com.bralalin.mineActivity;

import static com.bralalin.activity.MineOriginalFixture.fromAlbum;
import static com.bralalin.activity.MineOriginalFixture.pick;
import static com.bralalin.activity.MineOriginalFixture.popup;
import static com.bralalin.activity.MineOriginalFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.MineOriginalFixture;
import com.bralalin.activity.MineOriginalPersonalHomeActivity;
import com.bralalin.activity.MineOriginalSampleReelsEditActivity;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MineOriginatorPublishActivityTest {

	@Test
	public void applyThenOnceApprovedPublishAWork() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalPersonalHomeActivity.class).putExtra("memberId", member);
		MineOriginalPersonalHomeActivity home = Robolectric.buildActivity(MineOriginalPersonalHomeActivity.class, intent).setup().get();
		// The works page from the home screen's tabs; its tv_found button is clicked three times
		// below, once in each approval state.
		View works = tab(home, 2);
		works.findViewById(R.id.tv_found).performClick();
		// The popup does not appear synchronously with the click, so this waits until one exists
		// and is shown.
		Stub.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && popup().isShown());
		popup().findViewById(R.id.tv_goto).performClick();
		Intent apply = shadowOf(home).getNextStartedActivity();
		assertEquals(MineOriginatorPublishActivity.class.getName(), apply.getComponent().getClassName());

		ActivityController<MineOriginatorPublishActivity> screen = Robolectric.buildActivity(MineOriginatorPublishActivity.class, apply).setup();
		MineOriginatorPublishActivity form = screen.get();
		assertEquals("申请发布原创品", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		View submit = form.findViewById(R.id.mine_originator_publish_tv_submit);
		// Each submit stops at the first unmet condition: first the agreement checkbox, then the
		// story text, then at least one picture.
		submit.performClick();
		assertEquals("请您先阅读发布原创品协议！", ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.mine_originator_publish_checkBox)).setChecked(true);
		submit.performClick();
		assertEquals("讲讲你的创作故事吧！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mine_originator_publish_et_history)).setText("做陶十年");
		submit.performClick();
		assertEquals("请添加作品图片！", ShadowToast.getTextOfLatestToast());
		// Cell 0 of the grid is the add cell; choosing the photo option and fromAlbum bring one
		// album picture into the form.
		pick((GridView) form.findViewById(R.id.mine_originator_publish_grid), 0);
		popup().findViewById(R.id.pop_choose_photo).performClick();
		fromAlbum(screen);
		// Bimp.bmpPath is static state shared by the picker screens; waiting for one entry makes
		// sure the picture is in before submitting.
		Stub.until(() -> Bimp.bmpPath.size() == 1);
		submit.performClick();
		Stub.until(form::isFinishing);
		// A successful apply leaves the stub member marked with isAddProduct 1.
		assertEquals(1, stub.members.get(member).get("isAddProduct").getAsInt());
		screen.destroy();

		works.findViewById(R.id.tv_found).performClick();
		// under review: the popup says so, with no button
		Stub.until(() -> popup().findViewById(R.id.tv_goto) != null && popup().isShown());
		// While under review, the popup's go button is hidden.
		assertEquals(View.GONE, popup().findViewById(R.id.tv_goto).getVisibility());

		// Setting isAddProduct to 2 through the admin endpoint marks the member as approved, and
		// the next click goes straight to the edit screen.
		Stub.admin("/admin/member/update", "id", member + "", "isAddProduct", "2");
		works.findViewById(R.id.tv_found).performClick();
		Intent[] edit = new Intent[1];
		// The one-element array lets the lambda store the intent it polled for, because a lambda
		// cannot assign a local variable.
		Stub.until(() -> (edit[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(MineOriginalSampleReelsEditActivity.class.getName(), edit[0].getComponent().getClassName());
		MineOriginalFixture.publish(stub, edit[0]);
		// Handing the edit screen's result back to home makes the works grid fill with the one
		// work published just before.
		shadowOf(home).receiveResult(edit[0], 0, null);
		AdapterView<?> grid = (AdapterView<?>) works.findViewById(R.id.samplerells_gridview);
		Stub.until(() -> grid.getAdapter().getCount() == 1);
	}

	@Test
	public void picturesThatCannotBeReadAreDroppedAndTheAddCellComesBack() throws Exception {
		Stub.start();
		MineOriginalFixture.login();
		ActivityController<MineOriginatorPublishActivity> screen = Robolectric.buildActivity(MineOriginatorPublishActivity.class).setup();
		// The shared helper runs the unreadable-picture check against this form's grid.
		MineApplyData.unreadablePicturesAreDropped(screen, R.id.mine_originator_publish_grid);
		screen.destroy();
	}

	@Test
	public void publishingWithoutCategoriesAnUnreadablePictureAndARefusal() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		// The category endpoint throws, so the edit screen's category load fails with the '网络不给力'
		// toast and the category popup list stays empty.
		stub.on("/api/product/Category.do", request -> {
			throw new IllegalStateException("down");
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalSampleReelsEditActivity.class).putExtra("memberId", member);
		ActivityController<MineOriginalSampleReelsEditActivity> screen = Robolectric.buildActivity(MineOriginalSampleReelsEditActivity.class, intent).setup();
		MineOriginalSampleReelsEditActivity edit = screen.get();
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		edit.findViewById(R.id.rl_category_detail).performClick();
		assertEquals(0, ((AdapterView<?>) popup().findViewById(R.id.pop_tanwei_choose_listView)).getAdapter().getCount());

		// a detail picture that cannot be read is dropped and the next one comes in
		GridView details = (GridView) edit.findViewById(R.id.gv_good_detail);
		pick(details, 0);
		popup().findViewById(R.id.pop_choose_photo).performClick();
		// The album intent is taken off the queue and not used; a missing file is put straight
		// into Bimp.drr instead.
		shadowOf(edit).getNextStartedActivity();
		Bimp.drr.add(new File(System.getProperty("java.io.tmpdir"), "gone.png").getPath());
		// The pause, stop, restart and resume cycle is what makes the screen read Bimp.drr. It
		// drops the unreadable path, leaving the list empty and Bimp.max at 0.
		screen.pause().stop().restart().resume();
		Stub.until(() -> Bimp.drr.isEmpty() && Bimp.max == 0);
		pick(details, 0);
		popup().findViewById(R.id.pop_choose_photo).performClick();
		fromAlbum(screen);
		// One picture gives an adapter count of 2: the picture plus the add cell.
		Stub.until(() -> Bimp.bmpPath.size() == 1 && details.getAdapter().getCount() == 2);

		// the server refuses a member not yet approved: the form is free to publish again
		ImageView main = edit.findViewById(R.id.mine_original_add_main_pic);
		main.performClick();
		popup().findViewById(R.id.pop_choose_photo).performClick();
		fromAlbum(screen);
		// The main picture is in once the image no longer comes from the common_add_big
		// placeholder resource.
		Stub.until(() -> shadowOf(main.getDrawable()).getCreatedFromResId() != R.drawable.common_add_big);
		((EditText) edit.findViewById(R.id.edt_name)).setText("青瓷杯");
		((EditText) edit.findViewById(R.id.edt_story)).setText("柴窑烧制");
		edit.findViewById(R.id.tv_publish).performClick();
		// The member never applied, so the server refuses with '请先申请发布原创品', and no popup is left
		// showing.
		Stub.until(() -> "请先申请发布原创品".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// Clearing the toasts means the second wait can only pass on a new refusal, which proves
		// the form still accepts another publish.
		ShadowToast.reset();
		edit.findViewById(R.id.tv_publish).performClick();
		Stub.until(() -> "请先申请发布原创品".equals(ShadowToast.getTextOfLatestToast()));
		screen.destroy();
	}
}

/*
 * Publishes a three-step tutorial from the main screen against the stub. Step 1 needs a title,
 * takes a category from a popup and a picture from the album, and uploads the picture at once. An
 * unreadable picture is not taken. Moving on before the upload reply still attaches the image to
 * step 1. Back and next keep each step's own text. Submit stores one tutorial with three steps in
 * the stub's tutorials table.
 */
package com.bralalin.mineActivity;

import static com.bralalin.activity.MineOriginalFixture.picture;
import static com.bralalin.activity.MineOriginalFixture.pick;
import static com.bralalin.activity.MineOriginalFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.MainActivity;
import com.bralalin.activity.MineOriginalFixture;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTeachingPublishStepActivityTest {

	@Test
	public void tutorialIsPublishedStepByStepWithAnUploadedPicture() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_teaching_publish).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		MineTeachingPublishStepActivity steps = Robolectric.buildActivity(MineTeachingPublishStepActivity.class, started).setup().get();
		TextView next = (TextView) steps.findViewById(R.id.footbar_next_submit_tv_next);
		EditText text = (EditText) steps.findViewById(R.id.mine_teaching_publish_step_et_content);

		next.performClick();
		// Pressing next with no title is refused.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) steps.findViewById(R.id.mine_teaching_publish_step1_et_title)).setText("陶杯");
		steps.findViewById(R.id.mine_teaching_publish_step1_tv_type).performClick();
		// List item 1 is the category saved as 2.
		pick((ListView) popup().findViewById(R.id.pop_tanwei_choose_listView), 1);
		// step 1: a picture from the album, uploaded at once
		steps.findViewById(R.id.mine_teaching_publish_step1_img_content).performClick();
		popup().findViewById(R.id.pop_choose_photo).performClick();
		Intent album = shadowOf(steps).getNextStartedActivity();
		assertEquals(ImageBucketActivity.class.getName(), album.getComponent().getClassName());
		// first a picture whose file is gone: it is not taken, and the next pick is
		Bimp.drr.add(MineApplyData.gone());
		// The result makes the screen read Bimp.drr; the missing file is skipped.
		shadowOf(steps).receiveResult(album, Activity.RESULT_OK, null);
		steps.findViewById(R.id.mine_teaching_publish_step1_img_content).performClick();
		popup().findViewById(R.id.pop_choose_photo).performClick();
		album = shadowOf(steps).getNextStartedActivity();
		Bimp.drr.add(picture());
		shadowOf(steps).receiveResult(album, Activity.RESULT_OK, null);
		// on to step 2 before the upload's reply: its image id still goes to step 1
		next.performClick();
		// The upload reply arrives after the screen is already on step 2.
		Stub.until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		text.setText("拉坯");
		next.performClick();
		// After step 2 has text, next shows the step 3 label.
		assertEquals("第3步", ((TextView) steps.findViewById(R.id.mine_teaching_publish_step_tv_step)).getText().toString());
		text.setText("上釉");
		steps.findViewById(R.id.footbar_next_submit_tv_back).performClick();
		// Back restores step 2's text and next restores step 3's, so each step keeps its own
		// content.
		assertEquals("拉坯", text.getText().toString());
		next.performClick();
		assertEquals("上釉", text.getText().toString());
		steps.findViewById(R.id.footbar_next_submit_tv_submit).performClick();
		Stub.until(steps::isFinishing);

		// The first stored tutorial, which holds all the saved fields.
		JsonObject tutorial = stub.table("tutorials").get(0);
		assertEquals(member, tutorial.get("memberId").getAsLong());
		assertEquals("陶杯", tutorial.get("title").getAsString());
		assertEquals(2, tutorial.get("category").getAsInt());
		JsonArray saved = tutorial.getAsJsonArray("steps");
		assertEquals(3, saved.size());
		// Step 1's image refers to a non-empty stored file, the uploaded picture.
		assertTrue(stub.file(saved.get(0).getAsJsonObject().get("image").getAsString()).length > 0);
		assertEquals("拉坯", saved.get(1).getAsJsonObject().get("content").getAsString());
		assertEquals("上釉", saved.get(2).getAsJsonObject().get("content").getAsString());
	}
}

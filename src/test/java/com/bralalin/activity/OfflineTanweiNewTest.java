/*
 * Covers the stall qualification form OfflineTanweiNewActivity. Each required part is refused with
 * its own toast in a fixed order (name, category, real name, address, product picture, ID front,
 * ID back) until all are filled in; the form is then submitted and recorded on the member. A
 * picture comes either from the camera, simulated by writing a PNG where the capture intent asks
 * and answering RESULT_OK, or from the gallery, through Bimp.drr followed by an activity restart.
 * MediaScanner is registered under the MediaStore authority so that its call turns a path into a
 * file Uri. The second test checks that missing files are dropped and that a server refusal closes
 * the sending popup.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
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
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfflineTanweiNewTest {

	/**
	 * The form under test, set by each test so that submitRefused and takePhoto act on it.
	 */
	private OfflineTanweiNewActivity form;

	/** The media scanner: a camera output file keeps its file address. */
	public static class MediaScanner extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void qualificationFormRefusesEachMissingPartThenIsSentForReview() throws Exception {
		StubServer stub = Stub.start();
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		long id = OfflineStub.login("nickName", "阿花", "mobile", "13800000000", "isMobile", "true");
		form = Robolectric.setupActivity(OfflineTanweiNewActivity.class);
		assertEquals("申请抢摊位", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		// An empty form fails first on the name check, and each later refusal shows that the part
		// before it was accepted.
		submitRefused("请填写摊位名称");
		((EditText) form.findViewById(R.id.offline_tanwei_name)).setText("花花手作");
		submitRefused("请选择作品类别");
		form.findViewById(R.id.offline_tanwei_layout_type).performClick();
		ListView types = (ListView) OfflineStub.popup().findViewById(R.id.pop_tanwei_choose_listView);
		// Position 1 in the category popup sets the type label that the next assertion reads.
		types.performItemClick(null, 1, 1);
		assertEquals("手工作品", ((TextView) form.findViewById(R.id.offline_tanwei_type)).getText().toString());
		submitRefused("请填写真实姓名");
		((EditText) form.findViewById(R.id.offline_tanwei_username)).setText("王花");
		submitRefused("请填写店铺地址");
		((EditText) form.findViewById(R.id.offline_tanwei_address)).setText("东街 8 号");
		// Power supply is not one of the refused parts; choosing yes here later shows up as
		// isPowerSupply true.
		form.findViewById(R.id.offline_tanwei_radio_yes).performClick();
		submitRefused("请选择产品图片");
		GridView grid = (GridView) form.findViewById(R.id.offline_tanwei_grid);
		// Tapping grid position 0 opens the photo popup that takePhoto uses.
		grid.performItemClick(null, 0, 0);
		takePhoto();
		submitRefused("请选择身份证正面");
		form.findViewById(R.id.offline_tanwei_img_idcard_front).performClick();
		takePhoto();
		submitRefused("请选择身份证反面");
		form.findViewById(R.id.offline_tanwei_img_idcard_behind).performClick();
		takePhoto();
		form.findViewById(R.id.offline_tanwei_apply_tv_submit).performClick();
		TextView title = (TextView) OfflineStub.popup().findViewById(R.id.pop_upload_tv_title);
		Stub.until(() -> title.getText().toString().equals("信息提交成功"));
		assertEquals("通过之后就能抢摊位哦！", ((TextView) OfflineStub.popup().findViewById(R.id.pop_update_tv_result)).getText().toString());
		// The server records the submission on the member: isAddMarketEnroll becomes 1 and the
		// form's fields are stored under marketEnroll.
		assertEquals(1, stub.members.get(id).get("isAddMarketEnroll").getAsInt());
		assertEquals("花花手作", stub.members.get(id).getAsJsonObject("marketEnroll").get("boothName").getAsString());
		assertEquals(true, stub.members.get(id).getAsJsonObject("marketEnroll").get("isPowerSupply").getAsBoolean());
		// Closing the result popup also finishes the form.
		OfflineStub.popup().findViewById(R.id.pop_upload_img_close).performClick();
		assertEquals(true, form.isFinishing());
	}

	@Test
	public void unreadablePicturesAreDroppedAndARefusalClosesThePopup() throws Exception {
		StubServer stub = Stub.start();
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		OfflineStub.login("nickName", "阿花", "mobile", "13800000000", "isMobile", "true");
		ActivityController<OfflineTanweiNewActivity> controller = Robolectric.buildActivity(OfflineTanweiNewActivity.class).setup();
		form = controller.get();
		((EditText) form.findViewById(R.id.offline_tanwei_name)).setText("花花手作");
		form.findViewById(R.id.offline_tanwei_layout_type).performClick();
		((ListView) OfflineStub.popup().findViewById(R.id.pop_tanwei_choose_listView)).performItemClick(null, 1, 1);
		((EditText) form.findViewById(R.id.offline_tanwei_username)).setText("王花");
		((EditText) form.findViewById(R.id.offline_tanwei_address)).setText("东街 8 号");
		// the camera answers OK but left no picture
		GridView grid = (GridView) form.findViewById(R.id.offline_tanwei_grid);
		grid.performItemClick(null, 0, 0);
		OfflineStub.popup().findViewById(R.id.pop_choose_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		// The output file is deleted before the result arrives, so the camera answers OK with no
		// picture and the product picture stays missing.
		new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		submitRefused("请选择产品图片");
		// the gallery gives a picture whose file is gone: as the ID card, then before a good one
		String gone = new File(form.getCacheDir(), "gone.jpg").getPath(), good = new File(form.getCacheDir(), "good.png").getPath();
		picture(good);
		form.findViewById(R.id.offline_tanwei_img_idcard_front).performClick();
		OfflineStub.popup().findViewById(R.id.pop_choose_photo).performClick();
		// Gallery picks are passed in through Bimp.drr, and the restart lifecycle makes the form
		// read them.
		Bimp.drr.add(gone);
		controller.pause().stop().restart().resume();
		// The missing file is dropped and the queue is emptied, so the product pictures are still
		// refused.
		Stub.until(() -> Bimp.drr.isEmpty());
		submitRefused("请选择产品图片");
		grid.performItemClick(null, 0, 0);
		OfflineStub.popup().findViewById(R.id.pop_choose_photo).performClick();
		Bimp.drr.add(gone);
		Bimp.drr.add(good);
		controller.pause().stop().restart().resume();
		// With one missing and one readable pick, the grid reaches two cells, and only the
		// readable picture is kept.
		Stub.until(() -> grid.getAdapter().getCount() == 2);
		form.findViewById(R.id.offline_tanwei_img_idcard_front).performClick();
		takePhoto();
		form.findViewById(R.id.offline_tanwei_img_idcard_behind).performClick();
		takePhoto();
		// The check endpoint now answers with a failed status, so the submit reaches the server
		// and is refused there.
		stub.on("/api/personal/check/marketEnroll.do", request -> StubServer.status(false, "资料不全"));
		form.findViewById(R.id.offline_tanwei_apply_tv_submit).performClick();
		PopupWindow sending = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The sending popup closes on the refusal, and the error toast is shown.
		Stub.until(() -> !sending.isShowing());
		assertEquals("请求成功-返回失败error", ShadowToast.getTextOfLatestToast());
		controller.destroy();
	}

	/**
	 * Taps submit and expects exactly the given toast as the latest one.
	 */
	private void submitRefused(String message) {
		form.findViewById(R.id.offline_tanwei_apply_tv_submit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** The photo popup's camera: the camera app writes a picture where it is asked to and answers OK. */
	private void takePhoto() throws Exception {
		// Starts the capture from the latest popup, which the tapped picture slot opened.
		OfflineStub.popup().findViewById(R.id.pop_choose_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is written at the EXTRA_OUTPUT path before the result is delivered, as a
		// camera app would do.
		picture(output.getPath());
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Writes a 40x30 red PNG at the path, to serve as a readable picture file.
	 */
	private static void picture(String path) throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

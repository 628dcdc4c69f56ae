package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralalin.R;
import com.bralalin.activity.MineOriginalFixture;
import com.bralalin.activity.OfflineTanweiNewTest;
import com.bralalin.photoutils.PhotoActivity;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** Records of the mine-apply tests put straight into the stub's tables, the logged-in member, and taking a photo. */
class MineApplyData {

	static long member(StubServer stub, String nickName, String mobile) {
		return stub.member(mobile == null ? Map.of("nickName", nickName, "headImage", "/h.png")
				: Map.of("nickName", nickName, "headImage", "/h.png", "mobile", mobile, "isMobile", "true")).get("id").getAsLong();
	}

	/** A member logged in as the login screen leaves it. */
	static long login() throws Exception {
		return Stub.login("nickName", "我", "headImage", "/h.png", "mobile", "13800000000", "isMobile", "true");
	}

	static JsonObject row(StubServer stub, String table, long owner, String titleField, String title) {
		JsonObject row = new JsonObject();
		row.addProperty("id", stub.nextId());
		row.addProperty("memberId", owner);
		row.addProperty("createDate", System.currentTimeMillis());
		row.addProperty(titleField, title);
		stub.table(table).add(row);
		return row;
	}

	static JsonObject enroll(StubServer stub, String type, long memberId, long targetId, int state, double price) {
		JsonObject enroll = new JsonObject();
		enroll.addProperty("enrollId", stub.nextId());
		enroll.addProperty("type", type);
		enroll.addProperty("memberId", memberId);
		enroll.addProperty(type.equals("courseUser") ? "courseId" : "marketId", targetId);
		enroll.addProperty("orderNo", "SN" + enroll.get("enrollId"));
		enroll.addProperty("price", price);
		enroll.addProperty("state", state);
		enroll.addProperty("createDate", System.currentTimeMillis());
		stub.table("enrolls").add(enroll);
		return enroll;
	}

	/** The picture lists as a closed picture screen leaves them (they are static: other tests' screens share them). */
	static void noPictures() {
		com.dp.addphoto.utils.Bimp.drr.clear();
		com.dp.addphoto.utils.Bimp.bmp.clear();
		com.dp.addphoto.utils.Bimp.bmpPath.clear();
		com.dp.addphoto.utils.Bimp.max = 0;
	}

	static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		return view.getAdapter() == null ? 0 : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The title in the first row of an offline list once it has loaded. */
	static String firstTitle(Activity offline, int listId) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) offline.findViewById(listId);
		com.bralalin.Stub.until(() -> rows(list) > 0);
		ListView view = list.getRefreshableView();
		return ((android.widget.TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.item_offline_list_style3_tv_title)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks "拍照" in the open picture popup and answers the camera with a picture in the file asked for. */
	static void photo(Activity activity) throws IOException {
		Robolectric.setupContentProvider(OfflineTanweiNewTest.MediaScanner.class, MediaStore.AUTHORITY);
		popup().getContentView().findViewById(R.id.pop_choose_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Picks "拍照" in the open picture popup; the camera answers OK but has left no picture in the file. */
	static void noPhoto(Activity activity) {
		Robolectric.setupContentProvider(OfflineTanweiNewTest.MediaScanner.class, MediaStore.AUTHORITY);
		popup().getContentView().findViewById(R.id.pop_choose_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Picks "相册" in the open picture popup: the album gives these paths and the screen comes back. */
	static void album(ActivityController<? extends Activity> screen, String... paths) {
		popup().getContentView().findViewById(R.id.pop_choose_photo).performClick();
		Bimp.drr.addAll(Arrays.asList(paths));
		screen.pause().stop().restart().resume();
	}

	/** Three pictures hide the grid's add cell; once the first is deleted in the preview, that cell, recycled, shows again. */
	static void addCellComesBack(GridView grid) {
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals(View.GONE, cell.findViewById(R.id.item_gridview_add_img).getVisibility());
		Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("ID", 0)).setup().get()
				.findViewById(R.id.photo_preview_delete).performClick();
		grid.getAdapter().getView(2, cell, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.item_gridview_add_img).getVisibility());
	}

	/**
	 * In a publishing screen's picture grid, a camera photo and an album pick that cannot be read are dropped, three
	 * readable picks fill the grid, and its add cell comes back after a delete.
	 */
	static void unreadablePicturesAreDropped(ActivityController<? extends Activity> screen, int gridId) throws Exception {
		GridView grid = (GridView) screen.get().findViewById(gridId);
		MineOriginalFixture.pick(grid, 0);
		noPhoto(screen.get());
		assertEquals(0, Bimp.drr.size());
		MineOriginalFixture.pick(grid, 0);
		album(screen, gone(), MineOriginalFixture.picture(), MineOriginalFixture.picture(), MineOriginalFixture.picture());
		Stub.until(() -> Bimp.max == 3 && Bimp.drr.size() == 3 && Bimp.bmpPath.size() == 3);
		addCellComesBack(grid);
	}

	/** A picture the album still lists but whose file is gone. */
	static String gone() {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
	}
}

/*
 * Checks the photo picker against a fake media store. Three image rows are inserted through the
 * ContentResolver, one path is already held in Bimp.drr, and a limit of 3 travels in the intent.
 * Ticking all three grid cells and pressing OK must append only the first two paths after the held
 * one, and must finish the activity. MediaProvider is registered under the MediaStore authority,
 * so the activity's image queries read the inserted rows.
 */
package com.bralalin.photoutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.bralalin.R;
import com.dp.addphoto.utils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageBucketActivityTest {

	/** Stands in for the system's media provider: rows inserted through the ContentResolver come back from queries. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Rows stay in insertion order and are never removed, because delete and update do
		 * nothing; queries therefore list them in that order.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }

		@Override public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The id in the returned Uri is the row's 1-based position (the third insert gives
			// .../3); it is not taken from the _ID value in the row.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/**
		 * Selection, arguments and sort order are ignored, so any query returns every row. Each
		 * column is filled from the ContentValues key named in the projection, and a key the row
		 * lacks gives null in that cell.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void picksUpToTheCountLeftAndAppendsToBimp() {
		Application app = RuntimeEnvironment.getApplication();
		// Registered before the activity is built, because the grid must already hold the three
		// rows when setup() returns.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		for (int i = 1; i <= 3; i++) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media._ID, i);
			row.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/" + i + ".jpg");
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
		// Bimp.drr is static and outlives this test, so it is cleared here and again in finally,
		// which leaves no paths behind even when an assertion fails.
		Bimp.drr.clear();
		Bimp.drr.add("/sdcard/held.jpg");
		Intent intent = new Intent(app, ImageBucketActivity.class).putExtra("图片可选择的数量", 3);
		// The try-with-resources block closes the controller when the test ends.
		try (ActivityController<ImageBucketActivity> controller = Robolectric.buildActivity(ImageBucketActivity.class, intent).setup()) {
			ImageBucketActivity activity = controller.get();
			GridView grid = (GridView) activity.findViewById(R.id.photo_bucket_grid);
			assertEquals(3, grid.getAdapter().getCount());
			// 3 allowed in all, 1 already held: the third tick is refused
			for (int i = 0; i < 3; i++) {
				// Clicks positions 0, 1 and 2 with ids equal to the position, passing a null view,
				// so the picker's item handling gets no view to work with.
				grid.performItemClick(null, i, i);
			}
			activity.findViewById(R.id.photo_bucket_ok).performClick();
			// The held path stays first and the picks follow in click order. 3.jpg is missing
			// because 1 held plus 2 picked already reaches the limit of 3.
			assertEquals(Arrays.asList("/sdcard/held.jpg", "/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg"), Bimp.drr);
			assertTrue(activity.isFinishing());
		} finally {
			Bimp.drr.clear();
		}
	}
}

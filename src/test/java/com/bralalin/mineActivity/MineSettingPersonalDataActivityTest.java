/*
 * Edits each field of the personal-data screen through its popup, then checks preferences, the
 * stub member's record and the screen's label. setUp logs in a stub member, keeps its JSON record
 * and opens the screen for every test. The edit helper covers the text fields. Other tests pick an
 * avatar through a fake media provider, choose a gender, set a birthday on the date wheels
 * (refused while still in the future) and pick a hometown.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.Account.app;
import static com.bralalin.mineActivity.Account.click;
import static com.bralalin.mineActivity.Account.clickInPopup;
import static com.bralalin.mineActivity.Account.inPopup;
import static com.bralalin.mineActivity.Account.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.bralalin.R;
import com.dp.addphoto.utils.Bimp;
import com.bralalin.Stub;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.photoutils.ImageBucketActivityTest;
import com.bralalin.stub.StubServer;
import com.dp.utils.DateChangeUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MineSettingPersonalDataActivityTest {

	private StubServer stub;
	/**
	 * The stub's live record for the logged-in member; assertions read saved fields from it.
	 */
	private JsonObject member;
	private MineSettingPersonalDataActivity data;

	@Before
	public void setUp() throws Exception {
		stub = Stub.start();
		member = stub.members.get(loggedIn("nickName", "阿青"));
		data = Robolectric.setupActivity(MineSettingPersonalDataActivity.class);
	}

	private String text(int id) {
		return ((TextView) data.findViewById(id)).getText().toString();
	}

	/** Types into a popup's field and confirms; waits for the app to keep the value (sp key = the member's field). */
	private void edit(int row, int field, int ok, String value, String key) throws Exception {
		click(data, row);
		((TextView) inPopup(field)).setText(value);
		clickInPopup(ok);
		// Preferences change only after the save completes, so the stub record is checked only
		// after this poll succeeds.
		Stub.until(() -> value.equals(app().sp.getString(key, "")));
		assertEquals(value, member.get(key).getAsString());
	}

	@Test
	public void avatarFromTheAlbum() throws Exception {
		File picture = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40 × 40 PNG in a temp file serves as the single album picture.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The fake provider, the read permission and one row pointing at the file let the bucket
		// screen list exactly one image.
		Robolectric.setupContentProvider(ImageBucketActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media._ID, 1);
		row.put(MediaStore.Images.Media.DATA, picture.getPath());
		app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

		// Bimp.drr is static, so earlier picks are cleared before this one counts.
		Bimp.drr.clear();
		Bimp.max = 0; // as the screens that use the picker leave it when they close
		click(data, R.id.mine_personal_headportrait);
		clickInPopup(R.id.pop_choose_photo);
		ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
		ImageBucketActivity bucket = Robolectric.buildActivity(ImageBucketActivity.class, pick.intent).setup().get();
		((GridView) bucket.findViewById(R.id.photo_bucket_grid)).performItemClick(null, 0, 0);
		click(bucket, R.id.photo_bucket_ok);
		// Returning RESULT_OK to the data screen starts the avatar upload.
		shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, null);
		Stub.until(() -> !app().sp.getString("headImage_url", "").isEmpty());
		// Preferences and the stub agree on the head image, and that reference points to a stored
		// file.
		assertEquals(member.get("headImage").getAsString(), app().sp.getString("headImage_url", ""));
		assertNotNull(stub.file(member.get("headImage").getAsString()));
	}

	@Test
	public void signature() throws Exception {
		edit(R.id.mine_personal_signature, R.id.pop_signature_et_signature, R.id.pop_signature_ok_button, "慢慢做", "qianMing");
		assertEquals("慢慢做", text(R.id.mine_personal_tv_signature));
	}

	@Test
	public void nickNameAndName() throws Exception {
		edit(R.id.mine_personal_nickname, R.id.pop_nickname_et_nickname, R.id.pop_nickname_ok_button, "小青", "nickName");
		edit(R.id.mine_personal_name, R.id.pop_nickname_et_nickname, R.id.pop_nickname_ok_button, "王青", "name");
		assertEquals("小青", text(R.id.mine_personal_tv_nickname));
		assertEquals("王青", text(R.id.mine_personal_tv_name));
	}

	@Test
	public void gender() throws Exception {
		click(data, R.id.mine_personal_gender);
		inPopup(R.id.pop_mine_gender_radio_man).performClick();
		clickInPopup(R.id.pop_mine_gender_ok_button);
		// The choice is saved as "male" and shown as "男".
		Stub.until(() -> "male".equals(app().sp.getString("gender", "")));
		assertEquals("male", member.get("gender").getAsString());
		assertEquals("男", text(R.id.mine_personal_tv_gender));
	}

	@Test
	public void birthday_dateToComeRefused() throws Exception {
		Calendar now = Calendar.getInstance();
		// Month item 11 and day item 30 are 31 December; with the year wheel as opened, that date
		// is still ahead except on 31 December itself, so the test is skipped then.
		assumeFalse(now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31);
		click(data, R.id.mine_personal_birthday);
		((WheelView) inPopup(R.id.pop_date_month)).setCurrentItem(11);
		((WheelView) inPopup(R.id.pop_date_day)).setCurrentItem(30);
		clickInPopup(R.id.pop_date_ok_button);
		assertEquals("日子还没到！", ShadowToast.getTextOfLatestToast());

		((WheelView) inPopup(R.id.pop_date_year)).setCurrentItem(1990 - 1900);
		clickInPopup(R.id.pop_date_ok_button);
		// The expected value comes from the same utility that turns the shown date text into a
		// long.
		long birth = DateChangeUtils.getStringToDate("1990年12月31日");
		Stub.until(() -> app().sp.getLong("birth", 0) == birth);
		assertEquals(birth, member.get("birth").getAsLong());
		assertEquals("1990年12月31日", text(R.id.mine_personal_tv_birthday));
	}

	@Test
	public void hometown() {
		click(data, R.id.mine_personal_city);
		((WheelView) inPopup(R.id.pop_address_id_province)).setCurrentItem(2);
		((WheelView) inPopup(R.id.pop_address_id_city)).setCurrentItem(1);
		clickInPopup(R.id.pop_address_ok_button);
		assertEquals("广东-深圳-福田区", text(R.id.mine_personal_tv_city));
	}
}

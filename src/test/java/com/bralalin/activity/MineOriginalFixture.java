package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.AdapterView;

import com.bralalin.Stub;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.photoutils.ImageBucketActivity;
import com.dp.addphoto.utils.Bimp;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What the my-original-works tests share: a logged-in member, a picture in the album, the popup shown last. */
public class MineOriginalFixture {

	/** A member on the stub, logged in as the login screen leaves it; gives the id. */
	public static long login() throws Exception {
		long id = JsonParser.parseString(Stub.admin("/admin/member", "nickName", "阿原", "qianMing", "手作人生"))
				.getAsJsonObject().get("id").getAsLong();
		BralalinApplication app = (BralalinApplication) RuntimeEnvironment.getApplication();
		app.setLoginState(true);
		app.sp.edit().putLong("id", id).commit();
		return id;
	}

	/** A picture file, as the album or the camera leaves one. */
	public static String picture() throws Exception {
		File file = File.createTempFile("album", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	/** The album was opened (startActivity): a picture is picked there and the screen comes back. */
	public static void fromAlbum(ActivityController<? extends Activity> screen) throws Exception {
		Intent album = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(ImageBucketActivity.class.getName(), album.getComponent().getClassName());
		Bimp.drr.add(picture());
		screen.pause().stop().restart().resume();
	}

	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps a row of a list or a cell of a grid. */
	public static void pick(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

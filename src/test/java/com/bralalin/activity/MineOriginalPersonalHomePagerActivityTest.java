/*
 * Covers the member's cover screen. It shows the nick name and motto from the stub, hides its
 * first-run guide when tapped, uploads a cover picked from the album and opens the personal home
 * with the member's id and name. It then uploads another cover from the camera. Each upload is
 * checked through the stub's member record and the stored file, and the camera upload is compared
 * byte for byte with the album one.
 */
package com.bralalin.activity;

import static com.bralalin.activity.MineOriginalFixture.fromAlbum;
import static com.bralalin.activity.MineOriginalFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineOriginalPersonalHomePagerActivityTest {

	@Test
	public void coverIsChangedFromTheAlbumAndOpensMyHome() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOriginalPersonalHomePagerActivity.class).putExtra("memberId", member);
		ActivityController<MineOriginalPersonalHomePagerActivity> screen = Robolectric.buildActivity(MineOriginalPersonalHomePagerActivity.class, intent).setup();
		MineOriginalPersonalHomePagerActivity cover = screen.get();
		TextView name = (TextView) cover.findViewById(R.id.tv_user_name);
		// The name comes from the stub, so it is waited on rather than asserted at once.
		Stub.until(() -> "阿原".equals(name.getText().toString()));
		assertEquals("手作人生", ((TextView) cover.findViewById(R.id.tv_user_motto)).getText().toString());
		View guide = cover.findViewById(R.id.guide_mine_home_img_isFirst);
		// The guide shows on a first visit and goes once it is tapped.
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		cover.findViewById(R.id.imv_photo_choose).performClick();
		popup().findViewById(R.id.pop_choose_photo).performClick();
		// fromAlbum puts a picture in Bimp.drr and cycles the screen through pause and resume, as
		// coming back from the album does.
		fromAlbum(screen);
		Stub.until(() -> stub.members.get(member).has("indexImage"));
		Stub.until(() -> !popup().isShown());
		// stub.file gives the bytes stored at that path. A non-empty result shows the picture was
		// uploaded.
		assertTrue(stub.file(stub.members.get(member).get("indexImage").getAsString()).length > 0);
		assertTrue(((ImageView) cover.findViewById(R.id.img_personal_homepager)).getDrawable() instanceof BitmapDrawable);

		cover.findViewById(R.id.img_personal_homepager).performClick();
		Intent home = shadowOf(cover).getNextStartedActivity();
		assertEquals(MineOriginalPersonalHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(member, home.getLongExtra("memberId", 0));
		assertEquals("阿原", home.getStringExtra("nickName"));

		// The album cover's path is kept so the camera upload can be told apart from it.
		String album = stub.members.get(member).get("indexImage").getAsString();
		// Registers the media scanner provider defined in OfflineTanweiNewTest under the media
		// store's authority before the camera path is taken.
		Robolectric.setupContentProvider(OfflineTanweiNewTest.MediaScanner.class, MediaStore.AUTHORITY);
		cover.findViewById(R.id.imv_photo_choose).performClick();
		popup().findViewById(R.id.pop_choose_camera).performClick();
		Intent camera = shadowOf(cover).getNextStartedActivityForResult().intent;
		// The camera intent's EXTRA_OUTPUT names the file the app reads back. A 60x20 PNG is
		// written there as a camera would, unlike the 40x30 album picture.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(cover).receiveResult(camera, Activity.RESULT_OK, null);
		Stub.until(() -> !album.equals(stub.members.get(member).get("indexImage").getAsString()));
		// Different image sizes give different files, so equal bytes would mean the cover was not
		// replaced.
		assertFalse(Arrays.equals(stub.file(album), stub.file(stub.members.get(member).get("indexImage").getAsString())));
	}
}

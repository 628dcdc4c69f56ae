package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What the my-original-works tests share: a logged-in member, works, the album, popups, publishing a work. */
public class MineOriginalFixture {

	/** A member on the stub, logged in as the login screen leaves it, nothing picked yet; gives the id. */
	public static long login() throws Exception {
		return Stub.login("nickName", "阿原", "qianMing", "手作人生");
	}

	/** A work of the member in 手工作品; gives its id. */
	public static long work(long member, String name) throws Exception {
		return JsonParser.parseString(Stub.admin("/admin/work", "memberId", member + "", "cid", "2", "name", name))
				.getAsJsonObject().get("id").getAsLong();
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

	/** Publishes a work in the publish screen started by the intent: category, year, pictures, name and story. */
	public static void publish(StubServer stub, Intent intent) throws Exception {
		Bimp.drr.clear();
		ActivityController<MineOriginalSampleReelsEditActivity> screen = Robolectric.buildActivity(MineOriginalSampleReelsEditActivity.class, intent).setup();
		MineOriginalSampleReelsEditActivity edit = screen.get();
		View guide = edit.findViewById(R.id.guide_original_publish_isFirst);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		edit.findViewById(R.id.rl_category1).performClick();
		AdapterView<?> list = (AdapterView<?>) popup().findViewById(R.id.pop_tanwei_choose_listView);
		Stub.until(() -> list.getAdapter().getCount() == 4);
		pick(list, 1);
		edit.findViewById(R.id.rl_category_detail).performClick();
		pick(list, 1);
		assertEquals("陶艺", ((TextView) edit.findViewById(R.id.tv_category_detail)).getText().toString());
		edit.findViewById(R.id.ll_year).performClick();
		pick(list, 6);
		edit.findViewById(R.id.tv_publish).performClick();
		assertEquals("请选择需要上传的作品图片", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.mine_original_add_main_pic).performClick();
		popup().findViewById(R.id.pop_choose_photo).performClick();
		fromAlbum(screen);
		Stub.until(() -> Bimp.drr.isEmpty() && Bimp.max == 0);
		GridView details = (GridView) edit.findViewById(R.id.gv_good_detail);
		pick(details, 0);
		popup().findViewById(R.id.pop_choose_photo).performClick();
		fromAlbum(screen);
		Stub.until(() -> Bimp.bmpPath.size() == 1 && details.getAdapter().getCount() == 2);

		edit.findViewById(R.id.tv_publish).performClick();
		assertEquals("请填写作品名称再发布", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.edt_name)).setText("青瓷杯");
		edit.findViewById(R.id.tv_publish).performClick();
		assertEquals("请填写作品故事后再上传", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.edt_story)).setText("柴窑烧制");
		edit.findViewById(R.id.tv_publish).performClick();
		Stub.until(edit::isFinishing);

		JsonObject work = stub.table("works").get(0);
		assertEquals("青瓷杯", work.get("name").getAsString());
		assertEquals("2010", work.get("year").getAsString());
		assertEquals(8, work.get("productCategoryId").getAsInt());
		assertTrue(work.get("image").getAsString().startsWith("/upload/"));
		assertEquals(1, work.get("detailImage").getAsString().split(";").length);
		screen.destroy();
	}

	/** Shows a tab and gives its page. */
	public static View tab(MineOriginalPersonalHomeActivity home, int position) throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		pager.setCurrentItem(position);
		Stub.until(() -> true);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}
}

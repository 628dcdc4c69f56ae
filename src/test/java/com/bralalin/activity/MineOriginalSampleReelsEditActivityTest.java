package com.bralalin.activity;

import static com.bralalin.activity.MineOriginalFixture.fromAlbum;
import static com.bralalin.activity.MineOriginalFixture.pick;
import static com.bralalin.activity.MineOriginalFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineOriginalSampleReelsEditActivityTest {

	@Test
	public void approvedOriginatorPublishesAWork() throws Exception {
		StubServer stub = Stub.start();
		long member = MineOriginalFixture.login();
		Stub.admin("/admin/originator", "memberId", member + "", "state", "2");
		publish(stub, new Intent(RuntimeEnvironment.getApplication(), MineOriginalSampleReelsEditActivity.class).putExtra("memberId", member));
	}

	/** Publishes a work in the publish screen started by the intent: category, year, pictures, name and story. */
	static void publish(StubServer stub, Intent intent) throws Exception {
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
}

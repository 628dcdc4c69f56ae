/*
 * Checks what the work detail shows, and how it handles failed or empty answers from the stub. The
 * first test seeds four fans who each like and comment, plus one reply. It then checks the name,
 * category, counts, likers grid, image sizing, the latest comments and the reply. The second test
 * makes findById fail on chosen calls to show that one retry recovers and that two failures leave
 * the load-failed view. It also answers the comment list with an empty body to show the comments
 * are left out.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OriginalDetailTest {

	@Test
	public void detailShowsImagesCountsLatestCommentsAndLikers() throws Exception {
		StubServer stub = Stub.start();
		long author = member("小林", "area", "杭州");
		// The image fields hold "path,width*height" entries, separated by ';' for the detail
		// images.
		long work = work(author, 1, "山水木雕", "introduction", "整块樟木", "year", "2015",
				"image", "/w/main.png,400*300", "detailImage", "/w/a.png,400*200;/w/b.png,400*400;/w/c.png,200*100");
		for (int i = 1; i <= 4; i++) {
			long fan = member("粉丝" + i);
			like(fan, work);
			Stub.admin("/api/product/addConsultation.do", "memberId", "" + fan, "productId", "" + work, "content", "评论" + i);
		}
		// Index 3 is the fourth and newest comment, "评论4". The reply attached to it shows under
		// the first comment row.
		long first = stub.table("consultations").get(3).get("id").getAsLong();
		Stub.admin("/api/product/replyConsultation.do", "id", "" + first, "content", "谢谢");
		Intent intent = new Intent().putExtra("good_id", work).putExtra("isoriginal", true);
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class, intent).setup().get();
		View content = detail.findViewById(R.id.scroll_original_detail);
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown() && content.findViewById(R.id.rl_comment_three).isShown());
		assertEquals("山水木雕", text(content, R.id.tv_original_name));
		// Category 1 is shown by its name, followed by the work's year.
		assertEquals("艺术品/2015", text(content, R.id.tv_original_time));
		// The count is 1 because this opening is the only view.
		assertEquals("1人浏览过", text(content, R.id.tv_original_number));
		assertEquals("4", text(content, R.id.tv_favorite_number));
		assertEquals("1件作品/杭州", text(content, R.id.tv_original_story));
		assertEquals("整块樟木", text(content, R.id.tv_detail));
		assertEquals(4, ((GridView) content.findViewById(R.id.original_detail_gridView)).getAdapter().getCount());
		for (int id : new int[] {R.id.img_original_detail_one, R.id.img_original_detail_two, R.id.img_original_detail_three}) {
			assertTrue(content.findViewById(id).isShown());
		}
		// The first detail image is 400*200, so its height is half the screen width. For a
		// 480-pixel screen it is 240, and twice that is the width.
		assertEquals(detail.getResources().getDisplayMetrics().widthPixels, content.findViewById(R.id.img_original_detail_one).getLayoutParams().height * 2);
		assertEquals("(共4条)", text(content, R.id.tv_comment_num));
		assertEquals("评论4", text(content, R.id.tv_comment_one));
		// Comments run newest first, so the second row belongs to the third fan.
		assertEquals("粉丝3", text(content, R.id.tv_use_name_two));
		// The more link appears with four comments, more than the three rows the detail has.
		assertTrue(content.findViewById(R.id.rl_comment_more).isShown());
		assertEquals("谢谢", text(content, R.id.tv_content_one));
	}

	@Test
	public void failedLoadsAndAnEmptyCommentAnswer() throws Exception {
		StubServer stub = Stub.start();
		long work = work(member("小林"), 1, "木雕");
		long fan = member("粉丝");
		Stub.admin("/api/product/addConsultation.do", "memberId", "" + fan, "productId", "" + work, "content", "好看");
		// Captures the real findById answer before the override, so the override can replay it.
		String found = Stub.admin("/api/product/findById.do", "id", "" + work);
		// A one-element array lets the lambda count calls.
		int[] tries = {0};
		stub.on("/api/product/findById.do", request -> {
			// Call 0 fails and call 1 succeeds, so the first screen loads on its retry. Calls 2
			// and 3 both fail, so the second screen gives up.
			if (tries[0]++ != 1) {
				throw new IllegalStateException("down");
			}
			return found;
		});
		// the first attempt fails and the retry loads the work with its comments
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class, new Intent().putExtra("good_id", work)).setup().get();
		View content = detail.findViewById(R.id.scroll_original_detail);
		Stub.until(() -> content.findViewById(R.id.rl_comment_one).isShown());
		assertEquals("(共1条)", text(content, R.id.tv_comment_num));

		// both attempts fail: the logged-in member's favourite does nothing and back closes the screen
		Intent intent = new Intent().putExtra("good_id", work).putExtra("storeId", fan).putExtra("isoriginal", true);
		OriginalDetailActivity failed = Robolectric.buildActivity(OriginalDetailActivity.class, intent).setup().get();
		Stub.until(() -> failed.findViewById(R.id.tv_load_data).isShown());
		// With no loaded work the favourite tap must do nothing, and back must still close the
		// screen.
		failed.findViewById(R.id.layout_foot_title_favourite).performClick();
		failed.findViewById(R.id.layout_foot_title_back_black).performClick();
		assertTrue(failed.isFinishing());

		// a comment list answered with nothing leaves the comments out
		stub.on("/api/product/findById.do", request -> found);
		boolean[] asked = {false};
		stub.on("/api/product/consultationList.do", request -> {
			asked[0] = true;
			return "";
		});
		OriginalDetailActivity empty = Robolectric.buildActivity(OriginalDetailActivity.class, new Intent().putExtra("good_id", work)).setup().get();
		Stub.until(() -> asked[0] && empty.findViewById(R.id.rl_success).isShown());
		// After the load, the test waits another half second so any late update to the comments
		// would have happened before their absence is asserted.
		long end = System.currentTimeMillis() + 500;
		Stub.until(() -> System.currentTimeMillis() > end);
		assertFalse(empty.findViewById(R.id.scroll_original_detail).findViewById(R.id.rl_comment_one).isShown());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

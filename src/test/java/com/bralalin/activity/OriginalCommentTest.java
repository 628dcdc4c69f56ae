/*
 * Checks the comment screen opened from a work's detail, first as a visitor and then as the work's
 * author. A visitor sees comments newest first, 20 per page, with a total count. The visitor can
 * page to the rest and post a comment that joins the list and the stub's table. The author gets no
 * comment box until tapping reply on a row, and the reply then shows under that row. The second
 * test answers both posting endpoints with an empty body, and each post must then report failure
 * and leave the screen as it was.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OriginalCommentTest {

	@Test
	public void readAllCommentsCommentAndTheAuthorReplies() throws Exception {
		StubServer stub = Stub.start();
		long author = member("小林");
		long work = work(author, 2, "木勺");
		long fan = member("粉丝");
		// Twenty-one comments are one more than the first page of 20, so a pull up adds exactly
		// one row.
		for (int i = 1; i <= 21; i++) {
			Stub.admin("/api/product/addConsultation.do", "memberId", "" + fan, "productId", "" + work, "content", "评论" + i);
		}
		// the newest comment was made late the day before yesterday, less than 48 hours ago
		Calendar made = Calendar.getInstance();
		made.add(Calendar.DAY_OF_MONTH, -2);
		made.set(Calendar.HOUR_OF_DAY, 23);
		made.set(Calendar.MINUTE, 59);
		// Index 20 is the last comment added, and it leads the list. Its date is moved back so the
		// time label shows a month-day form ending in 23:59.
		stub.table("consultations").get(20).addProperty("createDate", made.getTimeInMillis());
		login(member("访客"), "访客");
		OriginalCommentActivity comments = comments(work);
		PullToRefreshListView ptr = (PullToRefreshListView) comments.findViewById(R.id.comment_listview);
		ListView list = ptr.getRefreshableView();
		Stub.until(() -> rows(list) == 20 && row(list, 0) != null);
		assertTrue(text(row(list, 0), R.id.tv_time).endsWith(new SimpleDateFormat("MM-dd 23:59").format(made.getTime())));
		assertEquals("(共21条)", text(comments, R.id.tv_number));
		pullUp(ptr, list);
		Stub.until(() -> rows(list) == 21 && !ptr.isRefreshing());
		comments.findViewById(R.id.rl_finish).performClick();
		// An empty box is refused with a toast before anything is posted.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.edt_reply)).setText("很喜欢");
		comments.findViewById(R.id.rl_finish).performClick();
		// The new comment raises the shown count from 21 to 22 in the list and in the header, and
		// the box closes after posting.
		Stub.until(() -> rows(list) == 22);
		assertEquals("(共22条)", text(comments, R.id.tv_number));
		assertFalse(comments.findViewById(R.id.ly_reply).isShown());
		assertEquals(22, stub.table("consultations").size());

		login(author, "小林");
		OriginalCommentActivity own = comments(work);
		ListView rows = ((PullToRefreshListView) own.findViewById(R.id.comment_listview)).getRefreshableView();
		Stub.until(() -> rows(rows) == 20 && row(rows, 0) != null);
		// The author of the work gets no comment box until choosing a comment to reply to.
		assertFalse(own.findViewById(R.id.ly_reply).isShown());
		assertEquals("很喜欢", text(row(rows, 0), R.id.tv_comment));
		row(rows, 0).findViewById(R.id.tv_reply).performClick();
		assertTrue(own.findViewById(R.id.ly_reply).isShown());
		((EditText) own.findViewById(R.id.edt_reply)).setText("谢谢");
		own.findViewById(R.id.rl_finish).performClick();
		Stub.until(() -> row(rows, 0).findViewById(R.id.rl_reply).isShown());
		assertEquals("谢谢", text(row(rows, 0), R.id.tv_content));
		// Index 21 is the visitor's comment, the 22nd stored. The author's reply is saved in that
		// comment's replyConsultations array.
		assertEquals("谢谢", stub.table("consultations").get(21).getAsJsonArray("replyConsultations").get(0)
				.getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void anEmptyAnswerToACommentOrAReplyIsAFailedPost() throws Exception {
		StubServer stub = Stub.start();
		long author = member("小林");
		long work = work(author, 2, "木勺");
		// One comment is seeded through the real endpoint before it is overridden, so the author
		// has a row to reply to.
		Stub.admin("/api/product/addConsultation.do", "memberId", "" + member("粉丝"), "productId", "" + work, "content", "好看");
		// Both endpoints now answer with an empty body, which the screen must treat as a failed
		// post.
		stub.on("/api/product/addConsultation.do", request -> "");
		stub.on("/api/product/replyConsultation.do", request -> "");
		login(member("访客"), "访客");
		OriginalCommentActivity comments = comments(work);
		((EditText) comments.findViewById(R.id.edt_reply)).setText("很喜欢");
		comments.findViewById(R.id.rl_finish).performClick();
		Stub.until(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed post the visitor's box stays open.
		assertTrue(comments.findViewById(R.id.ly_reply).isShown());

		login(author, "小林");
		OriginalCommentActivity own = comments(work);
		ListView rows = ((PullToRefreshListView) own.findViewById(R.id.comment_listview)).getRefreshableView();
		Stub.until(() -> rows(rows) == 1 && row(rows, 0) != null);
		row(rows, 0).findViewById(R.id.tv_reply).performClick();
		((EditText) own.findViewById(R.id.edt_reply)).setText("谢谢");
		// The earlier failure toast is cleared so the wait below can only pass on a toast from
		// this reply.
		ShadowToast.reset();
		own.findViewById(R.id.rl_finish).performClick();
		Stub.until(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(row(rows, 0).findViewById(R.id.rl_reply).isShown());
	}

	/** The comment screen, opened from the work's detail by whoever is logged in. */
	private static OriginalCommentActivity comments(long work) throws Exception {
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class,
				new Intent().putExtra("good_id", work)).setup().get();
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown());
		detail.findViewById(R.id.layout_foot_title_comment).performClick();
		return next(detail, OriginalCommentActivity.class);
	}

	private static String text(Object parent, int id) {
		// Accepts either a View or an Activity as the parent, so the same helper reads list rows
		// and whole screens.
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}

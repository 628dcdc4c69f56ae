/*
 * Drives the class sign-up flow under Robolectric against a StubServer that Stub.start brings up
 * and OfflineStub seeds through admin paths. The first test walks the gates in order: with no
 * login the tap goes to MineLoginActivity, with a login but no bound phone it goes to
 * MineSMSPhoneActivity, and with a bound phone it opens OfflineClassApplyActivity. Submitting that
 * screen leads to MineApplyActivity for a free class and to PayActivity for a priced one. The
 * second test makes the detail request throw and checks that the tap shows the network toast and
 * starts nothing.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.mineActivity.MineApplyActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.mineActivity.MineSMSPhoneActivity;
import com.bralalin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OfflineClassApplyTest {

	/**
	 * Both classes share one teacher, and one detail controller is reused across the gates, so
	 * each branch is decided by the server's member state rather than by a fresh screen.
	 */
	@Test
	public void signingUpNeedsLoginAndPhoneThenGoesToMySignUpsOrPayment() throws Exception {
		StubServer stub = Stub.start();
		long teacher = OfflineStub.add("/admin/member", "nickName", "陶老师");
		long free = OfflineStub.add("/admin/course", "memberId", "" + teacher, "courseTitle", "免费体验课");
		long paid = OfflineStub.add("/admin/course", "memberId", "" + teacher, "courseTitle", "陶艺进阶", "isUserPrice", "true", "coursePrice", "50.0");
		ActivityController<OfflineClassDetailActivity> controller = detail(free);
		OfflineClassDetailActivity detail = controller.get();
		detail.findViewById(R.id.offline_class_detail_tv_course).performClick();
		assertEquals("亲，报名请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(MineLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		long me = OfflineStub.login("nickName", "小李", "mobile", "13811112222");
		// Pausing and resuming lets the detail screen pick up the login made outside it; without
		// this the next tap would still act as logged out.
		controller.pause().resume();
		detail.findViewById(R.id.offline_class_detail_tv_course).performClick();
		// The phone check waits on a server reply, so the started activity appears later and has
		// to be polled for.
		Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(MineSMSPhoneActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// Marking the member's phone as bound on the server turns the same tap from the SMS screen
		// into the confirm screen.
		stub.members.get(me).addProperty("isMobile", true);
		OfflineClassApplyActivity apply = OfflineStub.apply(detail, R.id.offline_class_detail_tv_course, OfflineClassApplyActivity.class);
		assertEquals("报名免费", text(apply, R.id.offline_apply_show_info_tv_price));
		assertEquals("报课堂", text(apply, R.id.offline_apply_show_info_tv_content));
		assertEquals("小李", text(apply, R.id.offline_apply_show_info_tv_nickname));
		assertEquals("13811112222", text(apply, R.id.offline_apply_show_info_tv_mobile));
		assertEquals(MineApplyActivity.class.getName(), OfflineStub.submit(apply).getComponent().getClassName());

		OfflineClassDetailActivity paidDetail = detail(paid).get();
		OfflineClassApplyActivity paidApply = OfflineStub.apply(paidDetail, R.id.offline_class_detail_tv_course, OfflineClassApplyActivity.class);
		assertEquals("50.0", text(paidApply, R.id.offline_apply_show_info_tv_price));
		Intent pay = OfflineStub.submit(paidApply);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The order number is made per submit, so only its fixed prefix is compared.
		assertTrue(pay.getStringExtra("订单号").startsWith("SN"));
		assertEquals(50.0, pay.getDoubleExtra("订单价格", 0), 0);
		assertEquals("陶艺进阶", pay.getStringExtra("订单内容"));
		// Both submits, the free one and the paid one, add an enroll row, which gives two.
		assertEquals(2, stub.table("enrolls").size());
	}

	@Test
	public void signingUpWhenTheDetailFailedToLoadShowsAMessage() throws Exception {
		StubServer stub = Stub.start();
		long course = OfflineStub.add("/admin/course", "memberId", "0", "courseTitle", "陶艺进阶");
		OfflineStub.login("nickName", "小李", "mobile", "13811112222", "isMobile", "true");
		// Every findById call throws, so the detail never loads its fields.
		stub.on("/api/activitycourse/findById.do", request -> { throw new IllegalStateException("down"); });
		Intent intent = new Intent().putExtra("class_detail_id", course).putExtra("storeId", 0L);
		OfflineClassDetailActivity detail = Robolectric.buildActivity(OfflineClassDetailActivity.class, intent).setup().get();
		View button = detail.findViewById(R.id.offline_class_detail_tv_course);
		button.performClick();
		// The button is disabled while its request runs, so it being enabled again means the
		// failure path has finished.
		Stub.until(button::isEnabled);
		assertEquals("网络不给力！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * Builds the detail screen with storeId 0 and returns only once the title text is non-empty,
	 * which means the course has loaded.
	 */
	private static ActivityController<OfflineClassDetailActivity> detail(long course) throws Exception {
		Intent intent = new Intent().putExtra("class_detail_id", course).putExtra("storeId", 0L);
		ActivityController<OfflineClassDetailActivity> controller = Robolectric.buildActivity(OfflineClassDetailActivity.class, intent).setup();
		Stub.until(() -> !text(controller.get(), R.id.offline_class_detail_tv_title).isEmpty());
		return controller;
	}

}

/*
 * Fills in the apply form for a work one field at a time. Submit must name the first missing
 * field, in the order name, phone, content. A full form is sent to the stub server and closes the
 * screen.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralalin.R;
import com.bralalin.Stub;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmritiMineTest {

	@Test
	public void applyingNeedsNamePhoneAndContent() throws Exception {
		Stub.start();
		// The work is made through the stub's admin path, and its id is read from the JSON reply.
		long work = JsonParser.parseString(Stub.admin("/admin/smriti", "title", "竹编", "content", "竹编手艺", "introduction", "竹编的来历"))
				.getAsJsonObject().get("id").getAsLong();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmritiMineActivity.class)
				.putExtra("memberId", 7L).putExtra("smritiId", work);
		SmritiMineActivity apply = Robolectric.buildActivity(SmritiMineActivity.class, intent).setup().get();
		View publish = apply.findViewById(R.id.layout_foot_title_publish);
		publish.performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edt_name)).setText("王芳");
		publish.performClick();
		assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edt_phone)).setText("13900000000");
		publish.performClick();
		assertEquals("请填写你的想法", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edt_content)).setText("想学竹编");
		publish.performClick();
		// Finishing is polled, since the form is posted before the screen closes.
		Stub.until(apply::isFinishing);
		assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
		// The stored application holds the two optional fields as empty strings and the ids from
		// the intent as strings, such as memberId 7 as "7".
		assertTrue(Stub.admin("/admin/smriti/applies").contains("{\"name\":\"王芳\",\"mobile\":\"13900000000\",\"weixin\":\"\",\"qq\":\"\","
				+ "\"content\":\"想学竹编\",\"memberId\":\"7\",\"smritiId\":\"" + work + "\"}"));
	}
}

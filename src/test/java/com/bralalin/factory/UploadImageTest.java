/*
 * Checks HttpGetPost.UPLOAD_IMG against a local JDK HttpServer. The server records the request
 * path, Content-Type and body, then replies with a fixed JSON. The base URL reaches the code under
 * test through the HTTPUtils.SERVER_SETTING system property. The callback records the result and
 * which thread ran it. The test idles the main looper until an answer arrives or 10 s pass, then
 * stops the server and clears the property before asserting.
 */
package com.bralalin.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralalin.helputils.RequestCallBackListener;
import com.dp.utils.HTTPUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

	@Test
	public void uploadSendsFieldsAndFileAsMultipartAndAnswersOnTheMainThread() throws Exception {
		// Slots are path, Content-Type and body in that order; the handler lambda can write array
		// slots but not reassign locals.
		final String[] got = new String[3];
		// Port 0 lets the OS pick a free port, which is read back through getAddress when the
		// property is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				got[0] = exchange.getRequestURI().getPath();
				got[1] = exchange.getRequestHeaders().getFirst("Content-Type");
				got[2] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			byte[] reply = "{\"type\":\"success\",\"content\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		System.setProperty(HTTPUtils.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
		File image = File.createTempFile("head", ".JPEG");
		Files.write(image.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));
		final String[] answer = new String[2];
		try {
			HttpGetPost.UPLOAD_IMG(RuntimeEnvironment.getApplication(), 7L, image.getPath(), new RequestCallBackListener() {
				@Override public void onSuccess(ResponseInfo<String> re) {
					answer[0] = re.result;
					answer[1] = Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other";
				}

				@Override public void onFailure(String msg) {
					answer[0] = "failure: " + msg;
				}
			});
			// Idling the main looper runs anything posted to it, such as the callback; the loop
			// stops at the first answer of either kind or after 10000 ms.
			for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			// Inside finally, so a failed upload still frees the port and leaves no server
			// property behind for later tests.
			server.stop(0);
			System.clearProperty(HTTPUtils.SERVER_SETTING);
		}
		assertEquals("{\"type\":\"success\",\"content\":\"成功\"}", answer[0]);
		assertEquals("main", answer[1]);
		assertEquals("/api/index/uploadImage.do", got[0]);
		assertTrue(got[1], got[1].startsWith("multipart/form-data; boundary="));
		// The member id 7 must arrive as a text part, and the file as an octet-stream part
		// carrying the temp file's own name and bytes.
		assertTrue(got[2], got[2].contains("name=\"memberId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"));
		assertTrue(got[2], got[2].contains("name=\"image\"; filename=\"" + image.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\nJPEG-BYTES\r\n"));
	}
}

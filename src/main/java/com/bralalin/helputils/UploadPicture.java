/*
 * Sends a POST from a new background thread and delivers the reply or the error to the listener
 * through a Handler on the main looper. post picks the body format from the parameters: if any
 * body value is a File, every parameter becomes a multipart part; otherwise all of them are joined
 * as URL-encoded pairs. The reply is read as UTF-8, and any status of 300 or above becomes a
 * failure.
 */
package com.bralalin.helputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dp.utils.HTTPUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 上传：把参数 POST 到服务器（有文件时 multipart/form-data，否则表单编码），在主线程回调。
 */
public class UploadPicture {

	public static void upload(Context context, final String url, final RequestParams params,
			final RequestCallBackListener listener) {
		// Created here so the callbacks run on the main thread whatever thread calls upload.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String reply = post(HTTPUtils.address(url), params);
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(new ResponseInfo<String>(reply));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null message into the text null.
							listener.onFailure(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private static String post(String address, RequestParams params) throws IOException {
		boolean multipart = false;
		for (Map.Entry<String, Object> p : params.getBodyParams()) {
			// One File among the values is enough to switch the whole request to multipart.
			multipart |= p.getValue() instanceof File;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The boundary opens every part, and a closing marker built from it is written after the
		// loop.
		String boundary = "----bralalin" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			if (multipart) {
				for (Map.Entry<String, Object> p : params.getBodyParams()) {
					// Each part is the boundary line, a Content-Disposition naming the field, its
					// own Content-Type, a blank line, then the data and a CRLF.
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
					if (p.getValue() instanceof File) {
						File file = (File) p.getValue();
						write(out, head + "; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						try (InputStream in = new FileInputStream(file)) {
							copy(in, out);
						}
					} else {
						write(out, head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p.getValue());
					}
					write(out, "\r\n");
				}
				write(out, "--" + boundary + "--\r\n");
			} else {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, Object> p : params.getBodyParams()) {
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
				}
				write(out, body.toString());
			}
		}
		// The status is read only after the output stream has closed, by which point the whole
		// body has been sent.
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new IOException("HTTP " + code);
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}

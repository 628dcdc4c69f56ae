package com.dp.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley string requests on one queue; replies are read as UTF-8.
 */
public class HTTPUtils {

	/** The server setting: a system property holding the address that stands in for the servers the code names. */
	public static final String SERVER_SETTING = "bralalin.server";

	private static RequestQueue queue;

	/** Sends an address on the app's server, the SMS service or WeChat's OAuth service to the server setting, when it is set. */
	public static String address(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^(https://(203\\.0\\.113\\.10|api\\.weixin\\.qq\\.com)|http://v\\.juhe\\.cn)(?=/|$)", server);
	}

	private static synchronized RequestQueue queue(Context context) {
		if (queue == null) {
			queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		return queue;
	}

	public static void get(Context context, String url, VolleyListener listener) {
		queue(context).add(new Utf8Request(Request.Method.GET, address(url), null, listener));
	}

	public static void post(Context context, String url, Map<String, String> params, VolleyListener listener) {
		queue(context).add(new Utf8Request(Request.Method.POST, address(url), params, listener));
	}

	private static class Utf8Request extends StringRequest {
		private final Map<String, String> params;

		Utf8Request(int method, String url, Map<String, String> params, VolleyListener listener) {
			super(method, url, listener, listener);
			this.params = params;
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, StandardCharsets.UTF_8),
					HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}

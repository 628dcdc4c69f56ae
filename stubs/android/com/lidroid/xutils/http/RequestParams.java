// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams), which is not served: only what the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
	}

	/** The body parameters in the order they were added; a value is a String or a File. */
	public List<Map.Entry<String, Object>> getBodyParams() {
		return bodyParams;
	}
}

package com.dp.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses the server's JSON replies into the model classes.
 */
public class GsonUtils {

	public static <T> T parseJSON(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	public static Object parseJSONArray(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}

/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex form. If hashing throws,
 * digest prints the trace and returns null.
 */
package com.dp.utils;

import java.security.MessageDigest;

/**
 * 共通的MD5加密方法
 */
public class MD5 {
	final static String HEXES = "0123456789abcdef";

	private static String getHex(byte[] raw) {
		if (raw == null) {
			return null;
		}
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw) {
			// The high nibble goes first, and masking avoids sign extension, so byte 0xA3 becomes
			// 'a' then '3'.
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(
					HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

	public static String digest(String toMd5) {

		String md5String = null;
		try {
			// 声明加密的方法
			MessageDigest md = MessageDigest.getInstance("md5");
			// 要被加密对象
			md.update(toMd5.getBytes());
			// 开始加密
			md5String = getHex(md.digest());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return md5String;
	}

}

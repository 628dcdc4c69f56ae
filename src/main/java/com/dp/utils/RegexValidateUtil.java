package com.dp.utils;

/**
 * 输入校验。
 */
public class RegexValidateUtil {

	/** 手机号：11 位数字，以 1 开头 */
	public static boolean checkNewMobileNumber(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}

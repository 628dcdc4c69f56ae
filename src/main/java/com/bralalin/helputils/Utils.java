package com.bralalin.helputils;

/**
 * 参数转换工具类
 */
public class Utils {
	/**
	 * 功能：切割掉 逗号分隔字符串 返回第一个对象
	 * 
	 * @param s
	 *            字符串参数
	 * @return 切割后的第一个字符串
	 */
	public static String switchAddress(String s) {

		return s.split(",")[0];

	}

}

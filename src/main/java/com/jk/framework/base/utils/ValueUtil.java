package com.jk.framework.base.utils;

/**
 * 取值工具
 */
public class ValueUtil {

	/**
	 * "" for null, else toString().
	 */
	public static String getStrValue(Object value) {
		return value == null ? "" : value.toString();
	}

}

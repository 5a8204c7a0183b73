package com.jk.framework.base.utils;

import java.util.Collection;

/**
 * 空值判断
 */
public class Check {

	/**
	 * True for null.
	 */
	public static boolean NuNObj(Object obj) {
		return obj == null;
	}

	/**
	 * True for null or empty.
	 */
	public static boolean NuNCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

}

/*
 * Passes an error message and its placeholder arguments straight to the given SLF4J logger.
 */
package com.jk.framework.log.utils;

import org.slf4j.Logger;

/**
 * 日志工具
 */
public class LogUtil {

	public static void error(Logger logger, String format, Object... args) {
		logger.error(format, args);
	}

}

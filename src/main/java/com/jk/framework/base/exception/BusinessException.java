/*
 * Unchecked exception that carries only a message; exportExcel4Tab throws it when given no tabs.
 */
package com.jk.framework.base.exception;

/**
 * 业务异常,不受检
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

}

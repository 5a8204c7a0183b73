/*
 * Turns an Integer code into display text; ExcelUtil creates implementations through a public
 * no-argument constructor.
 */
package com.jk.framework.excel.trans;

public interface TransCode {

	public String trans2name(Integer code);
	
}

/*
 * Runtime field annotation that makes ExcelUtil divide an Integer field by 100, keeping pointNum
 * decimals (2 by default).
 */
package com.jk.framework.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface MoneyPenny2Yuan {

	/**
	 * 保留小数点后几位
	 * @return
	 */
	public abstract int pointNum() default 2;
	
}

/*
 * Runtime field annotation for date-time fields; getDateInfo uses its pattern only when no
 * DateFormatPattern is present.
 */
package com.jk.framework.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface TimeFormatPattern {

	public abstract String pattern() default "yyyy-MM-dd HH:mm:ss";  // 日期格式化值

}

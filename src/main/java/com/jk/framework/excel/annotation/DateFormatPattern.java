/*
 * Runtime field annotation for date-only fields; its pattern, by default yyyy-MM-dd, feeds
 * getDateInfo's SimpleDateFormat.
 */
package com.jk.framework.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface DateFormatPattern {

	public abstract String pattern() default "yyyy-MM-dd";  // 日期格式化值

}

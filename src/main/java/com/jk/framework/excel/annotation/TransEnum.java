/*
 * Runtime field annotation naming, by fully qualified class name, a TransCode that ExcelUtil
 * instantiates to turn Integer codes into text.
 */
package com.jk.framework.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface TransEnum {

	public abstract String getEnum() default "";  // 获取枚举类的全路径串
}

package com.jk.framework.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as an Excel column; ExcelUtil reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface FieldMeta {

	public abstract String name() default "";  // 列标题

	public abstract boolean skip() default false;  // 是否不导出

}

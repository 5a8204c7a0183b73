package com.jk.framework.base.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射工具
 */
public class ReflectUtils {

	/**
	 * The class's declared fields, then each superclass's, up to Object.
	 */
	public static Field[] getClassFieldsAndSuperClassFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields.toArray(new Field[fields.size()]);
	}

	/**
	 * The value of the named field, found in the object's class or a superclass.
	 */
	public static Object getFieldValue(Object obj, String fieldName) throws Exception {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		throw new NoSuchFieldException(fieldName);
	}

}

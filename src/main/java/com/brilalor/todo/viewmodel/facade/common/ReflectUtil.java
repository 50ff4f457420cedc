/*
 * Null-tolerant wrappers over Class annotation lookup, plus reflective instantiation;
 * AbsHttpProtocolPacket.getUrl relies on the annotation methods.
 */
package com.brilalor.todo.viewmodel.facade.common;

import java.lang.annotation.Annotation;

/**
 * 反射工具类
 */
public final class ReflectUtil {

	private ReflectUtil() {

	}

	/**
	 * Returns null for a null class instead of throwing.
	 */
	public static <T extends Annotation> T getAnnotation(Class<?> clazz, Class<T> annotationClass) {
		if (clazz == null) {
			return null;
		}
		return clazz.getAnnotation(annotationClass);
	}

	public static <T extends Annotation> boolean isAnnotationPresent(Class<?> clazz, Class<T> annotationClass) {
		return clazz != null && clazz.isAnnotationPresent(annotationClass);
	}

	/**
	 * Needs an accessible no-argument constructor; any failure propagates as a checked exception.
	 */
	public static <T> T newInstance(Class<T> clazz) throws Exception {
		return clazz.newInstance();
	}
}

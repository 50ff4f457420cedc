/*
 * Runtime-visible type annotation holding a path; AbsHttpProtocolPacket.getUrl reads it from the
 * packet class and appends it to the server root.
 */
package com.brilalor.todo.viewmodel.facade.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
	String url();
}

/*
 * Marker annotation with no members; it is documented and kept at runtime so types carrying it can
 * be checked by reflection.
 */
package com.brilalor.todo.viewmodel.facade.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
// 保留到运行时
@Target(ElementType.TYPE)
// 可以使用的地方有 类，接口，注解
public @interface Immutable {

}

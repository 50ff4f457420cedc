/*
 * Declares an empty class with no members or behaviour.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

public class LoggingInterceptor {}

/*
 * Empty request type with no fields or Lombok annotations at all.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

public class GetInterestRequest {}

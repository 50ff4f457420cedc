/*
 * Request type with no fields or methods, so each instance carries no data.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

public class GetUserAuthRequest {
}

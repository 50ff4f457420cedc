/*
 * Concrete, final form of the abstract RequestParameter, used by AbsHttpProtocolPacket to add the
 * device id entry; each constructor passes its key and value unchanged to the matching base
 * constructor, so the value kind is tracked exactly as in the base class.
 */
package com.brilalor.todo.viewmodel.facade.common;

import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

public final class BodyRequestParameter extends RequestParameter {

	public BodyRequestParameter(String parameterKey, String parameterValue) {
		super(parameterKey, parameterValue);
	}

	public BodyRequestParameter(String key, int value) {
		super(key, value);
	}

	public BodyRequestParameter(String key, long value) {
		super(key, value);
	}

	public BodyRequestParameter(String key, float value) {
		super(key, value);
	}

	public BodyRequestParameter(String key, boolean value) {
		super(key, value);
	}

	public BodyRequestParameter(String key, JsonObject value) {
		super(key, value);
	}

	public BodyRequestParameter(String key, JsonArray value) {
		super(key, value);
	}

}

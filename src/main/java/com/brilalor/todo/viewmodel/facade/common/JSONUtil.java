/*
 * Static factories that hide JsonArrayImpl and JsonObjectImpl behind the JsonArray and JsonObject
 * types; the private constructor prevents instances.
 */
package com.brilalor.todo.viewmodel.facade.common;

import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.core.basemode.JsonArrayImpl;
import com.brilalor.todo.core.basemode.JsonObjectImpl;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

public final class JSONUtil {

	private JSONUtil() {

	}

	public static JsonArray createJsonArray() {
		return new JsonArrayImpl();
	}

	public static JsonObject createJsonObject() {
		return new JsonObjectImpl();
	}

	/**
	 * A null or empty string yields an empty array without parsing, so only non-empty text can
	 * raise JSONException.
	 */
	public static JsonArray createJsonArray(String str) throws JSONException {
		return Strings.isNullOrEmpty(str) ? new JsonArrayImpl() : new JsonArrayImpl(str);
	}

	/**
	 * Same rule as the array overload: null or empty input gives an empty object.
	 */
	public static JsonObject createJsonObject(String str) throws JSONException {
		return Strings.isNullOrEmpty(str) ? new JsonObjectImpl() : new JsonObjectImpl(str);
	}

}

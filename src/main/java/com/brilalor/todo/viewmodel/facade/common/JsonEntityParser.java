/*
 * Parses the text with JSONUtil.createJsonObject and lets the entity read itself; any other
 * failure, runtime ones included, is wrapped in a JSONException so callers catch one type.
 */
package com.brilalor.todo.viewmodel.facade.common;

import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.viewmodel.datatype.JSONEntityDesc;

/**
 * Fills an entity from JSON text through its JSONEntityDesc.fromJson.
 */
public class JsonEntityParser {

    public static void updateWithJson(String json, JSONEntityDesc entity) throws JSONException {
        try {
            entity.fromJson(JSONUtil.createJsonObject(json));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e);
        }
    }
}

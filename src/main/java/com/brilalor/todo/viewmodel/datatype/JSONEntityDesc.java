/*
 * Contract for types that fill themselves from a JsonObject and write themselves back to one,
 * either step allowed to throw.
 */
package com.brilalor.todo.viewmodel.datatype;

public interface JSONEntityDesc {

    void fromJson(JsonObject jsonObject) throws Exception;

    JsonObject toJson() throws Exception;
}

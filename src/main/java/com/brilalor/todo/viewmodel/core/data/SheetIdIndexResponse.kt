/*
 * Holds a sheet's id, rootId, cover and index, and implements java.io.Serializable.
 */
package com.brilalor.todo.viewmodel.core.data

import java.io.Serializable

data class SheetIdIndexResponse(
    // sheetId
    var id: String,
    var rootId: String,
    var cover: String,
    var index: Int
):Serializable{
    /**
     * The generated toString is replaced, so cover and index never appear in the text.
     */
    override fun toString(): String {
        return "id:$id" + "   " + "rootId:$rootId"
    }
}

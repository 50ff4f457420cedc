/*
 * Holds two scan counts, scanLeft and scanTotal, and implements java.io.Serializable.
 */
package com.brilalor.todo.viewmodel.core.data

import java.io.Serializable

data class OcrInfoResponse(
    val scanLeft: Int,
    val scanTotal: Int
):Serializable

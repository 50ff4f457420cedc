/*
 * Holds a single boolean flag telling whether a password exists.
 */
package com.brilalor.todo.viewmodel.core.data

data class CheckPasswordResponse(
    val hasPassword: Boolean
)

/*
 * Pairs an image string with a title string, both required and non-null.
 */
package com.brilalor.todo.viewmodel.core.data

data class MemberRight(
    val image: String,
    val title: String
)

/*
 * Names the four corners where a title can be placed: left or right, top or bottom.
 */
package com.brilalor.todo.main.review.data;

public enum TitlePositionType {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM
}

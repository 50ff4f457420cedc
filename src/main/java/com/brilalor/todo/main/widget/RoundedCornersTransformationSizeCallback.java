/*
 * Receives the source bitmap's width and height before it is transformed.
 */
package com.brilalor.todo.main.widget;

public interface RoundedCornersTransformationSizeCallback {
    void onBitmapSize(int width, int height);
}

/*
 * Holds an integer rectangle as an origin plus an android.util.Size. width() and height() read
 * through to that Size.
 */
package com.brilalor.todo.core.basemode;

import android.util.Size;

/**
 * Int rect in the iOS CGRect style: origin x/y plus a size.
 */
public class CGRect {

    public int x;
    public int y;
    /**
     * Size has no setters, so resizing means assigning a new Size.
     */
    public Size size;

    public CGRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Size(width, height);
    }

    public int width() {
        return size.getWidth();
    }

    public int height() {
        return size.getHeight();
    }
}

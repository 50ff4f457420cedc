/*
 * Keeps a point as floats while still being usable wherever an android.graphics.Point is expected.
 * Writes to the floats reach the inherited int fields only through the constructor or refresh().
 * Point's own methods and fields work on those int fields.
 */
package com.brilalor.todo.core.basemode;

import android.graphics.Point;

/**
 * Float point in the iOS CGPoint style. The float x/y hide Point's int fields; refresh() copies
 * them back into the int fields after the floats were changed.
 */
public class CGPoint extends Point {

    public float x;
    public float y;

    public CGPoint(float x, float y) {
        // Casting truncates toward zero, so (2.7, -1.5) stores int fields (2, -1) while the floats
        // keep the exact values.
        super((int) x, (int) y);
        this.x = x;
        this.y = y;
    }

    public static CGPoint init() {
        return new CGPoint(0, 0);
    }

    public static CGPoint init(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint init(double x, double y) {
        return new CGPoint((float) x, (float) y);
    }

    /**
     * Fields bind by static type, so for a CGPoint passed here p.x and p.y are its int fields.
     * Those lag its floats until refresh() is called.
     */
    public static CGPoint init(Point p) {
        return new CGPoint(p.x, p.y);
    }

    public void refresh() {
        super.x = (int) x;
        super.y = (int) y;
    }

    /**
     * Built from the floats, so it is current even when refresh() was not called.
     */
    public Point getOriginalPoint() {
        return new Point((int) x, (int) y);
    }
}

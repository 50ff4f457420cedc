/*
 * A plain mutable holder with public fields that ViewPath fills in. The no-argument constructor
 * leaves every coordinate at 0 and operation at 0, which reads as a moveTo.
 */
package com.brilalor.todo.main.splash;

/**
 * One step of a ViewPath. operation: 0 moveTo, 1 lineTo, 2 quadTo, 3 cubicTo. For a move or line
 * x/y is the point; for a quadratic x/y is the control point and x1/y1 the end; for a cubic x/y
 * and x1/y1 are the control points and x2/y2 the end.
 */
public class ViewPoint {

    public float x, y;
    public float x1, y1;
    public float x2, y2;
    public int operation;

    public ViewPoint() {
    }

    public ViewPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

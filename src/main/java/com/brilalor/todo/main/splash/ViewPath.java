/*
 * Collects path steps in call order: each moveTo or curveTo appends one ViewPoint, and getPoints
 * returns the live list rather than a copy.
 */
package com.brilalor.todo.main.splash;

import java.util.ArrayList;
import java.util.List;

/**
 * Records path steps as ViewPoints for ViewPathEvaluator.
 */
public class ViewPath {

    private final List<ViewPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        ViewPoint point = new ViewPoint(x, y);
        point.operation = 0;
        points.add(point);
    }

    public void curveTo(float x, float y, float x1, float y1, float x2, float y2) {
        ViewPoint point = new ViewPoint(x, y);
        point.x1 = x1;
        point.y1 = y1;
        point.x2 = x2;
        point.y2 = y2;
        // Code 3 is a cubic step, so the last pair, x2/y2, is the end point and the first two
        // pairs are the controls.
        point.operation = 3;
        points.add(point);
    }

    public List<ViewPoint> getPoints() {
        return points;
    }
}

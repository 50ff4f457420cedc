/*
 * Path subclass adding overloads that take Point and CGPoint objects and reorder them into Path's
 * coordinate arguments. In the three-point cubic helpers the first argument is the end point and
 * the next two are the control points.
 */
package com.brilalor.todo.main.widget;

import android.graphics.Path;
import android.graphics.Point;

import com.brilalor.todo.core.basemode.CGPoint;

public class CGPath extends Path {

    public void addCurve(Point flowPoint, Point _1, Point _2) {
        cubicTo(flowPoint, _1, _2);
    }

    // 注意这里，Mac和Android方向相反
    public void addQuadCurve(Point point1, CGPoint point2) {
        quadTo(point1, point2);
    }


    public void addCurve(CGPoint flowPoint, CGPoint _1, CGPoint _2) {
        cubicTo(flowPoint, _1, _2);

    }

    /**
     * param1 is end, param2 and param3 are the control points.
     */
    public void cubicTo(Point p1, Point p2, Point p3) {
        // Reorders to Path.cubicTo(control1, control2, end), e.g. cubicTo(end=(10,0), c1=(2,5),
        // c2=(8,5)) calls cubicTo(2,5,8,5,10,0).
        cubicTo(p2.x, p2.y, p3.x, p3.y, p1.x, p1.y);
    }

    /* 这个方法要注意-> param first is end，second is start
     */
    public void cubicToByIos(float end_x, float end_y, float start_x, float start_y, float controlPoint_x, float controlPoint_y) {
        // The "start" pair is passed as the first control point and controlPoint as the second,
        // then the end point.
        cubicTo(start_x, start_y, controlPoint_x, controlPoint_y, end_x, end_y);
    }

    public void cubicTo(CGPoint p1, CGPoint p2, CGPoint p3) {
        cubicTo(p2.x, p2.y, p3.x, p3.y, p1.x, p1.y);
    }

    public void quadTo(Point point1, CGPoint point2) {
        // point2 becomes the quadratic control point and point1 the end point, the reverse of the
        // argument order.
        quadTo(point2.x, point2.y, point1.x, point1.y);
    }

    public void moveTo(Point pt) {
        moveTo(pt.x, pt.y);
    }

    public void moveTo(CGPoint pt) {
        moveTo(pt.x, pt.y);
    }

    public void lineTo(Point pt) {
        lineTo(pt.x, pt.y);
    }

    public void lineTo(CGPoint pt) {
        lineTo(pt.x, pt.y);
    }
}

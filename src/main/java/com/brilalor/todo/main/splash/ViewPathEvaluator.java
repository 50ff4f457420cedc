/*
 * Interpolates positions along a path of ViewPoints for an Android animator, choosing the curve by
 * the end point's operation code. Each segment starts where the previous point ended: at its x2,y2
 * for code 3, its x1,y1 for code 2, and its x,y otherwise. Code 1 is a straight line, 2 a
 * quadratic Bézier and 3 a cubic Bézier; 0 or any other code jumps to the end point's x,y. A new
 * ViewPoint is returned on every call.
 */
package com.brilalor.todo.main.splash;

import android.animation.TypeEvaluator;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {

    @Override
    public ViewPoint evaluate(float fraction, ViewPoint startValue, ViewPoint endValue) {
        float x, y;

        if (endValue.operation == 1) {
            float x0 = startValue.operation == 2 ? startValue.x1 : startValue.x;
            x0 = startValue.operation == 3 ? startValue.x2 : x0;
            float y0 = startValue.operation == 2 ? startValue.y1 : startValue.y;
            y0 = startValue.operation == 3 ? startValue.y2 : y0;
            // Linear step: for example, from (0,0) to (10,20) at fraction 0.25 this gives (2.5,5).
            x = x0 + fraction * (endValue.x - x0);
            y = y0 + fraction * (endValue.y - y0);
        } else if (endValue.operation == 3) {

            // 起点
            float x0 = startValue.operation == 2 ? startValue.x1 : startValue.x;
            x0 = startValue.operation == 3 ? startValue.x2 : x0;
            float y0 = startValue.operation == 2 ? startValue.y1 : startValue.y;
            y0 = startValue.operation == 3 ? startValue.y2 : y0;
            // 第一控制点
            float x1 = endValue.x;
            float y1 = endValue.y;
            // 第二控制点
            float x2 = endValue.x1;
            float y2 = endValue.y1;
            //第三个控制点
            float x3 = endValue.x2;
            float y3 = endValue.y2;

            float u = 1 - fraction;
            float tt = fraction * fraction;
            float uu = u * u;
            float uuu = uu * u;
            float ttt = tt * fraction;

            // Cubic Bernstein weights. At fraction 0.5 they are 1/8, 3/8, 3/8 and 1/8 for the
            // start, the two control points and the x3,y3 end.
            x = uuu * x0 + 3 * u * u * fraction * x1 + 3 * u * fraction * fraction * x2 + ttt * x3;
            y = uuu * y0 + 3 * u * u * fraction * y1 + 3 * u * fraction * fraction * y2 + ttt * y3;
        } else if (endValue.operation == 0) {
            x = endValue.x;
            y = endValue.y;
        } else if (endValue.operation == 2) {

            // 起点
            float x0 = startValue.operation == 3 ? startValue.x2 : startValue.x;
            x0 = startValue.operation == 2 ? startValue.x1 : x0;
            float y0 = startValue.operation == 3 ? startValue.y2 : startValue.y;
            y0 = startValue.operation == 2 ? startValue.y1 : y0;
            // 一次控制点
            float x1 = endValue.x;
            float y1 = endValue.y;
            // 二次控制点
            float x2 = endValue.x1;
            float y2 = endValue.y1;


            float u = 1 - fraction;
            float tt = fraction * fraction;
            float uu = u * u;

            // Quadratic weights. At fraction 0.5 the result is 0.25 of the start, 0.5 of the
            // control point and 0.25 of the end.
            x = uu * x0 + 2 * u * fraction * x1 + tt * x2;
            y = uu * y0 + 2 * u * fraction * y1 + tt * y2;
        } else {
            x = endValue.x;
            y = endValue.y;
        }

        return new ViewPoint(x, y);
    }
}

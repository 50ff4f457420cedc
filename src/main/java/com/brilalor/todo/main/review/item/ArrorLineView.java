/*
 * Draws a see-through overlay: a horizontal line and a vertical line cross at the centre of a
 * fixed rectangle, and each line gets arrow triangles for both of its directions. onDraw runs
 * drawLine, which strokes both lines with the thin paint and then calls drawArrow four times, each
 * filling one triangle with paintFull. All geometry comes from the rect passed at construction, so
 * every redraw repeats the same figure.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Size;
import android.view.View;

import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class ArrorLineView extends View {
    private final Paint paint = new Paint();
    private final Paint paintFull = new Paint();
    private final CGRect rect;

    public ArrorLineView(Context context, CGRect rect) {
        super(context);
        this.rect = rect;
        setBackgroundColor(Colors.clear);
        init();
    }

    /**
     * Fills the triangle that UiUtil.getArrowPointByArrowHeight returns for the segment from
     * startPoint to endPoint, closing it back to the first point; any result without exactly three
     * points draws nothing.
     */
    private void drawArrow(Canvas canvas, CGPoint startPoint, CGPoint endPoint) {
        int arrowTopHeight = UiUtil.dip2px(5);
        CGPath path = new CGPath();
        Point[] arrowPoints = UiUtil.getArrowPointByArrowHeight(startPoint, endPoint, arrowTopHeight);
        if (arrowPoints.length != 3) return;
        path.moveTo(arrowPoints[0]);
        path.lineTo(arrowPoints[1]);
        path.lineTo(arrowPoints[2]);
        path.lineTo(arrowPoints[0]);
        path.lineTo(arrowPoints[1]);
        canvas.drawPath(path, paintFull);
    }

    private void drawLine(Canvas canvas) {
        Size size = this.rect.size;
        float w = size.getWidth();
        float h = size.getHeight();
        // Line ends are inset: the horizontal line by padding from each side, the vertical line by
        // twice padding from top and bottom. For a 400 by 300 rect with padding 15, the horizontal
        // line runs (15,150) to (385,150) and the vertical one (200,30) to (200,270).
        float padding = UiUtil.dip2px(5);
        float shortPadding = padding * 2;
        CGPoint p6 = new CGPoint(padding, h / 2);
        CGPoint p7 = new CGPoint(w / 2, shortPadding);
        CGPoint p8 = new CGPoint(w - padding, h / 2);
        CGPoint p5 = new CGPoint(w / 2, h - shortPadding);
        CGPath path = new CGPath();
        // xline
        path.moveTo(p6);
        path.lineTo(p8);
        // yline
        path.moveTo(p7);
        path.lineTo(p5);
        canvas.drawPath(path, paint);
        // 画箭头
        drawArrow(canvas, p6, p8);
        drawArrow(canvas, p8, p6);
        drawArrow(canvas, p7, p5);
        drawArrow(canvas, p5, p7);
    }

    /**
     * paint strokes the two axis lines and paintFull fills the arrow triangles, both in the same
     * colour.
     */
    private void init() {
        // 创建画笔
        paint.setStyle(Paint.Style.STROKE);// 样式
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(UiUtil.dip2px(1)); // 画笔宽度
        paint.setAntiAlias(true);
        paint.setColor(Colors.black30);// 画笔颜色

        paintFull.setStyle(Paint.Style.FILL);// 样式
        paintFull.setStrokeCap(Paint.Cap.SQUARE);
        paintFull.setStrokeWidth(1); // 画笔宽度
        paintFull.setAntiAlias(true);
        paintFull.setColor(Colors.black30);// 画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    public void setValue() {
        invalidate();
    }

}

/*
 * Draws a circular progress ring with a filled check mark, either into a new bitmap of a given
 * size (drawbleBitmap) or onto the view's own canvas (drawLine, called from onDraw). Both routines
 * share one geometry: a faint full ring starting at the top, a progress arc whose sweep is value
 * times 360 degrees, and a check mark built from six points scaled to width and height. The value
 * fraction comes from a constructor or setValue, and setValue invalidates the view so onDraw
 * repaints. Both paints are set up once in init, and each drawing routine sets their colors before
 * it draws.
 */
package com.brilalor.todo.main.appwidget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

/**
 * 完成的区域通过传值来设置 【0-1】
 */
public class WidgetPercentageView extends View {


    /**
     * The two AttributeSet constructors leave value at 0, so only the ring and check mark appear
     * until setValue is called.
     */
    public WidgetPercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundColor(Colors.clear);
        init();
    }

    public WidgetPercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Colors.clear);
        init();
    }

    public WidgetPercentageView(Context context, double value) {
        super(context);
        this.setBackgroundColor(Colors.clear);
        // Field initializers run before the constructor body, so the declaration below does not
        // reset this value to 0.
        this.value = value;
        init();
    }

    /**
     * Completed fraction, expected in [0, 1]; nothing clamps it, and values at or below 0 draw no
     * progress arc.
     */
    private double value = 0;

    /**
     * Stroked paint shared by the background ring and the progress arc.
     */
    private final Paint paint = new Paint();
    /**
     * Fill paint for the check mark, so its closed outline is drawn as a solid shape.
     */
    private final Paint paintFull = new Paint();


    private void init() {
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // 4dp stroke; the 2dp inset in drawbleBitmap is half of this, which keeps the stroke
        // inside the bitmap.
        paint.setStrokeWidth(UiUtil.dip2px(4));
        paint.setPathEffect(new CornerPathEffect(UiUtil.dip2px(0.5f)));
        paint.setAntiAlias(true);
        paint.setColor(Colors.white);

        paintFull.setStyle(Paint.Style.FILL);
        paintFull.setStrokeCap(Paint.Cap.SQUARE);
        paintFull.setStrokeWidth(1);
        paintFull.setAntiAlias(true);
        paintFull.setColor(Colors.white);
    }


    /**
     * 获取background
     *
     * @param size 区域大小
     * @return 返回bitmap
     */
    public Bitmap drawbleBitmap(Size size) {

        // The ring's diameter comes from the width only, so a bitmap shorter than it is wide clips
        // the ring at top and bottom.
        int w = size.getWidth();
        int h = size.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int offset = UiUtil.dip2px(2);

        int hw = w / 2;
        CGPoint center = new CGPoint(hw, h / 2);
        // Square rect of side w - 2*offset centered at (w/2, h/2); for a 100x120 size with a 4px
        // offset it is (4, 14, 96, 106).
        RectF rectF = new RectF(center.x - hw + offset, center.y - hw + offset, center.x + hw - offset, center.y + hw - offset);
        //state line
        Path backPath = new CGPath();
        // Starting at the top point means the first arcTo, whose start angle 270 is also the top,
        // adds no connecting line.
        backPath.moveTo(center.x, center.y - hw + offset);
        backPath.arcTo(rectF, 270, 180);
        // 450 is 90 modulo 360 (the bottom), so the two half arcs together close the full circle
        // clockwise.
        backPath.arcTo(rectF, 450, 180);
        paint.setColor(Colors.black30);
        canvas.drawPath(backPath, paint);
        paint.setColor(Colors.lightBgTextColor);
        paintFull.setColor(Colors.lightBgTextColor);

        //progress
        if (value > 0) {
            Path completePath = new CGPath();
            float pathWidth = 360;
            // Half of the total sweep, because two arcs of this size are drawn; value 0.25 gives
            // 45, covering 270 to 315 and 315 to 360, a quarter turn from the top.
            float Swidth = (float) value * pathWidth / 2;
            completePath.moveTo(center.x, center.y - hw + offset);
            //全部区域
            completePath.arcTo(rectF, 270, Swidth);
            completePath.arcTo(rectF, 270 + Swidth, Swidth);
            canvas.drawPath(completePath, paint);
        }

        //对勾的位置
        CGPath outPath = new CGPath();
        // Check-mark points are fractions of w and h, so the mark scales with the area and
        // stretches if it is not square.
        CGPoint p1 = new CGPoint(0.36298412f * w, 0.48412699f * h);
        CGPoint p2 = new CGPoint(.26587301f * w, .54761904f * h);
        CGPoint p3 = new CGPoint(0.45238096f * w, .67269844f * h);
        CGPoint p4 = new CGPoint(0.6904762f * w, 0.44444445f * h);
        CGPoint p5 = new CGPoint(0.6785714f * w, .30952382f * h);
        CGPoint p6 = new CGPoint(0.44444445f * w, 0.58333333f * h);

        outPath.moveTo(p1);
        outPath.lineTo(p2);
        // Each quadTo control point is derived through Util from the angles and distance between
        // neighboring points, so the curves bend relative to the mark's own shape at any size.
        outPath.quadTo(p3, Util.getCirclePoint(p2, Util.getCircleDegreesInPoint(p2, p3) -
                (Util.getCircleDegreesInPoint(p2, p3) - Util.getCircleDegreesInPoint(p2, p6)) * 0.35, Util.getPointSpacing(p2, p3) * 0.62));
        outPath.quadTo(p4, Util.getCirclePoint(p3, Util.getCircleDegreesInPoint(p3, p4) -
                (Util.getCircleDegreesInPoint(p3, p4) - Util.getCircleDegreesInPoint(p3, p5)) * 0.65, Util.getPointSpacing(p3, p4) * 0.65));
        outPath.quadTo(p5, Util.getCirclePoint(p4, Util.getCircleDegreesInPoint(p4, p5) - 10, Util.getPointSpacing(p4, p5) * 0.65));
        outPath.quadTo(p6, Util.getCirclePoint(p5, (float) 210, Util.getPointSpacing(p5, p4) * 0.35));
        outPath.quadTo(p1, Util.getCirclePoint(p6, Util.getCircleDegreesInPoint(p6, p1) +
                (270 - Util.getCircleDegreesInPoint(p6, p1)) * 0.25, Util.getPointSpacing(p6, p1) * 0.65));
        // Ends back on p2, tracing the p1 to p2 edge so the filled outline closes.
        outPath.lineTo(p2);
        canvas.drawPath(outPath, paintFull);

        return bitmap;
    }


    /**
     * 画线
     */
    private void drawLine(Canvas canvas) {
        // Uses the measured size, so this is only meaningful after layout has measured the view.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int hw = w / 2;
        // Center sits at (w/2, w/2), so the ring is placed at the top of the view rather than
        // centered vertically as in drawbleBitmap.
        CGPoint center = new CGPoint(hw, hw);
        // No inset here, so half of the 4dp stroke lies outside the view's bounds.
        RectF rectF = new RectF(center.x - hw, center.y - hw,
                center.x + hw, center.y + hw);
        Path backPath = new CGPath();
        backPath.moveTo(center.x, center.y - hw);
        backPath.arcTo(rectF, 270, 180);
        backPath.arcTo(rectF, 450, 180);
        // Uses black20 where drawbleBitmap uses black30, so the view's ring is fainter than the
        // bitmap's.
        paint.setColor(Colors.black20);
        canvas.drawPath(backPath, paint);
        paint.setColor(Colors.lightBgTextColor);
        paintFull.setColor(Colors.lightBgTextColor);

        if (value > 0) {
            Path completePath = new CGPath();
            float pathWidth = 360;
            float Swidth = (float) value * pathWidth / 2;
            completePath.moveTo(center.x, center.y - hw);
            //全部区域
            completePath.arcTo(rectF, 270, Swidth);
            completePath.arcTo(rectF, 270 + Swidth, Swidth);
            canvas.drawPath(completePath, paint);
        }
        //对勾的位置
        CGPath outPath = new CGPath();
        CGPoint p1 = new CGPoint(0.36298412f * w, 0.48412699f * h);
        CGPoint p2 = new CGPoint(.26587301f * w, .54761904f * h);
        CGPoint p3 = new CGPoint(0.45238096f * w, .67269844f * h);
        CGPoint p4 = new CGPoint(0.6904762f * w, 0.44444445f * h);
        CGPoint p5 = new CGPoint(0.6785714f * w, .30952382f * h);
        CGPoint p6 = new CGPoint(0.44444445f * w, 0.58333333f * h);

        outPath.moveTo(p1);
        outPath.lineTo(p2);
        outPath.quadTo(p3, Util.getCirclePoint(p2, Util.getCircleDegreesInPoint(p2, p3) -
                (Util.getCircleDegreesInPoint(p2, p3) - Util.getCircleDegreesInPoint(p2, p6)) * 0.35, Util.getPointSpacing(p2, p3) * 0.62));
        outPath.quadTo(p4, Util.getCirclePoint(p3, Util.getCircleDegreesInPoint(p3, p4) -
                (Util.getCircleDegreesInPoint(p3, p4) - Util.getCircleDegreesInPoint(p3, p5)) * 0.65, Util.getPointSpacing(p3, p4) * 0.65));
        outPath.quadTo(p5, Util.getCirclePoint(p4, Util.getCircleDegreesInPoint(p4, p5) - 10, Util.getPointSpacing(p4, p5) * 0.65));
        outPath.quadTo(p6, Util.getCirclePoint(p5, (float) 210, Util.getPointSpacing(p5, p4) * 0.35));
        outPath.quadTo(p1, Util.getCirclePoint(p6, Util.getCircleDegreesInPoint(p6, p1) +
                (270 - Util.getCircleDegreesInPoint(p6, p1)) * 0.25, Util.getPointSpacing(p6, p1) * 0.65));
        outPath.lineTo(p2);
        canvas.drawPath(outPath, paintFull);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
    }


    /**
     * 设置当前的完成值 【0-1】
     *
     * @param progress
     */
    public void setProgressValue(float progress) {
        // Alias of setValue that keeps the same [0, 1] meaning.
        this.setValue(progress);
    }

    public void setValue(float value) {
        this.value = value;
        // invalidate only schedules onDraw for this view, and bitmaps already returned by
        // drawbleBitmap keep their old progress.
        this.invalidate();
    }
}

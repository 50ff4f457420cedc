/*
 * Draws a circular progress ring for a fraction (1 fills the circle), with either a rounded-up
 * percentage or a filled check mark inside and an optional caption near the bottom. All drawing
 * happens in onDraw through drawLine, using the CGRect passed at construction; the circle's
 * diameter equals the rect height and its left edge sits at rect.x. setValue stores a new fraction
 * and invalidates, so the next draw shows it. The four Paint objects are configured once in init
 * and reused, and drawLine resets the shared colors on every pass.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Size;
import android.view.View;

import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

public class PercentageView extends View {

    /**
     * Fraction of the ring to fill: 1 sweeps 360 degrees, while 0 or below draws only the grey
     * track.
     */
    private double value = 0;
    private final CGRect rect;
    private final Paint paint = new Paint();
    private final Paint paintFull = new Paint();
    private final Paint titlePaint = new Paint();
    private final Paint desPaint = new Paint();
    /**
     * Caption drawn near the bottom of the rect; the empty default skips it.
     */
    private String des = "";
    /**
     * When true the centre shows the percentage text, otherwise the check mark is drawn.
     */
    private boolean showRatio = false;

    public PercentageView(Context context, float value, CGRect rect) {
        super(context);
        this.value = value;
        this.rect = rect;
        this.setBackgroundColor(Colors.clear);
        init();
    }

    public PercentageView(Context context, float value, CGRect rect, String des, boolean showRatio) {
        super(context);
        this.value = value;
        this.rect = rect;
        this.des = des;
        this.showRatio = showRatio;
        this.setBackgroundColor(Colors.clear);
        init();
    }


    private void init() {
        // One stroke paint serves both the grey track and the progress arc; drawLine switches its
        // color between the two draws, so that order matters.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(UiUtil.dip2px(4));
        paint.setPathEffect(new CornerPathEffect(UiUtil.dip2px(0.5f)));
        paint.setAntiAlias(true);
        paint.setColor(Colors.white);

        paintFull.setStyle(Paint.Style.FILL);
        paintFull.setStrokeCap(Paint.Cap.SQUARE);
        paintFull.setStrokeWidth(1);
        paintFull.setAntiAlias(true);
        paintFull.setColor(Colors.white);

        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        desPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }


    private void drawLine(Canvas canvas) {
        float width = rect.size.getWidth();
        float height = rect.size.getHeight();
        // The radius comes from the rect height; for a rect 40 high the radius is 20 and the
        // centre is (rect.x + 20, rect.y + 20).
        int radius = (int) (rect.height() / 2);
        CGPoint center = new CGPoint(rect.x+ radius, rect.y + radius);
        RectF rectF = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        CGPath path = new CGPath();
        // The track starts at the top of the circle (270 degrees, since Android angles run
        // clockwise from the right) and is drawn as two 180-degree arcs that together close the
        // circle.
        path.moveTo(center.x, center.y-radius);
        path.arcTo(rectF, 270f, 180f);
        path.arcTo(rectF, 270f + 180f, 180f);
        paint.setColor(Colors.black20);
        canvas.drawPath(path, paint);
        paint.setColor(Colors.lightBgTextColor);
        paintFull.setColor(Colors.lightBgTextColor);
        if (value > 0) {
            Path full = new CGPath();
            full.moveTo(center.x, center.y - radius);
            // The sweep is split into two equal arcs; for value 0.25 the angle is 45, so the arcs
            // run 270 to 315 and 315 to 360, 90 degrees in all.
            float angle = (float) value * 360f / 2f;
            full.arcTo(rectF, 270f, angle);
            full.arcTo(rectF, angle + 270f, angle);
            canvas.drawPath(full, paint);
        }
        if (showRatio) {
            // Math.ceil rounds up, so 0.421 is shown as 43%.
            String ratioText = (int) Math.ceil(value * 100) + "%";
            float renderWidth = (width - UiUtil.dip2px(4) * 2) * 0.7f;
            int titleSize = 8;
            Size size = null;
            // The text size grows from 8 until the label's measured width first exceeds
            // renderWidth (70% of the width minus 8 dp); size keeps that measurement and is used
            // to centre the text.
            for (int i = 8; i < 50; i++) {
                size = UiUtil.caluleText(ratioText, i, true);
                if (size.getWidth() > renderWidth) {
                    titleSize = i;
                    break;
                }
            }
            titlePaint.setTextSize(UiUtil.dip2px(titleSize));
            titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titlePaint.setColor(Colors.getUiColor(Colors.lightBgTextColor));
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            float descent = fontMetrics.bottom;
            // This offset is half the font's full height minus its bottom; subtracting it moves
            // the text's vertical middle onto the rect centre instead of its baseline.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - descent;
            canvas.drawText(ratioText, rect.x + rect.width() / 2 - size.getWidth() / 2f, rect.y + rect.height() / 2 + size.getHeight() / 2f - baseline, titlePaint);
        } else {
            // check mark
            CGPath checkPath = new CGPath();
            CGPoint p1 = new CGPoint(rect.x + width * 0.36298412f, rect.y + height * 0.48412699f);
            CGPoint p2 = new CGPoint(rect.x + width * 0.26587301f, rect.y + height * 0.54761904f);
            CGPoint p3 = new CGPoint(rect.x + width * 0.45238096f, rect.y + height * 0.67269844f);
            CGPoint p4 = new CGPoint(rect.x + width * 0.69047620f, rect.y + height * 0.44444445f);
            CGPoint p5 = new CGPoint(rect.x + width * 0.67857140f, rect.y + height * 0.30952382f);
            CGPoint p6 = new CGPoint(rect.x + width * 0.44444445f, rect.y + height * 0.58333330f);

            // The outline goes straight from p1 to p2, curves on through p3, p4, p5 and p6 back to
            // p1, then closes with a line to p2, and is filled with paintFull.
            checkPath.moveTo(p1);
            checkPath.lineTo(p2);

            float r1 = (float) Util.getPointSpacing(p2, p3);
            double a1 = Util.getCircleDegreesInPoint(p2, p3);
            double cr1 = Util.getCircleDegreesInPoint(p2, p6);
            // The angle passed equals 0.65 * a1 + 0.35 * cr1, that is 35% of the way from a1
            // toward cr1, and the distance passed is 62% of the p2-to-p3 spacing.
            checkPath.quadTo(p3, Util.getCirclePoint(p2, a1-(a1- cr1) * 0.35, r1 * 0.62));

            float r2 = (float) Util.getPointSpacing(p3, p4);
            double a2 = Util.getCircleDegreesInPoint(p3, p4);
            double cr2 = Util.getCircleDegreesInPoint(p3, p5);
            // Uses the same blend with a 65% weight toward cr2 and a distance of 65% of the
            // p3-to-p4 spacing.
            checkPath.quadTo(p4, Util.getCirclePoint(p3, a2-(a2- cr2) * 0.65, r2 * 0.65));

            float r3 = (float) Util.getPointSpacing(p4, p5);
            checkPath.quadTo(p5, Util.getCirclePoint(p4, Util.getCircleDegreesInPoint(p4, p5)-10, r3 * 0.65));

            checkPath.quadTo(p6, Util.getCirclePoint(p5, 210, (float) Util.getPointSpacing(p5, p4) * 0.35));

            float r5 = (float) Util.getPointSpacing(p6, p1);
            double a5 = Util.getCircleDegreesInPoint(p6, p1);
            checkPath.quadTo(p1, Util.getCirclePoint(p6, a5+(270-a5) * 0.25f, r5 * 0.65));

            checkPath.lineTo(p2);

            canvas.drawPath(checkPath, paintFull);
        }


        /*********************text*******************************/
        if (!Strings.isEmpty(des)) {
            // The caption is measured at size 9 to centre it horizontally; its baseline sits 6 dp
            // above the rect bottom, shifted by the same font-metric offset used for the title.
            Size renderWidth = UiUtil.caluleText(des, 9, false);
            desPaint.setTextSize(UiUtil.dip2px(9));
            desPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            desPaint.setColor(Colors.getUiColor(Colors.black45));
            Paint.FontMetrics fontMetrics = desPaint.getFontMetrics();
            float descent = fontMetrics.bottom;
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - descent;
            canvas.drawText(des, rect.x + rect.width() / 2 - renderWidth.getWidth() / 2f, rect.y + rect.height() - UiUtil.dip2px(6)- baseline, desPaint);
        }
    }

}

/*
 * Span that draws text at one size while keeping it vertically centred on the line box of a
 * default size. It shifts only the baseline, measuring font metrics at both sizes and then
 * restoring the paint's original size.
 */
package com.brilalor.todo.main.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CenterAlignedSizeSpan extends MetricAffectingSpan {

    private final int mTextSize;
    private final int mDefaultTextSize;

    public CenterAlignedSizeSpan(int textSize, int defaultTextSize) {
        mTextSize = textSize;
        mDefaultTextSize = defaultTextSize;
    }

    /**
     * Example: custom ascent -20, descent 5 (height 25); default ascent -12, descent 3 (height
     * 15); shift = (15-25)/2 + 20 - 12 = 3.
     */
    private void apply(TextPaint textPaint) {
        final int previousTextSize = (int) textPaint.getTextSize();

        // set custom text size
        textPaint.setTextSize(mTextSize);

        final Paint.FontMetricsInt customFontMetrics = textPaint.getFontMetricsInt();
        final int customDistanceBetweenForegroundAndBaseline = customFontMetrics.descent
                - customFontMetrics.ascent;

        // set default text size
        textPaint.setTextSize(mDefaultTextSize);

        final Paint.FontMetricsInt defaultFontMetrics = textPaint.getFontMetricsInt();
        final int defaultDistanceBetweenForegroundAndBaseline = defaultFontMetrics.descent
                - defaultFontMetrics.ascent;

        // apply baseline shift needed for center aligned text
        textPaint.baselineShift = (defaultDistanceBetweenForegroundAndBaseline
                - customDistanceBetweenForegroundAndBaseline)
                / 2 - customFontMetrics.ascent + defaultFontMetrics.ascent;

        // restore previous text size
        textPaint.setTextSize(previousTextSize);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        // Drawing and measuring both get the same shift, so line metrics and painted text stay
        // consistent.
        apply(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}

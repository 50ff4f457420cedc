/*
 * Reads the theme's primary color once in the constructor and hands it to a span factory, so a
 * theme change afterwards does not alter the color.
 */
package com.brilalor.todo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import org.commonmark.node.StrongEmphasis;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import androidx.appcompat.R;

/**
 * Shows strong emphasis spans (nodes of type StrongEmphasis) in bold, using the theme's colorPrimary as the
 * text color.
 */
public class BoldColorPlugin extends AbstractMarkwonPlugin {
    private final int boldColor;

    public BoldColorPlugin(Context context) {
        super();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // When colorPrimary resolves to a color, data holds it as an ARGB int.
        boldColor = typedValue.data;
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        // setFactory replaces any factory registered for StrongEmphasis, and every node gets its
        // own new pair of spans.
        builder.setFactory(StrongEmphasis.class,
                  (config, props) -> new Object[]{
                          new ForegroundColorSpan(boldColor),
                          new StyleSpan(Typeface.BOLD)});
    }

}

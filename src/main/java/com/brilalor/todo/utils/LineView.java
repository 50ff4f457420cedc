/*
 * Provides a plain FrameLayout filled with the app's line colour, usable as a divider.
 */
package com.brilalor.todo.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 线条视图
 */
public class LineView extends FrameLayout {

	public LineView(Context context) {
		super(context);
		this.setBackgroundColor(Colors.crispsLineColor);
	}

}

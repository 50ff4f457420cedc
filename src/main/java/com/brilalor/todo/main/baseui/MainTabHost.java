/*
 * TabHost subclass whose isAnimation returns false.
 */
package com.brilalor.todo.main.baseui;

import android.content.Context;
import android.util.AttributeSet;

public class MainTabHost extends TabHost {
    public MainTabHost(Context context) {
        super(context);
    }

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isAnimation() {
        return false;
    }
}

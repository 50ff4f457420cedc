/*
 * A plain view whose x position is set as a fraction of a stored target: a target of 200 with a
 * factor of 0.5 puts it at x 100.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {
    public AnimatedView(Context context) {
        super(context);
    }

    public void setXFactor(float factor) {
        setX(target * factor);
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    private int target;
}

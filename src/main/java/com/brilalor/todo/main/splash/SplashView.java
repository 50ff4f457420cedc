/*
 * Hosts a BezierPath view sized to the given rectangle and centered, and reports when its
 * animation ends. When BezierPath signals the end, the callback's onFinish runs 400 ms later
 * through UiHandlers. If no callback is set at that moment, nothing is scheduled.
 */
package com.brilalor.todo.main.splash;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.utils.UiUtil;

public class SplashView extends FrameLayout {

    private final Rect rect;
    private SplashViewDisplayCallback callback;

    private Size logoSize = new Size(UiUtil.dip2px(55), UiUtil.dip2px(55));

    public SplashView(Context context, Rect rect) {
        super(context);
        this.rect = rect;
        this.setClipChildren(false);
        setLine();
    }

    private void setLine() {
        FrameLayout.LayoutParams params = new LayoutParams(rect.width(), rect.height());
        params.gravity = Gravity.CENTER;
        params.leftMargin = 0;
        params.topMargin = 0;

        BezierPath increace = new BezierPath(getContext());
        increace.setListener(new BezierPath.BezierPathListener() {
            @Override
            public void onAnimationEnd() {
                // setListener must be called before the animation ends, because the null check
                // happens only then.
                if (callback != null) {
                    UiHandlers.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish();
                        }
                    }, 400);
                }
            }
        });
        // Index 0 puts the path beneath any children added later.
        this.addView(increace, 0, params);
    }

    public void setListener(SplashViewDisplayCallback callback) {
        this.callback = callback;
    }
}

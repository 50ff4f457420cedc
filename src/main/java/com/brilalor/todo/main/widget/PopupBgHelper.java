/*
 * Shows a full-window translucent mask in an activity's window through its WindowManager, and
 * removes it again. The mask view and its layout parameters are built once, on the first show, and
 * reused on later calls. Tapping the mask removes it.
 */
package com.brilalor.todo.main.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.brilalor.todo.utils.Colors;

public class PopupBgHelper {

    /**
     * 蒙版 View
     */
    private View maskView;

    /**
     * 蒙版布局参数
     */
    private WindowManager.LayoutParams maskParams;

    /**
     * 用于管理view的创建、删除等
     */
    private WindowManager windowManager;

    /**
     * 显示蒙版
     */
    public void showMask(Activity activity) {
        showMask(activity, Colors.black15_a);
    }

    /**
     * 显示蒙版
     */
    public void showMask(Activity activity, int mask_bg_color) {
        // Built only on the first call, so the color and activity passed later have no effect on
        // an existing mask.
        if (maskView == null) {
            maskView = new View(activity);
            maskView.setBackgroundColor(mask_bg_color);
            maskView.setOnClickListener(v -> dismissMask());
            windowManager = activity.getWindowManager();
            maskParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, 1000,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSLUCENT);
            // With FLAG_DIM_BEHIND, everything behind the mask is dimmed to half, in addition to
            // the mask's own color.
            maskParams.dimAmount = 0.5f;
        }
        // addView can throw, for example when the mask is already attached. The exception is
        // logged and the mask stays as it was.
        try {
            windowManager.addView(maskView, maskParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁蒙版
     */
    public void dismissMask() {
        // Does nothing before the first showMask. A remove that throws, such as for a mask that is
        // not attached, is only logged.
        if (maskView != null) {
            if (windowManager != null) {
                try {
                    windowManager.removeView(maskView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

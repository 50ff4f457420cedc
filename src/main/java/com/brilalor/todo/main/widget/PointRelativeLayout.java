/*
 * RelativeLayout that takes the ActivityPoint interface by forwarding each getter and setter to
 * one ActivityPoint instance it owns. It paints that point in onDraw. The constructor gives the
 * point defaults for a small dot at the top centre in the activity color, and callers can change
 * any of these through the forwarded setters.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.UiUtil;

/**
 * 带活动提示点的RelativeLayout
 */
public class PointRelativeLayout extends RelativeLayout implements ActivityPoint.IActivityPoint {

    /**
     * 活动点
     */
    private ActivityPoint activityPoint = new ActivityPoint(this);

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public PointRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Margins are 13dp left and 1dp top, converted to pixels, and zero on the right and
        // bottom. Set before the position, and read when the point is drawn.
        activityPoint.setActivityPointMargin(UiUtil.dip2px(13), UiUtil.dip2px(1), 0, 0);
        activityPoint.setActivityPointColor(ContextCompat.getColor(getContext(), R.color.clbg_activity_color));
        // Centre-top is the default anchor, and the margins above are applied relative to it.
        activityPoint.setActivityPointPosition(ActivityPoint.ActivityPointPosEnum.POINTPOS_CENTERTOP);
        // Radius comes from a dimension resource, so it follows the resource set for the device.
        activityPoint.setActivityPointRadius(UiUtil.getDimens(getContext(), R.dimen.activitypoint_radius_small));
    }

    @Override
    public int getActivityPointColor() {
        return activityPoint.getActivityPointColor();
    }

    @Override
    public ActivityPoint.ActivityPointPosEnum getActivityPointPosition() {
        return activityPoint.getActivityPointPosition();
    }

    @Override
    public int getActivityPointRadius() {
        return activityPoint.getActivityPointRadius();
    }

    @Override
    public boolean isActivity() {
        return activityPoint.isActivity();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The point is drawn after the layout's own content in onDraw. onDraw runs before the
        // children are drawn, so children can cover the dot.
        super.onDraw(canvas);
        if (activityPoint != null) {
            activityPoint.draw(canvas);
        }
    }

    @Override
    public void setActivity(boolean isActivity) {
        // Only the owned point's state changes here; this layout issues no redraw request of its
        // own.
        activityPoint.setActivity(isActivity);
    }

    @Override
    public void setActivityPointColor(int color) {
        activityPoint.setActivityPointColor(color);
    }

    @Override
    public void setActivityPointInnerColor(int color) {
        activityPoint.setActivityPointInnerColor(color);
    }

    @Override
    public void setActivityPointInnerPadding(int padding) {
        activityPoint.setActivityPointInnerPadding(padding);
    }

    @Override
    public void setActivityPointMargin(int l, int t, int r, int b) {
        activityPoint.setActivityPointMargin(l, t, r, b);
    }

    @Override
    public void setActivityPointPosition(ActivityPoint.ActivityPointPosEnum enumPos) {
        activityPoint.setActivityPointPosition(enumPos);
    }

    @Override
    public void setActivityPointRadius(int radius) {
        activityPoint.setActivityPointRadius(radius);
    }
}

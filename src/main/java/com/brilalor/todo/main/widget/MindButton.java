/*
 * Image button that reports a tool item to a callback when tapped, and can also trigger a
 * simulated click on a separate view bound as its ripple. The background is a shape with either
 * one corner radius or per-corner radii, plus a stroke. setCorners stores the geometry, and
 * setDarkColor reuses it to rebuild the background and icon tint from a fixed dark or light
 * palette. For that reason setCorners should be called before setDarkColor. Otherwise the rebuild
 * uses the defaults: no radii, corner 0 and stroke 0.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.brilalor.todo.main.kotlintools.ViewExtendKt;
import com.brilalor.todo.main.uidata.ToolItemData;
import com.brilalor.todo.main.uidefer.ToolsNavigationBarSelectCallback;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class MindButton extends AppCompatImageButton implements View.OnClickListener {

    /**
     * 当前选择的工具数据
     */
    private ToolItemData data;

    /**
     * 选择回调
     */
    public ToolsNavigationBarSelectCallback callback;

    /**
     * 波纹按钮
     */
    private View ripple;

    /**
     * 4角半径
     */
    private int corners = 0;

    /**
     * 每个角的半径
     */
    private float[] radii = new float[0];

    /**
     * 边框宽度
     */
    private int strokeWidth = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MindButton(Context context) {
        // Passes a null attribute set, so the button takes only default styling.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public MindButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认风格
     */
    public MindButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The button listens to its own clicks. If a caller sets another OnClickListener, it
        // replaces this one, and the callback and ripple are then no longer triggered.
        setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v 当前视图
     */
    @Override
    public void onClick(View v) {
        // With no callback, a click does nothing at all, and the ripple view is not triggered
        // either.
        if (callback == null) {
            return;
        }
        if (ripple != null) {
            ViewExtendKt.setSimulateClick(ripple);
        }
        if (data != null) {
            callback.onSelected(data);
        } else {
            // When no data has been set, a new default ToolItemData is passed, so the callback
            // never receives null.
            callback.onSelected(new ToolItemData());
        }
    }

    /**
     * 设置当前按钮的工具数据信息
     *
     * @param data 要设置的工具数据信息
     */
    public void setData(ToolItemData data) {
        this.data = data;
    }

    /**
     * @param radii       4个角半径
     * @param strokeWidth 边框宽度
     * @param fillColor   填充色
     * @param strokeColor 边框颜色
     */
    public void setCorners(float[] radii, int strokeWidth, int fillColor, int strokeColor) {
        // The radii array is kept by reference for setDarkColor. Once a non-empty array is stored,
        // setDarkColor chooses this overload, even after the int overload is called later, because
        // that overload leaves radii as it is.
        this.radii = radii;
        this.strokeWidth = strokeWidth;
        setBackgroundDrawable(UiUtil.getDrawable(radii, strokeWidth, fillColor,
                strokeColor, UiUtil.dip2px(3)));
    }

    /**
     * @param corners     4个角半径
     * @param strokeWidth 边框宽度
     * @param fillColor   填充色
     * @param strokeColor 边框颜色
     */
    public void setCorners(int corners, int strokeWidth, int fillColor, int strokeColor) {
        // Stores the single radius so setDarkColor can rebuild the same shape with new colors. It
        // is used only while radii is empty.
        this.corners = corners;
        this.strokeWidth = strokeWidth;
        setBackgroundDrawable(UiUtil.getDrawable(corners, strokeWidth, fillColor,
                strokeColor, UiUtil.dip2px(3)));
    }

    /**
     * 设置阴影
     *
     * @param elevation 海拔
     */
    public void setShadow(float elevation) {
        setElevation(elevation);
    }

    /**
     * 设置阴影
     */
    public void setShadow() {
        // The default elevation is 3dp, converted to pixels.
        setShadow(UiUtil.dip2px(3));
    }

    /**
     * 设置内部填充
     *
     * @param padding 用于填充的值
     */
    public void setPadding(int padding) {
        // Applies the same value to all four sides.
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 设置背景色
     *
     * @param color    颜色
     * @param iconTint 图标色调
     */
    public void setDarkColor(int color, boolean iconTint) {
        // On a dark color the fill is black80_a and the stroke is black50_a. isEnabled() is read
        // only now, so if the enabled state changes later, the tint stays the same until this
        // method is called again.
        if (Colors.isDarkColor(color)) {
            if (radii.length > 0) {
                setCorners(radii, strokeWidth, Colors.black80_a, Colors.black50_a);
            } else {
                setCorners(corners, strokeWidth, Colors.black80_a, Colors.black50_a);
            }
            if (iconTint) {
                setImageTintList(ColorStateList.valueOf(Colors.getUiColor(isEnabled() ? Colors.white : Colors.black20)));
            }
        } else {
            // A color counts as white if it is white itself or if Colors.getUiColor maps it to
            // white. A white base gets the stronger white90 stroke, and any other light color gets
            // white50.
            if (color == Colors.white || Colors.getUiColor(color) == Colors.white) {
                if (radii.length > 0) {
                    setCorners(radii, strokeWidth, Colors.black50_a, Colors.white90);
                } else {
                    setCorners(corners, strokeWidth, Colors.black50_a, Colors.white90);
                }
            } else {
                if (radii.length > 0) {
                    setCorners(radii, strokeWidth, Colors.black50_a, Colors.white50);
                } else {
                    setCorners(corners, strokeWidth, Colors.black50_a, Colors.white50);
                }
            }
            // On light colors the icon is black60 when enabled and black40 when disabled.
            if (iconTint) {
                setImageTintList(ColorStateList.valueOf(Colors.getUiColor(isEnabled() ? Colors.black60 : Colors.black40)));
            }
        }
    }

    /**
     * 设置暗黑色
     *
     * @param color 暗黑的色值
     */
    public void setDarkColor(int color) {
        setDarkColor(color, true);
    }

    /**
     * 获取当前按钮的工具数据信息
     *
     * @return 当前工具的数据信息
     */
    public ToolItemData getData() {
        return data;
    }

    /**
     * 设置波纹布局的视图
     *
     * @param view 要绑定的视图
     */
    public void setBindRippleView(View view) {
        // Only a reference is kept. The view is used on the next click.
        ripple = view;
    }
}

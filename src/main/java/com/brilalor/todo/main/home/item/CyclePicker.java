/*
 * Builds a two-wheel picker for a repeat cycle: a unit column (day, week, month, year) and a count
 * column showing 1 to 365. initData must fill both lists before initView builds the wheels,
 * because each wheel's range and labels come from its list's size. A centred gradient band marks
 * the selected row. Only changes on the unit wheel reach the delegate. Both getters return wheel
 * indices, not the displayed values.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.brilalor.todo.main.uidefer.CyclePickerDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CyclePicker extends FrameLayout {
    private LinearLayout contentLinearLayout;

    private NumberPicker oneColumns;
    private NumberPicker twoColumns;
    private List<String> oneColumnsValues = new ArrayList<>();
    private List<String> twoColumnsValues = new ArrayList<>();

    /**
     * May stay null; the unit wheel's listener checks before calling it.
     */
    public CyclePickerDelegate delegate;
    public CyclePicker(Context context) {
        super(context);
        // initData runs first; with empty lists the wheels would get a max value of -1 and no
        // labels.
        initData();
        initView();
    }

    private void createColumns() {
        FrameLayout layout = new FrameLayout(getContext());
        LayoutParams layoutParamsLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(160));
        layoutParamsLayout.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsLayout.leftMargin = 0;
        this.addView(layout, layoutParamsLayout);

        // Highlight band behind the selected row
        {
            View view = new View(getContext());
            // The 120×50dp band fades vertically: transparent at the edges, black20 in the middle,
            // behind the selected row.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(120), UiUtil.dip2px(50));
            layoutParams.gravity = Gravity.CENTER;
            layout.addView(view, layoutParams);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            int[] colors = {Colors.clear, Colors.black20, Colors.black20, Colors.clear};
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradientDrawable.setColors(colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            view.setBackground(gradientDrawable);
        }

        oneColumns = new NumberPicker(getContext());
        LayoutParams layoutParams = new LayoutParams(UiUtil.dip2px(120), UiUtil.dip2px(160));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Places the first wheel so it ends at the screen's midpoint: for example, 1080px screen
        // width and 120dp = 360px gives 540 − 360 = 180px.
        layoutParams.leftMargin = UiUtil.getScreenWidth() / 2 - layoutParams.width;
        layout.addView(oneColumns, layoutParams);
        // setTextColor and setTextSize on NumberPicker need API 29, so older devices keep the
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            oneColumns.setTextColor(Colors.black80);
            oneColumns.setTextSize(UiUtil.dip2px(20));
        }
        oneColumns.setMinValue(0);
        // Indices 0 to 3 map onto the four unit labels, matching the displayed-values array length
        // of max − min + 1.
        oneColumns.setMaxValue(oneColumnsValues.size()-1);
        oneColumns.setDisplayedValues(oneColumnsValues.stream().toArray(String[]::new));
        oneColumns.setWrapSelectorWheel(true);
        // The lambda's third argument is the new index, which is passed on to the delegate.
        oneColumns.setOnValueChangedListener((numberPicker, i, i1) -> {
            if (delegate != null) {
                delegate.onCycleTypeValueChanged(i1);
            }
        });

        twoColumns = new NumberPicker(getContext());
        twoColumns.setMinValue(0);
        // Index i shows the label i + 1, so indices run from 0 to 364.
        twoColumns.setMaxValue(twoColumnsValues.size()-1);
        twoColumns.setDisplayedValues(twoColumnsValues.stream().toArray(String[]::new));
        twoColumns.setWrapSelectorWheel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            twoColumns.setTextColor(Colors.black80);
            twoColumns.setTextSize(UiUtil.dip2px(16));
        }

        LayoutParams layoutParams1 = new LayoutParams(layoutParams.width, UiUtil.dip2px(160));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The second wheel starts exactly at the midpoint, so the two wheels meet in the centre.
        layoutParams1.leftMargin = UiUtil.getScreenWidth() / 2;
        layout.addView(twoColumns, layoutParams1);

        twoColumns.setOnValueChangedListener((numberPicker, i, i1) -> {

        });
    }

    /**
     * Returns 0 to 3 as an index into the unit list (day, week, month, year).
     */
    public int getOneColumnsValue() {
        return oneColumns.getValue();
    }
    /**
     * Returns an index; the displayed count is this value + 1.
     */
    public int getTwoColumnsValue() {
        return twoColumns.getValue();
    }

    protected void initData() {
        oneColumnsValues.add("天");
        oneColumnsValues.add("周");
        oneColumnsValues.add("月");
        oneColumnsValues.add("年");

        // Fills the count labels "1" to "365", in order.
        for (int i = 1; i < 366; i++) {
            twoColumnsValues.add("" + i);
        }
    }

    protected void initView() {
        createColumns();
    }
}

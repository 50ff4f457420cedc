/*
 * Builds a two-column time picker: a wheel of hours 00–23 and a wheel of minutes 00–59, side by
 * side under a shaded band, with a colon between them and a label beside each wheel. The
 * constructor fills the two label lists first and then builds the views, because each wheel's
 * range and displayed values come from those lists. Each list position holds the zero-padded text
 * for its own number, so a wheel's index is the hour or minute itself. setData turns numbers into
 * wheel positions, and getHour and getMinute read the positions back.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HourMinutePicker extends FrameLayout {

    private LinearLayout contentLinearLayout;
    private NumberPicker oneColumns;
    private NumberPicker twoColumns;

    /**
     * Filled once by initData. Index i holds i as two digits ("07" at index 7), which lets wheel
     * positions be used as hour and minute values directly.
     */
    private List<String> oneColumnsValues = new ArrayList<>();
    private List<String> twoColumnsValues = new ArrayList<>();

    public SetTimeDelegate delegate;

    /**
     * initData must run before initView: createColumns sizes each wheel from the lists, and empty
     * lists would give a maximum value of -1.
     */
    public HourMinutePicker(Context context) {
        super(context);
        initData();
        initView();
    }

    private void createColumns() {
        FrameLayout container = new FrameLayout(getContext());
        // A 120dp strip centred vertically in this view holds both wheels, the band and all
        // labels; every later child goes into this strip.
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(120));
        containerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        containerLayoutParams.leftMargin = 0;
        addView(container, containerLayoutParams);

        View centerVIew = new View(getContext());
        // A 160dp by 50dp band sits at the centre of the strip behind the wheels. Its gradient
        // runs clear, dark, dark, clear from top to bottom, which shades the row of selected
        // values.
        LayoutParams centerLayoutParams = new LayoutParams(UiUtil.dip2px(160), UiUtil.dip2px(50));
        centerLayoutParams.gravity = Gravity.CENTER;
        container.addView(centerVIew, centerLayoutParams);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[] { Colors.clear, Colors.black20, Colors.black20, Colors.clear });
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        centerVIew.setBackground(drawable);

        oneColumns = new NumberPicker(getContext());
        LayoutParams layoutParams = new LayoutParams(UiUtil.dip2px(80), LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Puts the hour wheel's right edge on the screen's centre line. For example, on a
        // 1080px-wide screen at density 3 the wheel is 240px wide, so its left margin is 540 - 240
        // = 300.
        layoutParams.leftMargin = UiUtil.getScreenWidth() / 2 - layoutParams.width;
        container.addView(oneColumns, layoutParams);

        // NumberPicker only has setTextColor and setTextSize from API 29 on; older platforms keep
        // the default styling. setTextSize takes pixels here, so the dp value is converted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            oneColumns.setTextColor(Colors.black80);
            oneColumns.setTextSize(UiUtil.dip2px(20));
        }
        oneColumns.setMinValue(0);
        // Index range 0–23 matches the 24 entries. setDisplayedValues needs at least that many
        // strings, or the picker rejects them.
        oneColumns.setMaxValue(oneColumnsValues.size() - 1);
        oneColumns.setDisplayedValues(oneColumnsValues.stream().toArray(String[] :: new));
        // Wrapping lets the wheel scroll from 23 straight to 00 and back.
        oneColumns.setWrapSelectorWheel(true);
        oneColumns.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        twoColumns = new NumberPicker(getContext());
        twoColumns.setMinValue(0);
        twoColumns.setMaxValue(twoColumnsValues.size() - 1);
        twoColumns.setDisplayedValues(twoColumnsValues.stream().toArray(String[] :: new));
        twoColumns.setWrapSelectorWheel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            twoColumns.setTextColor(Colors.black80);
            twoColumns.setTextSize(UiUtil.dip2px(16));
        }
        // The minute wheel uses the hour wheel's width, so both columns are 80dp wide.
        LayoutParams layoutParams1 = new LayoutParams(layoutParams.width, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        // Starts on the screen's centre line, so the two wheels meet there; in the 1080px example
        // it begins at x = 540.
        layoutParams1.leftMargin = UiUtil.getScreenWidth() / 2;
        container.addView(twoColumns, layoutParams1);
        twoColumns.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        TextView hourText = new TextView(getContext());
        hourText.getPaint().setTextSize(UiUtil.dip2px(20));
        hourText.setTextColor(Colors.black80);
        hourText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hourText.setText(":");

        LayoutParams hourParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hourParams.gravity = Gravity.CENTER;
        // Centred in the strip, the colon falls on the screen centre line where the two wheels
        // meet.
        container.addView(hourText, hourParams);


        TextView hourText2 = new TextView(getContext());
        hourText2.getPaint().setTextSize(UiUtil.dip2px(20));
        hourText2.setTextColor(Colors.themeButtonSelectedColor);
        hourText2.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hourText2.setText("时");
        Size textResult2 = UiUtil.caluleText(hourText2.getText().toString(), 20, true);
        LayoutParams textparams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams2.gravity = Gravity.CENTER_VERTICAL;
        // The label's measured width is subtracted from the hour wheel's left margin, so its right
        // edge touches the wheel. With the 300px margin and a 60px-wide text, it starts at x =
        // 240.
        textparams2.leftMargin = layoutParams.leftMargin - textResult2.getWidth();
        container.addView(hourText2, textparams2);


        TextView textView2 = new TextView(getContext());
        textView2.getPaint().setTextSize(UiUtil.dip2px(16));
        textView2.setTextColor(Colors.themeButtonSelectedColor);
        textView2.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView2.setText("分");
        UiUtil.caluleText(textView2.getText().toString(), 16, true);
        LayoutParams textparams2_2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams2_2.gravity = Gravity.CENTER_VERTICAL;
        // Placed just past the minute wheel's right edge: 540 + 240 = 780 in the 1080px example.
        textparams2_2.leftMargin = layoutParams1.leftMargin + layoutParams1.width;
        container.addView(textView2, textparams2_2);
    }

    // Removes the picker's selection divider through reflection on the private field.
    private void hideDivider(NumberPicker picker) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            // Setting the private drawable to null makes the picker draw no lines around the
            // selected row.
            selectionDivider.set(picker, null);
        } catch (Exception e) {
            // If the field does not exist on the running platform, the exception is only logged
            // and the divider stays.
            Logger.log(e);
        }
    }

    /**
     * Searches depth-first for the first EditText anywhere under parent and sets its height to
     * 20dp. Returning true makes every level of the recursion stop once one is found.
     */
    private boolean setEditTextHeight(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof EditText) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = UiUtil.dip2px(20);
                view.setLayoutParams(params);
                return true;
            } else if (view instanceof ViewGroup) {
                if (setEditTextHeight((ViewGroup)view)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike setEditTextHeight, this looks only at the picker's direct children and resizes every
     * EditText among them, not just the first.
     */
    private void setNumberPickerHeight(NumberPicker numberPicker, int height) {
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View childAt = numberPicker.getChildAt(i);
            if (childAt instanceof EditText) {
                ViewGroup.LayoutParams params = childAt.getLayoutParams();
                params.height = height;
                childAt.setLayoutParams(params);
            }
        }
    }

    public int getHour() {
        // The wheel index equals the hour because of how oneColumnsValues is built.
        return oneColumns.getValue();
    }

    public int getMinute() {
        return twoColumns.getValue();
    }

    protected void initData() {
        for (int i = 0; i < 24; i++) {
            String valueString = i + "";
            // Single digits get a leading zero, so 5 becomes "05" and 12 stays "12".
            if (i < 10) {
                valueString = "0" + i;
            }
            oneColumnsValues.add(valueString);
        }
        for (int i = 0; i < 60; i++) {
            String valueString = i + "";
            if (i < 10) {
                valueString = "0" + i;
            }
            twoColumnsValues.add(valueString);
        }

    }

    protected void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = UiUtil.dip2px(5);
        layoutParams.bottomMargin = UiUtil.dp(5);
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLinearLayout, layoutParams);
        createColumns();
    }

    /**
     * Turns each number into the same zero-padded form as the lists and selects the entry that
     * matches. A value with no match, such as 24 for the hour or 75 for the minute, leaves that
     * wheel where it was. The hour and minute are handled independently.
     */
    public void setData(int hour, int minute) {
        int hourIndex = 0;
        String hourString = hour + "";
        if (hour < 10) {
            hourString = "0" + hourString;
        }
        for (int i = 0; i < oneColumnsValues.size(); i++) {
            if (Strings.equals(hourString, oneColumnsValues.get(i))) {
                hourIndex = i;
                // setValue is called only on a match, so the default index of 0 is never applied
                // on its own.
                oneColumns.setValue(hourIndex);
                break;
            }
        }

        int minuteIndex = 0;
        String minuteString = minute + "";
        if (minute < 10) {
            minuteString = "0" + minuteString;
        }
        for (int i = 0; i < twoColumnsValues.size(); i++) {
            if (Strings.equals(minuteString, twoColumnsValues.get(i))) {
                minuteIndex = i;
                twoColumns.setValue(minuteIndex);
                break;
            }
        }
    }
}

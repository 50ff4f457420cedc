/*
 * Shows a centred white card that asks for a password: a title at the top, a single-line masked
 * field in the middle and two buttons along the bottom. The field is limited to six characters.
 * Once the view is posted it takes focus and opens the soft keyboard. Both buttons close the
 * keyboard and then report to the optional callback: Cancel calls onCancal, and the right button
 * passes the typed text to onOk. Subclasses can change the title, the right button's text and both
 * button actions through the protected hooks.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.InputPasswordViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.UiUtil;

import java.lang.reflect.Field;

public class InputPasswordView extends FrameLayout {

    private int headerHeight;
    private int bottomBtHeight;
    private Size size;
    protected FrameLayout contentView;

    private FrameLayout headerView;

    private EditText passwordInput;

    public InputPasswordViewDelegate callback;

    public InputPasswordView(Context context, Size size) {
        this(context, size, null);
    }

    public InputPasswordView(Context context, Size size, InputPasswordViewDelegate callback) {
        super(context);
        // The header and button heights are set before initView, because createPasswordView and
        // createBottomBt use them to place their views.
        this.headerHeight = UiUtil.dip2px(40);
        this.bottomBtHeight = UiUtil.dip2px(30);
        this.size = size;
        this.callback = callback;

        initView();
    }

    private void createBottomBt() {
        int h = bottomBtHeight;
        int leftMargin = UiUtil.dip2px(15);
        // Each button is half the card's width minus 15dp and two 15dp margins. For a 900px card
        // at density 3: 450 - 45 - 90 = 315px per button, each 45px in from its side.
        int w = size.getWidth() / 2 - UiUtil.dip2px(15) - leftMargin * 2;

        Button btn = new Button(getContext());

        LayoutParams params = new LayoutParams(w, h);
        // The cancel button goes in the bottom-left corner, 15dp above the card's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = UiUtil.dip2px(15);
        params.leftMargin = leftMargin;

        btn.setPadding(0, 0, 0, 0);
        btn.setGravity(Gravity.CENTER);
        btn.setText(R.string.Global_Cancel);
        btn.setTextColor(Colors.black40);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Zero corner radius with a clear fill, so the cancel button shows only its text.
        btn.setBackground(UiUtil.getDrawable(0, 0, 0,  Colors.clear));
        contentView.addView(btn, params);

        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        params = new LayoutParams(w, h);
        // The confirm button mirrors the cancel button in the bottom-right corner.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = leftMargin;
        params.bottomMargin = UiUtil.dip2px(15);
        String txt = rightBtText();
        btn = new Button(getContext());
        btn.setPadding(0, 0, 0, 0);
        btn.setGravity(Gravity.CENTER);
        btn.setText(txt);
        btn.setTextColor(Colors.white);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // A corner radius of half the height turns the button into a pill shape in the theme
        // colour.
        btn.setBackground(UiUtil.getDrawable(h/2, 0, 0, Colors.themeButtonSelectedColor));
        contentView.addView(btn, params);

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightBt();
            }
        });
    }

    private void createHeader() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        int left = 0;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = UiUtil.dip2px(0);
        headerView = new FrameLayout(getContext());
        contentView.addView(headerView, layoutParams);

        TextView titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setText(getTitleText());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        headerView.addView(titleLabel, params);
    }

    private void createPasswordView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(45));
        // Centres the field in the space between the header and the buttons, then moves it up
        // 25dp. For a 600px-tall card at density 3: 120 + (600 - 120 - 90 - 45) / 2 - 75 = 120 +
        // 172 - 75 = 217px.
        params.topMargin = headerHeight + (size.getHeight() - headerHeight - bottomBtHeight - UiUtil.dip2px(15)) / 2 - UiUtil.dip2px(25);
        params.leftMargin = UiUtil.dip2px(20);
        params.rightMargin = UiUtil.dip2px(20);
        passwordInput = new EditText(getContext());
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2), 0, 0, Colors.black10));
        passwordInput.setHint("输入密码");
        passwordInput.setText("");
        passwordInput.setHintTextColor(Colors.black40);
        passwordInput.setTextColor(Colors.black80);
        passwordInput.setPadding(UiUtil.dip2px(10), 0, UiUtil.dip2px(10), 0);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14));

        // The length limit is appended to the filters the field already has, so those filters keep
        // working while input is cut off at six characters.
        InputFilter[] filters = passwordInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        InputFilter.LengthFilter maxSizeFilter = new InputFilter.LengthFilter(6);
        newFilters[filters.length] = maxSizeFilter;
        passwordInput.setFilters(newFilters);

        passwordInput.setMaxLines(1);
        passwordInput.setSingleLine(true);

        // The public cursor-drawable setter exists only from API 29; older versions set the
        // private resource field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            passwordInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            // Older platforms have no public setter for the cursor drawable.
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(passwordInput, R.drawable.cursor_color);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        contentView.addView(passwordInput, params);
        // Deferred with post so the field is attached before it asks for focus and opens the
        // keyboard.
        passwordInput.post(()-> {
            passwordInput.requestFocus();
            showKeyboard();
        });

        // setInputType with the password variation installs the platform's own masking, so the
        // custom transformation has to be set after it to take effect.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod (new AppPasswordTransformationMethod());
    }

    private void hideSoftInput() {
        SoftInputManager.hideSoftInput();
    }

    private void showKeyboard() {
        SoftInputManager.showSoftInput(this.getContext(), passwordInput);
    }

    protected String getTitleText() {
        return "密码";
    }

    protected void initView() {
        // The card has the exact size passed in and is centred inside this view, which can be
        // larger.
        LayoutParams params = new LayoutParams(size.getWidth(), size.getHeight());
        params.gravity =  Gravity.CENTER;
        params.leftMargin = 0;
        params.bottomMargin =0;
        contentView = new FrameLayout(getContext());
        // Being clickable, the card takes taps that land on it, so they do not reach this view or
        // anything behind it.
        contentView.setClickable(true);
        addView(contentView, params);
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(20), 0,0, Colors.white));
        contentView.setElevation(UiUtil.dip2px(10));

        // contentView must exist before these run, since each one adds its views to it. Order also
        // sets stacking: the buttons are added last and draw on top.
        createHeader();
        createPasswordView();
        createBottomBt();
    }

    protected void onCancel() {
        // The keyboard is closed before the callback runs, even when no callback is set.
        hideSoftInput();
        if (this.callback != null) {
            this.callback.onCancal();
        }
    }

    protected void onClickRightBt() {
        hideSoftInput();
        if (this.callback != null) {
            // Sends the field's current text, which may be empty and is never longer than six
            // characters.
            this.callback.onOk(passwordInput.getText().toString());
        }
    }


    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Ok);
    }
}

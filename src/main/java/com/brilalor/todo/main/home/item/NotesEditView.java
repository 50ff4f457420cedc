/*
 * A full-text notes editor panel: it places a multi-line input, about three quarters of the screen
 * tall, into the base view's content area, fills it with the given text and focuses it with the
 * soft keyboard shown. The confirm button hands the edited text to the delegate, or hides the
 * panel when no delegate is set.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.UiUtil;

import java.lang.reflect.Field;

/**
 * 备注编辑视图。
 */
public class NotesEditView extends SetTimeBaseView {

    public NotesEditView(Context context, String data) {
        super(context);
        this.data = data;
        initView();
    }

    public SetTimeDelegate delegate;
    private LinearLayout contentLinearLayout;
    private EditText textInput;
    private String data;

    private void showKeyboard() {
        SoftInputManager.showSoftInput(getContext(), textInput);
    }

    @Override
    protected void initView() {
        super.initView();

        // The zero sizes are placeholders that are replaced below; on a 2000 px tall screen the
        // height becomes 1500 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.height = (int) (UiUtil.getScreenHeight() * 0.75f);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.leftMargin = UiUtil.dip2px(15);
        params.rightMargin = UiUtil.dip2px(15);
        params.topMargin = UiUtil.dip2px(45);
        params.bottomMargin = UiUtil.dip2px(15);

        textInput = new EditText(getContext());
        textInput.setGravity(Gravity.LEFT | Gravity.TOP);
        textInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        textInput.setHint("输入备注");
        textInput.setText("");
        textInput.setLineSpacing(UiUtil.dip2px(5), 1);
        textInput.setHintTextColor(Colors.black40);
        textInput.setTextColor(Colors.black55);
        textInput.setPadding(UiUtil.dip2px(10), 0, UiUtil.dip2px(10), 0);
        textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14));
        textInput.setText(data);
        // setTextCursorDrawable exists only from API 29. Older releases set TextView's private
        // cursor resource field through reflection instead. If that fails, the error is logged and
        // the default cursor stays.
        if (Build.VERSION.SDK_INT >= 29) {
            textInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(textInput, R.drawable.cursor_color);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        contentView.addView(textInput, params);

        // View.post runs this once the view is attached, so focus is requested and the keyboard is
        // shown on a view that is already in the window.
        textInput.post(() -> {
            textInput.requestFocus();
            showKeyboard();
        });

    }

    @Override
    protected String getTitleText() {
        return "备注";
    }

    @Override
    protected void onClickRightBt() {
        if (delegate != null) {
            delegate.setNotes(textInput.getText().toString());
        } else
            UiUtil.setViewHide(this);

    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Ok);
    }

    /**
     * textInput exists from the constructor onward, because initView runs there. The cursor is
     * moved to the end so typing continues after the existing text.
     */
    public void setData(String data) {
        this.data = data;
        this.textInput.setText(data);
        this.textInput.setSelection(textInput.getText().length());
    }
}

/*
 * Shows a password entry panel. It holds a notice text and a single-line field limited to six
 * characters that is masked with the app's own transformation method. After the field is laid out,
 * it takes focus and raises the soft keyboard. The OK button hides the keyboard and hands the
 * typed text to the delegate, or hides the view when no delegate is set. Callers can prefill the
 * text, refocus the field, or flip its masking.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.widget.AppPasswordTransformationMethod;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import java.lang.reflect.Field;

public class SetPassWrodView extends SetTimeBaseView{
    public SetTimeDelegate delegate;

    private LinearLayout contentLinearLayout;
    private EditText passwordInput;

    /**
     * Tracks the masking state for togglePasswordVisibility; false matches the masked setup made
     * in createPasswordView.
     */
    private boolean isPasswordVisible = false;
    private String value;

    public SetPassWrodView(Context context,String value) {
        super(context);
        this.value = value;
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        FrameLayout.LayoutParams contentlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.WRAP_CONTENT);
        contentlayoutParams.topMargin = UiUtil.dip2px(45);
        contentlayoutParams.bottomMargin = UiUtil.dp(30);

        //内容布局。
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout,contentlayoutParams);


        TaskDescribeView  taskDescribeView = new TaskDescribeView(getContext(),Colors.black60,"请牢记密码，查看、修改任务内容时，需要输入密码",true);
        LinearLayout.LayoutParams  layoutParamsToDesc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        taskDescribeView.setTextColor(Colors.black50);
        layoutParamsToDesc.gravity = Gravity.LEFT;
        layoutParamsToDesc.topMargin = UiUtil.dip2px(10);
        layoutParamsToDesc.leftMargin = UiUtil.dip2px(15);
        layoutParamsToDesc.rightMargin = UiUtil.dip2px(15);
        layoutParamsToDesc.bottomMargin = UiUtil.dip2px(15);
        contentLinearLayout.addView(taskDescribeView,layoutParamsToDesc);
        taskDescribeView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6),0,0,0xFFF5E7));



        createPasswordView();

    }

    private void createPasswordView() {

         //密码输入。
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtil.dip2px(40));
        layoutParams.topMargin = UiUtil.dip2px(20);
        layoutParams.bottomMargin = UiUtil.dip2px(30);
        layoutParams.leftMargin = UiUtil.dip2px(15);
        layoutParams.rightMargin = UiUtil.dip2px(15);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        passwordInput = new EditText(getContext());
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.setBackground(UiUtil.getDrawable(UiUtil.dip2px(2),0,0, Colors.black10));
        passwordInput.setHint("输入密码");
        passwordInput.setText("");
        passwordInput.setHintTextColor(Colors.black40);
        passwordInput.setTextColor(Colors.black80);
        passwordInput.setPadding(UiUtil.dip2px(10),0,UiUtil.dip2px(10),0);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14));

        // Appends the six-character LengthFilter to the filters the field already has, so existing
        // filters keep working. Input longer than six characters is cut off.
        InputFilter[] filters = passwordInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length +1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(6);
        passwordInput.setFilters(newFilters);

        passwordInput.setMaxLines(1);
        passwordInput.setSingleLine(true);
        // From Android Q on, the cursor drawable can be set directly. Older versions set the
        // private TextView field by reflection, and any failure is only logged, leaving the
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            passwordInput.setTextCursorDrawable(R.drawable.cursor_color);
        }else try{
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(passwordInput, R.drawable.cursor_color);
        }catch (Exception e){
            Logger.log(e);
        }

        contentLinearLayout.addView(passwordInput,layoutParams);


        // Posting defers focus and keyboard until the field is attached and laid out, since
        // requesting them earlier may not show the keyboard.
        passwordInput.post(() -> {
            passwordInput.requestFocus();
            showKeyboard();
        });

        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // The input type marks the text as a password, while the custom transformation method
        // controls how the characters are drawn.
        passwordInput.setTransformationMethod(new AppPasswordTransformationMethod());


    }

    @Override
    protected String rightBtText(){
        return UiUtil.getString(R.string.Global_Ok);
    }

    @Override
    protected String getTitleText() {
        return "设置密码保护";
    }

    /**
     * With a delegate, the text is passed as typed, including an empty string. Range or content
     * checks are left to the receiver.
     */
    @Override
    protected void onClickRightBt() {
        if(delegate != null){
            hideSoftInput();
            delegate.setPassword(passwordInput.getText().toString());
        }else {
            UiUtil.setViewHide(this);
        }
    }

    private void hideSoftInput() {
        SoftInputManager.hideSoftInput();
    }

    private void showKeyboard() {
        SoftInputManager.showSoftInput(this.getContext(),passwordInput);
    }


    /**
     * Uses the same posted focus and keyboard sequence as the initial setup, so it also works
     * right after the view is shown again.
     */
    public void setFocus() {
        passwordInput.post(() -> {
            passwordInput.requestFocus();

            showKeyboard();
        });
    }

    public void setPassword(String value) {
        passwordInput.setText(value);
        // The cursor moves to the end only for non-empty text, so typing continues after the
        // prefilled value.
        if (!Strings.isEmpty(value)){
            passwordInput.setSelection(value.length());
        }
    }

    /**
     * Switches the given field between masked password input and visible password input. It
     * restores the app transformation method when masking, and removes it when showing the text.
     */
    public void togglePasswordVisibility(EditText passwordEditText) {
        if (isPasswordVisible) {
            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT );
            passwordEditText.setTransformationMethod(new AppPasswordTransformationMethod());
        } else {

            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT  );
            passwordEditText.setTransformationMethod(null);
        }

        // Changing the input type can move the cursor, so it is put back at the end of the text.
        passwordEditText.setSelection(passwordEditText.getText().length());

        isPasswordVisible = !isPasswordVisible;
    }
}

/*
 * Builds a nickname editor screen entirely in code and sends the new name to the server. initView
 * lays out a scroll view whose vertical content holds a white input row, prefilled with the stored
 * nickname, and a rounded confirm button. setAction then wires the clicks and relies on
 * contentView, inputView and okButton already existing, so it has to run after initView. The
 * confirm handler rejects empty input and closes without a request when the name is unchanged.
 * Otherwise it calls editUserProfile, and only a successful response updates the stored nickname
 * and closes the screen.
 */
package com.brilalor.todo.main.setting;

import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditNameActivity extends BaseActivity {

    private ScrollView scrollView;

    private LinearLayout contentView;

    private EditText inputView;

    private Button okButton;

    @Override
    protected int getBarBackgroundColor() {
        return Colors.black20;
    }

    protected String getActionBarTitle()
    {
        return "设置名字";
    }

    protected Typeface getTitleTypeface(){
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }


    @Override
    protected void initView() {
        // The same color feeds both the status bar mode and the root background, so the two always
        // match.
        int darkModeColor = Colors.black20;
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(darkModeColor));
        setActionBar();
        {
            root.setBackgroundColor(darkModeColor);
            setScrollView();
        }
        createInput();
        createLoginBtn();
    }

    private void createInput()
    {
        // The row is a fixed 44dp tall, and the EditText inside it is vertically centered.
        LinearLayout.LayoutParams loginNameBgLP = new LinearLayout.LayoutParams(UiUtil.getScreenWidth(), UiUtil.dip2px(44));
        loginNameBgLP.leftMargin = UiUtil.dip2px(15);
        loginNameBgLP.rightMargin = UiUtil.dip2px(15);
        loginNameBgLP.topMargin = UiUtil.dip2px(15);
        FrameLayout loginNameBg = new FrameLayout(this);
        {
            contentView.addView(loginNameBg, loginNameBgLP);
            loginNameBg.setBackground(UiUtil.getDrawable(0,0,0, Colors.white));
            FrameLayout.LayoutParams inputLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputLP.gravity = Gravity.CENTER_VERTICAL;
            inputLP.leftMargin = UiUtil.dip2px(15);
            inputLP.rightMargin = UiUtil.dip2px(15);

            inputView = new EditText(this);
            {
                // A clear background on the EditText lets the white rounded row behind it show
                // through as the field's visual box.
                inputView.setBackground(UiUtil.getDrawable(0,0,0,Colors.clear));
                inputView.setHintTextColor(Colors.mainThemeColor40);
                inputView.setTextColor(Colors.black60);
                inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16));
                // The field starts with the current nickname so the user edits it rather than
                // retyping it, and the unchanged check on confirm compares against this same
                // value.
                inputView.setText(MindMe.get().getNickname());
                // LengthFilter keeps the text at 16 characters or fewer, whether typed or pasted.
                InputFilter[] filters = {new InputFilter.LengthFilter(16)};
                if (Build.VERSION.SDK_INT >= 29)
                {
                    inputView.setTextCursorDrawable(R.drawable.cursor_color);
                }
                else
                {
                    // Older platforms have no public setter for the cursor drawable
                    try{
                        // Reflects into TextView's private cursor resource field. If the lookup or
                        // the write throws, the exception is only logged and the platform default
                        // cursor stays.
                        Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                        field.setAccessible(true);
                        field.set(inputView, R.drawable.cursor_color);
                    }catch (Exception e)
                    {
                        Logger.log(e);
                    }
                }
                inputView.setFilters(filters);
                inputView.setMaxLines(1);
                inputView.setSingleLine(true);
                // Posting defers focus until the view is attached to the window. Placing the
                // selection at the text length puts the caret after the prefilled nickname before
                // the keyboard opens.
                inputView.post(() -> {
                    inputView.requestFocus();
                    inputView.setSelection(inputView.getText().length());
                    showKeyboard();
                });
            }

            loginNameBg.addView(inputView, inputLP);
        }
    }

    private void createLoginBtn()
    {
        // Width is the screen width minus 30dp, which matches the input row's 15dp side margins.
        // For example, a 1080px screen at 3x density gives 1080 - 90 = 990px.
        LinearLayout.LayoutParams loginBtnLP = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30), UiUtil.dip2px(44));
        okButton = new Button(this);
        {
            okButton.setText("确定");
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // The first drawable argument is half the button height, 22dp for a 44dp button, and
            // the same pattern appears on the profile screen's logout button.
            okButton.setBackground(UiUtil.getDrawable(loginBtnLP.height/2, 0, 0,
                    Colors.mainThemeWhitebgTextColor1));
            okButton.setTextColor(Colors.white);
            loginBtnLP.gravity = Gravity.CENTER_HORIZONTAL;
            loginBtnLP.topMargin = UiUtil.dip2px(50);

            contentView.addView(okButton, loginBtnLP);
        }
    }

    private void setScrollView()
    {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);{
            contentView.setOrientation(LinearLayout.VERTICAL);
        }
        FrameLayout.LayoutParams scrollViewLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        {
            // The top margin of one status-bar height starts the scrolling content below the
            // status bar.
            scrollViewLP.topMargin = UiUtil.getStatusBarHeight();
            root.addView(scrollView, scrollViewLP);
        }
        FrameLayout.LayoutParams contentViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        {
            contentViewLP.topMargin = 0;
            contentViewLP.leftMargin = 0;
            scrollView.addView(contentView, contentViewLP);
        }
    }


    @Override
    protected void setAction() {
        super.setAction();

        // Tapping empty space on the root or the content column dismisses the keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.hideSoftKeyboard();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.hideSoftKeyboard();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputView.getText().toString();
                if (Strings.isEmpty(name)){
                    UiUtil.showText("请输入名字");
                    return;
                }
                // Leaving the name as it is closes the screen with no network call.
                if (Strings.equals(name, MindMe.get().getNickname()))
                {
                    finish();
                    return;
                }
                AppFacade.get().editUserProfile(MindMe.get().getUsername(), name,"", new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        // The stored nickname changes only when the response is successful. Any
                        // other response leaves the screen open with the stored value untouched.
                        if (response.isSuccessful())
                        {
                            MindMe.get().setNickname(name);
                            // finish is routed through UiHandlers instead of being called directly
                            // from the response callback.
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Called from the posted focus task in createInput, after inputView has focus.
     */
    private void showKeyboard() {
        SoftInputManager.showSoftInput(this, inputView);
    }
}

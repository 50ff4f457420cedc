/*
 * Builds a phone-number and SMS-code login screen entirely in code and sends the entered values to
 * a LoginViewModel. initView lays out the rows in a fixed order, because each row's position is
 * computed from the layout params of the row placed before it: top icon, then phone row, then code
 * row with its get-code box, then the login button. setAction then wires clicks to the views those
 * steps created. Captcha success starts a one-second countdown on the shared countdownPoint field,
 * which also blocks repeat code requests. Login success stops the countdown and opens
 * MainTabActivity.
 */
package com.brilalor.todo.main.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;
import com.brilalor.todo.viewmodel.vm.LoginViewModel;

import java.lang.reflect.Field;

public class PhoneLoginAcitivity extends LoginBaseAcitivity {

    private EditText phoneInput, codeInput;
    private FrameLayout phoneContentLayout, contentCodeLayout, getCodeContentLayout;
    private TextView getCodeText;
    private Button btnOneClickLogin;
    /**
     * Seconds left before another code may be requested. It starts at -1, is set to 60 when a
     * captcha reply arrives, and counts down to 0; only values above 0 block the get-code click.
     */
    private int countdownPoint = -1;
    private LoginViewModel viewModel;
    /**
     * Ticks once per second through UiHandlers. Each tick above zero decrements and reposts
     * itself, so starting from 60 the label reads 59s down to 0s. The tick that finds 0 restores
     * the original label and accent colour and does not repost, which ends the loop.
     */
    private Runnable getCodeCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownPoint <= 0){
                getCodeText.setText(R.string.Login_Get_Verify_Code);
                getCodeText.setTextColor(Colors.mainThemeColor70);
            } else {
                countdownPoint--;
                getCodeText.setText(countdownPoint + "s" +  UiUtil.getString(R.string.Login_Recapture_Verify_Code));
                UiHandlers.postDelayed(getCodeCountdownRunnable, 1000);
            }
        }
    };

    /**
     * Supplies the localized login title to the base activity's action bar.
     */
    @Override
    protected String getActionBarTitle() {
        return UiUtil.getString(R.string.login_title_label);
    }

    /**
     * The call order matters: createCodeInput reads phoneContentLayout's params and createLoginBtn
     * reads contentCodeLayout's params, so swapping them would dereference null fields.
     */
    @Override
    protected void initView() {
        super.initView();
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.mainThemeColor10));
        setActionBar();
        setBarBackgroundColor(Colors.mainThemeColor10);
        FrameLayout.LayoutParams topImageParams = (FrameLayout.LayoutParams) topIconImage.getLayoutParams();
        // The icon sits 15dp from the top on tablets and 140dp on phones, and every row below is
        // placed relative to it.
        topImageParams.topMargin = UiUtil.dip2px(UiUtil.isPad() ? 15 : 140);
        topIconImage.setLayoutParams(topImageParams);
        createPhoneInput();
        createCodeInput();
        createLoginBtn();
        UiUtil.setViewHide(agreementLayout);
    }

    /**
     * Places the code field and the get-code box side by side under the phone row, so together
     * they span exactly the phone row's width.
     */
    private void createCodeInput() {

        FrameLayout.LayoutParams phoneContentParams = (FrameLayout.LayoutParams) phoneContentLayout.getLayoutParams();
        String getcodeText = UiUtil.getString(R.string.Login_Get_Verify_Code);
        // Half the space left beside the phone row, reused as the left margin of the code box and
        // the right margin of the get-code box so both line up with the phone row's edges.
        int sideMargin = (UiUtil.getScreenWidth() - phoneContentParams.width) / 2;
        int getCodeTextPadding = UiUtil.dip2px(10);
        int codeContentHeight = UiUtil.dip2px(44);
        // Adds the row height to the measured label width, leaving half the height as padding on
        // each side for the rounded ends.
        int getCodeTextBoundsWidth = UiUtil.caluleText(getcodeText, 14, false).getWidth() + codeContentHeight;

        // Width example: a 1000px phone row, 30px gap and a 332px get-code box (200px label plus
        // 132px height) leave 638px for the code box, and 638 + 30 + 332 = 1000.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                phoneContentParams.width - getCodeTextPadding - getCodeTextBoundsWidth,
                codeContentHeight
        );
        layoutParams.leftMargin = sideMargin;
        layoutParams.topMargin = phoneContentParams.topMargin + phoneContentParams.height + UiUtil.dip2px(15);

        FrameLayout contentLayout = new FrameLayout(this);
        contentCodeLayout = contentLayout;
        root.addView(contentLayout, layoutParams);
        // A corner radius of half the height gives the box fully round ends.
        contentLayout.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.white));

        FrameLayout.LayoutParams getCodeParams = new FrameLayout.LayoutParams(
                getCodeTextBoundsWidth, codeContentHeight
        );
        getCodeParams.gravity = Gravity.END;
        getCodeParams.rightMargin = sideMargin;
        getCodeParams.topMargin = layoutParams.topMargin;
        getCodeContentLayout = new FrameLayout(this);
        root.addView(getCodeContentLayout, getCodeParams);
        getCodeContentLayout.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.white));

        ImageView iconImageView = new ImageView(this);
        iconImageView.setImageResource(R.mipmap.login_code_icon);
        iconImageView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeColor70)));
        FrameLayout.LayoutParams iconImageParams = new FrameLayout.LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(15));
        iconImageParams.gravity = Gravity.CENTER_VERTICAL;
        // Starting the icon at half the height keeps it clear of the rounded left end.
        iconImageParams.leftMargin = layoutParams.height / 2;
        contentLayout.addView(iconImageView, iconImageParams);

        // A 1dp by 15dp divider placed 10dp after the icon.
        FrameLayout.LayoutParams corssParams = new FrameLayout.LayoutParams(UiUtil.dip2px(1), UiUtil.dip2px(15));
        corssParams.gravity = Gravity.CENTER_VERTICAL;
        corssParams.leftMargin = iconImageParams.leftMargin + iconImageParams.width + UiUtil.dip2px(10);
        View corssView = new View(this);
        corssView.setBackground(UiUtil.getDrawable(corssParams.height / 2, 0, 0, Colors.mainThemeColor70));
        contentLayout.addView(corssView, corssParams);

        // The input begins 10dp after the divider and its width subtracts 20dp, which leaves a
        // 10dp gap at the right edge.
        FrameLayout.LayoutParams searchInputParams = new FrameLayout.LayoutParams(
                layoutParams.width - corssParams.leftMargin - corssParams.width - UiUtil.dip2px(20),
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        searchInputParams.gravity = Gravity.CENTER_VERTICAL;
        searchInputParams.leftMargin = corssParams.leftMargin + corssParams.width + UiUtil.dip2px(10);

        codeInput = new EditText(this);
        codeInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        codeInput.setHint(R.string.Login_Verify_Code_Hit);
        codeInput.setHintTextColor(Colors.mainThemeColor40);
        codeInput.setTextColor(Colors.mainThemeColor70);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16));
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Caps the code at six characters, while the login button and click check only require
        // four.
        InputFilter[] filters1 = {new InputFilter.LengthFilter(6)};
        codeInput.setFilters(filters1);
        codeInput.setMaxLines(1);
        codeInput.setSingleLine(true);
        // Android Q and later offer a public API for the cursor drawable. Older versions set
        // TextView's private cursor resource field by reflection, and if that fails the error is
        // only logged and the default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            codeInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try{
                Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawableRes.setAccessible(true);
                cursorDrawableRes.set(codeInput, R.drawable.cursor_color);
            }catch (Exception e){
                Logger.log(e);
            }
        }
        codeInput.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;
            private int lastLength;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 记录之前文本的长度
                lastLength = s.length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Restyles the login button on every edit: the accent look at four or more characters,
            // the muted look below that. Only the appearance changes, since the click handler
            // repeats the length checks itself.
            @Override
            public void afterTextChanged(Editable s) {
                FrameLayout.LayoutParams loginLayoutParams = (FrameLayout.LayoutParams)btnOneClickLogin.getLayoutParams();
                if (s.length() >= 4) {
                     btnOneClickLogin.setBackground(UiUtil.getDrawable(loginLayoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
                     btnOneClickLogin.setTextColor(UiUtil.colors(R.color.white));
                 } else {
                     btnOneClickLogin.setBackground(UiUtil.getDrawable(loginLayoutParams.height / 2, 0, 0, Colors.mainThemeColor40));
                     btnOneClickLogin.setTextColor(Colors.mainThemeColor20);
                 }
            }
        });
        contentLayout.addView(codeInput, searchInputParams);

        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerParams.gravity = Gravity.CENTER;
        getCodeText = new TextView(this);
        getCodeText.setGravity(Gravity.CENTER);
        getCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14));
        getCodeText.setText(getcodeText);
        getCodeText.setTextColor(Colors.mainThemeColor20);
        getCodeContentLayout.addView(getCodeText, centerParams);
    }

    /**
     * Runs last because it positions itself from the code row's bottom edge.
     */
    private void createLoginBtn() {
        int screenWidth = UiUtil.getScreenWidth() - UiUtil.dip2px(30);
        // Landscape tablets use half the screen width, matching the phone row's width in that
        // case.
        if (UiUtil.isPad() && UiUtil.getScreenWidth() > UiUtil.getScreenHeight()){
            screenWidth = UiUtil.getScreenWidth()/2;
        }
        FrameLayout.LayoutParams resetLayoutParams = new FrameLayout.LayoutParams(
                screenWidth,
                UiUtil.dip2px(44)
        );
        btnOneClickLogin = new Button(this);
        btnOneClickLogin.setText(R.string.Global_Login);
        btnOneClickLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnOneClickLogin.setBackground(UiUtil.getDrawable(resetLayoutParams.height / 2, 0, 0, Colors.mainThemeColor40));
        btnOneClickLogin.setTextColor(Colors.mainThemeColor20);
        resetLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams boxLayoutParams = (FrameLayout.LayoutParams) contentCodeLayout.getLayoutParams();
        int boxLayoutBottom = boxLayoutParams.topMargin + boxLayoutParams.height;
        // Vertical space below the code row, with the status bar and top bar subtracted from the
        // full screen height.
        int remainingSpacce = UiUtil.getScreenHeight() - boxLayoutBottom - UiUtil.getStatusBarHeight() - getTopBarHeight();
        // Centres the button in that space. With a 2400px screen, a row bottom at 900, an 80px
        // status bar and a 150px top bar, the remaining space is 1270, so the top margin is 900 +
        // 635 - 66 = 1469 for a 132px-high button.
        resetLayoutParams.topMargin = boxLayoutBottom + (remainingSpacce / 2) - (resetLayoutParams.height / 2);
        root.addView(btnOneClickLogin, resetLayoutParams);
    }

    /**
     * Creates the first input row under the top icon; its params become the reference that
     * createCodeInput aligns to.
     */
    private void createPhoneInput() {
        FrameLayout.LayoutParams topImageLayoutParams = (FrameLayout.LayoutParams)topIconImage.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UiUtil.getScreenWidth() - UiUtil.dip2px(30),
                UiUtil.dip2px(44)
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = UiUtil.dip2px(15);
        layoutParams.rightMargin = UiUtil.dip2px(15);
        // Landscape tablets get a half-width row with 20dp spacing; other layouts use the full
        // width minus 15dp on each side and 15dp spacing.
        if (UiUtil.isPad() && UiUtil.getScreenWidth() > UiUtil.getScreenHeight()){
            layoutParams.topMargin = topImageLayoutParams.topMargin + topImageLayoutParams.height + UiUtil.dip2px(20);
            layoutParams.width = UiUtil.getScreenWidth()/2;
        } else{
            layoutParams.topMargin = topImageLayoutParams.topMargin + topImageLayoutParams.height + UiUtil.dip2px(15);
        }
        FrameLayout contentLayout = new FrameLayout(this);
        phoneContentLayout = contentLayout;
        root.addView(contentLayout, layoutParams);
        contentLayout.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.white));

        ImageView iconImageView = new ImageView(this);
        iconImageView.setImageResource(R.mipmap.login_phone_icon);
        iconImageView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeColor70)));
        FrameLayout.LayoutParams iconImageParams = new FrameLayout.LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(15));
        iconImageParams.gravity = Gravity.CENTER_VERTICAL;
        iconImageParams.leftMargin = layoutParams.height / 2;
        contentLayout.addView(iconImageView, iconImageParams);

        FrameLayout.LayoutParams corssParams = new FrameLayout.LayoutParams(UiUtil.dip2px(1), UiUtil.dip2px(15));
        corssParams.gravity = Gravity.CENTER_VERTICAL;
        corssParams.leftMargin = iconImageParams.leftMargin + iconImageParams.width + UiUtil.dip2px(10);
        View corssView = new View(this);
        corssView.setBackground(UiUtil.getDrawable(corssParams.height / 2, 0, 0, Colors.mainThemeColor70));
        contentLayout.addView(corssView, corssParams);

        FrameLayout.LayoutParams searchInputParams = new FrameLayout.LayoutParams(
                layoutParams.width - corssParams.leftMargin - corssParams.width - UiUtil.dip2px(20),
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        searchInputParams.gravity = Gravity.CENTER_VERTICAL;
        searchInputParams.leftMargin = corssParams.leftMargin + corssParams.width + UiUtil.dip2px(10);

        phoneInput = new EditText(this);
        phoneInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        phoneInput.setHint(R.string.Login_Phone_Number_Hit);
        phoneInput.setHintTextColor(Colors.mainThemeColor40);
        phoneInput.setTextColor(Colors.mainThemeColor70);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16));
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Thirteen characters fit eleven digits plus the two dashes added by the formatter below.
        InputFilter[] filters1 = {new InputFilter.LengthFilter(13)};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            phoneInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try{
                Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawableRes.setAccessible(true);
                cursorDrawableRes.set(phoneInput, R.drawable.cursor_color);
            }catch (Exception e){
                Logger.log(e);
            }
        }
        phoneInput.setFilters(filters1);
        phoneInput.setMaxLines(1);
        phoneInput.setSingleLine(true);
        phoneInput.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;
            private int lastLength;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 记录之前文本的长度
                lastLength = s.length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Rewrites the text into a 3-4-4 dashed form on every change, for example 13812345678
            // becomes 138-1234-5678.
            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }

                // The flag, together with removing the listener around setText, keeps the rewrite
                // from triggering this callback again.
                isFormatting = true;

                // 移除非数字字符
                String digits = s.toString().replaceAll("[^0-9]", "");

                // 格式化数字
                StringBuilder formatted = new StringBuilder();
                // A dash is added only in front of digit indices 3 and 7, so it never ends the
                // text: four digits give 138-1, and three give plain 138.
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        formatted.append("-");
                    }
                    formatted.append(digits.charAt(i));
                }

                // 限制最大长度
                if (formatted.length() > 13) {
                    formatted.setLength(13);
                }

                // 更新文本
                phoneInput.removeTextChangedListener(this);
                phoneInput.setText(formatted.toString());
                // Moves the cursor to the end after each rewrite, which discards any mid-text
                // cursor position.
                phoneInput.setSelection(formatted.length());
                // 删除时如果遇到特定位置，向前移动一位跳过“-”
                if (lastLength > s.length()){
                    int selectionEnd = phoneInput.getSelectionEnd();
                    if (selectionEnd == 4 || selectionEnd == 9) {
                        phoneInput.setSelection(selectionEnd - 1);
                    }
                }
                // Reattaches this same watcher so the next edit is formatted too.
                phoneInput.addTextChangedListener(this);

                isFormatting = false;
                // A 13-character text is the full dashed eleven-digit form, and only then is the
                // get-code label shown in the accent colour.
                if (s.length() == 13){
                    getCodeText.setTextColor(Colors.mainThemeColor70);
                }else{
                    getCodeText.setTextColor(Colors.mainThemeColor20);
                }
            }
        });
        contentLayout.addView(phoneInput, searchInputParams);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onKeyboardOpened(int height) {

    }

    @Override
    protected void onKeyboardClosed() {

    }

    /**
     * Dereferences views built in initView, so it depends on initView having run first.
     */
    @Override
    protected void setAction() {
        super.setAction();
        // Tapping the top icon or the empty background closes the soft keyboard.
        topIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.hideSoftKeyboard();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.hideSoftKeyboard();
            }
        });
        btnOneClickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dashes are removed so the length check counts digits only; an 11-digit number is
                // required.
                String phone = phoneInput.getText().toString().replace("-", "");
                String verifyCode = codeInput.getText().toString();
                if (phone.length() != 11){
                    UiUtil.showText(UiUtil.getString(R.string.login_plsinput_currentphonenumber));
                    return;
                }

                // Enforces the same four-character minimum that the code field's watcher uses for
                // the button's look.
                if (verifyCode.length() < 4){
                    UiUtil.showText(UiUtil.getString(R.string.Login_Verify_Code_Hit));
                    return;
                }

                // The country code is fixed at +86 for both login and captcha requests.
                viewModel.login("+86", phone, verifyCode);
            }
        });

        getCodeContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a countdown is running, so a new code cannot be requested
                // before it reaches zero.
                if (countdownPoint > 0){
                    return;
                }
                String phone = phoneInput.getText().toString().replace("-", "");
                if (phone.length() != 11){
                    UiUtil.showText(UiUtil.getString(R.string.login_plsinput_currentphonenumber));
                    return;
                }
                viewModel.captcha("+86", phone);
            }
        });
    }

    /**
     * The provider is scoped to this activity. Each observer is registered with the activity as
     * lifecycle owner, and each ignores null values.
     */
    @Override
    protected void setViewModel() {
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        viewModel.getLoginResult().observe(this, loginResponse -> {
            if (loginResponse != null) {
                // Stops any pending countdown tick before leaving for the main screen.
                UiHandlers.removeCallback(getCodeCountdownRunnable);
                // 处理登录成功后的逻辑
                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
            }
        });

        viewModel.getCaptchaResult().observe(this, captchaResponse -> {
            if (captchaResponse != null) {
                // 处理验证码请求成功后的逻辑
                countdownPoint = 60;
                getCodeText.setTextColor(Colors.mainThemeColor20);
                getCodeText.setText(countdownPoint + "s" +  UiUtil.getString(R.string.Login_Recapture_Verify_Code));
                UiHandlers.postDelayed(getCodeCountdownRunnable, 1000);
            }
        });

        // Any non-null error text from the view model is shown as a short toast.
        viewModel.getErrorMessage().observe(this, errorMessage -> {
            if (errorMessage != null) {
                // 显示错误信息
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

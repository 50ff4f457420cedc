/*
 * Builds a screen for binding a phone number: a scrolling column holding a phone field, a
 * verification-code row with a tappable request box, and a bind button. Text watchers on the two
 * fields reformat the phone number into dashed groups and restyle the request label and the bind
 * button as input becomes complete. setAction wires the taps. Requesting a code sends the 11
 * digits with "+86" to AppFacade.captcha and starts a cooldown kept in countdownPoint. Binding
 * checks both fields, calls AppFacade.bingPhone, and on success records the number through MindMe
 * and closes the activity.
 */
package com.brilalor.todo.main.setting;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.BingPhoneResponse;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BingPhoneActivity extends BaseActivity {
    private ScrollView scrollView;
    private LinearLayout contentView;
    private FrameLayout phoneContentLayout;
    private EditText phoneInput;
    private FrameLayout contentCodeLayout;
    private EditText codeInput;
    private FrameLayout getCodeContentLayout;
    private TextView getCodeText;
    private Button btnOneClickLogin;
    /**
     * Cooldown state for code requests. It is -1 before any request, 60 after a successful one,
     * and 0 once the delayed reset runs. The request tap goes ahead only while it is not positive.
     */
    private int countdownPoint = -1;

    /**
     * The same color is used for the status bar tint and the root background in initView, so the
     * bar and the page read as one surface.
     */
    @Override
    protected int getBarBackgroundColor() {
        return Colors.black20;
    }

    @Override
    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.BOLD);
    }

    /**
     * Puts the vertical contentView inside a ScrollView that fills root, starting below the status
     * bar. Every row built later is appended to contentView, so this must run before the create
     * methods.
     */
    private void setScrollView() {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = UiUtil.getStatusBarHeight();
        root.addView(scrollView, layoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = 0;
        layoutParams1.leftMargin = 0;
        scrollView.addView(contentView, layoutParams1);
    }

    @Override
    protected void initView() {
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.black20));
        this.setActionBar();
        root.setBackgroundColor(Colors.black20);
        // Rows stack in contentView in call order: phone, code, then button. The code field's
        // watcher reads btnOneClickLogin, which is created last but exists before the user can
        // type.
        setScrollView();
        createPhoneInput();
        createCodeInput();
        createLoginBtn();
    }

    /**
     * Builds one row holding two boxes side by side. The left box holds an icon, a thin divider
     * and the code field. The right box holds the get-code label and is sized to fit that label,
     * and the left box takes whatever width remains.
     */
    private void createCodeInput() {
        FrameLayout contentLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(15f);
        contentView.addView(contentLayout, layoutParams);
        String getCode = UiUtil.getString(R.string.Login_Get_Verify_Code);
        int space = UiUtil.dip2px(15f);
        int space1 = UiUtil.dip2px(10f);
        int space2 = UiUtil.dip2px(44f);
        // The request box is the label's measured width plus 44dp of padding. The code box gets
        // the screen width minus both 15dp outer margins, the 10dp gap and the request box. For
        // example, if the spacings convert to 45, 30 and 132 px and the label measures 168 px on a
        // 1080 px screen, width is 300 and contentWidth is 1080 − 90 − 30 − 300 = 660.
        int width = space2 + UiUtil.caluleText(getCode, 14, false).getWidth();
        int contentWidth = UiUtil.getScreenWidth() - space * 2 - space1 - width;
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(contentWidth, space2);
        layoutParams1.leftMargin = space;
        contentCodeLayout = new FrameLayout(this);
        contentLayout.addView(contentCodeLayout, layoutParams1);
        contentCodeLayout.setBackground(UiUtil.getDrawable(layoutParams1.height / 2, 0, 0, Colors.white));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, space2);
        layoutParams2.gravity = Gravity.END;
        layoutParams2.rightMargin = space;
        getCodeContentLayout = new FrameLayout(this);
        contentLayout.addView(getCodeContentLayout, layoutParams2);
        getCodeContentLayout.setBackground(UiUtil.getDrawable(layoutParams1.height / 2, 0, 0, Colors.white));
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.login_code_icon);
        imageView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeColor70)));
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(UiUtil.dip2px(14f), UiUtil.dip2px(15f));
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        // The icon is inset by half the row height, the same inset used in the phone row, so the
        // two icons line up vertically.
        layoutParams3.leftMargin = layoutParams1.height / 2;
        contentCodeLayout.addView(imageView, layoutParams3);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(UiUtil.dip2px(1f), UiUtil.dip2px(15f));
        layoutParams4.gravity = Gravity.CENTER_VERTICAL;
        layoutParams4.leftMargin = layoutParams3.leftMargin + layoutParams3.width + UiUtil.dip2px(10f);
        View line = new View(this);
        line.setBackground(UiUtil.getDrawable(layoutParams4.height / 2, 0, 0, Colors.mainThemeColor70));
        contentCodeLayout.addView(line, layoutParams4);
        // The field's width is what is left of the box after the divider's right edge, less 20dp.
        // That is 10dp of gap before the field (set just below) and 10dp of room at the right end.
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(layoutParams1.width - layoutParams4.leftMargin - layoutParams4.width - UiUtil.dip2px(20f), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.gravity = Gravity.CENTER_VERTICAL;
        layoutParams5.leftMargin = layoutParams4.leftMargin + layoutParams4.width + UiUtil.dip2px(10f);
        codeInput = new EditText(this);
        codeInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        codeInput.setHint(R.string.Login_Verify_Code_Hit);
        codeInput.setHintTextColor(Colors.mainThemeColor40);
        codeInput.setTextColor(Colors.mainThemeColor70);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16f));
        // The numeric keyboard is requested and the length filter caps the code at 6 characters.
        // The bind tap accepts any code of 4 or more characters.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(6)};
        codeInput.setFilters(inputFilters);
        // From Android Q, the cursor drawable can be set directly. Older versions only allow it by
        // writing TextView's private resource field through reflection. If that write fails, the
        // exception is logged and the default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            codeInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(codeInput, R.drawable.cursor_color);
            } catch (Exception ignored) {
                Logger.log(ignored);
            }
        }

        codeInput.setMaxLines(1);
        codeInput.setSingleLine(true);
        codeInput.addTextChangedListener(new TextWatcher() {
            private int lastLength; // 记录删除前的字符串长度

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private boolean isFormatting = false;

            @Override
            public void afterTextChanged(Editable s) {
                // This only restyles the button. It is never disabled, so the click handler
                // repeats the length checks itself.
                ViewGroup.LayoutParams layoutParams = btnOneClickLogin.getLayoutParams();
                // At 4 or more characters the button gets the active style. Below 4 it gets the
                // same dim style createLoginBtn starts with, so deleting back under 4 restores the
                // initial look.
                if (s.length() >= 4) {
                    btnOneClickLogin.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
                    btnOneClickLogin.setTextColor(UiUtil.colors(R.color.white));
                } else {
                    btnOneClickLogin.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeColor40));
                    btnOneClickLogin.setTextColor(Colors.mainThemeColor20);
                }
            }
        });
        contentCodeLayout.addView(codeInput, layoutParams5);

        // The label spans the request box's full width with centered text, so it stays centered
        // whatever the box width computed above.
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.gravity = Gravity.CENTER;
        getCodeText = new TextView(this);
        getCodeText.setGravity(Gravity.CENTER);
        getCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(14f));
        getCodeText.setText(getCode);
        getCodeText.setTextColor(Colors.mainThemeColor20);
        getCodeContentLayout.addView(getCodeText, layoutParams6);
    }

    /**
     * The button is the screen width less 30dp, 44dp tall, centered, and 50dp below the code row.
     * Its starting colors match the code watcher's below-4 branch.
     */
    private void createLoginBtn() {
        int winSpace = UiUtil.dip2px(44f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30f), winSpace);
        btnOneClickLogin = new Button(this);
        btnOneClickLogin.setText("绑定");
        btnOneClickLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnOneClickLogin.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeColor40));
        btnOneClickLogin.setTextColor(Colors.mainThemeColor20);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(50f);
        contentView.addView(btnOneClickLogin, layoutParams);
    }

    /**
     * Same structure as the code row, but with a single box across the screen width less 15dp on
     * each side. That leaves room for the icon, the divider and a field that gets the width
     * remaining after them.
     */
    private void createPhoneInput() {
        int space = UiUtil.dip2px(44f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30f), space);
        layoutParams.leftMargin = UiUtil.dip2px(15f);
        layoutParams.rightMargin = UiUtil.dip2px(15f);
        layoutParams.topMargin = UiUtil.dip2px(50f);
        phoneContentLayout = new FrameLayout(this);
        contentView.addView(phoneContentLayout, layoutParams);
        phoneContentLayout.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.white));

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.login_phone_icon);
        imageView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeColor70)));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(UiUtil.dip2px(14f), UiUtil.dip2px(15f));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = layoutParams.height / 2;
        phoneContentLayout.addView(imageView, layoutParams1);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(UiUtil.dip2px(1f), UiUtil.dip2px(15f));
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        layoutParams3.leftMargin = layoutParams1.leftMargin + layoutParams1.width + UiUtil.dip2px(10f);
        View line = new View(this);
        line.setBackground(UiUtil.getDrawable(layoutParams3.height / 2, 0, 0, Colors.mainThemeColor70));
        phoneContentLayout.addView(line, layoutParams3);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams.width - layoutParams3.leftMargin - layoutParams3.width - UiUtil.dip2px(20f), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.leftMargin = layoutParams3.leftMargin + layoutParams3.width + UiUtil.dip2px(10f);
        phoneInput = new EditText(this);
        phoneInput.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
        phoneInput.setHint(R.string.Login_Phone_Number_Hit);
        phoneInput.setHintTextColor(Colors.mainThemeColor40);
        phoneInput.setTextColor(Colors.mainThemeColor70);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dip2px(16f));
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // 13 is 11 digits plus the two dashes the watcher inserts. The filter is applied after the
        // cursor setup below.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(13)};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            phoneInput.setTextCursorDrawable(R.drawable.cursor_color);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(phoneInput, R.drawable.cursor_color);
            } catch (Exception ignored) {
                Logger.log(ignored);
            }
        }
        phoneInput.setFilters(inputFilters);
        phoneInput.setMaxLines(1);
        phoneInput.setSingleLine(true);

        phoneInput.addTextChangedListener(new TextWatcher() {
            private int lastLength; // 记录删除前的字符串长度

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private boolean isFormatting = false;

            @Override
            public void afterTextChanged(Editable s) {
                // While the watcher is writing its own formatted text, this flag and the listener
                // removal below stop that setText from running the watcher again.
                if (isFormatting)
                    return;

                // 如果不是格式化的地方，则开始格式化
                isFormatting = true;

                // Example: typing or pasting "138 1234 5678" keeps only the digits "13812345678".
                // A dash is added before digit positions 3 and 7, giving "138-1234-5678". An
                // already formatted string passes through unchanged.
                String input = s.toString().replaceAll("[^0-9]", ""); // 移除非数字字符
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    if (i == 3 || i == 7) {
                        formatted.append("-");
                    }
                    formatted.append(input.charAt(i));
                }

                // 限制字符串长度为13（包含两个"-"）
                if (formatted.length() > 13) {
                    formatted.setLength(13);
                }

                // 调用setText()设置格式化后的文本，并将光标放置在文本末尾
                phoneInput.removeTextChangedListener(this);
                phoneInput.setText(formatted.toString());
                phoneInput.setSelection(formatted.length());

                // lastLength comes from beforeTextChanged, so a shorter result means characters
                // were deleted. If the cursor then sits at 4 or 9, just after a dash position, it
                // is moved one place left.
                if (lastLength > s.length()) {
                    int curr = phoneInput.getSelectionEnd();
                    if (curr == 4 || curr == 9) {
                        phoneInput.setSelection(curr - 1);
                    }
                }
                phoneInput.addTextChangedListener(this);
                isFormatting = false;
                // The request label brightens when the edited text is 13 characters long, a
                // complete dashed number, and dims otherwise. The tap handler still re-checks the
                // digit count.
                if (s.length() == 13) {
                    getCodeText.setTextColor(Colors.mainThemeColor70);
                } else {
                    getCodeText.setTextColor(Colors.mainThemeColor20);
                }
            }
        });
        phoneContentLayout.addView(phoneInput, layoutParams2);
    }

    /**
     * Attaches listeners to views that initView creates, so those fields must already be set when
     * this runs.
     */
    @Override
    protected void setAction() {
        super.setAction();
        // Tapping any empty part of the page, whether root or the column, hides the soft keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.hideSoftKeyboard();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtil.hideSoftKeyboard();
            }
        });

        btnOneClickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashes are stripped so the check counts digits only. For example,
                // "138-1234-5678" becomes "13812345678", length 11, and passes.
                String mobile = phoneInput.getText().toString().replace("-", "");
                String code = codeInput.getText().toString();
                if (mobile.length() != 11) {
                    UiUtil.showText(UiUtil.getString(R.string.login_plsinput_currentphonenumber));
                    return;
                }
                // Codes of 4 to 6 characters pass. The upper bound comes from the field's length
                // filter.
                if (code.length() < 4) {
                    UiUtil.showText(UiUtil.getString(R.string.Login_Verify_Code_Hit));
                    return;
                }
                // The country code is always "+86". The code is sent exactly as typed.
                AppFacade.get().bingPhone("+86", mobile, code, new Callback<BingPhoneResponse>() {
                    @Override
                    public void onResponse(Call<BingPhoneResponse> call, Response<BingPhoneResponse> response) {
                        // isSuccessful means a 2xx HTTP status; the response body is not examined.
                        // Only then is the number stored locally through MindMe.
                        if (response.isSuccessful()) {
                            MindMe.get().bingPhonse(mobile);
                            UiUtil.showText("绑定成功");
                            // The toast is shown first, then finish is posted through UiHandlers
                            // to close the screen.
                            UiHandlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            // A non-2xx reply shows the failure text. Transport errors go to
                            // onFailure instead.
                            UiUtil.showText("绑定失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BingPhoneResponse> call, Throwable throwable) {

                    }
                });

            }
        });

        getCodeContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a cooldown is active (value 60), repeated taps are ignored without any
                // message.
                if (countdownPoint > 0) {
                    return;
                }
                // Same digit check as the bind button, so a code is only requested for a complete
                // 11-digit number.
                String mobile = phoneInput.getText().toString().replace("-", "");
                if (mobile.length() != 11) {
                    UiUtil.showText(UiUtil.getString(R.string.login_plsinput_currentphonenumber));
                    return;
                }
                AppFacade.get().captcha("+86", mobile, new Callback<CaptchaResponse>() {
                    @Override
                    public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                        // A sent code blocks new requests for the next 60 seconds.
                        if (response.isSuccessful()) {
                            countdownPoint = 60;
                            // The value jumps straight from 60 to 0 after 60 000 ms. Nothing
                            // passes through the values in between, and the label text is not
                            // changed during the wait.
                            UiHandlers.postDelayed(() -> countdownPoint = 0, 60 * 1000);
                        }
                    }

                    @Override
                    public void onFailure(Call<CaptchaResponse> call, Throwable throwable) {

                    }
                });
            }
        });
    }

    /**
     * The title string is returned directly rather than read from resources.
     */
    @Override
    protected String getActionBarTitle() {
        return "绑定手机号";
    }
}

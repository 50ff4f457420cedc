/*
 * Base activity whose onCreate sets the soft-input mode and orientation, reads extras, sets the
 * content layout and adds a full-size FrameLayout root into its root_view, then runs initView,
 * setViewModel and setAction when isStructured is true. Keyboard changes reach subclasses by three
 * paths: a root_view layout listener calling onKeyboardStateChanged, window insets on root calling
 * onKeyboardOpened or onKeyboardClosed, and a decor-view listener added in registerEvent calling
 * willShowKeyboard or willHideKeyboard. While resumed, it listens for a login broadcast that ends
 * the page. It also offers an optional custom action bar, a full-screen popup and a
 * permission-gated file-picker flow whose result arrives in openSystemFile.
 */
package com.brilalor.todo.main.baseui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.main.kotlintools.ActivityResult;
import com.brilalor.todo.main.kotlintools.ActivityResultHolder;
import com.brilalor.todo.main.widget.MindButton;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import kotlin.Pair;

public class BaseActivity extends AppCompatActivity {

    /**
     * Receives every onActivityResult call before the file-pick check runs, so results for any
     * request code pass through it.
     */
    public ActivityResultHolder activityResultHolder = new ActivityResultHolder<>();

    protected LayoutInflater layoutInflater;
    //基于constraintLayout 构建的容器
    protected FrameLayout root;

    protected MindButton backButton;

    protected Button rightButton;
    private PopupWindow popupWindow;
    protected TextView actionBarTitle;

    /**
     * Last keyboard state seen by the decor-view listener, which compares against it so
     * willShowKeyboard and willHideKeyboard fire only on a change.
     */
    private boolean keyboardUp = false;

    /**
     * Read by setSoftInputMode during onCreate, so a subclass must change it before super.onCreate
     * runs for the change to take effect.
     */
    protected boolean isSoftInputAdjustPan = true;

    public static final int FILE_PICK_REQUEST_CODE = 1048577;

    // 二维码扫描回调 REQUEST_CODE
    public static final int REQUEST_CODE_SCAN = 0;
    // 二维码解析回调 KEY
    public static final String DECODED_CONTENT_KEY = "codedContent";
    // 自定义的手机方向横屏
    public static final int ORIENTATION_LANDSCAPE = 2;

    private int STORAGE_PERMISSION_CODE;

    /**
     * Read once in onCreate. When it is false, initView, setViewModel and setAction are all
     * skipped, including the insets listener that setAction installs, so it must be set before
     * super.onCreate.
     */
    protected boolean isStructured = true;

    /**
     * Keyboard height in px from the last root_view layout pass. It starts at 0, so a first layout
     * with no keyboard raises no callback.
     */
    protected int lastKeyboardHeight = 0;


    /**
     * 广播接收器
     */
    private final BroadcastReceiver receiveBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to the overridable instance method, so subclasses can react by overriding
            // onReceive.
            BaseActivity.this.onReceive(context, intent);
        }
    };

    /**
     * Runs before setContentView, so an override must not touch views.
     */
    protected void getBundleExtras() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three hooks run before the content view exists, so window settings such as the
        // soft-input mode and orientation are applied ahead of the first layout.
        setEnterTransition();
        setSoftInputMode();
        setActivityRequestedOrientation();
        getBundleExtras();
        layoutInflater = LayoutInflater.from(this);
        root = new FrameLayout(this);
        root.setBackgroundColor(UiUtil.colors(R.color.white));
        ViewGroup.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);
        // The layout from getContentLayout must contain a ViewGroup with the id root_view;
        // otherwise the addView call below throws a NullPointerException.
        setContentView(getContentLayout());
        ViewGroup rootView = findViewById(R.id.root_view);
        rootView.addView(root);
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so that onActivityTransitionStart runs only once,
                // just before the first frame; returning true lets that frame draw.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                onActivityTransitionStart();
                return true;
            }
        });
        //是否使用了专场场景
        findViewById(R.id.root_view).post(() -> {
            Transition sharedElementEnterTransition = getWindow().getSharedElementEnterTransition();
            if (sharedElementEnterTransition != null) {
                sharedElementEnterTransition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                });

            }
        });
        // Subclass hooks run only after root is in the hierarchy, so initView can add children to
        // root.
        if (isStructured) {
            initView();
            setViewModel();
            setAction();
        }
        // This listener is created after setContentView, so the field initializers below can
        // already read root_view's resources for the screen height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 缓存屏幕高度和最小键盘高度（单位：px）
            private final int screenHeight = getScreenHeightOf(BaseActivity.this);
            // Threshold of 100dp: any computed height at or below it is reported as a closed
            // keyboard. At density 3 this is 300px.
            private final int minKeyboardHeight = UiUtil.dip2px(100);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // 1. 获取可见区域
                rootView.getWindowVisibleDisplayFrame(rect);
                // 2. 计算键盘高度（处理 Samsung OneUI 特例）
                int currentKeyboardHeight = calculateKeyboardHeight(rect);

                // 3. 去重：只比较高度是否变化
                boolean shouldUpdate = lastKeyboardHeight != currentKeyboardHeight;

                if (shouldUpdate) {
                    // Only a change in height counts. On a standard device, a screenHeight of 2400
                    // and a rect.bottom of 1500 give 900px, which is above 300px, so the keyboard
                    // is reported as open.
                    lastKeyboardHeight = currentKeyboardHeight;
                    // 4. 判断键盘状态并回调
                    if (currentKeyboardHeight > minKeyboardHeight) {
                        // The height passed on comes from SoftInputManager rather than from
                        // calculateKeyboardHeight, which here only decides between open and
                        // closed; screenHeight is the value cached when the listener was created.
                        int softInputHeight = SoftInputManager.getRoughSoftInputHeight(BaseActivity.this);
                        SoftInputManager.setKeyboardHeight(softInputHeight);
                        onKeyboardStateChanged(softInputHeight, screenHeight);
                    } else {
                        // The closed state passes 0 as the height. It also fires when the height
                        // moves between two values that are both under the threshold.
                        onKeyboardStateChanged(0, screenHeight);
                    }
                }
            }

            // 5. 计算键盘高度（处理兼容性）
            private int calculateKeyboardHeight(Rect rect) {
                // Only Samsung devices on API 28 or later take the wider calculation below.
                if (isSamsungOneUI()) {
                    // Samsung OneUI 或 特殊 ROM 处理逻辑
                    return handleSamsungDevice(rect);
                }
                // 标准设备
                return screenHeight - rect.bottom;
            }

            // 6. Samsung 设备特殊处理
            private int handleSamsungDevice(Rect rect) {
                // Three candidate heights are taken: from the screen bottom, from root_view's own
                // height, and from the height of the visible frame. Example: a 2400px screen, a
                // rect spanning 80 to 1500 and a 2300px root give 900, 800 and 2400 - 1420 = 980,
                // so 980 is chosen.
                int basicHeight = screenHeight - rect.bottom;
                int rootHeight = rootView.getHeight();
                int minHeightByRoot = rootHeight - rect.bottom;
                int keyBoardHiehgetByTop = screenHeight - (rect.bottom - rect.top);

                // 动态选择最大有效值
                int maxEffectiveHeight = Math.max(basicHeight, Math.max(minHeightByRoot, keyBoardHiehgetByTop));
                // For a 2400px screen the cap is 1680, so the 980 from the example above passes
                // unchanged.
                int MAX_LIMIT = (int) (screenHeight * 0.7); // 限制最大高度为屏幕的70%

                return Math.min(maxEffectiveHeight, MAX_LIMIT);
            }

            // 7. 判断是否为 Samsung OneUI
            private boolean isSamsungOneUI() {
                return "samsung".equalsIgnoreCase(Build.MANUFACTURER) &&
                        Build.VERSION.SDK_INT >= 28;
            }
        });
    }

    protected void initView() {
    }

    protected void setAction() {
        root.setOnApplyWindowInsetsListener(((view, insets) -> {
            // Any bottom system-window inset above 0 counts as open. This path has no 100dp
            // threshold, unlike the other two keyboard paths.
            int keyboardHeight = insets.getSystemWindowInsetBottom();
            if (keyboardHeight > 0) {
                onKeyboardOpened(keyboardHeight);
            } else {
                onKeyboardClosed();
            }
            return insets;
        }));
    }

    protected void setViewModel() {
    }

    /**
     * Hook fed by the root_view layout listener. screenHeight is the height in px cached when
     * onCreate installed that listener.
     */
    protected void onKeyboardStateChanged(int keyboardHeight, int screenHeight) {
    }

    // 键盘打开时的高度参数
    protected void onKeyboardOpened(int keyboardHeight) {
        Log.d("Keyboard", "键盘弹起，高度：" + keyboardHeight + "px");
    }

    // 键盘关闭时的回调
    protected void onKeyboardClosed() {
        Log.d("Keyboard", "键盘收起");
    }

    protected void setEnterTransition() {
    }

    protected void onActivityTransitionStart() {
    }

    protected void setSoftInputMode() {
        // When a subclass has cleared isSoftInputAdjustPan, the window keeps its current
        // soft-input mode.
        if (!isSoftInputAdjustPan) {
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void setActivityRequestedOrientation() {
        // Phones are locked to portrait; when UiUtil.isPad reports a tablet, the orientation is
        // left unchanged.
        if (!UiUtil.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * An override must supply a layout that holds a ViewGroup with the id root_view.
     */
    protected int getContentLayout() {
        return R.layout.base_constraint_layout;
    }

    protected void registerEvent() {
        // Called from each onResume and paired with removeEvent in onPause, so the login broadcast
        // is handled only while the page is resumed.
        setListenerToRootView();
        IntentFilter intentFilter = new IntentFilter("APP_Definition_ACTION_RECEIVE_GOTO_LOGIN");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        AppBroadcastManager.getInstance().registerReceiver(receiveBroadcast, intentFilter);
    }

    protected void removeEvent() {
        AppBroadcastManager.getInstance().unregisterReceiver(receiveBroadcast);
    }

    private int getScreenHeight() {
        ViewGroup rootView = findViewById(R.id.root_view);
        Context context = rootView.getContext();
        // Full display height in px, taken from the resources' display metrics rather than from
        // the visible window frame.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    static int getScreenHeightOf(BaseActivity activity) {
        return activity.getScreenHeight();
    }

    static boolean isKeyboardShownIn(BaseActivity activity, View rootView) {
        return activity.isKeyboardShown(rootView);
    }

    private boolean isKeyboardShown(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // A gap of more than 100dp between the decor view's bottom and the visible frame's bottom
        // is treated as a shown keyboard; at density 3 the gap must exceed 300px.
        int diff = rootView.getBottom() - rect.bottom;
        return diff > dm.density * 100.0f;
    }

    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShown = isKeyboardShownIn(BaseActivity.this, rootView);
                // The callbacks fire only when the shown state differs from the stored keyboardUp,
                // and the new state is stored before either callback runs.
                if (isKeyboardUp(BaseActivity.this) == isShown) {
                    return;
                }
                setKeyboardUp(BaseActivity.this, isShown);
                if (isShown) {
                    willShowKeyboard();
                } else {
                    willHideKeyboard();
                }
            }
        });

    }

    protected void willShowKeyboard() {
    }

    protected void willHideKeyboard() {
    }

    /**
     * These static accessors let the anonymous listener read and write the private keyboardUp
     * field.
     */
    static boolean isKeyboardUp(BaseActivity baseActivity) {
        return baseActivity.keyboardUp;
    }

    static void setKeyboardUp(BaseActivity baseActivity, boolean up) {
        baseActivity.keyboardUp = up;
    }

    /**
     * onCreate does not call this, so a subclass must call it itself. Until it does, backButton,
     * rightButton and actionBarTitle stay null, which is why the setters below check for null. It
     * does nothing when the theme provides no support action bar.
     */
    protected void setActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            actionBarParams.topMargin = 0;
            actionBarParams.leftMargin = 0;
            ViewGroup actionContent = new FrameLayout(this);
            bar.setCustomView(actionContent, actionBarParams);
            backButton = new MindButton(this);
            FrameLayout.LayoutParams btnLayout = new FrameLayout.LayoutParams(UiUtil.dip2px(38), UiUtil.dip2px(38));
            btnLayout.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            // The negative margin shifts the 38dp button 8dp to the left, offsetting its 8dp
            // padding.
            btnLayout.leftMargin = UiUtil.dip2px(-8);
            backButton.setImageResource(R.mipmap.navbar_btn_back);
            backButton.setScaleType(ImageView.ScaleType.FIT_XY);
            backButton.setPadding(UiUtil.dip2px(8));
            backButton.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            backButton.setCorners(0, 0, Colors.black50_a, Colors.clear);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackBtn();
                }
            });
            actionContent.addView(backButton, btnLayout);
            rightButton = new Button(this);
            FrameLayout.LayoutParams rightBtnLayout =
                new FrameLayout.LayoutParams(UiUtil.dip2px(50), UiUtil.dip2px(38));
            rightBtnLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightBtnLayout.rightMargin = UiUtil.dip2px(10);
            rightButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightButton.setPadding(0, 0, 0, 0);
            rightButton.setText("");
            rightButton.setTextColor(Colors.black55);
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightButton.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.clear));
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRightButton();
                }
            });
            actionContent.addView(rightButton, rightBtnLayout);
            // The right button stays hidden until one of the setRightButton overloads shows it.
            rightButton.setVisibility(View.GONE);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;
            actionBarTitle = new TextView(this);
            actionBarTitle.getPaint().setTextSize(UiUtil.dip2px(16));
            actionBarTitle.getPaint().setTypeface(getTitleTypeface());
            actionBarTitle.setTextColor(getBarTitleColor());
            actionBarTitle.setMaxLines(1);
            actionBarTitle.setEllipsize(TextUtils.TruncateAt.END);
            actionBarTitle.setText(getActionBarTitle());
            // 50dp margins on both sides keep the centered title clear of the 38dp back button and
            // the 50dp right button. Longer titles are cut to one line and end in an ellipsis.
            textLayoutParams.rightMargin = UiUtil.dip2px(50);
            textLayoutParams.leftMargin = UiUtil.dip2px(50);
            actionContent.addView(actionBarTitle, textLayoutParams);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setElevation(0f);
            bar.setBackgroundDrawable(new ColorDrawable(Colors.getUiColor(getBarBackgroundColor())));
        }
    }

    protected String getActionBarTitle() {
        return "";
    }

    /**
     * Has no effect until setActionBar has built the title view.
     */
    public void setActionTitle(String title) {
        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        }
    }

    protected Typeface getTitleTypeface() {
        return Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    protected int getBarTitleColor() {
        return Colors.black80;
    }

    protected void onClickRightButton() {

    }

    protected void onBackBtn() {
        onBackPressed();
    }

    protected int getBarBackgroundColor() {
        return Colors.white;
    }

    protected void setBarBackgroundColor(int color) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(Colors.getUiColor(color)));
        }
    }

    /**
     * The text overload changes only the text, the color and the visibility, not the layout
     * params.
     */
    protected void setRightButton(String text, int color) {
        if (rightButton != null) {
            rightButton.setText(text);
            rightButton.setTextColor(Colors.getUiColor(color));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightButton(int resId, int color) {
        if (rightButton != null) {
            // The button shrinks to a 38dp square with a 5dp right margin. The cast holds because
            // setActionBar added the button to a FrameLayout.
            FrameLayout.LayoutParams rightBtnLayout = (FrameLayout.LayoutParams) rightButton.getLayoutParams();
            rightBtnLayout.width = UiUtil.dip2px(38);
            rightBtnLayout.height = UiUtil.dip2px(38);
            rightBtnLayout.rightMargin = UiUtil.dip2px(5);
            rightButton.setLayoutParams(rightBtnLayout);
            rightButton.setVisibility(View.VISIBLE);
            // The drawable is tinted and set as the background inside post, so it is applied on a
            // later turn of the UI message queue. Insets of 20dp on the left and 10dp at the top
            // and bottom leave an 18dp by 18dp icon area inside the 38dp button.
            rightButton.post(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = UiUtil.getDrawableResource(resId);
                    drawable.setTintList(ColorStateList.valueOf(Colors.getUiColor(color)));
                    InsetDrawable insetDrawable = new InsetDrawable(drawable,
                            UiUtil.dip2px(20),
                            UiUtil.dip2px(10),
                            UiUtil.dip2px(0),
                            UiUtil.dip2px(10));
                    rightButton.setBackground(insetDrawable);
                }
            });
        }
    }

    /**
     * All three root helpers ignore a null root or a null view; bringChildToFrontInRoot also
     * requires the view to be a direct child of root.
     */
    public void addViewToRoot(View view, FrameLayout.LayoutParams params) {
        if (root != null && view != null) {
            root.addView(view, params);
        }
    }

    public void bringChildToFrontInRoot(View view) {
        if (root != null && view != null
            && view.getParent() == root) {
            root.bringChildToFront(view);
        }
    }


    public void removeViewInRoot(View view) {
        if (root != null && view != null) {
            root.removeView(view);
        }
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Strings.equalsIgnoreCase(action, "APP_Definition_ACTION_RECEIVE_GOTO_LOGIN")) {
            UiUtil.showLogin();
            // The login screen is shown first. The page is then finished only if it is not already
            // finishing or destroyed, so a repeated broadcast does not finish it twice.
            if (!this.isDestroyed() && !this.isFinishing()) {
                this.finish();
            }
        }
    }

    public <T extends Activity> void fastActivityForResult(Class<T> destinationClass, ActivityResult activityResult
            , Pair... para) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver here, mirroring the registration done in onResume.
        removeEvent();
    }


    @Override
    public void onBackPressed() {
        // Exceptions thrown by the framework's back handling are logged instead of propagating.
        // onBackBtn also reaches this method.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the alpha of the whole window, where 1 is opaque and 0 is fully transparent, by editing
     * the window attributes and applying them again.
     */
    public void setWindowBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void showPopupView(View contentView) {
        // A new focusable, full-size popup is created on each call, and only the newest one is
        // kept in popupWindow, so dismissPopupWindow can reach only the last popup shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        setupPopupWindow();
        // 显示并适应全面屏
        showAtLocation();
    }


    private void setupPopupWindow() {
        // 点击外部可关闭
        ColorDrawable dw = new ColorDrawable(Colors.clear);
        popupWindow.setBackgroundDrawable(dw);
        // 获取焦点
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setOnDismissListener(() -> {
        });
    }

    private void showAtLocation() {
        // The popup is centered on the window's content view. After it is shown and updated, the
        // immersive flags are applied to the popup's own content view rather than to the
        // activity's decor view.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        setSystemUiVisibility(popupWindow.getContentView());
    }

    private void setSystemUiVisibility(View decorView) {
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |           // 布局稳定（不隐藏区域）
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  // 隐藏导航栏布局
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |       // 隐藏状态栏布局
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |         // 隐藏导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN |              // 全屏模式
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY          // 沉浸式粘滞
        );
    }


    protected void dismissPopupWindow() {
        // Does nothing when no popup has been shown or when the latest popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        // 获取当前获取焦点的视图
        View currentFocus = this.getCurrentFocus();
        // Nothing happens when no view holds focus, because the window token comes from the
        // focused view.
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected int getTopBarHeight() {
        int result = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize into px and returns 0 when the attribute is not
        // defined. For example, 56dp at density 3 gives 168px.
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
        }
        return result;
    }

    protected String getPageName() {
        // Returns the class name relative to the application package.
        return getLocalClassName();
    }

    protected int getRootHeight() {
        // Example: a 2400px screen with an 80px status bar and a 168px top bar gives 2152px.
        return UiUtil.getScreenHeight() - UiUtil.getStatusBarHeight() - getTopBarHeight();
    }

    public FrameLayout getRoot() {
        return root;
    }

    public void setRoot(FrameLayout root) {
        // Only the field is replaced; the new layout is not added to root_view, and the old root
        // stays on screen.
        this.root = root;
    }

    protected void checkFileSelectPermissions() {
        // When the permission is already granted, the picker opens at once. Otherwise the answer
        // comes back through onRequestPermissionsResult, which opens the picker only if the first
        // result is a grant.
        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            openFilePicker();
        }
    }

    protected void openFilePicker() {
    }

    protected void openSystemFile(Uri data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the holder first. A file pick that was cancelled or that carries no
        // data then calls nothing further.
        activityResultHolder.handler(requestCode, resultCode, data);
        if (requestCode == FILE_PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // 获取选中文件的 Uri
            Uri fileUri = data.getData();
            // data.getData() may return null, so an override of openSystemFile must accept a null
            // Uri.
            openSystemFile(fileUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // A denial, or an empty results array from an interrupted request, leaves the picker
            // closed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
            }
        }
    }
}

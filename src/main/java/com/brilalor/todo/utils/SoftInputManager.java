/*
 * Shows and hides the soft keyboard through InputMethodManager, and keeps one static height that
 * setKeyboardHeight stores and screens read back.
 */
package com.brilalor.todo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brilalor.todo.main.YushuApplication;

/**
 * Soft keyboard helpers, plus the keyboard height last measured by BaseActivity.
 */
public class SoftInputManager {

    /**
     * Stays 0 until setKeyboardHeight is first called; because it is static, one value is shared
     * by every screen.
     */
    private static int keyboardHeight = 0;

    /**
     * Window height below the visible frame, i.e. what the keyboard covers.
     */
    public static int getRoughSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // For a 2400-pixel root view whose visible frame ends at 1500 this returns 900; anything
        // else below the frame, such as a navigation bar, is counted too.
        return decorView.getRootView().getHeight() - rect.bottom;
    }

    public static void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Hides the keyboard of the current activity.
     */
    public static void hideSoftInput() {
        Activity activity = YushuApplication.getCurrentActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused the decor view's token is used, since hiding needs some window
            // token.
            view = activity.getWindow().getDecorView();
        }
        getInputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        getInputMethodManager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first because showSoftInput works on the focused view; SHOW_IMPLICIT lets
        // the system decline.
        editText.requestFocus();
        getInputMethodManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

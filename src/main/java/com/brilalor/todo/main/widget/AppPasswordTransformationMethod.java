package com.brilalor.todo.main.widget;

import android.text.method.PasswordTransformationMethod;

/**
 * 密码输入框的掩码
 */
public class AppPasswordTransformationMethod extends PasswordTransformationMethod {
}

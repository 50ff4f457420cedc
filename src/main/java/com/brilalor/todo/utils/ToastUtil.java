/*
 * Shows short toasts from anywhere in the app and keeps at most one on screen. The single static
 * toast is cancelled before a new one is made. Every toast uses the shared context from
 * YushuApplication, so the context argument only has to be non-null.
 */
package com.brilalor.todo.utils;

import android.content.Context;
import android.widget.Toast;

import com.brilalor.todo.main.YushuApplication;

public class ToastUtil {

	private static Toast toast;

	private static Context getContext(){
		return YushuApplication.getSharedContext();
	}

	public static void show(String message) {
		show(getContext(), message);
	}

	public static void show(int resId){
		show(getContext(), UiUtil.getString(resId));
	}

	public static void show(Context currentActivity, String message) {
		// Cancelling first means a quick run of calls shows only the latest message.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		if (currentActivity == null) {
			return;
		}

		if (toast == null) {
			toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);

		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void show(Context currentActivity, int resId) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		if (currentActivity == null) {
			return;
		}

		if (toast == null) {
			toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);

		} else {
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}

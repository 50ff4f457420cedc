/*
 * Keeps small string flags in one private SharedPreferences file through a single shared editor,
 * committing each change synchronously. Writes are write-once: a value is stored only while its
 * key is still empty. Readers treat an empty value as not yet seen, which drives update badges and
 * a timed show check.
 */
package com.brilalor.todo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brilalor.todo.main.YushuApplication;

public class LatelyUpdateSharedPreferences {
	public static final String LATELY_INVITECODE_ITEM = "lately_invitecode_item";
	// 第一次进入学生身份认证时，在线和邮箱认证所在的界面个，记录选中的值
	public static final String LATELY_STUDENT_CERT = "lately_student_cert";
	public static final String LATELY_HEAD_ITEM = "lately_head_item";
	public static final String ACTIVE_SHOW_TIME = "active_show_time";// 活动展示的时间

	public static final String SHARE_URL_ITEM = "share_url_item";
	public static final String LATELY_WEB_ITEM = "lately_web_item";
	public static final String LATELY_TABLE_ITEM = "lately_table_item";

	public static final int HOME_VIEW = 1;
	public static final int TEMPLATE_VIEW = 2;
	public static final int MY_CENTER_VIEW = 3;

	private static final String LATELY_UPDATE = "lately_update";
	/**
	 * Loaded when the class is first used, so the application's shared context must already be
	 * available at that point.
	 */
	private static final SharedPreferences sharedPreferences = YushuApplication.getSharedContext()
			.getApplicationContext().getSharedPreferences(LATELY_UPDATE, Context.MODE_PRIVATE);
	private static SharedPreferences.Editor editor = sharedPreferences.edit();

	private final static long activeShowDays = 103680000L;

	private static String[] myCenterUpDates = { LATELY_INVITECODE_ITEM  };

	public static boolean activeCanShow(String key) {
		if (Strings.isEmpty(getValue(key))) {
			return true;
		} else {
			// A stored value that is not a decimal long makes parseLong throw.
			long showTime = Long.parseLong(getValue(key));
			long currentTime = System.currentTimeMillis();
			// Elapsed milliseconds since the stored time must reach 103,680,000 (28.8 hours)
			// before the item may show again.
			long satisfyTime = 1_036_800_00;
			if (currentTime - showTime < satisfyTime) {
				return false;
			} else {
				// Clears the stamp so later calls return true through the empty branch until a new
				// time is stored.
				removeValue(key);
				return true;
			}
		}
	}

	public static void cleanAllValue() {
		editor.clear();
		editor.commit();
	}

	public static boolean getEditMenuUpdate() {
		return getValue(LatelyUpdateSharedPreferences.SHARE_URL_ITEM).isEmpty();
	}

	public static String getValue(String key) {
		return sharedPreferences.getString(key, "");
	}

	public static void removeValue(String key) {
		editor.remove(key);
		editor.commit();
	}

	public static void saveValue(String key) {
		if (getValue(key).isEmpty()) {
			// Stores the key as its own value, marking it as seen; an existing value is never
			// overwritten.
			editor.putString(key, key);
			editor.commit();
		}
	}

	public static boolean viewHasUpdate(int viewType) {
		switch (viewType) {
		case MY_CENTER_VIEW:
			Log.d("test", "MY_CENTER_VIEW");
			for (String key : myCenterUpDates) {
				Log.d("test", "viewHasUpdate key:" + key + " " + getValue(key) + " " + getValue(key).isEmpty());
				try {
					// Any key in the list that is still empty means the my-center view has
					// something unseen; every other view type reports false.
					if (Strings.isEmpty(getValue(key).trim())) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	public static void saveValue(String key, String value) {
		if (getValue(key).isEmpty()) {
			editor.putString(key, value);
			editor.commit();
		}
	}
}

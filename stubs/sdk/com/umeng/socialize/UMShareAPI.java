package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK (WeChat sign-in), which is not
 * served by any registry. There is no WeChat app here: getPlatformInfo answers on the main thread
 * with onStart, then onComplete(ACTION_GET_PROFILE) with a test WeChat identity that stays the same
 * for one install (ID: a random id created on first use):
 *   uid "stub-wx-openid-" + ID, accessToken "stub-wx-access-" + ID, unionid "stub-wx-unionid-" + ID,
 *   name "微信测试用户", iconurl "".
 */
public class UMShareAPI {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Unlike Umeng, which opens WeChat and may end in onError or onCancel, this only calls onStart
     * then onComplete, posted to the main thread, and never opens any app.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("umeng_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("wx_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("wx_id", id).apply();
        }
        final String wxId = id;
        MAIN.post(() -> {
            listener.onStart(platform);
            Map<String, String> info = new HashMap<>();
            info.put("uid", "stub-wx-openid-" + wxId);
            info.put("accessToken", "stub-wx-access-" + wxId);
            info.put("unionid", "stub-wx-unionid-" + wxId);
            info.put("name", "微信测试用户");
            info.put("iconurl", "");
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
        });
    }
}

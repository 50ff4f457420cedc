package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK (WeChat sign-in), which is not
 * served by any registry. There is no WeChat app here: getPlatformInfo answers on the main thread
 * with onStart, then onComplete(ACTION_GET_PROFILE) with one fixed test WeChat identity:
 *   uid "stub-wx-openid-0001", accessToken "stub-wx-access-0001", unionid "stub-wx-unionid-0001",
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

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(() -> {
            listener.onStart(platform);
            Map<String, String> info = new HashMap<>();
            info.put("uid", "stub-wx-openid-0001");
            info.put("accessToken", "stub-wx-access-0001");
            info.put("unionid", "stub-wx-unionid-0001");
            info.put("name", "微信测试用户");
            info.put("iconurl", "");
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
        });
    }
}

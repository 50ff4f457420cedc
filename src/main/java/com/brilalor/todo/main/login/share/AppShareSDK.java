/*
 * Starts a WEIXIN authorization through the Umeng UMShareAPI and turns its asynchronous callbacks
 * into app actions. Each callback logs its stage. Success hands the returned user fields to an
 * AppShareSDKDelegate, while failure and cancellation show a short message. Each of those three
 * reactions is posted through UiHandlers rather than run inside the callback itself.
 */
package com.brilalor.todo.main.login.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.uidefer.AppShareSDKDelegate;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;

import java.util.Map;

public class AppShareSDK{


    /**
     * Returns at once, and the outcome arrives later through the listener; the activity and
     * delegate are captured by the anonymous classes and used only when a callback fires.
     */
    public void login(Activity activity, AppShareSDKDelegate delegate) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.log("UmengLogin授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.log("UmengLogin授权成功");
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes 1 as the first argument, followed by the uid, accessToken,
                        // unionid, name and iconurl entries; any key the map lacks arrives as
                        // null.
                        delegate.login(1,map.get("uid"),map.get("accessToken"), map.get("unionid"),map.get("name"),map.get("iconurl"));
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.log("Login授权失败: " + throwable.getMessage());
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showText("登录失败");
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.log("Login用户取消授权");
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showText("取消授权");
                    }
                });
            }
        });
    }


}

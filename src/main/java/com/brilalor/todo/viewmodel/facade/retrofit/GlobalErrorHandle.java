/*
 * Reacts to a parsed error response. An expired token logs the user out and broadcasts an action
 * to go to login. Every other code shows a message through UiUtil.showText.
 * ErrorResponseInterceptor calls erroeHandle once for each error response it parses.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.BaseResponse;
import com.brilalor.todo.viewmodel.facade.inbound.ErrorCode;

public class GlobalErrorHandle {
    private final BaseResponse response;
    public GlobalErrorHandle(BaseResponse response) {
        this.response = response;
    }

    private void showText(BaseResponse response) {
        // The message is posted through UiHandlers because the calling interceptor runs on
        // whatever thread performs the HTTP call.
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                if (Config.isDebug) {
                    UiUtil.showText("code: " + response.getCode() + " " + response.getDesc());
                } else {
                    // Release builds show only the server's desc, or a generic message with the
                    // code when desc is empty.
                    if (Strings.isEmpty(response.getDesc())) {
                        UiUtil.showText("出错了～ code: " + response.getCode());
                    }else {
                        UiUtil.showText(response.getDesc());
                    }
                }
            }
        });
    }

    public void erroeHandle() {
        switch (ErrorCode.fromCode(response.getCode())) {
            case TOKEN_EXPIRED -> {
                MindMe.get().logOut();
                AppBroadcastManager.getInstance().sendBroadcast("APP_Definition_ACTION_RECEIVE_GOTO_LOGIN");
            }
            case SERVER_INTERNAL_ERROR -> {// 弹窗
                showText(response);
            }
            case UNAUTHORIZED_REQUEST -> { // 弹窗
                showText(response);
            }
            default -> {
                showText(response);
            }
        }
    }
}

package com.brilalor.todo.main.uidefer;

/**
 * platform is an int code whose meaning is defined by the caller.
 */
public interface AppShareSDKDelegate {
    /**
     * 第三方登录成功结果回调
     * @param platform  平台
     * @param openId  openId
     * @param nickname 昵称
     * @param avatarUrl  头像
     * @param accessToken 访问令牌
     * @param unionId unionId
     */
    void login(int platform, String openId, String nickname, String avatarUrl, String accessToken, String unionId);
}

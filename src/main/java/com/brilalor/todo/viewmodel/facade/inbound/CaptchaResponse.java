package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 获取验证码返回类
 */
public class CaptchaResponse extends BaseResponse {
}

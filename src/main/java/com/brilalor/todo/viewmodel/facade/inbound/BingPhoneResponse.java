package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 绑定手机号返回类
 */
public class BingPhoneResponse extends BaseResponse {
}

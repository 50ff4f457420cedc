package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 绑定微信返回类
 */
public class BingWXResponse extends BaseResponse {
}

package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 获取兴趣返回类
 */
public class GetInterestResponse extends BaseResponse {
}

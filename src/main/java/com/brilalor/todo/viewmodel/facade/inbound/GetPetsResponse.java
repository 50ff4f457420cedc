package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 获取宠物返回类
 */
public class GetPetsResponse extends BaseResponse {
}

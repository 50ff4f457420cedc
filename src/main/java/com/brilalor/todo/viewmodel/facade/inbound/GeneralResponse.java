package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 通用返回类（只有 code/desc）
 */
public class GeneralResponse extends BaseResponse {
}

package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : 错误返回类（4xx/5xx 的 body，交给 GlobalErrorHandle）
 */
public class ErrorResponse extends BaseResponse {
}

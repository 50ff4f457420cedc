package com.brilalor.todo.viewmodel.facade.outbound;

/**
 * 重命名标签,  请求
 */
class RenameTagRequest {
}

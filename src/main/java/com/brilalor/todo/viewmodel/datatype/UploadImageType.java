/*
 * Enumerates three image kinds as plain constants, with no codes, for telling uploads apart.
 */
package com.brilalor.todo.viewmodel.datatype;

/**
 * 类功能描述：上传图片类型
 */
public enum UploadImageType {
    MINDMAP_PREVIEW,
    MINDMAP_NODE_IMAGE,
    USER_HEAD,
    ;

}

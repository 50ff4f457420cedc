/*
 * Actions from the alarm more-options view: edit, delete, share, close or cancel.
 */
package com.brilalor.todo.main.uidefer;

public interface EditClockMoreViewDelegate {
    //编辑闹钟
    void onEdit();

    //删除闹钟
    void onDelete();

    //分享闹钟
    void onShare();

    //关闭界面
    void onClose();

    void onCancel();
}

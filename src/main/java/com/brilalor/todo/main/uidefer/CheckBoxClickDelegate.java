package com.brilalor.todo.main.uidefer;

/**
 * isCheck is the new completed state of the daily task.
 */
public interface CheckBoxClickDelegate {
    /**
     * 每日任务选择checkbox的点击事件
     * @param isCheck  是否完成
     */
    void onClickCheckBox(boolean isCheck);
}

/*
 * Timer callbacks: remaining milliseconds on each tick, then a finish signal.
 */
package com.brilalor.todo.main.uidefer;

public interface FocusDelegate {

    /**
     * 定时器变化监听器
     *
     * @param millisUntilFinished
     */
    void onTick(long millisUntilFinished);

    /**
     * 定时器完成回调
     */
    void onFinish();
}

/*
 * Single callback asking the host to let the user pick a local image.
 */
package com.brilalor.todo.main.uidefer;

public interface ClockShareViewDelegate {
    //选择本地图片
    void onSelectedLocalImage();
}

/*
 * Lets an image picker ask for the phone gallery or return the path of a chosen image.
 */
package com.brilalor.todo.main.uidefer;

public interface ClockShareSelectImageDelegate {
    //选择图库跳转
    void onPhoneGallery();
    //选择图片完成的回调
    void onSelectedImage(String clockImgPath);
}

/*
 * Single callback a review view uses to ask its host to close it.
 */
package com.brilalor.todo.main.uidefer;

public interface AiReviewTaskViewDelegate {

    /**
     * 关闭视图
     */
    void onCloseAiReviewView();
}

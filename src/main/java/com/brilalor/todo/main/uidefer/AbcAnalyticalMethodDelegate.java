/*
 * Callbacks for taps on the main intro, on one of the A, B or C method cells, or on the animation
 * description.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.review.data.AbcAnalyticalMethodDataCell;

public interface AbcAnalyticalMethodDelegate {
    // 介绍管理任务的重要方法
    void onClickMainMethod();

    void onClickAMethod(AbcAnalyticalMethodDataCell cell);

    void onClickBMethod(AbcAnalyticalMethodDataCell cell);

    void onClickCMethod(AbcAnalyticalMethodDataCell cell);

    // 点击动画介绍,询问是否要显示这个动画
    void onClickDesMethod();
}

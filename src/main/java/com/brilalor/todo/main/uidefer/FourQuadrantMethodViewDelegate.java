/*
 * Reports which task cell was tapped in the four-quadrant view.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.data.TaskCellViewData;

public interface FourQuadrantMethodViewDelegate {
    void onClickFourQuadrantMethodCell(TaskCellViewData taskCellViewData);
}

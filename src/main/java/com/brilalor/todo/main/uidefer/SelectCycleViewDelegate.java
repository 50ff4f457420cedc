/*
 * Reports the cycle data chosen in the cycle selection view.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.CycleData;

public interface SelectCycleViewDelegate {
    void onSelectCycle(CycleData cycleData);
}

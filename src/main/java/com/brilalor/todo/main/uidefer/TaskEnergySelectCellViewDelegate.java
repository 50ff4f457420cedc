/*
 * Reports the energy level chosen, as an int.
 */
package com.brilalor.todo.main.uidefer;

public interface TaskEnergySelectCellViewDelegate {
    void onSelectedEnergyLevel(int level);
}

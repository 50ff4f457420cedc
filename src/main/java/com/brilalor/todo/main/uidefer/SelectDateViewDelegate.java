/*
 * Date picker callbacks: a picked time as a long, and a request to hide the picker.
 */
package com.brilalor.todo.main.uidefer;

public interface SelectDateViewDelegate {
    void onSelectedTime(long time);

    void hideSelectDateView();
}

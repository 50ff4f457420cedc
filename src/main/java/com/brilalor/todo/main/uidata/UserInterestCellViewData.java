/*
 * Wraps a single interest entry for a list cell; the constructor only stores the reference.
 */
package com.brilalor.todo.main.uidata;

import com.brilalor.todo.viewmodel.core.data.InterestCellData;

public class UserInterestCellViewData {
    public InterestCellData interest;

    public UserInterestCellViewData(InterestCellData interest) {
        super();
        this.interest = interest;
    }
}

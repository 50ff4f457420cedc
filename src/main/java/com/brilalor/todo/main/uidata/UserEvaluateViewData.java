/*
 * Pairs an evaluation record with a user id and a background color. Both icon flags start false,
 * are public, and are not set by the constructor.
 */
package com.brilalor.todo.main.uidata;

import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

public class UserEvaluateViewData {
    public UserEvaluateData evaluateData;
    public String userId;
    public boolean isShowAgreeIcon = false;
    public boolean isShowMessageIcon = false;
    public int backgroundColor;

    public UserEvaluateViewData(UserEvaluateData evaluateData, String userId, int backgroundColor) {
        super();
        this.evaluateData = evaluateData;
        this.userId = userId;
        this.backgroundColor = backgroundColor;
    }

}

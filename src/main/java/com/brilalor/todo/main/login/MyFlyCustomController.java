/*
 * Answers two FlyCustomController queries with fixed values: app-list data is enabled and location
 * data is disabled.
 */
package com.brilalor.todo.main.login;

import cn.fly.FlyCustomController;

// 允许读取应用列表，拒绝位置信息
public class MyFlyCustomController extends FlyCustomController{

    @Override
    public boolean isAppListDataEnable() {
        return true;
    }

    @Override
    public boolean isLocationDataEnable() {
        return false;
    }

}

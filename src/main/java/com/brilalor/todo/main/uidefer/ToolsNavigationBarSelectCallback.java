/*
 * Toolbar callbacks: the tapped ToolItemData, and a separate request to switch the view's style.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.uidata.ToolItemData;

public interface ToolsNavigationBarSelectCallback {

    /**
     * 某个选项被点击
     * @param itemData
     */
    void onSelected(ToolItemData itemData);

    /**
     * 这里可以切换视图的风格
     */
    void changeStyle();
}

/*
 * Lets a focus cell ask its host to show a menu for that cell view.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.setting.item.FocusCellView;

public interface FocusCellViewDelegate {
    void showMenu(FocusCellView cellView);
}

/*
 * Reports the icon tapped in the group icon picker.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.core.common.data.IconCell;

public interface GroupIconSelectViewDelegate {
    void onClickGroupSelectIcon(IconCell icon);
}

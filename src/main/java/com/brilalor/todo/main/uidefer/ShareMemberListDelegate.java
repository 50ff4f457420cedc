/*
 * Share member row callbacks, both passing the row view: show a menu, or leave the group.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.item.ShareListCellView;

public interface ShareMemberListDelegate {
    void showMenu(ShareListCellView cellView);

    void quitGroup(ShareListCellView cellView);
}

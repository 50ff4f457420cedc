/*
 * Shared counter that hands out increasing view IDs starting just above a resource ID plus
 * 9999999, for example for view pagers.
 */
package com.brilalor.todo.main.widget;

import com.brilalor.todo.R;

public class GenerateViewPagerIdForEditMapTheme {
    public static int INVALID_ID = -1;
    private int currentId = INVALID_ID;
    public static GenerateViewPagerIdForEditMapTheme shared = new GenerateViewPagerIdForEditMapTheme();

    public int getId() {
        if (currentId == INVALID_ID) {
            // The first call after a reset returns that base plus one; each later call returns the
            // next integer.
            currentId = R.id.edit_mindmap_theme_panel_viewpage + 9999999;
        }
        currentId ++;
        return currentId;
    }

    public void resetId() {
        currentId = INVALID_ID;
    }
    
}

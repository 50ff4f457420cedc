/*
 * Describes one toolbar item: background and icon resources, a title, a selection flag and an
 * inset value. Every short constructor delegates to the five-argument one, passing -1 for a
 * missing background or icon, an empty title, unselected and inset 1.
 */
package com.brilalor.todo.main.uidata;

public class ToolItemData {
    public int resBackground;
    public int resIcon;
    public int imageEdgeInsets;
    public boolean isSelected = false;
    public String title = "";

    public ToolItemData(int resBackground, int resIcon, String title, boolean isSelected, int imageEdgeInsets) {
        super();
        this.resBackground = resBackground;
        this.resIcon = resIcon;
        this.title = title;
        this.isSelected = isSelected;
        this.imageEdgeInsets = imageEdgeInsets;
    }

    public ToolItemData(int resBackground, int resIcon) {
        this(resBackground, resIcon, "", false, 1);
    }

    public ToolItemData(int resIcon) {
        this(-1, resIcon, "", false, 1);
    }

    public ToolItemData(int resIcon, String title) {
        this(-1, resIcon, title, false, 1);
    }

    public ToolItemData() {
        this(-1, -1, "", false, 1);
    }
}

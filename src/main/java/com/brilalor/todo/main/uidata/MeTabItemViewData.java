/*
 * Describes one row of a settings-style menu: icon, title, and flags for a switch, an arrow and a
 * new badge. Every shorter constructor delegates to the six-argument one, which sets the defaults;
 * -1 means no icon and no custom arrow icon.
 */
package com.brilalor.todo.main.uidata;

public class MeTabItemViewData {
    public int iconResId = -1;
    public String title = "";
    public boolean isSwitchSelected = false;
    public boolean isShowSwitch = false;
    public boolean isShowArrow = false;
    public boolean newFlag = false;
    public String itemFlag = "";
    public int arrowIcon = -1;

    public MeTabItemViewData(int iconResId, String title, boolean isShowArrow, boolean isShowSwitch) {
        this(iconResId, title, isShowArrow, isShowSwitch, false, -1);
    }

    /**
     * Rows built this way always show an arrow and no switch. The badge and its flag string are
     * set after delegation because the full constructor does not take them.
     */
    public MeTabItemViewData(int iconResId, String title, boolean newFlag, String itemFlag) {
        this(iconResId, title, true, false, false, -1);
        this.newFlag = newFlag;
        this.itemFlag = itemFlag;
    }

    public MeTabItemViewData(int iconResId, String title) {
        this(iconResId, title, true, false, false, -1);
    }

    public MeTabItemViewData(int iconResId, String title, int arrowIcon) {
        this(iconResId, title, true, false, false, arrowIcon);
    }

    public MeTabItemViewData(int iconResId, String title, boolean isShowArrow, boolean isShowSwitch,
            boolean isSwitchSelected, int arrowIcon) {
        super();
        this.title = title;
        this.iconResId = iconResId;
        this.isShowArrow = isShowArrow;
        this.isShowSwitch = isShowSwitch;
        this.isSwitchSelected = isSwitchSelected;
        this.arrowIcon = arrowIcon;
    }

    public boolean isShowIcon() {
        if (iconResId != -1) {
            return true;
        }
        return false;
    }
}

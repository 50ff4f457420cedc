/*
 * Plain holder with two public fields; the constructor sets both and nothing checks them.
 */
package com.brilalor.todo.core.basemode;

/**
 * An icon asset file name with its title.
 */
public class IocnCell {

    public String icon;
    public String title;

    public IocnCell(String icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}

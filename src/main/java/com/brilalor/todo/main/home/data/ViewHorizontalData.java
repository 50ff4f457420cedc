/*
 * Item that can carry an icon, a text value or both; isIcon and isText each return true only when
 * their string is non-empty by Strings.isEmpty. The two-argument constructor passes an empty icon,
 * so those items report isIcon as false.
 */
package com.brilalor.todo.main.home.data;

import com.brilalor.todo.utils.Strings;

public class ViewHorizontalData {
    public String icon;
    public String value;
    public boolean selected = false;
    private int id;

    public boolean isIcon(){
        return !Strings.isEmpty(icon);
    }
    public boolean isText(){
        return !Strings.isEmpty(value);
    }

    public ViewHorizontalData(String value,String icon,int id){
        this.icon = icon;
        this.value = value;
        this.id = id;
    }
    public ViewHorizontalData(String value,int id){
        this(value,"",id);
    }
}

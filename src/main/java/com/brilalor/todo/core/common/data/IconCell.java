/*
 * Describes one selectable icon by name, URL, path and selection flag, with accessors generated by
 * Lombok.
 */
package com.brilalor.todo.core.common.data;

import lombok.Data;

@Data
public class IconCell{
    public String name = "";
    public String url = "";
    public String path = "";
    public boolean isSelected = false;
}

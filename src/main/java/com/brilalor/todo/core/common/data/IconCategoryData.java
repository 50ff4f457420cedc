/*
 * Holds one named icon category: its path and the list of icon cells it contains.
 */
package com.brilalor.todo.core.common.data;

import java.util.ArrayList;
import java.util.List;

public class IconCategoryData{
    public String name = "";
    public String path = "";
    public List<IconCell> data = new ArrayList<>();
}

/*
 * Top-level container for a list of icon categories, which starts out empty.
 */
package com.brilalor.todo.core.common.data;

import java.util.ArrayList;
import java.util.List;

public class IconDatas{
    public List<IconCategoryData> data = new ArrayList<>();
}

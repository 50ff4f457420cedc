/*
 * Holds a border image resource and background color, plus optional border and content margins
 * that start at -1 until a setter assigns them. Both setters return the same instance, so margins
 * can be chained straight after construction, e.g. new ClockShareBorderData(color,
 * img).setBorderMargin(...).setContentMargin(...).
 */
package com.brilalor.todo.main.home.data;

import com.brilalor.todo.utils.Colors;

public class ClockShareBorderData {
    public int borderImage;
    public int borderLeftMargin = -1,borderTopMargin = -1,borderRightMargin = -1,borderBottomMargin = -1;
    public int contentLeftMargin = -1,contentTopMargin = -1,contentRightMargin = -1,contentBottomMargin = -1;
    public int backgroudColor = Colors.fd5537;
    public ClockShareBorderData(int backgroudColor,int img){
        this.backgroudColor = backgroudColor;
        this.borderImage = img;
    }

    public ClockShareBorderData setBorderMargin(int left,int top,int right,int bottom){
        this.borderLeftMargin = left;
        this.borderTopMargin = top;
        this.borderRightMargin = right;
        this.borderBottomMargin = bottom;
        return this;
    }
    public ClockShareBorderData setContentMargin(int left,int top,int right,int bottom){
        this.contentLeftMargin = left;
        this.contentTopMargin = top;
        this.contentRightMargin = right;
        this.contentBottomMargin = bottom;
        return this;
    }
}

/*
 * Pairs a color int with a description string, held in two public mutable fields.
 */
package com.brilalor.todo.main.review.data;

public class ChartColorDesData {
    public int color;
    public String des;

    public ChartColorDesData(int color, String des) {
        this.color = color;
        this.des = des;
    }
}

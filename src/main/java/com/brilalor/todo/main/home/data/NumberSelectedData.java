/*
 * Labelled entry with a display name, an optional key of any type and an optional time;
 * constructors that omit them leave key null and time at 0.
 */
package com.brilalor.todo.main.home.data;

public class NumberSelectedData<T> {
    public T key;
    public String name;

    public long time = 0;

    public NumberSelectedData(String name,long time,T key){
        this.name = name;
        this.time = time;
        this.key = key;
    }
    public NumberSelectedData(String name,T key){
        this.name = name;
        this.key = key;
    }
    public NumberSelectedData(String name){
        this.name = name;
    }
}

/*
 * Describes one ABC category cell: its look, energy total, tasks and accumulated time, plus
 * helpers that build its display strings.
 */
package com.brilalor.todo.main.review.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;

import java.util.ArrayList;
import java.util.List;

public class AbcAnalyticalMethodDataCell {
    public int Size;
    public int backgroupColor=0;
    public int textColor=0;
    public int fontSize = 14;
    public String title="";
    public int id = 0;
    public int energyValue = 0;
    public List<TaskCellViewData>  list = new ArrayList<>();
    public long totleTime = 0;


    public String getDes(){
        return  "总能量: "+energyValue;
    }

    // Times are in milliseconds: 60000 = minute, 3600000 = hour, 86400000 = day
    public String getTotleTime(){
        // Under 2 hours the value shows in minutes, but from 100 minutes on it switches to whole
        // hours: 6,600,000 ms is 110 minutes, which prints as 1 hour after integer division. A
        // negative value also lands here and gives negative minutes.
        if(totleTime<7200000L){
            if(totleTime/60000L>99){
                return ""+totleTime/3600000L+"小时";
            }
            return ""+totleTime/60000L+"分钟";
        }else if(totleTime<604800000L){
            if(totleTime/3600000L>99){
                return ""+totleTime/86400000L+"天";
            }
            return ""+totleTime/3600000L+"小时";
        }
        return ""+totleTime/86400000L+"天";

    }

    public AbcAnalyticalMethodDataCell(int id, String title, int fontSize, int backgroupColor, int textColor) {
        this.id = id;
        this.fontSize = fontSize;
        this.title = title;
        this.backgroupColor = backgroupColor;
        this.textColor = textColor;
    }
}

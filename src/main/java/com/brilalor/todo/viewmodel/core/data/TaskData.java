/*
 * Room entity and Gson model for one task, stored in table user_task, with Lombok generating
 * accessors and a no-argument constructor. Besides its plain fields, it derives display values
 * from the timing fields: total allocated working time, a period-and-amount description, a status
 * label, and shareable plain text. Each timing derivation takes startTime, falls back to
 * createTime when startTime is not positive, and compares it with deadline, completeTime or the
 * current time, all as millisecond values. None of the derived getters change fields, so they can
 * be called in any order.
 */
package com.brilalor.todo.viewmodel.core.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.CycleType;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@Entity(tableName = "user_task")
public class TaskData {
    /**
     * Primary key of the Room table; the AndroidX annotation marks the column non-null, and setId
     * below adds a Lombok runtime null check.
     */
    @SerializedName("id")
    @PrimaryKey
    @androidx.annotation.NonNull
    private String id;
    @SerializedName("serverId")
    private String serverId;
    @SerializedName("name")
    private String name;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("groupServerId")
    private String groupServerId;
    /**
     * Lombok names the getter isCompleted() for this boolean field, and getTaskStatusDes calls it
     * under that name.
     */
    @SerializedName("isCompleted")
    private boolean isCompleted;
    @SerializedName("completeTime")
    private long completeTime;
    @SerializedName("password")
    private String password;
    @SerializedName("level")
    private TaskLevelType level;
    @SerializedName("energyValue")
    private int energyValue;
    @SerializedName("notes")
    private TaskNotesData notes;
    @SerializedName("remindDatas")
    private List<RemindData> remindDatas;
    @SerializedName("cycle")
    private CycleData cycle;
    @SerializedName("subTasks")
    private List<SubTask> subTasks;
    @SerializedName("attachmentDatas")
    private List<AttachmentData> attachmentDatas;
    @SerializedName("deadline")
    private long deadline;
    /**
     * Defaults to 8 hours (28,800,000 ms) per period and is read together with allocationTimeType;
     * for WEEK, MONTH or other periods it may exceed a day and is then converted into whole days.
     */
    @SerializedName("allocationTime")
    private long allocationTime = (long) (8 * 60 * 60 * 1000);
    /**
     * Period the allocation repeats over, DAY by default; the switch defaults treat any value
     * other than DAY, WEEK or MONTH as a yearly period.
     */
    @SerializedName("allocationTimeType")
    private CycleType allocationTimeType = CycleType.DAY;
    /**
     * Zero or negative means unset, and the derived getters then use createTime instead.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("syncTime")
    private long syncTime;
    @SerializedName("lastEditTime")
    private long lastEditTime;
    @SerializedName("createTime")
    private long createTime;

    public void setId(@NonNull String id) {
        this.id = id;
    }

    // Total allocated time between start and deadline, counted as 8 hours per allocated day
    public long getTotleAllocationTime() {
        // The span starts at startTime when it is positive, otherwise at createTime; every branch
        // measures deadline minus this value.
        long startTime = getStartTime() > 0 ? getStartTime() : getCreateTime();
        switch (allocationTimeType) {
            case DAY: {
                // A span under one day returns the span capped at allocationTime, and a longer
                // span counts each started day. Example: with allocationTime 8 h, a span of 2.5
                // days gives ceil(2.5)=3 days × 8 h = 24 h, and a 5 h span gives 5 h.
                return (deadline - startTime < 24 * 60 * 60 * 1000)
                        ? Math.min(deadline - startTime, allocationTime)
                        : (int) Math.ceil(((double) (deadline - startTime)) / (24 * 60 * 60 * 1000)) * allocationTime;
            }
            case WEEK: {
                // Under one day the cap is a fixed 8 h rather than allocationTime. A span shorter
                // than allocationTime counts 8 h per started day, so allocationTime 3 days with a
                // 2-day span gives 16 h.
                if (deadline - startTime < 24 * 60 * 60 * 1000) {
                    return Math.min(deadline - startTime, 8 * 60 * 60 * 1000);
                } else if (deadline - startTime < allocationTime) {
                    return (int) Math.ceil(((double) (deadline - startTime)) / (24 * 60 * 60 * 1000)) * (8 * 60 * 60 * 1000L);
                }

                // allocationTime is rounded up to whole days, each worth 8 h; with allocationTime
                // 3 days, a 5-day span returns 3 × 8 h = 24 h.
                int days = (int) Math.ceil(((double) allocationTime) / (24 * 60 * 60 * 1000));
                if (deadline - startTime < 7 * 24 * 60 * 60 * 1000) {
                    return days * (8 * 60 * 60 * 1000L);
                }

                // Longer spans count each started week: a 10-day span gives ceil(10/7)=2 weeks × 3
                // days × 8 h = 48 h.
                return (int) Math.ceil(((double) (deadline - startTime)) / (7 * 24 * 60 * 60 * 1000)) * days * (8 * 60 * 60 * 1000L);
            }
            // Follows the same steps as WEEK with a 30-day period; the long literal is needed
            // because 30 days in milliseconds (2,592,000,000) exceeds the int range.
            case MONTH: {
                if (deadline - startTime < 24 * 60 * 60 * 1000) {
                    return Math.min(deadline - startTime, 8 * 60 * 60 * 1000);
                } else if (deadline - startTime < allocationTime) {
                    return (int) Math.ceil(((double) (deadline - startTime)) / (24 * 60 * 60 * 1000)) * (8 * 60 * 60 * 1000L);
                }

                int days = (int) Math.ceil(((double) allocationTime) / (24 * 60 * 60 * 1000));
                if (deadline - startTime < 30 * 24 * 60 * 60 * 1000L) {
                    return days * (8 * 60 * 60 * 1000L);
                }

                return (int) Math.ceil(((double) (deadline - startTime)) / (30 * 24 * 60 * 60 * 1000L)) * days * (8 * 60 * 60 * 1000L);
            }
            // Follows the same steps again with a 365-day period, and is reached for any type
            // other than DAY, WEEK or MONTH.
            default: {
                if (deadline - startTime < 24 * 60 * 60 * 1000) {
                    return Math.min(deadline - startTime, 8 * 60 * 60 * 1000);
                } else if (deadline - startTime < allocationTime) {
                    return (int) Math.ceil(((double) (deadline - startTime)) / (24 * 60 * 60 * 1000)) * (8 * 60 * 60 * 1000L);
                }

                int days = (int) Math.ceil(((double) allocationTime) / (24 * 60 * 60 * 1000));
                if (deadline - startTime < 365 * 24 * 60 * 60 * 1000L) {
                    return days * (8 * 60 * 60 * 1000L);
                }

                return (int) Math.ceil(((double) (deadline - startTime)) / (365 * 24 * 60 * 60 * 1000L)) * days * (8 * 60 * 60 * 1000L);
            }
        }
    }

    /**
     * Builds a label made of the period word followed by the allocation amount in the largest unit
     * that fits.
     */
    public String getAllocationTimeDes() {
        String chooseString;
        switch (allocationTimeType) {
            case DAY: {
                chooseString = "每" + "天";
                break;
            }
            case WEEK: {
                chooseString = "每" + "周";
                break;
            }
            case MONTH: {
                chooseString = "每" + "月";
                break;
            }
            default: {
                chooseString = "每" + "年";
                break;
            }
        }

        // Thresholds run from the smallest unit up. Under an hour prints minutes, and exactly one
        // hour has a fixed text. Under a day prints hours via Util.format, so 90 min gives 1.5.
        // Exactly one day has a DAY-specific text, and under 30 days prints days. Exactly 30 days
        // has a fixed month text, and anything larger prints months of 30 days.
        if (allocationTime < 1 * 60 * 60 * 1000) {
            chooseString += " " + ((int) Math.ceil(allocationTime / (60 * 1000))) + "分钟";
        } else if (allocationTime == 1 * 60 * 60 * 1000) {
            chooseString += " " + "1小时";
        } else if (allocationTime < 24 * 60 * 60 * 1000) {
            chooseString += " " + Util.format(allocationTime / (60 * 60 * 1000.0)) + "小时";
        } else if (allocationTime == 24 * 60 * 60 * 1000) {
            if (allocationTimeType == CycleType.DAY) {
                chooseString += " " + "全天";
            } else {
                chooseString += " " + "1天";
            }
        } else if (allocationTime < 30 * 24 * 60 * 60 * 1000L) {
            chooseString += " " + Util.format(allocationTime / (24 * 60 * 60 * 1000.0)) + "天";
        } else if (allocationTime == 30 * 24 * 60 * 60 * 1000L) {
            chooseString += " " + "1个月";
        } else {
            chooseString += " " + Util.format(allocationTime / (30 * 24 * 60 * 60 * 1000.0)) + "月";
        }

        return chooseString;
    }

    /**
     * Chooses a status label for one of three cases: completed, overdue now, or still before the
     * deadline. Each case compares an elapsed amount against fractions of the span from start to
     * deadline.
     */
    public String getTaskStatusDes() {
        long startTime = getStartTime() > 0 ? getStartTime() : getCreateTime();
        if (isCompleted()) {
            // Completed before the deadline: finishing in under 80% of the span picks the first
            // label. Example: with a 10-day span, finishing after 7 days gives the first label and
            // finishing after 9 days gives the second.
            if (getCompleteTime() < getDeadline()) {
                if (getCompleteTime() - startTime < (getDeadline() - startTime) * 0.8) {
                    return "神速";
                } else {
                    return "高效";
                }
            } else {
                // Late completion tests the overshoot past the deadline against 50%, 30% and 10%
                // of the span, in that order, and the star count also depends on whether the span
                // exceeds 7 days. Example: with a 10-day span, completing 6 days late gives 6 > 5
                // and the five-star label.
                if (getCompleteTime() - getDeadline() > (getDeadline() - startTime) * 0.5) {
                    if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                        return "延时完成*****";
                    } else {
                        return "延时完成**";
                    }
                } else if (getCompleteTime() - getDeadline() > (getDeadline() - startTime) * 0.3) {
                    if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                        return "延时完成****";
                    } else {
                        return "延时完成**";
                    }
                } else if (getCompleteTime() - getDeadline() > (getDeadline() - startTime) * 0.1) {
                    if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                        return "延时完成**";
                    } else {
                        return "延时完成*";
                    }
                } else if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                        return "延时完成";
                    } else {
                        return "稍微延时完成";
                    }
                } else {
                    return "稍微延时完成";
                }
            }
        }

        // For an uncompleted task the label depends on the current time, so the result can change
        // between calls.
        long nowTime = Util.getCurrentTime();
        if (getDeadline() < nowTime) {
            // Overdue: the same 50/30/10 percent tiers apply to the time since the deadline, and
            // within each tier a span over 7 days or over 2 days picks the label.
            if (nowTime - getDeadline() > (getDeadline() - startTime) * 0.5) {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "重大滞后";
                } else if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                    return "滞后高度重视";
                } else {
                    return "滞后*";
                }
            } else if (nowTime - getDeadline() > (getDeadline() - startTime) * 0.3) {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "重大滞后";
                } else if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                    return "滞后重视";
                } else {
                    return "滞后";
                }
            } else if (nowTime - getDeadline() > (getDeadline() - startTime) * 0.1) {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "滞后**";
                } else if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                    return "滞后*";
                } else {
                    return "未完成";
                }
            } else {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    if (getDeadline() - startTime > 1 * 24 * 60 * 60 * 1000) {
                        return "滞后";
                    } else {
                        return "未完成";
                    }
                } else {
                    if (deadline - startTime > 1 * 24 * 60 * 60 * 1000) {
                        return "未完成";
                    } else {
                        return "未完成";
                    }
                }
            }
        } else {
            // Before the deadline, more than half the span remaining always gives the first label,
            // and smaller remaining fractions pick labels by span length. Example: a 4-day span
            // with 0.3 days left is under 10% and falls to the last branch.
            if (getDeadline() - nowTime > (getDeadline() - startTime) * 0.5) {
                return "进行中";
            } else if (getDeadline() - nowTime > (getDeadline() - startTime) * 0.3) {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "进行中";
                } else if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                    return "进行中";
                } else {
                    return "进行中需控制";
                }
            } else if (getDeadline() - nowTime > (getDeadline() - startTime) * 0.1) {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "进行中需控制";
                } else if (getDeadline() - startTime > 2 * 24 * 60 * 60 * 1000) {
                    return "正常进重视";
                } else {
                    return "进行中重视";
                }
            } else {
                if (getDeadline() - startTime > 7 * 24 * 60 * 60 * 1000) {
                    return "进行中重视";
                } else {
                    if (deadline - startTime > 1 * 24 * 60 * 60 * 1000) {
                        return "进行中重视";
                    } else {
                        return "进行中重视";
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when the name is empty. Otherwise it builds one line of name, level
     * text, state tag and formatted deadline, followed by one indented bullet line per subtask.
     */
    public String getShareText() {
        if (Strings.isEmpty(getName())) {
            return "";
        }

        String oneTaskText = "◯ " + getName();
        oneTaskText += " ｜ " + getLevel().getString();

        if (isCompleted) {
            oneTaskText += " [已完成]";
        } else {
            // The deadline is compared with the current time only for uncompleted tasks, and a
            // deadline equal to now counts as delayed.
            if (getDeadline() > Util.getCurrentTime()) {
                oneTaskText += " [进行中]";
            } else {
                oneTaskText += " [延 迟]";
            }
        }

        oneTaskText += " | 截止时间: " + Util.getTimeFormatForTaskCellTime(getDeadline());

        if (!getSubTasks().isEmpty()) {
            for (int j = 0; j < getSubTasks().size(); j++) {
                oneTaskText += "\n";
                oneTaskText += "     • " + getSubTasks().get(j).getName();
            }
        }

        return oneTaskText;
    }
}

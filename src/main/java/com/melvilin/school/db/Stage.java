/*
 * Describes one named exercise stage by its start and end Date. It formats each as an HH:mm:ss
 * clock string through JodaFormatUtils, and turns their gap into a whole-second duration, either
 * as a number or as text from TempUtils.getSecondsFormat.
 */
package com.melvilin.school.db;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.utils.TempUtils;

import java.util.Date;

/**
 * 运动阶段:目标项目
 */
public class Stage {

    /**
     * name : 跑步
     * start_time : 1536749426828
     * end_time : 1536749541008
     */

    private String name;
    private Date start_time;
    private Date end_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    /**
     * 获取开始时间
     */
    public String getStartTime(){
        return JodaFormatUtils.formatDate(start_time,"HH:mm:ss");
    }

    /**
     * 获取结束时间
     */
    public String getEndTime(){
        return JodaFormatUtils.formatDate(end_time,"HH:mm:ss");
    }

    /**
     * 获取持续时间(单位:秒)
     */
    public String getLength(){
        // Each time is truncated to whole seconds before subtracting: start 1,000,999 ms and end
        // 1,002,000 ms give 1002 minus 1000, so 2 seconds. Both times must be set, since getTime
        // is called on each.
        return TempUtils.getSecondsFormat((int)(end_time.getTime()/1000L-start_time.getTime()/1000L));
    }

    /**
     * @return (单位:秒)
     */
    public int getLength2(){
        return (int) (end_time.getTime()/1000L-start_time.getTime()/1000L);
    }

    public Date getStart_time() {
        return start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

}

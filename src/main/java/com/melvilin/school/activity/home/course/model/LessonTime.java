/*
 * Pairs a lesson's start and end dates, both set only by the constructor.
 */
package com.melvilin.school.activity.home.course.model;

import java.util.Date;

public class LessonTime {

    private Date start_time;

    private Date end_time;

    public LessonTime(Date startTime, Date endTime)
    {
        start_time = startTime;
        end_time = endTime;
    }
}

package com.melvilin.school.db;

import java.io.Serializable;

/**
 * 教练信息, kept in User.coach_info and stored as JSON by CoachInfoConverter
 */
public class CoachInfo implements Serializable {

    private String coach_id;
    private String teach_dept_name;//comma-separated class names

    public String getCoach_id() {
        return coach_id;
    }

    public String getTeach_dept_name() {
        return teach_dept_name;
    }

    @Override
    public String toString() {
        return "CoachInfo{coach_id='" + coach_id + "', teach_dept_name='" + teach_dept_name + "'}";
    }
}

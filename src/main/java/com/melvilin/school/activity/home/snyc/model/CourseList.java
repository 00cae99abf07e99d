/*
 * Data subtype carrying a list of Course rows. course_list has no setter and stays null until
 * something writes it.
 */
package com.melvilin.school.activity.home.snyc.model;

import com.melvilin.school.db.Course;
import com.melvilin.school.http.model.Data;

import java.util.List;

public class CourseList extends Data {

    List<Course> course_list;

    public List<Course> getCourse_list() {
        return course_list;
    }
}

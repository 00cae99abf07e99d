/*
 * Response payload carrying a list of Courseware entries, plus whatever fields Data adds. The list
 * is null until set.
 */
package com.melvilin.school.activity.home.courseware.model;

import com.melvilin.school.http.model.Data;

import java.util.List;

public class CoursewareList extends Data {

    List<Courseware> courseware_list;

    public List<Courseware> getCourseware_list() {
        return courseware_list;
    }

    public void setCourseware_list(List<Courseware> courseware_list) {
        this.courseware_list = courseware_list;
    }
}

/*
 * Holds a list of Lesson4Member entries, read through its one getter, on top of whatever Data
 * carries.
 */
package com.melvilin.school.activity.report.model;

import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.http.model.Data;

import java.util.List;

public class Lesson4MeberList extends Data {

    private List<Lesson4Member> lesson_member_list;


    public List<Lesson4Member> getLesson_member_list() {
        return lesson_member_list;
    }

}

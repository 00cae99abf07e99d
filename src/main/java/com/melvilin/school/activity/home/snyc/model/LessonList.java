/*
 * Data subtype carrying a list of Lesson rows. lesson_list has no setter and stays null until
 * something writes it.
 */
package com.melvilin.school.activity.home.snyc.model;

import com.melvilin.school.db.Lesson;
import com.melvilin.school.http.model.Data;

import java.util.List;

public class LessonList extends Data {

    List<Lesson> lesson_list;

    public List<Lesson> getLesson_list() {
        return lesson_list;
    }

}

/*
 * Groups lessons under one date; the caller sets the date separately, and the list is created on
 * the first add and keeps insertion order.
 */
package com.melvilin.school.activity.home.course.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CourseItem {

    private List<LessonItem> lesson_list;
    private DateTime mDate;

    public void addLessonItem(LessonItem lessonItem) {
        if (lesson_list == null) {
            lesson_list = new ArrayList<>();
        }
        lesson_list.add(lessonItem);
    }

    public List<LessonItem> getLesson_list() {
        return lesson_list;
    }

    public DateTime getDate() {
        return mDate;
    }

    public void setDate(DateTime date) {
        mDate = date;
    }
}

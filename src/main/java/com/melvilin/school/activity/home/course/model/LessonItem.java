package com.melvilin.school.activity.home.course.model;

/**
 * One lesson of the timetable reply. The timetable sends the same fields as lesson-info, so it
 * reuses LessonDetail.
 */
public class LessonItem extends LessonDetail {
}

/*
 * Holds one course as plain fields, each read and written through its own getter and setter pair
 * with no checks, defaults or derived values. Any value is stored as given, including null for the
 * object fields, while the int counters read 0 until they are set.
 */
package com.melvilin.school.db;

import java.util.Date;

/**
 * 课程 (table COURSE; id is the local autoincrement key)
 */
public class Course {

    /**
     * A boxed Long, unlike the int counters, so it can hold null; every other numeric field is a
     * primitive that cannot.
     */
    private Long id;
    private String course_id;
    private String coach_id;
    private String org_id;
    private String course_name;
    private String coach_name;
    /**
     * java.util.Date is mutable, and the getter and setter pass the same instance through, so a
     * caller that changes a returned or supplied date also changes this course.
     */
    private Date start_date;
    private Date end_date;
    private int student_number;
    private int device_number;
    private int lesson_numbers;
    private int lesson_length;
    private int complete_lesson_number;
    private int real_reach_rate;
    private String evaluation_type;
    /**
     * Plain int with no range check here; any value the caller or the stored row supplies is kept
     * unchanged.
     */
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public int getStudent_number() {
        return student_number;
    }

    public void setStudent_number(int student_number) {
        this.student_number = student_number;
    }

    public int getDevice_number() {
        return device_number;
    }

    public void setDevice_number(int device_number) {
        this.device_number = device_number;
    }

    public int getLesson_numbers() {
        return lesson_numbers;
    }

    public void setLesson_numbers(int lesson_numbers) {
        this.lesson_numbers = lesson_numbers;
    }

    public int getLesson_length() {
        return lesson_length;
    }

    public void setLesson_length(int lesson_length) {
        this.lesson_length = lesson_length;
    }

    public int getComplete_lesson_number() {
        return complete_lesson_number;
    }

    public void setComplete_lesson_number(int complete_lesson_number) {
        this.complete_lesson_number = complete_lesson_number;
    }

    public int getReal_reach_rate() {
        return real_reach_rate;
    }

    public void setReal_reach_rate(int real_reach_rate) {
        this.real_reach_rate = real_reach_rate;
    }

    public String getEvaluation_type() {
        return evaluation_type;
    }

    public void setEvaluation_type(String evaluation_type) {
        this.evaluation_type = evaluation_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

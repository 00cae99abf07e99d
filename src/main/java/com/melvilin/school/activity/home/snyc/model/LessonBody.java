/*
 * Request body for lesson sync queries. It carries course, member and lesson ids, a date range,
 * ordering, status, keyword, course type and department name on top of SyncBody's paging fields.
 * Most setters return this for chaining. setKeyword, setCourse_type and setDept_name return void,
 * so they cannot sit inside a chain and must be separate statements.
 */
package com.melvilin.school.activity.home.snyc.model;

public class LessonBody extends SyncBody<LessonBody> {

    private String course_id;
    private String member_id;
    private String start_date;
    private String end_date;
    private String order_str;
    private String status;
    private String lesson_id;
    private String keyword;
    /**
     * course_type is a primitive, so it is 0 when unset, unlike the String fields, which stay null
     * until set.
     */
    private int course_type;
    private String dept_name;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The status is stored as text: setStatus(2) keeps "2", and getStatus returns that String, not
     * an int.
     */
    public LessonBody setStatus(int status) {
        this.status = String.valueOf(status);
        return this;
    }

    public LessonBody setCourse_id(String course_id) {
        this.course_id = course_id;
        return this;
    }

    public LessonBody setMember_id(String member_id) {
        this.member_id = member_id;
        return this;
    }

    public LessonBody setStart_date(String start_date) {
        this.start_date = start_date;
        return this;
    }

    public LessonBody setEnd_date(String end_date) {
        this.end_date = end_date;
        return this;
    }

    public LessonBody setOrder_str(String order_str) {
        this.order_str = order_str;
        return this;
    }

    public LessonBody setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
        return this;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getOrder_str() {
        return order_str;
    }

    public String getStatus() {
        return status;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
}

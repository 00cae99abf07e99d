/*
 * Request body for course sync queries. It adds keyword, status, date range and ordering to
 * SyncBody's paging fields, and every setter returns this so calls chain. status is a primitive,
 * so it is 0 unless set.
 */
package com.melvilin.school.activity.home.snyc.model;

public class CourseBody extends SyncBody<CourseBody> {

    private String keyword;
    private int status;
    private String start_date;
    private String end_date;
    private String order_str;

    public CourseBody setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public CourseBody setStatus(int status) {
        this.status = status;
        return this;
    }

    public CourseBody setStart_date(String start_date) {
        this.start_date = start_date;
        return this;
    }

    public CourseBody setEnd_date(String end_date) {
        this.end_date = end_date;
        return this;
    }

    public CourseBody setOrder_str(String order_str) {
        this.order_str = order_str;
        return this;
    }
}

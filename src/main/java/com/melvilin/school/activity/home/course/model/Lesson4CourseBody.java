/*
 * Request body that adds lesson search filters to the SyncBody base, which is typed with this
 * class. Every filter, dates included, is a plain string stored unchanged. Each setter except
 * setKeyword returns this, so a query can be built in one chained expression.
 */
package com.melvilin.school.activity.home.course.model;

import com.melvilin.school.activity.home.snyc.model.SyncBody;

public class Lesson4CourseBody extends SyncBody<Lesson4CourseBody> {


    /**
     * 搜索条件：content 查询内容, member_name 教练名称
     * 时间：start_date 查询开始时间, end_date 查询结束时间
     */

    private String keyword;
    private String course_id;
    /**
     * Stored as given, with no format check here, so the caller must supply dates already in the
     * form the receiver of this body expects.
     */
    private String start_date;
    private String end_date;
    private String course_type;
    private String content;
    private String member_name;
    private String address;
    private String order_str;

    /**
     * Returns void, unlike the other setters, so it cannot appear inside a setter chain and must
     * be its own statement.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Lesson4CourseBody setCourse_id(String course_id) {
        this.course_id = course_id;
        return this;
    }

    public Lesson4CourseBody setStart_date(String start_date) {
        this.start_date = start_date;
        return this;
    }

    public Lesson4CourseBody setEnd_date(String end_date) {
        this.end_date = end_date;
        return this;
    }

    public Lesson4CourseBody setCourse_type(String course_type) {
        this.course_type = course_type;
        return this;
    }

    public Lesson4CourseBody setContent(String content) {
        this.content = content;
        return this;
    }

    public Lesson4CourseBody setMember_name(String member_name) {
        this.member_name = member_name;
        return this;
    }

    public Lesson4CourseBody setAddress(String address) {
        this.address = address;
        return this;
    }

    public Lesson4CourseBody setOrder_str(String order_str) {
        this.order_str = order_str;
        return this;
    }
}

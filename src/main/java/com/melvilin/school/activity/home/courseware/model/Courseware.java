package com.melvilin.school.activity.home.courseware.model;

import com.melvilin.school.http.model.Data;

/**
 * One resource package. last_modified (from Data) is its time in epoch milliseconds; status 0 is
 * unread, 1 read.
 */
public class Courseware extends Data {

    private String courseware_id;
    private String file_name;
    private String url;
    private int size;
    private int status;

    public String getCourseware_id() {
        return courseware_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public Courseware setStatus(int status) {
        this.status = status;
        return this;
    }
}

/*
 * Request body for device sync that adds a keyword filter to SyncBody's paging fields.
 */
package com.melvilin.school.activity.home.snyc.model;

import com.google.gson.annotations.Until;

public class DeviceBody extends SyncBody<DeviceBody> {

    private String keyword;
    @Until(0)
    private long last_visiter_time;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getLast_visiter_time() {
        return last_visiter_time;
    }

    public void setLast_visiter_time(long last_visiter_time) {
        this.last_visiter_time = last_visiter_time;
    }
}

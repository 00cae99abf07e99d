/*
 * Serializable paging metadata with last_modified, total_count, page_size and page_index, exposed
 * through final getters. It is the required base type for every Response payload.
 */
package com.melvilin.school.http.model;

import java.io.Serializable;

public class Data implements Serializable {

    private long last_modified;
    private int total_count;
    private int page_size;
    private int page_index;

    public final long getLast_modified() {
        return last_modified;
    }

    public final int getTotal_count() {
        return total_count;
    }

    public final int getPage_size() {
        return page_size;
    }

    public final int getPage_index() {
        return page_index;
    }
}

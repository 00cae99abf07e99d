/*
 * Paging and filter fields shared by every sync request body: organization id, page index and
 * size, and a last-modified stamp. The setters return T through an unchecked cast, which holds
 * only when a subclass names itself as T, as CourseBody does.
 */
package com.melvilin.school.activity.home.snyc.model;

public abstract class SyncBody<T> {

    //组织机构id
    private String org_id;
    /**
     * These boxed fields stay null until set. The int and long getters and plusPageIdex unbox them
     * and throw NullPointerException if called before the matching setter.
     */
    private Integer page_index;
    private Integer page_size;
    private Long last_modified;

    public T setPage_index(int index) {
        page_index = index;
        return (T) this;
    }

    public long getLast_update_time() {
        return last_modified;
    }

    public T setLast_update_time(long last_update_time) {
        last_modified = last_update_time;
        return (T) this;
    }

    public String getOrg_id() {
        return org_id;
    }

    public T setOrg_id(String org_id) {
        this.org_id = org_id;
        return (T) this;
    }

    public T plusPageIdex(int step) {
        page_index = page_index + step;
        return (T) this;
    }

    public T setPage_size(int page_size) {
        this.page_size = page_size;
        return (T) this;
    }

    public int getPage_index() {
        return page_index;
    }

    public int getPage_size() {
        return page_size;
    }
}

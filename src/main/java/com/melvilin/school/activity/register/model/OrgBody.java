/*
 * Carries a keyword, a page index, a page size and an order string, all kept as Strings set
 * through chained setters, so callers convert paging numbers to text themselves.
 */
package com.melvilin.school.activity.register.model;

public class OrgBody {
    private String keyword;
    private String page_index;
    private String page_size;
    private String order_str;

    public OrgBody setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public OrgBody setPage_index(String page_index) {
        this.page_index = page_index;
        return this;
    }

    public OrgBody setPage_size(String page_size) {
        this.page_size = page_size;
        return this;
    }

    public OrgBody setOrder_str(String order_str) {
        this.order_str = order_str;
        return this;
    }
}

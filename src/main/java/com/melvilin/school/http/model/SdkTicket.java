package com.melvilin.school.http.model;

/**
 * Read-only reply of cgi-bin/ticket/getticket. A failed request leaves ticket empty.
 */
public class SdkTicket {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}

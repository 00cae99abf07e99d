/*
 * Carries the notice list reply: notice_list holds Message entries, each giving its title,
 * content, create_time and avatar as strings through getters only.
 */
package com.melvilin.school.activity.home.message.model;

import com.melvilin.school.http.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Response payload of the notice list.
 */
public class MessageList extends Data {

    /**
     * Left null when the reply has no such list, so callers must check it before iterating.
     */
    private List<Message> notice_list;

    public List<Message> getNotice_list() {
        return notice_list;
    }

    /**
     * One notice. create_time is shown as sent.
     */
    public static class Message implements Serializable {
        private String title;
        private String content;
        private String create_time;
        private String avatar;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

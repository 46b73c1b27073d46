/*
 * Wraps a list of feedback entries. Each entry carries the submitter, the content, the add time, a
 * reply with its time, and an image URL. The list is created on first read, and setUser_img is the
 * only writer offered for an entry.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈
 */
public class MySuggestion implements Serializable {
    private static final long serialVersionUID = 91046667784236139L;
    private List<MySuggestionInfo> data;

    /**
     * Never returns null: the first call stores an empty list, so items added to the returned list
     * stay in this object.
     */
    public List<MySuggestionInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * This is an inner class, so each entry holds a reference to the MySuggestion it was created
     * from. Every field except user_img is read-only.
     */
    public class MySuggestionInfo implements Serializable {
        private static final long serialVersionUID = 2446758182315222171L;
        private String user_name;
        private String user_img;
        private String content;
        private String add_time;
        private String reply;
        private String reply_time;
        private String img_url;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getReply() {
            return reply;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}

/*
 * Holds a string status and one DailyPracticeData item with an id, title and int result; getData
 * returns null when no item was set.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 每日一练
 */
public class DailyPractice implements Serializable {
    private static final long serialVersionUID = -776448854689784673L;
    private String status;
    private DailyPracticeData data;

    public String getStatus() {
        return status;
    }

    public DailyPracticeData getData() {
        return data;
    }

    public class DailyPracticeData implements Serializable {
        private static final long serialVersionUID = -1872082665712176084L;
        /**
         * Unset ints read 0, so an id or result of 0 looks the same as a missing one.
         */
        private int id;
        private String title;
        private int result;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getResult() {
            return result;
        }
    }
}

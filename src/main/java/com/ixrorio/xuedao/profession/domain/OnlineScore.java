/*
 * A serializable holder that pairs a string status and message with one nested details object. The
 * details object carries an int and two strings. The details getter builds that object on first
 * use and keeps it, so callers can read or fill its fields without checking for null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class OnlineScore implements Serializable {
    private static final long serialVersionUID = 4764018368627401478L;
    private String status;
    private String msg;
    private OnlineScoreDetails scoreData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This getter never returns null. A null field, whether never set or cleared through the
     * setter, is replaced by a new inner instance bound to this object and stored, so every later
     * call returns that same instance.
     */
    public OnlineScoreDetails getScoreData() {
        if(scoreData == null)
            scoreData = new OnlineScoreDetails();
        return scoreData;
    }

    public void setScoreData(OnlineScoreDetails scoreData) {
        this.scoreData = scoreData;
    }

    /**
     * This is a non-static inner class, so an instance can only be created through an enclosing
     * OnlineScore. Java serialization of it also writes that enclosing object.
     */
    public class OnlineScoreDetails implements Serializable{
        private static final long serialVersionUID = -2319466592663409313L;
        private int rule_id;
        private String count_score;
        private String get_score;

        public int getRule_id() {
            return rule_id;
        }

        public void setRule_id(int rule_id) {
            this.rule_id = rule_id;
        }

        public String getCount_score() {
            return count_score;
        }

        public void setCount_score(String count_score) {
            this.count_score = count_score;
        }

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }
    }
}

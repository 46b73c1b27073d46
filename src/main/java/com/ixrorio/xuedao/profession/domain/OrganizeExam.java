/*
 * A serializable holder of three int header values, a boxed long time limit and a list of row
 * objects. Each row is a fourteen-field record of ints and strings with plain accessors. The list
 * getter creates and stores an empty ArrayList when none is set, so callers can add rows to it
 * directly. Rows are non-static inner instances, so each one must be created through an
 * OrganizeExam object.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizeExam implements Serializable {
    private static final long serialVersionUID = -2016638195841893318L;
    private int power;
    private int cost_type;
    /**
     * This field is boxed, unlike the int fields, so it stays null until set. Unboxing the
     * getter's result into a long throws NullPointerException when no value was given.
     */
    private Long time_limit;
    private int num;
    private List<OrganizeExamList> list;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getCost_type() {
        return cost_type;
    }

    public void setCost_type(int cost_type) {
        this.cost_type = cost_type;
    }

    public Long getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(Long time_limit) {
        this.time_limit = time_limit;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the stored list itself, not a copy, and creates an empty ArrayList first when the
     * field is null. Adding rows through the returned list changes this object, and a list passed
     * to setList is kept as given.
     */
    public List<OrganizeExamList> getList() {
        if(list == null)
            list = new ArrayList<>();
        return list;
    }

    public void setList(List<OrganizeExamList> list) {
        this.list = list;
    }

    /**
     * This is a non-static inner class, so creating a row needs an enclosing instance, as in
     * outer.new OrganizeExamList(). Java serialization of a row also writes its enclosing
     * OrganizeExam.
     */
    public class OrganizeExamList implements Serializable{
        private static final long serialVersionUID = 2612978115028193116L;
        private int exam_id;
        private int exam_result_id;
        /**
         * Both time fields, addtime and exam_addtime, are plain strings. No parsing or format
         * check happens here.
         */
        private String addtime;
        private int object_type;
        private int object_id;
        private String exam_title;
        private int question_num;
        private int exam_do_num;
        private int type;
        /**
         * The row keeps its time limit as a String, while the enclosing class keeps its own as a
         * Long. Moving a value between the two needs explicit conversion.
         */
        private String time_limit;
        /**
         * The average score is a string, so any arithmetic on it needs parsing by the caller.
         * Parsing non-numeric text, for example with Double.parseDouble, throws
         * NumberFormatException.
         */
        private String exam_average_score;
        private String exam_addtime;
        private int exam2_id;
        private int exam3_id;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public int getQuestion_num() {
            return question_num;
        }

        public void setQuestion_num(int question_num) {
            this.question_num = question_num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(String time_limit) {
            this.time_limit = time_limit;
        }

        public int getExam_id() {
            return exam_id;
        }

        public void setExam_id(int exam_id) {
            this.exam_id = exam_id;
        }

        public int getExam_result_id() {
            return exam_result_id;
        }

        public void setExam_result_id(int exam_result_id) {
            this.exam_result_id = exam_result_id;
        }

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        public int getExam_do_num() {
            return exam_do_num;
        }

        public void setExam_do_num(int exam_do_num) {
            this.exam_do_num = exam_do_num;
        }

        public String getExam_average_score() {
            return exam_average_score;
        }

        public void setExam_average_score(String exam_average_score) {
            this.exam_average_score = exam_average_score;
        }

        public String getExam_addtime() {
            return exam_addtime;
        }

        public void setExam_addtime(String exam_addtime) {
            this.exam_addtime = exam_addtime;
        }

        public int getExam2_id() {
            return exam2_id;
        }

        public void setExam2_id(int exam2_id) {
            this.exam2_id = exam2_id;
        }

        public int getExam3_id() {
            return exam3_id;
        }

        public void setExam3_id(int exam3_id) {
            this.exam3_id = exam3_id;
        }
    }
}

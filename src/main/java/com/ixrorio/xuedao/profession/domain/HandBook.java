/*
 * Holds a purchase flag, a total count and a list of HandBookListInfo entries, each entry a flat
 * set of int, long and String values about exam papers, scores and a course. The outer getList
 * never returns null: it creates and keeps an empty ArrayList the first time it finds none, so
 * callers can add to it directly. Entries are non-static inner objects, so each must be created
 * through an existing HandBook and carries a reference to it, which Java serialization writes
 * along with the entry.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HandBook implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes HandBook objects
     * serialized with the old value fail to load.
     */
    private static final long serialVersionUID = -8052225144845168674L;

    /**
     * Null until setList or the first getList call; setList(null) is allowed and simply makes the
     * next getList create a fresh empty list.
     */
    private List<HandBookListInfo> list;

    /**
     * Lazily creates the list and stores it, so two calls with no setter in between return the
     * same list instance and changes made through one are seen through the other.
     */
    public List<HandBookListInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<HandBookListInfo> list) {
        this.list = list;
    }

    /**
     * 是否已购买
     */
    private int is_pay;

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * 总数量
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Being an inner class, an entry is built as handBook.new HandBookListInfo(); its int fields
     * start at 0 and its String field at null until a setter runs, so 0 cannot be told apart from
     * a value never set.
     */
    public class HandBookListInfo implements Serializable {

        private static final long serialVersionUID = 4766803210841195407L;

        /**
         * 做题数量
         */
        private int do_num;

        public int getDo_num() {
            return do_num;
        }

        public void setDo_num(int do_num) {
            this.do_num = do_num;
        }

        private int cost_type;

        public int getCost_type() {
            return cost_type;
        }

        public void setCost_type(int cost_type) {
            this.cost_type = cost_type;
        }

        private int object_type;

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        private int object_id;

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        private int exam_cost_type;

        public int getExam_cost_type() {
            return exam_cost_type;
        }

        public void setExam_cost_type(int exam_cost_type) {
            this.exam_cost_type = exam_cost_type;
        }


        private int power;

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        private int subject_id;

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        private int exam_result_num;

        public int getExam_result_num() {
            return exam_result_num;
        }

        public void setExam_result_num(int exam_result_num) {
            this.exam_result_num = exam_result_num;
        }

        private int average_score;

        public int getAverage_score() {
            return average_score;
        }

        public void setAverage_score(int average_score) {
            this.average_score = average_score;
        }

        private int exam_result_id;

        public int getExam_result_id() {
            return exam_result_id;
        }

        public void setExam_result_id(int exam_result_id) {
            this.exam_result_id = exam_result_id;
        }

        private int exam_id;

        /**
         * 试卷ID
         */
        public int getExam_id() {
            return exam_id;
        }

        public void setExam_id(int exam_id) {
            this.exam_id = exam_id;
        }

        private int exam2_id;

        public int getExam2_id() {
            return exam2_id;
        }

        public void setExam2_id(int exam2_id) {
            this.exam2_id = exam2_id;
        }

        /**
         * Stored as long although the other numeric fields here are int; both setExam_minute
         * overloads write this same field.
         */
        private long exam_minute;

        /**
         * 试卷时长，单位分钟
         */
        public long getExam_minute() {
            return exam_minute;
        }

        /**
         * An int argument picks this overload and is widened to long; a long argument picks the
         * overload further down, with the same effect on the field.
         */
        public void setExam_minute(int exam_minute) {
            this.exam_minute = exam_minute;
        }

        private String exam_title;

        /**
         * 场次名称
         */
        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        private int exam_do_num;

        /**
         * 试卷做题人数
         */
        public int getExam_do_num() {
            return exam_do_num;
        }

        public void setExam_do_num(int exam_do_num) {
            this.exam_do_num = exam_do_num;
        }

        private int exam_average_score;

        /**
         * 考试平均分
         */
        public int getExam_average_score() {
            return exam_average_score;
        }

        public void setExam_average_score(int exam_average_score) {
            this.exam_average_score = exam_average_score;
        }

        public void setExam_minute(long exam_minute) {
            this.exam_minute = exam_minute;
        }

        /**
         * 课程ID
         */
        private int course_id;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

    }


}

/*
 * Holds exam-record data: a score string big_score, several int flags and counters about
 * finishing, group availability and attempts, and a list of OnlineExamRecordList rows, each
 * describing one exam and its result. Every flag and counter is a plain int read and written as
 * given, and nothing derives one from another. getList and getExam_result_time are the only
 * getters that fill in a value for null, giving an empty stored list and the string "0".
 * OnlineExamRecordList is a non-static inner class, built as record.new OnlineExamRecordList().
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineExamRecord implements Serializable {
    private static final long serialVersionUID = 5421627803164136938L;
    /**
     * big_score is a String, so it is neither bounded nor compared numerically here.
     */
    private String big_score;

    /**
     * These flags are ints rather than booleans: any value is stored without error, and an unset
     * flag reads as 0.
     */
    private int power;
    private int is_finish_work;
    private int is_finish_exam;


    /* 可抽答分组  0:是  1：否 */
    private int is_public;
    /* 抽答分组开始日期 */
    private String group_start_time;
    /* 抽答分组结束日期 */
    private String group_end_time;
    /**
     是否是答题组的考试（0：否 1：是）
     */
    private int is_group_time;

    /*       0 建卷组  1 抽答组*/
    private int exam_way;
    /**
     * group_more is stored independently of group_do_more and group_surplus_more; nothing checks,
     * for example, that 3 done plus 2 remaining equals a group_more of 5.
     */
    private int group_more;

    /**
     * These accessors sit above the fields they use. Java resolves instance fields regardless of
     * declaration order, so moving either changes nothing.
     */
    public int getGroup_do_more() {
        return group_do_more;
    }

    public void setGroup_do_more(int group_do_more) {
        this.group_do_more = group_do_more;
    }

    public int getGroup_surplus_more() {
        return group_surplus_more;
    }

    public void setGroup_surplus_more(int group_surplus_more) {
        this.group_surplus_more = group_surplus_more;
    }

    /*剩余次数*/
    private int group_surplus_more;
    /* 已答题次数*/
    private int group_do_more;






    public String getBig_score() {
        return big_score;
    }

    public void setBig_score(String big_score) {
        this.big_score = big_score;
    }

    /**
     * Null until set or first read; read it through getList for the empty default.
     */
    private List<OnlineExamRecordList> list;

    public List<OnlineExamRecordList> getList() {
        // A null list becomes a stored empty ArrayList, so rows added through getList() stay on
        // this record.
        if (list == null) {
            list = new ArrayList<OnlineExamRecordList>();
        }
        return list;
    }

    public void setList(List<OnlineExamRecordList> list) {
        this.list = list;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getIs_finish_work() {
        return is_finish_work;
    }

    public void setIs_finish_work(int is_finish_work) {
        this.is_finish_work = is_finish_work;
    }

    public int getIs_finish_exam() {
        return is_finish_exam;
    }

    public void setIs_finish_exam(int is_finish_exam) {
        this.is_finish_exam = is_finish_exam;
    }

    /**
     * is_public uses 0 for yes and 1 for no, the reverse of is_group_time, where 1 means yes, so
     * test each flag against its own value.
     */
    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public String getGroup_start_time() {
        return group_start_time;
    }

    public void setGroup_start_time(String group_start_time) {
        this.group_start_time = group_start_time;
    }

    public String getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(String group_end_time) {
        this.group_end_time = group_end_time;
    }

    public int getIs_group_time() {
        return is_group_time;
    }

    public void setIs_group_time(int is_group_time) {
        this.is_group_time = is_group_time;
    }

    public int getExam_way() {
        return exam_way;
    }

    public void setExam_way(int exam_way) {
        this.exam_way = exam_way;
    }

    public int getGroup_more() {
        return group_more;
    }

    public void setGroup_more(int group_more) {
        this.group_more = group_more;
    }

    /**
     * One exam row. Every field except exam_result_time passes through unchanged, and an unset int
     * such as exam_result_id reads as 0.
     */
    public class OnlineExamRecordList implements Serializable {
        private static final long serialVersionUID = -7011902575207669143L;
        private int exam_id;
        private String exam_title;
        private int object_type;

        private int object_id;

        private int question_num;

        private int type;

        private String addtime;

        private String exam_result_time;

        /*是否提交答案记录主键ID*/
        private int exam_result_id;

        /*考试成绩*/
        private String exam_result_score;

        public int getExam_id() {
            return exam_id;
        }

        public void setExam_id(int exam_id) {
            this.exam_id = exam_id;
        }

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getExam_result_time() {
            // A null result time reads as the string "0" and is stored, so the field stops being
            // null after the first read. exam_result_score gets no such default and can return
            // null.
            if(exam_result_time==null){
                exam_result_time = "0";
            }
            return exam_result_time;
        }

        public void setExam_result_time(String exam_result_time) {
            this.exam_result_time = exam_result_time;
        }

        public int getExam_result_id() {
            return exam_result_id;
        }

        public void setExam_result_id(int exam_result_id) {
            this.exam_result_id = exam_result_id;
        }

        public String getExam_result_score() {
            return exam_result_score;
        }

        public void setExam_result_score(String exam_result_score) {
            this.exam_result_score = exam_result_score;
        }
    }
}

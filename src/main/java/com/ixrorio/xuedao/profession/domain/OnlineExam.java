/*
 * Carries an error code, an error message, a long enter_room_time and one OnlineExamList result,
 * which splits OnlineExamListInfo entries into time_in and time_out lists. The nested classes are
 * non-static inner classes two levels deep, so an entry is built as exam.getResult().new
 * OnlineExamListInfo(). getResult, getTime_in, getTime_out and getScore each store a default on
 * first read of a null field, so none of them returns null. The other fields pass through
 * unchanged, and nothing here decides which list an entry belongs in.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineExam implements Serializable {
    /**
     * Serialization id; a mismatch with previously written data makes deserialization fail.
     */
    private static final long serialVersionUID = -3706354703026359503L;
    private long enter_room_time;//上次进入答题房间的时间
    private int errorcode;
    private String errormsg;
    /**
     * Null until set or first read; read it through getResult for the empty default.
     */
    private OnlineExamList result;


    public long getEnter_room_time() {
        return enter_room_time;
    }

    public void setEnter_room_time(long enter_room_time) {
        this.enter_room_time = enter_room_time;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public OnlineExamList getResult() {
        // A null result is replaced by a stored empty OnlineExamList, so getResult().getTime_in()
        // needs no null checks. setResult(null) only defers a new empty one to the next read.
        if (result == null) {
            result = new OnlineExamList();
        }
        return result;
    }

    public void setResult(OnlineExamList result) {
        this.result = result;
    }

    public class OnlineExamList implements Serializable {
        private static final long serialVersionUID = -8795566140061867846L;

        /**
         * time_in and time_out are independent lists: an entry can be added to either or both, and
         * nothing keeps them disjoint.
         */
        private List<OnlineExamListInfo> time_in;

        private List<OnlineExamListInfo> time_out;

        public List<OnlineExamListInfo> getTime_in() {
            // A null time_in becomes a stored empty ArrayList, so additions through the getter
            // persist.
            if (time_in == null) {
                time_in = new ArrayList<OnlineExamListInfo>();
            }
            return time_in;
        }

        public void setTime_in(List<OnlineExamListInfo> time_in) {
            this.time_in = time_in;
        }

        public List<OnlineExamListInfo> getTime_out() {
            // Same lazy default as time_in. Each list is created separately, so reading one does
            // not create the other.
            if (time_out == null) {
                time_out = new ArrayList<OnlineExamListInfo>();
            }
            return time_out;
        }

        public void setTime_out(List<OnlineExamListInfo> time_out) {
            this.time_out = time_out;
        }

        /**
         * Inner class of OnlineExamList, so each instance holds a reference to its OnlineExamList
         * and, through it, to the OnlineExam.
         */
        public class OnlineExamListInfo implements Serializable {
            private static final long serialVersionUID = -952511508003117716L;

            /**
             * 试卷ID
             */
            private int subject_id;

            /**
             * 试卷代码
             */
            private String subject_code;

            /**
             * 试卷名称
             */
            private String subject_title;

            /**
             * 试卷封面
             */
            private String subject_img;

            /*
             *答题组ID
             */
            private int rule_id;

            /*
              页面是否展示 剩余答题次数（0：否 1：是）
              */
            private int is_join_exam;

            /**
             * 得分
             */
            private String score;

            /**
             * 组开始考试时间
             */
            private String group_start_time;

            /**
             * 组结束考试时间
             */
            private String group_end_time;


            public int getRule_id() {
                return rule_id;
            }

            public void setRule_id(int rule_id) {
                this.rule_id = rule_id;
            }

            public int getIs_join_exam() {
                return is_join_exam;
            }

            public void setIs_join_exam(int is_join_exam) {
                this.is_join_exam = is_join_exam;
            }

            public String getScore() {
                // A null score reads as the string "0" and that value is stored, so the field is
                // no longer null after one getScore call. An empty string is returned as it is.
                if (score == null) {
                    score = "0";
                }
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(int subject_id) {
                this.subject_id = subject_id;
            }

            public String getSubject_code() {
                return subject_code;
            }

            public void setSubject_code(String subject_code) {
                this.subject_code = subject_code;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public void setSubject_title(String subject_title) {
                this.subject_title = subject_title;
            }

            public String getSubject_img() {
                return subject_img;
            }

            public void setSubject_img(String subject_img) {
                this.subject_img = subject_img;
            }

            /**
             * The group times are plain Strings; nothing here parses them or checks that the start
             * comes before the end.
             */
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
        }
    }
}

/*
 * A serializable holder of an int count and a list of row objects. Each row carries eighteen int
 * and string fields with plain accessors. The list getter creates and stores an empty ArrayList on
 * first use, so callers can always add rows to it. Rows are non-static inner instances, each tied
 * to an enclosing PracticeRecords.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeRecords implements Serializable {
    private static final long serialVersionUID = 3964856188925218632L;
    /**
     * num is set independently of the list. Nothing here keeps it equal to getList().size(), so
     * the two can disagree.
     */
    private int num;
    private List<PracticeRecordsList> list;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the live list rather than a copy. A null field, including one cleared by
     * setList(null), is replaced by a new empty ArrayList that is stored and reused.
     */
    public List<PracticeRecordsList> getList() {
        if(list == null)
            list = new ArrayList<>();
        return list;
    }

    public void setList(List<PracticeRecordsList> list) {
        this.list = list;
    }



    /**
     * This is a non-static inner class, so a row can only be built through an existing
     * PracticeRecords, as in outer.new PracticeRecordsList(). Serializing a row also writes that
     * enclosing object.
     */
    public class PracticeRecordsList implements Serializable{
        private static final long serialVersionUID = 6235785657673747990L;
        private String addtime;
        /**
         * title and exam_title are separate fields that are set and read on their own. Neither is
         * filled from the other.
         */
        private String title;
        /**
         * use_time, spend_time and cer_use_time are three independent strings. None is derived
         * from another here, and none is parsed.
         */
        private String use_time;
        private int exam_id;
        private int exam2_id;
        private int exam3_id;
        private String exam_addtime;
        /**
         * The score is held as text, so a caller that sums or compares scores must parse it first.
         */
        private String score;
        private int type;
        private int exam_type;
        private int question_num;
        private String spend_time;
        /**
         * exam_result_id is a String here but an int in OrganizeExam's row type. Copying it
         * between the two types needs a conversion, which fails on non-numeric text.
         */
        private String exam_result_id;
        /**
         * Nothing checks exam_right_num against question_num. Any int is accepted for either, and
         * both default to 0.
         */
        private int exam_right_num;
        private String cer_use_time;
        private int object_type;
        private int object_id;
        private String exam_title;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getSpend_time() {
            return spend_time;
        }

        public void setSpend_time(String spend_time) {
            this.spend_time = spend_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getCer_use_time() {
            return cer_use_time;
        }

        public void setCer_use_time(String cer_use_time) {
            this.cer_use_time = cer_use_time;
        }

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        public int getExam_right_num() {
            return exam_right_num;
        }

        public void setExam_right_num(int exam_right_num) {
            this.exam_right_num = exam_right_num;
        }

        public String getExam_result_id() {
            return exam_result_id;
        }

        public void setExam_result_id(String exam_result_id) {
            this.exam_result_id = exam_result_id;
        }

        public int getExam_type() {
            return exam_type;
        }

        public void setExam_type(int exam_type) {
            this.exam_type = exam_type;
        }

        public int getExam_id() {
            return exam_id;
        }

        public void setExam_id(int exam_id) {
            this.exam_id = exam_id;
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

        public String getExam_addtime() {
            return exam_addtime;
        }

        public void setExam_addtime(String exam_addtime) {
            this.exam_addtime = exam_addtime;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getQuestion_num() {
            return question_num;
        }

        public void setQuestion_num(int question_num) {
            this.question_num = question_num;
        }
    }
}

/*
 * Wraps a list of question-set entries, created empty on first read. Each entry has a title, a
 * question count, and several int ids and type codes: exam, exam2 and exam3 ids, plus an object
 * type and an object id.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题/收藏题库
 */
public class WrongQueBank implements Serializable {
    private static final long serialVersionUID = 8594553667595578620L;
    private List<WrongQueBankList> list;

    public List<WrongQueBankList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public class WrongQueBankList implements Serializable {
        private static final long serialVersionUID = 4187861645808539979L;
        private String exam_title;
        private int question_num;
        /**
         * None of these fields has a setter, and every int reads 0 when unset, so 0 cannot be told
         * apart from a missing value.
         */
        private int type;
        private int exam_id;
        private int exam2_id;
        private int exam3_id;
        private int object_type;
        private int object_id;

        public String getExam_title() {
            return exam_title;
        }

        public int getQuestion_num() {
            return question_num;
        }

        public int getType() {
            return type;
        }

        public int getExam_id() {
            return exam_id;
        }

        public int getExam2_id() {
            return exam2_id;
        }

        public int getExam3_id() {
            return exam3_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public int getObject_id() {
            return object_id;
        }
    }
}

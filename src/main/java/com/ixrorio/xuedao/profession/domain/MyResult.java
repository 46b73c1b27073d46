/*
 * Holds one course's score record as read-only strings; the outer class serves only as the
 * enclosing type and declares no fields of its own.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 我的成绩
 */
public class MyResult implements Serializable {
    private static final long serialVersionUID = 692607516606024976L;

    /**
     * This is a non-static inner class, so every instance needs an enclosing MyResult and
     * serializes that instance along with itself. All six fields are strings with getters only, so
     * any field left unset comes back as null.
     */
    public class MyResultList implements Serializable {
        private static final long serialVersionUID = 7606440239471477585L;
        private String course_code;
        private String course_name;
        private String totle_score;
        private String other_study_score;
        private String examination_score;
        private String course_time;

        public String getCourse_code() {
            return course_code;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getTotle_score() {
            return totle_score;
        }

        public String getOther_study_score() {
            return other_study_score;
        }

        public String getExamination_score() {
            return examination_score;
        }

        public String getCourse_time() {
            return course_time;
        }
    }
}

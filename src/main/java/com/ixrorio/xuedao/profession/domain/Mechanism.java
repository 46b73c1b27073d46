/*
 * Wraps one MechanismData page holding an int record count and a list of MechanismInfo rows;
 * getData returns null when unset, while getRows never does.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表
 */
public class Mechanism implements Serializable {
    private static final long serialVersionUID = 1922585342192892046L;
    private MechanismData data;

    public MechanismData getData() {
        return data;
    }

    public class MechanismData implements Serializable {
        private static final long serialVersionUID = -100287833877272708L;
        /**
         * Kept apart from rows, so it need not equal rows.size(); e.g. a page of 10 rows may
         * report 57 records.
         */
        private int records;
        private List<MechanismInfo> rows;

        public int getRecords() {
            return records;
        }

        public List<MechanismInfo> getRows() {
            if (rows == null) {
                rows = new ArrayList<>();
            }
            return rows;
        }
    }

    /**
     * Nested in Mechanism, not in MechanismData, so each row references the outer Mechanism
     * directly.
     */
    public class MechanismInfo implements Serializable {
        private static final long serialVersionUID = 160401233943737929L;
        private String schoolId;
        private String schoolName;
        private String schoolUrl;
        /**
         * The course count is a string, so counting or sorting by it needs parsing.
         */
        private String courseNum;
        private String schoolDescribe;

        /**
         * Sets only schoolName; id, URL, course count and description stay null.
         */
        public MechanismInfo(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolUrl() {
            return schoolUrl;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getSchoolDescribe() {
            return schoolDescribe;
        }
    }
}

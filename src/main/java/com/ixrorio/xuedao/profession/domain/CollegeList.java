/*
 * CollegeList has no fields of its own; it only nests CollegeListInfo, which carries a college's
 * id, name and logo URL as strings.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 院校列表
 */
public class CollegeList implements Serializable {
    private static final long serialVersionUID = 2806351219169253942L;

    /**
     * As a non-static inner class, building one with new needs an enclosing CollegeList object.
     */
    public class CollegeListInfo implements Serializable {
        private static final long serialVersionUID = -7973436077787560320L;
        private String college_id;
        private String college_name;
        private String college_logo_url;

        public String getCollege_id() {
            return college_id;
        }

        public String getCollege_name() {
            return college_name;
        }

        public String getCollege_logo_url() {
            return college_logo_url;
        }
    }
}

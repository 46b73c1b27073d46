/*
 * Holds a response with a string status, a message and a MajorListData whose subject list holds
 * SubjectListInfo rows. Only the subject list is created on demand; getData returns null when no
 * data was set, so callers check it before calling getSubject_list.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业下的科目
 */
public class MajorList implements Serializable {
    private static final long serialVersionUID = -278890086618821674L;
    private String status;
    private String msg;
    private MajorListData data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MajorListData getData() {
        return data;
    }

    public class MajorListData implements Serializable {
        private static final long serialVersionUID = 8606986518227412831L;
        private List<SubjectListInfo> subject_list;

        /**
         * Stores an empty list when none was set, so an absent subject list reads as empty.
         */
        public List<SubjectListInfo> getSubject_list() {
            if (subject_list == null) {
                subject_list = new ArrayList<>();
            }
            return subject_list;
        }

        public class MajorListInfo implements Serializable {
            private static final long serialVersionUID = -3332801023218371614L;
        }

        /**
         * Nested two levels deep as inner classes, so each SubjectListInfo references its
         * MajorListData, which references its MajorList.
         */
        public class SubjectListInfo implements Serializable {
            private static final long serialVersionUID = 8438801622418779417L;
            /**
             * The subject id is a string here, not an int.
             */
            private String subject_id;
            private String subject_title;
            private String subject_code;
            private String subject_image;
            /**
             * Prices are strings, so arithmetic or comparison needs parsing first; e.g. "99.00"
             * and "99" are unequal as strings.
             */
            private String subject_price;
            private String subject_price_discount;

            public String getSubject_id() {
                return subject_id;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public String getSubject_code() {
                return subject_code;
            }

            public String getSubject_image() {
                return subject_image;
            }

            public String getSubject_price() {
                return subject_price;
            }

            public String getSubject_price_discount() {
                return subject_price_discount;
            }
        }
    }
}

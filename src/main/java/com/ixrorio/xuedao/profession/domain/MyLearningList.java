/*
 * Holds a response with an int status, a message and a list of MyLearningListInfo rows, each a
 * flat record of course, school, object and order fields exposed only through getters. getData
 * stores an empty list when none was set, so it never returns null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习
 */
public class MyLearningList implements Serializable {
    private static final long serialVersionUID = -6436417032174555028L;
    /**
     * status is an int here, while DailyPractice and MajorList keep it as a String, so comparisons
     * must use the type of each class.
     */
    private int status;
    private String msg;
    private List<MyLearningListInfo> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyLearningListInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Inner class of MyLearningList, so each row references its response object and is serialized
     * with it.
     */
    public class MyLearningListInfo implements Serializable {
        private static final long serialVersionUID = 1346661989359068718L;
        private int courseId;
        /**
         * courseIdSz is a separate int from courseId; neither is derived from the other here.
         */
        private int courseIdSz;
        private String courseName;
        /**
         * courseHour and course_hour are distinct fields with their own getters, so a value filled
         * into one does not show through the other.
         */
        private String courseHour;
        private String courseUrl;
        private String endDate;
        /**
         * isShift and isGraduation are ints rather than booleans, and an unset one reads 0.
         */
        private int isShift;
        private int isGraduation;
        private int schoolId;
        private String schoolName;
        private int schoolType;
        private int courseType;
        private int object_id;
        private String object_title;
        private String object_code;
        private String object_image_cos;
        /**
         * The price is a string, so any arithmetic needs parsing first.
         */
        private String object_price;
        private int order_id;
        private int course_status;
        private String course_class_name;
        /**
         * Start and end times, like endDate, are kept as strings and not parsed here.
         */
        private String course_start_time;
        private String course_end_time;
        private String course_hour;

        public int getCourseId() {
            return courseId;
        }

        public int getCourseIdSz() {
            return courseIdSz;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseHour() {
            return courseHour;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getIsShift() {
            return isShift;
        }

        public int getIsGraduation() {
            return isGraduation;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getSchoolType() {
            return schoolType;
        }

        public int getCourseType() {
            return courseType;
        }

        public int getObject_id() {
            return object_id;
        }

        public String getObject_title() {
            return object_title;
        }

        public String getObject_code() {
            return object_code;
        }

        public String getObject_image_cos() {
            return object_image_cos;
        }

        public String getObject_price() {
            return object_price;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getCourse_status() {
            return course_status;
        }

        public String getCourse_class_name() {
            return course_class_name;
        }

        public String getCourse_start_time() {
            return course_start_time;
        }

        public String getCourse_end_time() {
            return course_end_time;
        }

        public String getCourse_hour() {
            return course_hour;
        }
    }
}

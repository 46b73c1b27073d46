/*
 * Represents one group of live courses: a group title, an int type and the courses in it as
 * LivingListInfo rows. Every field is read-only through getters, and both lists, the group's
 * courses and each course's lecturers, are created empty on first access rather than returned as
 * null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程（按分组）
 */
public class LivingList implements Serializable {
    private static final long serialVersionUID = 3953534150356888952L;
    private String title;
    private int type;
    private List<LivingListInfo> list;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<LivingListInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Inner class of LivingList, so each row references its group and is serialized with it.
     */
    public class LivingListInfo implements Serializable {
        private static final long serialVersionUID = 7976412956960638048L;
        private int course_id;
        private int live_id;
        private String course_title;
        private String course_img_cos;
        /**
         * Begin and end times stay as the strings received; nothing here parses or orders them.
         */
        private String course_begin_time;
        private String course_end_time;
        private String course_playback_id;
        private int teacher_id;
        private String teacher_name;
        private String teacher_photo_url_cos;
        private String group_id;
        /**
         * cost_type and power are plain ints that read 0 when unset; this class does not interpret
         * them.
         */
        private int cost_type;
        private int power;
        /**
         * Lecturer entries reuse LiveDetails.CourseTeacher, so that type's fields define what each
         * entry holds.
         */
        private List<LiveDetails.CourseTeacher> lecturer;

        public int getCourse_id() {
            return course_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_img_cos() {
            return course_img_cos;
        }

        public String getCourse_begin_time() {
            return course_begin_time;
        }

        public String getCourse_end_time() {
            return course_end_time;
        }

        public String getCourse_playback_id() {
            return course_playback_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_photo_url_cos() {
            return teacher_photo_url_cos;
        }

        public String getGroup_id() {
            return group_id;
        }

        public int getCost_type() {
            return cost_type;
        }

        public int getPower() {
            return power;
        }

        /**
         * Stores an empty list when none was set, so a course with no lecturers yields an empty
         * list rather than null.
         */
        public List<LiveDetails.CourseTeacher> getLecturer() {
            if (lecturer == null) {
                lecturer = new ArrayList<>();
            }
            return lecturer;
        }
    }
}

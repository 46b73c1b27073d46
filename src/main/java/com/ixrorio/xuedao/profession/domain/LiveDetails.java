/*
 * Describes a live course: its ID, titles, images, times, URLs and counts, a list of LiveDocument
 * attachments and a list of CourseTeacher lecturers. Both list getters create and keep an empty
 * ArrayList when none is set, so callers can loop or add without a null check, while the plain
 * String getters may return null. The nested document and teacher classes are non-static inner
 * classes, so each must be created through an existing LiveDetails and holds a reference to it.
 * Times, counts and URLs are stored as given, with no parsing or checks.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDetails implements Serializable {


    private static final long serialVersionUID = -4134752261891042182L;

    /**
     * 课程ID
     */
    private int course_id;

    /**
     * Null until set or first read through getDocument; setDocument(null) makes the next
     * getDocument create a new empty list.
     */
    private List<LiveDocument> document;

    /**
     * Returns the stored list itself, so items added through the returned list stay in this
     * LiveDetails.
     */
    public List<LiveDocument> getDocument() {
        if (document == null) {
            document = new ArrayList<>();
        }
        return document;
    }

    public void setDocument(List<LiveDocument> document) {
        this.document = document;
    }

    /**
     * One attachment of the course; its String fields start null and document_size at 0 until set.
     */
    public class LiveDocument implements Serializable {
        private static final long serialVersionUID = 4977333666255236431L;
        /**
         * 文档ID
         */
        private String document_id;
        /**
         * 文档标题
         */
        private String document_title;
        /**
         * 文档地址
         */
        private String document_url;
        /**
         * 文档大小
         */
        private int document_size;
        /**
         * 文档类型
         */
        private String document_type;


        /**
         * A second address string kept beside document_url; nothing here derives one from the
         * other, so each is set separately.
         */
        private String document_url_cos;

        public String getDocument_url_cos() {
            return document_url_cos;
        }

        public void setDocument_url_cos(String document_url_cos) {
            this.document_url_cos = document_url_cos;
        }

        public String getDocument_id() {
            return document_id;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public String getDocument_title() {
            return document_title;
        }

        public void setDocument_title(String document_title) {
            this.document_title = document_title;
        }

        public String getDocument_url() {
            return document_url;
        }

        public void setDocument_url(String document_url) {
            this.document_url = document_url;
        }

        public int getDocument_size() {
            return document_size;
        }

        public void setDocument_size(int document_size) {
            this.document_size = document_size;
        }

        public String getDocument_type() {
            return document_type;
        }

        public void setDocument_type(String document_type) {
            this.document_type = document_type;
        }
    }

    /**
     * Like class_image_cos below, an extra image string stored next to course_img and class_image
     * with no link to them in this class.
     */
    private String course_image_cos;

    public String getCourse_image_cos() {
        return course_image_cos;
    }

    public void setCourse_image_cos(String course_image_cos) {
        this.course_image_cos = course_image_cos;
    }

    /**
     * Set and read separately from class_image; the two share nothing in this class.
     */
    private String class_image_cos;

    public String getClass_image_cos() {
        return class_image_cos;
    }

    public void setClass_image_cos(String class_image_cos) {
        this.class_image_cos = class_image_cos;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    /**
     * 课程标题
     */
    private String course_title;

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    /**
     * 课程封面
     */
    private String course_img;

    public String getCourse_img() {
        return course_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    /**
     * 直播群ID
     */
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * 直播开始时间
     */
    private String course_begin_time;

    /**
     * Begin and end times are raw strings; nothing here parses them or checks that the end comes
     * after the start.
     */
    public String getCourse_begin_time() {
        return course_begin_time;
    }

    public void setCourse_begin_time(String course_begin_time) {
        this.course_begin_time = course_begin_time;
    }

    /**
     * 直播结束时间
     */
    private String course_end_time;

    public String getCourse_end_time() {
        return course_end_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    private String course_playback_id;

    public String getCourse_playback_id() {
        return course_playback_id;
    }

    public void setCourse_playback_id(String course_playback_id) {
        this.course_playback_id = course_playback_id;
    }


    /**
     * Same lazy pattern as document: null until set, and replaced by an empty list on the first
     * getLecturer call when nothing was set.
     */
    private List<CourseTeacher> lecturer;

    public List<CourseTeacher> getLecturer() {
        if (lecturer == null) {
            lecturer = new ArrayList<>();
        }
        return lecturer;
    }

    public void setLecturer(List<CourseTeacher> lecturer) {
        this.lecturer = lecturer;
    }

    /**
     * 课程打赏统计
     */
    private String course_reward_num;

    public String getCourse_reward_num() {
        return course_reward_num;
    }

    public void setCourse_reward_num(String course_reward_num) {
        this.course_reward_num = course_reward_num;
    }

    /**
     * 课程提示
     */
    private String course_notice;

    public String getCourse_notice() {
        return course_notice;
    }

    public void setCourse_notice(String course_notice) {
        this.course_notice = course_notice;
    }

    /**
     * 点赞数
     */
    private int course_praise_num;

    public int getCourse_praise_num() {
        return course_praise_num;
    }

    public void setCourse_praise_num(int course_praise_num) {
        this.course_praise_num = course_praise_num;
    }

    /**
     * 直播地址
     */
    private String live_url;

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    /**
     * 学习人数
     */
    private int student_num;

    public int getStudent_num() {
        return student_num;
    }

    public void setStudent_num(int student_num) {
        this.student_num = student_num;
    }

    /**
     * H5地址
     */
    private String class_url;

    public String getClass_url() {
        return class_url;
    }

    public void setClass_url(String class_url) {
        this.class_url = class_url;
    }

    /**
     * 分享标题
     */
    private String class_title;

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    /**
     * 分享图标
     */
    private String class_image;

    public String getClass_image() {
        return class_image;
    }

    public void setClass_image(String class_image) {
        this.class_image = class_image;
    }


    /**
     * Lecturer entry; its fields are null or 0 until set, except the name, which getLecturer_name
     * fills in.
     */
    public class CourseTeacher implements Serializable {

        private static final long serialVersionUID = 4513490047106070530L;

        /**
         * Extra photo string kept next to lecturer_photo_url; neither is derived from the other
         * here.
         */
        private String lecturer_photo_url_cos;

        public String getLecturer_photo_url_cos() {
            return lecturer_photo_url_cos;
        }

        public void setLecturer_photo_url_cos(String lecturer_photo_url_cos) {
            this.lecturer_photo_url_cos = lecturer_photo_url_cos;
        }

        /**
         * 讲师ID
         */
        private int lecturer_id;

        public int getLecturer_id() {
            return lecturer_id;
        }

        public void setLecturer_id(int lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        /**
         * 讲师名称
         */
        private String lecturer_name;

        /**
         * Never returns null: when no name is set, it stores the fixed fallback string and returns
         * it, so after one call the field itself is non-null, and a later setLecturer_name(null)
         * is again replaced on the next read.
         */
        public String getLecturer_name() {
            if (lecturer_name == null) {
                // Writing the default into the field, not just returning it, means the object
                // changes on read; if serialized afterwards it carries the default name.
                lecturer_name = "知名老师";
            }
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        /**
         * 讲师标题
         */
        private String lecturer_title;

        public String getLecturer_title() {
            return lecturer_title;
        }

        public void setLecturer_title(String lecturer_title) {
            this.lecturer_title = lecturer_title;
        }

        /**
         * 讲师封面图
         */
        private String lecturer_photo_url;

        public String getLecturer_photo_url() {
            return lecturer_photo_url;
        }

        public void setLecturer_photo_url(String lecturer_photo_url) {
            this.lecturer_photo_url = lecturer_photo_url;
        }

        /**
         * 讲师描述
         */
        private String lecturer_introduction;

        public String getLecturer_introduction() {
            return lecturer_introduction;
        }

        public void setLecturer_introduction(String lecturer_introduction) {
            this.lecturer_introduction = lecturer_introduction;
        }
    }


}

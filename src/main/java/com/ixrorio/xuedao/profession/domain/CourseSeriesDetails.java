/*
 * Serializable detail view of one course series. It holds a type id, title, two image fields,
 * course and student totals as strings, a list of CourseSeriesTeacher lecturers and a list of
 * CourseDetails courses. getLecturer and getCourse create and store empty lists on first read, so
 * callers can iterate or add without null checks, and additions stay on this object. Both nested
 * types are non-static inner classes, created as details.new CourseDetails(). Inside
 * CourseDetails, only getStudy_type_bj supplies a default.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSeriesDetails implements Serializable {
    private static final long serialVersionUID = 1983701315666557718L;

    /**
     * type id
     */
    private int course_type_id;

    public int getCourse_type_id() {
        return course_type_id;
    }

    public void setCourse_type_id(int course_type_id) {
        this.course_type_id = course_type_id;
    }

    /**
     * 名称
     */
    private String course_type_title;

    public String getCourse_type_title() {
        return course_type_title;
    }

    public void setCourse_type_title(String course_type_title) {
        this.course_type_title = course_type_title;
    }

    /**
     * 图标
     */
    private String course_type_image;

    public String getCourse_type_image() {
        return course_type_image;
    }

    public void setCourse_type_image(String course_type_image) {
        this.course_type_image = course_type_image;
    }

    /**
     * Kept beside course_type_image as a separate value; neither getter falls back to the other
     * when one is null.
     */
    private String course_type_image_cos;

    public String getCourse_type_image_cos() {
        return course_type_image_cos;
    }

    public void setCourse_type_image_cos(String course_type_image_cos) {
        this.course_type_image_cos = course_type_image_cos;
    }

    /**
     * 该系列课程总数
     */
    private String course_total;

    /**
     * Strings, not ints: a count must be parsed before use, and null is returned when it was never
     * set.
     */
    public String getCourse_total() {
        return course_total;
    }

    public void setCourse_total(String course_total) {
        this.course_total = course_total;
    }

    /**
     * 该系列课程学习总数
     */
    private String student_total;

    public String getStudent_total() {
        return student_total;
    }

    public void setStudent_total(String student_total) {
        this.student_total = student_total;
    }

    /**
     * 该系列老师集合
     */
    private List<CourseSeriesTeacher> lecturer;

    /**
     * Returns the stored list, creating an empty ArrayList on first read; setLecturer(null) makes
     * the next call create a new one.
     */
    public List<CourseSeriesTeacher> getLecturer() {
        if (lecturer == null) {
            lecturer = new ArrayList<>();
        }
        return lecturer;
    }

    public void setLecturer(List<CourseSeriesTeacher> lecturer) {
        this.lecturer = lecturer;
    }

    /**
     * Lecturer entry whose pictures are in lecturer_image and lecturer_photo_url_cos.
     * ClassListInfo.ClassTeacher uses lecturer_photo_url instead, so the two types do not match
     * field for field.
     */
    public class CourseSeriesTeacher implements Serializable {

        private static final long serialVersionUID = -1112207175169300105L;

        private String lecturer_name;

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        private String lecturer_introduction;

        public String getLecturer_introduction() {
            return lecturer_introduction;
        }

        public void setLecturer_introduction(String lecturer_introduction) {
            this.lecturer_introduction = lecturer_introduction;
        }

        private String lecturer_image;

        public String getLecturer_image() {
            return lecturer_image;
        }

        public void setLecturer_image(String lecturer_image) {
            this.lecturer_image = lecturer_image;
        }

        private String lecturer_photo_url_cos;

        public String getLecturer_photo_url_cos() {
            return lecturer_photo_url_cos;
        }

        public void setLecturer_photo_url_cos(String lecturer_photo_url_cos) {
            this.lecturer_photo_url_cos = lecturer_photo_url_cos;
        }
    }

    /**
     * 该系列课程
     */
    private List<CourseDetails> course;

    /**
     * Uses the same lazy creation as getLecturer; the list holds CourseDetails bound to an
     * enclosing CourseSeriesDetails.
     */
    public List<CourseDetails> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    public void setCourse(List<CourseDetails> course) {
        this.course = course;
    }

    /**
     * One course in the series. course_play_time, play_time and time are independent strings with
     * no conversion between them.
     */
    public class CourseDetails implements Serializable {
        private static final long serialVersionUID = 4810504898330702050L;

        private int course_id;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        private String course_title;

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        private String course_image;

        public String getCourse_image() {
            return course_image;
        }

        public void setCourse_image(String course_image) {
            this.course_image = course_image;
        }

        private String course_image_cos;

        public String getCourse_image_cos() {
            return course_image_cos;
        }

        public void setCourse_image_cos(String course_image_cos) {
            this.course_image_cos = course_image_cos;
        }

        private String course_play_time;

        public String getCourse_play_time() {
            return course_play_time;
        }

        public void setCourse_play_time(String course_play_time) {
            this.course_play_time = course_play_time;
        }

        /**
         * power and cost_type are plain ints stored without checks; when never set they read 0.
         */
        private int power;

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        private int cost_type;

        public int getCost_type() {
            return cost_type;
        }

        public void setCost_type(int cost_type) {
            this.cost_type = cost_type;
        }

        /**
         * Progress is text, not a number, so no range is enforced here.
         */
        private String progress;

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * 学习模式
         */
        private String study_type_bj;

        /**
         * Null becomes an empty string and is stored back, so the field stays non-null until it is
         * set to null again. Any non-null value, even a blank one, is returned unchanged.
         */
        public String getStudy_type_bj() {
            if (study_type_bj == null) {
                study_type_bj = "";
            }
            return study_type_bj;
        }

        public void setStudy_type_bj(String study_type_bj) {
            this.study_type_bj = study_type_bj;
        }

        /**
         * 听课时间
         */
        private String play_time;

        /**
         * Unlike getStudy_type_bj, this returns null when unset.
         */
        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }
    }

}

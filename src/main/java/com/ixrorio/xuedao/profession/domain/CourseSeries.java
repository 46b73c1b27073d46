/*
 * Serializable holder for a list of course series. It has a count num and a list of
 * CourseSeriesList entries, each with a type id, title, two image fields, two totals and a
 * lecturer name. getList creates and stores an empty ArrayList on first read, so it never returns
 * null, and entries added through it stay on this object. CourseSeriesList is a non-static inner
 * class, so each entry is tied to an enclosing CourseSeries.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSeries implements Serializable {
    private static final long serialVersionUID = 4653059006867759190L;

    /**
     * Stored independently of list; nothing here sets it from list.size() or checks that the two
     * match.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private List<CourseSeriesList> list;

    public List<CourseSeriesList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<CourseSeriesList> list) {
        this.list = list;
    }

    public class CourseSeriesList implements Serializable {
        private static final long serialVersionUID = 7453036163681608246L;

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
         * 图片
         */
        private String course_type_image;

        public String getCourse_type_image() {
            return course_type_image;
        }

        public void setCourse_type_image(String course_type_image) {
            this.course_type_image = course_type_image;
        }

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
         * Both totals are strings, so callers must parse them before doing arithmetic; null comes
         * back when unset.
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
         * A single name string, whereas CourseSeriesDetails keeps a list of lecturer objects.
         */
        private String cct_lecturer_name;

        public String getCct_lecturer_name() {
            return cct_lecturer_name;
        }

        public void setCct_lecturer_name(String cct_lecturer_name) {
            this.cct_lecturer_name = cct_lecturer_name;
        }

    }
}

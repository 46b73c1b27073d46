/*
 * Serializable data holder for one class entry in a listing. It holds ids, title and images,
 * course, document and live counts, course hours, pricing, enrolment count, a subject list and a
 * lecturer list, plus two nested value types. Several getters fill in a default the first time
 * they meet a missing value and store it back into the field. Reading an object can therefore
 * change its state, and that changed state is what gets serialized afterwards. ClassSubject and
 * ClassTeacher are non-static inner classes, so each instance needs an enclosing ClassListInfo to
 * be created.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassListInfo implements Serializable{
    /**
     * Pinned serialization version; if the reading side declares a different value, deserializing
     * a stored ClassListInfo throws InvalidClassException.
     */
    private static final long serialVersionUID = -2221430656371977018L;

    private String class_id;
    
    private String class_title;
    
    private String class_image;
    
    private String class_type;

    /**
     * The counters are primitive ints, so a value that was never set reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int class_type_id;
    private int course_num;
    /**
     * Course count and course hours are also kept as strings, separate from the int course_num,
     * and nothing here keeps the string and int forms in step.
     */
    private String class_course_num;
    private int document_num;
    private int live_num;
    private String class_course_hour;

    public int getClass_type_id() {
        return class_type_id;
    }

    public void setClass_type_id(int class_type_id) {
        this.class_type_id = class_type_id;
    }

    public int getCourse_num() {
        return course_num;
    }

    public void setCourse_num(int course_num) {
        this.course_num = course_num;
    }

    public String getClass_course_num() {
        return class_course_num;
    }

    public void setClass_course_num(String class_course_num) {
        this.class_course_num = class_course_num;
    }

    public int getDocument_num() {
        return document_num;
    }

    public void setDocument_num(int document_num) {
        this.document_num = document_num;
    }

    public int getLive_num() {
        return live_num;
    }

    public void setLive_num(int live_num) {
        this.live_num = live_num;
    }

    /**
     * Null or exactly empty text is replaced by "0", and that "0" is written back into the field,
     * so later reads and serialization also see "0". For example, "" becomes "0" and "12" is
     * returned unchanged. A blank " " does not count as empty and is returned as is.
     */
    public String getClass_course_hour() {

        if (class_course_hour == null || class_course_hour.equals("")) {
            class_course_hour = "0";
        }

        return class_course_hour;
    }

    public void setClass_course_hour(String class_course_hour) {
        this.class_course_hour = class_course_hour;
    }

    private List<ClassSubject> subject;

    /**
     * Creates and stores an empty ArrayList on first read when none is set, so the result is never
     * null and elements added through it stay on this object. setSubject(null) brings the lazy
     * creation back for the next read.
     */
    public List<ClassSubject> getSubject() {
        if (subject == null) {
            subject = new ArrayList<>();
        }
        return subject;
    }

    public void setSubject(List<ClassSubject> subject) {
        this.subject = subject;
    }

    private String class_image_cos;
    private int cost_type;

    public String getClass_image_cos() {
        return class_image_cos;
    }

    public void setClass_image_cos(String class_image_cos) {
        this.class_image_cos = class_image_cos;
    }

    public int getCost_type() {
        return cost_type;
    }

    public void setCost_type(int cost_type) {
        this.cost_type = cost_type;
    }

    private String class_intro;

    /**
     * Null is replaced by an empty string and stored; an empty or blank string given to the setter
     * is kept unchanged.
     */
    public String getClass_intro() {
        if (class_intro == null) {
            class_intro = "";
        }
        return class_intro;
    }

    public void setClass_intro(String class_intro) {
        this.class_intro = class_intro;
    }

    private int power;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public String getClass_image() {
        return class_image;
    }

    public void setClass_image(String class_image) {
        this.class_image = class_image;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getClass_study_type() {
        return class_study_type;
    }

    public void setClass_study_type(String class_study_type) {
        this.class_study_type = class_study_type;
    }

    public String getClass_price() {
        return class_price;
    }

    public void setClass_price(String class_price) {
        this.class_price = class_price;
    }

    /**
     * A missing discount comes back as an empty string, which is stored. class_price has no such
     * default and can still return null.
     */
    public String getClass_price_discount() {
        if (class_price_discount == null) {
            class_price_discount = "";
        }
        return class_price_discount;
    }

    public void setClass_price_discount(String class_price_discount) {
        this.class_price_discount = class_price_discount;
    }

    public int getClass_study_number() {
        return class_study_number;
    }

    public void setClass_study_number(int class_study_number) {
        this.class_study_number = class_study_number;
    }

    /**
     * Uses the same lazy list creation as getSubject. The element type is SubjectTeacher, not the
     * nested ClassTeacher declared below, so ClassTeacher objects do not fit this list.
     */
    public List<SubjectTeacher> getLecturer() {
        if (lecturer == null) {
            lecturer = new ArrayList<>();
        }
        return lecturer;
    }

    public void setLecturer(List<SubjectTeacher> lecturer) {
        this.lecturer = lecturer;
    }

    /**
     * 学习模式
     */
    private String class_study_type;
    /**
     * 价格
     */
    private String class_price;
    /**
     * 优惠价格
     */
    private String class_price_discount;
    /**
     * 报名人数
     */
    private int class_study_number;

    private List<SubjectTeacher> lecturer;

    /**
     * A non-static inner class holds a reference to its enclosing ClassListInfo and is created as
     * outer.new ClassSubject(). Serializing it therefore also writes that enclosing object.
     */
    public class ClassSubject implements Serializable{
        private static final long serialVersionUID = 1565971816441433652L;
        private int subject_id;
        private String subject_title;
        public int getSubject_id() {
            return subject_id;
        }
        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }
        public String getSubject_title() {
            return subject_title;
        }
        public void setSubject_title(String subject_title) {
            this.subject_title = subject_title;
        }

    }
    /**
     * Lecturer record with two photo fields, lecturer_photo_url and lecturer_photo_url_cos, set
     * and read independently. Like ClassSubject, it is bound to an enclosing ClassListInfo.
     */
    public class ClassTeacher implements Serializable{
        private static final long serialVersionUID = 5211685283766221471L;
        private int lecturer_id;
        private String lecturer_name;
        private String lecturer_title;
        private String lecturer_photo_url;
        private String lecturer_photo_url_cos;
        private String lecturer_introduction;

        public String getLecturer_photo_url_cos() {
            return lecturer_photo_url_cos;
        }

        public void setLecturer_photo_url_cos(String lecturer_photo_url_cos) {
            this.lecturer_photo_url_cos = lecturer_photo_url_cos;
        }

        public int getLecturer_id() {
            return lecturer_id;
        }
        public void setLecturer_id(int lecturer_id) {
            this.lecturer_id = lecturer_id;
        }
        public String getLecturer_name() {
            return lecturer_name;
        }
        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }
        public String getLecturer_title() {
            return lecturer_title;
        }
        public void setLecturer_title(String lecturer_title) {
            this.lecturer_title = lecturer_title;
        }
        public String getLecturer_photo_url() {
            return lecturer_photo_url;
        }
        public void setLecturer_photo_url(String lecturer_photo_url) {
            this.lecturer_photo_url = lecturer_photo_url;
        }
        public String getLecturer_introduction() {
            return lecturer_introduction;
        }
        public void setLecturer_introduction(String lecturer_introduction) {
            this.lecturer_introduction = lecturer_introduction;
        }

    }
}

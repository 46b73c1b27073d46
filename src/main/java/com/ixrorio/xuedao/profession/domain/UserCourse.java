/*
 * Maps a course record to the xUtils database table UserCourse. The record has an id, title, begin
 * and end times, and class hours; all are strings except the two int ids. Every stored field has a
 * setter, so callers fill an instance in code before storing it.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户当前所在班级的课程，单行保存（主键固定为1）
 */
@Table(name="UserCourse")
public class UserCourse implements Serializable {
    private static final long serialVersionUID = 203740215558236858L;
    /**
     * autoGen is false and id starts at 1 with no setter, so every instance carries key 1 and they
     * all address the same row. The table therefore keeps at most one such record under that key.
     */
    @Column(name="id", isId = true, autoGen = false)
    private int id = 1;
    @Column(name="course_id")
    private int course_id;
    @Column(name="course_title")
    private String course_title;
    @Column(name="course_begin_time")
    private String course_begin_time;
    @Column(name="course_end_time")
    private String course_end_time;
    @Column(name="course_class_hour")
    private String course_class_hour;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_begin_time() {
        return course_begin_time;
    }

    public void setCourse_begin_time(String course_begin_time) {
        this.course_begin_time = course_begin_time;
    }

    public String getCourse_end_time() {
        return course_end_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    public String getCourse_class_hour() {
        return course_class_hour;
    }

    public void setCourse_class_hour(String course_class_hour) {
        this.course_class_hour = course_class_hour;
    }
}

/*
 * Wraps one Course.CourseInfo record; getData has no empty default and returns null when nothing
 * was set.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 课程详情，data 与课程列表的行同形，沿用 Course.CourseInfo
 */
public class CourseDetails implements Serializable {
    private static final long serialVersionUID = -6907145164057095462L;
    private Course.CourseInfo data;

    public Course.CourseInfo getData() {
        return data;
    }
}

/*
 * Holds rows carrying only an int course_id each; getCourseList never returns null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程（科目编号）
 */
public class MyLearning implements Serializable {
    private static final long serialVersionUID = -7729883412270542229L;
    private List<MyLearningList> courseList;

    public List<MyLearningList> getCourseList() {
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        return courseList;
    }

    /**
     * This inner class shadows the top-level MyLearningList of the same package inside MyLearning;
     * elsewhere it is written MyLearning.MyLearningList.
     */
    public class MyLearningList implements Serializable {
        private static final long serialVersionUID = 4862331405374978759L;
        private int course_id;

        public int getCourse_id() {
            return course_id;
        }
    }
}

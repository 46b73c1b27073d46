/*
 * Holds the courses awaiting a rating; in each EvaluateCourseInfo only the score can change after
 * construction, through setScore.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待评价的课程
 */
public class EvaluateCourse implements Serializable {
    private static final long serialVersionUID = -3694891758723939577L;
    private List<EvaluateCourseInfo> videoCourse;

    /**
     * Stores an empty list when none was set, so callers can add items or loop without a null
     * check.
     */
    public List<EvaluateCourseInfo> getVideoCourse() {
        if (videoCourse == null) {
            videoCourse = new ArrayList<>();
        }
        return videoCourse;
    }

    public class EvaluateCourseInfo implements Serializable {
        private static final long serialVersionUID = 4263862597268821456L;
        private int videoCourseId;
        private String videoCourseName;
        private int score;

        /**
         * As a non-static inner class, new needs an enclosing EvaluateCourse object, e.g.
         * outer.new EvaluateCourseInfo(7, "Math", 0).
         */
        public EvaluateCourseInfo(int videoCourseId, String videoCourseName, int score) {
            this.videoCourseId = videoCourseId;
            this.videoCourseName = videoCourseName;
            this.score = score;
        }

        public String getVideoCourseName() {
            return videoCourseName;
        }

        public int getScore() {
            return score;
        }

        /**
         * Stores any int, negative ones included, with no range check.
         */
        public void setScore(int score) {
            this.score = score;
        }
    }
}

/*
 * Holds video learning records as a list created empty on first read. Each record has an int
 * course id, plus string title, image, play time and progress.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频学习记录
 */
public class VideoLearn implements Serializable {
    private static final long serialVersionUID = -7610630851065816716L;
    private List<VideoLearnInfo> data;

    public List<VideoLearnInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class VideoLearnInfo implements Serializable {
        private static final long serialVersionUID = -2272142299329589921L;
        private int course_id;
        private String course_title;
        private String course_image;
        private String course_play_time;
        /**
         * Progress is kept as a string, so any arithmetic on it needs parsing, and an unset value
         * reads as null rather than 0.
         */
        private String course_progress;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_image() {
            return course_image;
        }

        public String getCourse_play_time() {
            return course_play_time;
        }

        public String getCourse_progress() {
            return course_progress;
        }
    }
}

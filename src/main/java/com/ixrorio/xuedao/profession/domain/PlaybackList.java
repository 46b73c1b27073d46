/*
 * Carries an int count, num, alongside a list of playback course entries. The count is a separate
 * field and is not derived from the list size, so the two can differ.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放课程列表
 */
public class PlaybackList implements Serializable {
    private static final long serialVersionUID = -657533232773034289L;
    private int num;
    private List<PlaybackListInfo> list;

    public int getNum() {
        return num;
    }

    public List<PlaybackListInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Each entry holds an int course id, a title, an image value, and the play time as a string.
     * It also holds two int fields, cost_type and power, which default to 0 when unset.
     */
    public class PlaybackListInfo implements Serializable {
        private static final long serialVersionUID = -3825007262419641932L;
        private int course_id;
        private String course_title;
        private String course_image_cos;
        private String course_play_time;
        private int cost_type;
        private int power;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_image_cos() {
            return course_image_cos;
        }

        public String getCourse_play_time() {
            return course_play_time;
        }

        public int getCost_type() {
            return cost_type;
        }

        public int getPower() {
            return power;
        }
    }
}

/*
 * Holds teachers under data.rows. data is returned as is and may be null, while rows is created
 * empty on first read. Each TeacherInfo carries two parallel field sets: the t-prefixed id, name,
 * photo and synopsis, and the unprefixed teacherId, teacherName, photoUrl and synopsis. It also
 * carries a course count.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐讲师
 */
public class RecommendTeacher implements Serializable {
    private static final long serialVersionUID = -2543345174045321215L;
    private RecommendTeacherData data;

    public RecommendTeacherData getData() {
        return data;
    }

    public class RecommendTeacherData implements Serializable {
        private static final long serialVersionUID = -380360366683451063L;
        private List<TeacherInfo> rows;

        public List<TeacherInfo> getRows() {
            if (rows == null) {
                rows = new ArrayList<>();
            }
            return rows;
        }
    }

    public class TeacherInfo implements Serializable {
        private static final long serialVersionUID = 4979491506274169708L;
        private int tId;
        private String tName;
        private String tPhotoUrl;
        private String tSynopsis;
        private int teacherId;
        private String teacherName;
        private String photoUrl;
        private String synopsis;
        private int courseCount;

        /**
         * Getters for the t-prefixed fields keep a lowercase t after get, while the other set uses
         * normal capitalisation. Unset strings read as null and unset ints as 0, so reading one
         * set when only the other was filled yields defaults.
         */
        public int gettId() {
            return tId;
        }

        public String gettName() {
            return tName;
        }

        public String gettPhotoUrl() {
            return tPhotoUrl;
        }

        public String gettSynopsis() {
            return tSynopsis;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public int getCourseCount() {
            return courseCount;
        }
    }
}

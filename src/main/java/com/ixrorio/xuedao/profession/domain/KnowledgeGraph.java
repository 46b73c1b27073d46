/*
 * Describes a graph of courses: a graph_type string plus a list of KnowledgeGraphInfo entries,
 * each carrying course, tag and ID values. Each class has only a constructor that takes one
 * string, so neither can be built without one. getList lazily creates and keeps an empty list, so
 * it never returns null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeGraph implements Serializable {


    private static final long serialVersionUID = -498323753282442918L;


    private String graph_type;

    /**
     * The only constructor, so there is no no-argument way to create a KnowledgeGraph; graph_type
     * can still be replaced later through setGraph_type.
     */
    public KnowledgeGraph(String graph_type) {
        this.graph_type = graph_type;
    }

    public String getGraph_type() {
        return graph_type;
    }

    public void setGraph_type(String graph_type) {
        this.graph_type = graph_type;
    }

    private List<KnowledgeGraphInfo> list;

    /**
     * Repeated calls return the same stored list as long as no setter replaces it.
     */
    public List<KnowledgeGraphInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<KnowledgeGraphInfo> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so entries are made as graph.new KnowledgeGraphInfo(name) and each
     * keeps a reference to that KnowledgeGraph, which Java serialization also writes.
     */
    public class KnowledgeGraphInfo implements Serializable {


        private static final long serialVersionUID = 4544760577588623207L;


        /**
         * Only ctrCourseName is set here; the IDs stay 0 and the tag name null until their setters
         * run.
         */
        public KnowledgeGraphInfo(String ctrCourseName) {
            this.ctrCourseName = ctrCourseName;
        }


        /**
         * ID
         */
        private int ctrId;

        public int getCtrId() {
            return ctrId;
        }

        public void setCtrId(int ctrId) {
            this.ctrId = ctrId;
        }

        /**
         * 课程ID
         */
        private int ctrCourseId;

        public int getCtrCourseId() {
            return ctrCourseId;
        }

        public void setCtrCourseId(int ctrCourseId) {
            this.ctrCourseId = ctrCourseId;
        }

        /**
         * SZ课程ID
         */
        private int ctrSzCourseId;

        public int getCtrSzCourseId() {
            return ctrSzCourseId;
        }

        public void setCtrSzCourseId(int ctrSzCourseId) {
            this.ctrSzCourseId = ctrSzCourseId;
        }


        private String ctrCourseName;

        public String getCtrCourseName() {
            return ctrCourseName;
        }

        public void setCtrCourseName(String ctrCourseName) {
            this.ctrCourseName = ctrCourseName;
        }
        /**
         * 课程标签ID
         */
        private int ctrCourseTagId;

        public int getCtrCourseTagId() {
            return ctrCourseTagId;
        }

        public void setCtrCourseTagId(int ctrCourseTagId) {
            this.ctrCourseTagId = ctrCourseTagId;
        }

        /**
         * 课程标签名
         */
        private String ctrCourseTagName;

        public String getCtrCourseTagName() {
            return ctrCourseTagName;
        }

        public void setCtrCourseTagName(String ctrCourseTagName) {
            this.ctrCourseTagName = ctrCourseTagName;
        }
    }


}

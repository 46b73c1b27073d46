/*
 * Describes a course catalogue as a tree: CourseMenu entries hold ChapterList entries, which hold
 * SectionList and ChapterDocument rows. Each list getter stores and returns an empty list when
 * none was set, so traversal code can loop without null checks. Setters can replace the chapter
 * and section lists and edit a section's title and object type, so a caller can also build or
 * reshape the tree locally.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
public class MarketCatalogue implements Serializable {
    private static final long serialVersionUID = 7281574073434817715L;
    private List<CourseMenu> courseMenu;

    public List<CourseMenu> getCourseMenu() {
        if (courseMenu == null) {
            courseMenu = new ArrayList<>();
        }
        return courseMenu;
    }

    public class CourseMenu implements Serializable {
        private static final long serialVersionUID = 5207602715383977941L;
        private String courseTitle;
        private String courseExamName;
        private List<ChapterList> chapterList;

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseExamName() {
            return courseExamName;
        }

        public List<ChapterList> getChapterList() {
            if (chapterList == null) {
                chapterList = new ArrayList<>();
            }
            return chapterList;
        }

        /**
         * Replaces the whole chapter list; null is accepted, and the next getChapterList call then
         * stores a fresh empty list.
         */
        public void setChapterList(List<ChapterList> chapterList) {
            this.chapterList = chapterList;
        }

        public class ChapterList implements Serializable {
            private static final long serialVersionUID = -9181404862076339930L;
            private String chapterTitle;
            private int chapterType;
            private String chapterExamName;
            private List<SectionList> sectionList;
            private List<ChapterDocument> documentList;

            public ChapterList() {
            }

            /**
             * Sets only the title and type; chapterExamName stays null and both lists start null,
             * reading as empty through their getters.
             */
            public ChapterList(String chapterTitle, int chapterType) {
                this.chapterTitle = chapterTitle;
                this.chapterType = chapterType;
            }

            public String getChapterTitle() {
                return chapterTitle;
            }

            public int getChapterType() {
                return chapterType;
            }

            public String getChapterExamName() {
                return chapterExamName;
            }

            public List<SectionList> getSectionList() {
                if (sectionList == null) {
                    sectionList = new ArrayList<>();
                }
                return sectionList;
            }

            /**
             * Same as setChapterList one level down: null is accepted and later read back as a new
             * empty list.
             */
            public void setSectionList(List<SectionList> sectionList) {
                this.sectionList = sectionList;
            }

            public List<ChapterDocument> getDocumentList() {
                if (documentList == null) {
                    documentList = new ArrayList<>();
                }
                return documentList;
            }

            /**
             * SectionList and ChapterDocument are inner classes of ChapterList, so each row keeps
             * references up through its chapter, course menu and catalogue, and serializing a row
             * carries that whole chain.
             */
            public class SectionList implements Serializable {
                private static final long serialVersionUID = 8913882674936630941L;
                private String sectionTitle;
                private int sectionObjectType;
                private String sectionVideoTime;

                public String getSectionTitle() {
                    return sectionTitle;
                }

                /**
                 * Section title and object type are the only section fields with setters;
                 * sectionVideoTime keeps the value it was filled with.
                 */
                public void setSectionTitle(String sectionTitle) {
                    this.sectionTitle = sectionTitle;
                }

                public int getSectionObjectType() {
                    return sectionObjectType;
                }

                public void setSectionObjectType(int sectionObjectType) {
                    this.sectionObjectType = sectionObjectType;
                }

                /**
                 * The video time is a string; no format is assumed or checked here.
                 */
                public String getSectionVideoTime() {
                    return sectionVideoTime;
                }
            }

            public class ChapterDocument implements Serializable {
                private static final long serialVersionUID = 7153092950211698374L;
                private String documentTitle;

                public String getDocumentTitle() {
                    return documentTitle;
                }
            }
        }
    }
}

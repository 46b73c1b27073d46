/*
 * A serializable data model for a course catalog that is filled and read through its getters and
 * setters and has no logic beyond null defaults. The top-level object holds a time range, an exam
 * record, the watched chapter and section ids, and a list of chapter entries. Each entry holds
 * documents, sections, transcoded video variants and questions. Every nested type is a non-static
 * inner class, so each instance is bound to an enclosing object and must be created through it,
 * for example catalog.new VideoExam(). Several getters replace a null field with an empty value
 * and store it, so reads after that return the same object.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCatalog implements Serializable {
    private static final long serialVersionUID = 7143536196131022464L;
    /**
     * Stored as a raw long with no unit conversion; nothing here checks that it comes before
     * course_end_time.
     */
    private long course_begin_time;
    private long course_end_time;
    private VideoExam course_item_exam;

    public long getCourse_begin_time() {
        return course_begin_time;
    }

    public void setCourse_begin_time(long course_begin_time) {
        this.course_begin_time = course_begin_time;
    }

    public long getCourse_end_time() {
        return course_end_time;
    }

    public void setCourse_end_time(long course_end_time) {
        this.course_end_time = course_end_time;
    }

    /**
     * On the first read with no exam set, this builds an empty VideoExam and keeps it, so edits
     * made through the returned object persist. The new exam is created through this catalog as
     * its enclosing instance.
     */
    public VideoExam getCourse_item_exam() {
        if (course_item_exam == null) {
            course_item_exam = new VideoExam();
        }
        return course_item_exam;
    }

    /**
     * Null is accepted here; the next getter call then replaces it with a fresh empty VideoExam,
     * and values set on the old one are gone.
     */
    public void setCourse_item_exam(VideoExam course_item_exam) {
        this.course_item_exam = course_item_exam;
    }

    public int getVideo_watch_chapter_id() {
        return video_watch_chapter_id;
    }

    public void setVideo_watch_chapter_id(int video_watch_chapter_id) {
        this.video_watch_chapter_id = video_watch_chapter_id;
    }

    public int getVideo_watch_section_id() {
        return video_watch_section_id;
    }

    public void setVideo_watch_section_id(int video_watch_section_id) {
        this.video_watch_section_id = video_watch_section_id;
    }

    /**
     * Both ids default to 0 until set; getters return them unchanged, so a result of 0 can mean
     * the id was never set.
     */
    private int video_watch_chapter_id;
    private int video_watch_section_id;
    private List<VideoCatalogList> list;

    /**
     * Returns the stored list rather than a copy, so adding to the result changes the catalog. A
     * fresh catalog returns a new empty ArrayList that stays attached to it.
     */
    public List<VideoCatalogList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes made through either reference show up in
     * both places.
     */
    public void setList(List<VideoCatalogList> list) {
        this.list = list;
    }

    /**
     * One chapter entry in the catalog. As an inner class it must be created through a
     * VideoCatalog instance, as in catalog.new VideoCatalogList("Intro", 1).
     */
    public class VideoCatalogList implements Serializable {
        private static final long serialVersionUID = 4416991223687576021L;
        private int ccs_id;
        private String ccs_title;
        private String v_id;
        private String v_qq_video_url;

        private int zhangjieisshow;


        /**
         * This is a lazy empty list like the catalog's list; elements are VideoCatalogDocment
         * objects, which are created through the enclosing VideoCatalog, not through this entry.
         */
        public List<VideoCatalogDocment> getDocument() {
            if (document == null) {
                document = new ArrayList<>();
            }
            return document;
        }

        public void setDocument(List<VideoCatalogDocment> document) {
            this.document = document;
        }

        private List<VideoCatalogDocment> document;

        /**
         * Leaves every field at its default: ints are 0, and strings and lists are null until
         * their getters or setters run.
         */
        public VideoCatalogList() {

        }

        /**
         * Sets only the title and type; all other fields keep their defaults, as with the no-arg
         * constructor.
         */
        public VideoCatalogList(String chapter_title, int chapter_type) {
            this.chapter_title = chapter_title;
            this.chapter_type = chapter_type;
        }

        public int getChapter_type() {
            return chapter_type;
        }

        public void setChapter_type(int chapter_type) {
            this.chapter_type = chapter_type;
        }

        private int chapter_type;

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        private String chapter_title;

        public int getZhangjieisshow() {
            return zhangjieisshow;
        }

        public void setZhangjieisshow(int zhangjieisshow) {
            this.zhangjieisshow = zhangjieisshow;
        }

        public String getV_qq_video_id() {
            return v_qq_video_id;
        }

        public void setV_qq_video_id(String v_qq_video_id) {
            this.v_qq_video_id = v_qq_video_id;
        }

        private String v_qq_video_id;

        public int getDefault_video() {
            return default_video;
        }

        public void setDefault_video(int default_video) {
            this.default_video = default_video;
        }

        private int default_video;

        /**
         * Lazily creates and stores an empty list. Sections added to it must be built through this
         * entry, as in entry.new VideoCatalogSection("Part 1", 2).
         */
        public List<VideoCatalogSection> getSection() {
            if (section == null) {
                section = new ArrayList<>();
            }
            return section;
        }

        public void setSection(List<VideoCatalogSection> section) {
            this.section = section;
        }

        private List<VideoCatalogSection> section;

        /**
         * Also a lazy empty list; its elements are VideoTranscoding objects, which must be created
         * from this entry.
         */
        public List<VideoTranscoding> getTranscoding_list() {
            if (transcoding_list == null) {
                transcoding_list = new ArrayList<>();
            }
            return transcoding_list;
        }

        public void setTranscoding_list(List<VideoTranscoding> transcoding_list) {
            this.transcoding_list = transcoding_list;
        }

        /**
         * One transcoded variant of the entry's video, made of an int definition, a specs string
         * and a URL. All three are plain fields with no defaults or checks, so the strings stay
         * null until set.
         */
        public class VideoTranscoding implements Serializable {
            private static final long serialVersionUID = -5355578168631021646L;
            private int definition;
            private String specs;
            private String url;

            public int getDefinition() {
                return definition;
            }

            public void setDefinition(int definition) {
                this.definition = definition;
            }

            public String getSpecs() {
                return specs;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        private List<VideoTranscoding> transcoding_list;


        /**
         * Questions reuse a type nested inside ExamPaper; as with the other list getters, a null
         * field becomes a stored empty list.
         */
        public List<ExamPaper.ExamPaperModule.ExamPaperList> getQuestion() {
            if (question == null) {
                question = new ArrayList<>();
            }
            return question;
        }

        /**
         * Returns the string "0" rather than null when unset and stores it. For example, a new
         * entry returns "0", and after setSecond(null) the next call also returns "0". The section
         * type's getSecond has no such default.
         */
        public String getSecond() {

            if (second == null) {
                second = "0";
            }
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setQuestion(List<ExamPaper.ExamPaperModule.ExamPaperList> question) {
            this.question = question;
        }

        private List<ExamPaper.ExamPaperModule.ExamPaperList> question;
        private String second;

        /**
         * Unlike second and v_qq_video_url, this getter has no fallback and returns null until a
         * value is set.
         */
        public String getV_play_time() {
            return v_play_time;
        }

        public void setV_play_time(String v_play_time) {
            this.v_play_time = v_play_time;
        }

        private String v_play_time;

        public int getCcs_id() {
            return ccs_id;
        }

        public void setCcs_id(int ccs_id) {
            this.ccs_id = ccs_id;
        }

        public String getCcs_title() {
            return ccs_title;
        }

        public void setCcs_title(String ccs_title) {
            this.ccs_title = ccs_title;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        private int chapter_id;

        public String getV_id() {
            return v_id;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        /**
         * Turns a missing URL into "" and stores it, so callers can use string methods on the
         * result without a null check.
         */
        public String getV_qq_video_url() {
            if (v_qq_video_url == null) {
                v_qq_video_url = "";
            }
            return v_qq_video_url;
        }

        public void setV_qq_video_url(String v_qq_video_url) {
            this.v_qq_video_url = v_qq_video_url;
        }


        /**
         * One section within a chapter entry. Its only constructors take a title and a type, so it
         * cannot be built without them, and it is created through its enclosing VideoCatalogList.
         */
        public class VideoCatalogSection implements Serializable {
            private static final long serialVersionUID = -4848946105651891665L;

            public String getDocument_type() {
                return document_type;
            }

            public void setDocument_type(String document_type) {
                this.document_type = document_type;
            }

            private String document_type;

            public String getDocument_baidu_id() {
                return document_baidu_id;
            }

            public void setDocument_baidu_id(String document_baidu_id) {
                this.document_baidu_id = document_baidu_id;
            }

            private String document_baidu_id;

            public String getDocument_id() {
                return document_id;
            }

            public void setDocument_id(String document_id) {
                this.document_id = document_id;
            }

            private String document_id;

            public String getDocument_title() {
                return document_title;
            }

            public void setDocument_title(String document_title) {
                this.document_title = document_title;
            }

            private String document_title;

            public int getSurplus_num() {
                return surplus_num;
            }

            public void setSurplus_num(int surplus_num) {
                this.surplus_num = surplus_num;
            }

            private int surplus_num;

            public String getDocment_url() {
                return docment_url;
            }

            public void setDocment_url(String docment_url) {
                this.docment_url = docment_url;
            }

            private String docment_url;

            /**
             * Also sets the document URL. The two-argument constructor leaves docment_url null,
             * and the other fields keep their defaults in both cases.
             */
            public VideoCatalogSection(String section_title, String docment_url, int section_type) {
                this.section_title = section_title;
                this.docment_url = docment_url;
                this.section_type = section_type;
            }

            public VideoCatalogSection(String section_title, int section_type) {
                this.section_title = section_title;
                this.section_type = section_type;
            }

            /**
             * Plain int that defaults to 0; no code here relates it to second or video_play_time.
             */
            public int getMax_second() {
                return max_second;
            }

            public void setMax_second(int max_second) {
                this.max_second = max_second;
            }

            private int max_second;


            /**
             * Lazily creates and stores an empty list of Integer; it holds boxed values, so a null
             * element can be placed in it through the returned list.
             */
            public List<Integer> getFace_check_time() {
                if (face_check_time == null) {
                    face_check_time = new ArrayList<>();
                }
                return face_check_time;
            }

            public void setFace_check_time(List<Integer> face_check_time) {
                this.face_check_time = face_check_time;
            }

            private List<Integer> face_check_time;

            public int getSection_type() {
                return section_type;
            }

            public void setSection_type(int section_type) {
                this.section_type = section_type;
            }

            private int section_type;

            public int getIs_watch() {
                return is_watch;
            }

            public void setIs_watch(int is_watch) {
                this.is_watch = is_watch;
            }

            private int is_watch;

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            /**
             * Starts as "" at construction, but setProgress(null) leaves it null because the
             * getter has no fallback.
             */
            private String progress = "";

            public int getSection_id() {
                return section_id;
            }

            public void setSection_id(int section_id) {
                this.section_id = section_id;
            }

            private int section_id;

            public String getSection_title() {
                return section_title;
            }

            public void setSection_title(String section_title) {
                this.section_title = section_title;
            }

            private String section_title;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            private String video_id;

            public String getVideo_qq_video_url() {
                return video_qq_video_url;
            }

            public void setVideo_qq_video_url(String video_qq_video_url) {
                this.video_qq_video_url = video_qq_video_url;
            }

            private String video_qq_video_url;

            public String getVideo_qq_video_id() {
                return video_qq_video_id;
            }

            public void setVideo_qq_video_id(String video_qq_video_id) {
                this.video_qq_video_id = video_qq_video_id;
            }

            private String video_qq_video_id;

            public String getVideo_play_time() {
                return video_play_time;
            }

            public void setVideo_play_time(String video_play_time) {
                this.video_play_time = video_play_time;
            }

            private String video_play_time;

            /**
             * Returns the raw field, which is null until set, unlike VideoCatalogList.getSecond,
             * which returns "0".
             */
            public String getSecond() {
                return second;
            }

            public void setSecond(String second) {
                this.second = second;
            }

            private String second;
        }
    }

    /**
     * Holds five document strings, all null until set, with no defaults or checks. It is separate
     * from the document fields on VideoCatalogSection, so values are not shared between the two
     * types.
     */
    public class VideoCatalogDocment implements Serializable {
        private static final long serialVersionUID = -8982240155414941252L;
        private String document_baidu_id;
        private String document_type;
        private String document_id;
        private String document_title;
        private String document_url;

        public String getDocument_baidu_id() {
            return document_baidu_id;
        }

        public void setDocument_baidu_id(String document_baidu_id) {
            this.document_baidu_id = document_baidu_id;
        }

        public String getDocument_type() {
            return document_type;
        }

        public void setDocument_type(String document_type) {
            this.document_type = document_type;
        }

        public String getDocument_id() {
            return document_id;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public String getDocument_title() {
            return document_title;
        }

        public void setDocument_title(String document_title) {
            this.document_title = document_title;
        }

        public String getDocument_url() {
            return document_url;
        }

        public void setDocument_url(String document_url) {
            this.document_url = document_url;
        }
    }

    /**
     * Exam record returned by the catalog's lazy getter. Its start and end times are Strings,
     * while the catalog's own times are longs, and nothing here converts between the two.
     */
    public class VideoExam implements Serializable {
        private static final long serialVersionUID = 5580161784189004131L;
        private String item_exam_id;
        private String item_exam_start_time;
        private String item_exam_end_time;
        private int jieyeisshow;

        public String getItem_exam_id() {
            return item_exam_id;
        }

        public void setItem_exam_id(String item_exam_id) {
            this.item_exam_id = item_exam_id;
        }

        public String getItem_exam_start_time() {
            return item_exam_start_time;
        }

        public void setItem_exam_start_time(String item_exam_start_time) {
            this.item_exam_start_time = item_exam_start_time;
        }

        public String getItem_exam_end_time() {
            return item_exam_end_time;
        }

        public void setItem_exam_end_time(String item_exam_end_time) {
            this.item_exam_end_time = item_exam_end_time;
        }

        public int getJieyeisshow() {
            return jieyeisshow;
        }

        public void setJieyeisshow(int jieyeisshow) {
            this.jieyeisshow = jieyeisshow;
        }
    }


}

/*
 * Nested data for chapter practice: the outer object carries question totals, payment and
 * permission codes, the subject and the last item studied, two lists of chapter entries and one
 * last-exam-result record. Each ChapterPracticeListInfo chapter holds its own counts, price and
 * type codes plus a list of ChapterPracticeSection entries. That gives a three-level tree of outer
 * object, chapter and section. The list getters and getExam_result_last create and store an empty
 * object on first read, and both price getters replace a null or empty price with "0". The title
 * field is reachable through two getter/setter pairs.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习
 */
public class ChapterPractice implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * is unchanged.
     */
    private static final long serialVersionUID = 7335276358952817668L;

    private int question_total;//题目总数
    private String last_chapter_title;//标签名称
    private String last_chapter_id;// 标签id
    private int question_do_num;// 一共做的题目数（每次刷新的时候用到）
    /**
     * Kept separately from question_do_num; no method here sums, compares or updates one from the
     * other.
     */
    private int question_do_total;// 做题总数
    private int course_id;//课程id
    /**
     * Also read and written by getSubjectTitle and setSubjectTitle, which do not touch
     * subject_title. So setSubjectTitle("A") makes getTitle() return "A" while getSubject_title()
     * keeps its old value.
     */
    private String title;//标签名称
    private int is_pay;//是否支付：0下单未支付，1已支付
    private int power;//购买权限：0购买 1免费 2试看 3已购买
    private int subject_id;//科目id
    private String subject_title;//科目名称
    private String last_learning_id;//上次学习的id
    private String last_learning_title;//上次学习的名称
    private List<ChapterPracticeListInfo> list;//标签list
    /**
     * Holds the same element type as list but is a separate field; filling one leaves the other
     * empty.
     */
    private List<ChapterPracticeListInfo> chapter;//标签名称
    private ChapterPracticeLastInfo exam_result_last;//上次记录

    public int getQuestion_do_total() {
        return question_do_total;
    }

    public void setQuestion_do_total(int question_do_total) {
        this.question_do_total = question_do_total;
    }

    /**
     * When unset, this creates a new ChapterPracticeLastInfo bound to this object and keeps it, so
     * callers can read its fields without a null check. On that fresh record getObject_type()
     * returns 0, which is outside the listed codes 1 to 8, and getExam_title() returns null.
     */
    public ChapterPracticeLastInfo getExam_result_last() {
        if (exam_result_last == null) {
            exam_result_last = new ChapterPracticeLastInfo();
        }
        return exam_result_last;
    }

    public void setExam_result_last(ChapterPracticeLastInfo exam_result_last) {
        this.exam_result_last = exam_result_last;
    }

    /**
     * ChapterPracticeLastInfo is a non-static inner class, so each instance needs an enclosing
     * ChapterPractice and is created as outer.new ChapterPracticeLastInfo().
     */
    public class ChapterPracticeLastInfo implements Serializable {
        private static final long serialVersionUID = 5804688239628078355L;

        private String exam_title;//名称
        private int object_type;//1-模拟，2-真题，3-章节，4-历年真题，5-联系课外拓展，6-考前，7-考前冲刺，8-押题猜测
        private int object_id;//父ID

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public String getLast_learning_id() {
        return last_learning_id;
    }

    public void setLast_learning_id(String last_learning_id) {
        this.last_learning_id = last_learning_id;
    }

    public String getLast_learning_title() {
        return last_learning_title;
    }

    public void setLast_learning_title(String last_learning_title) {
        this.last_learning_title = last_learning_title;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(int question_total) {
        this.question_total = question_total;
    }

    public int getQuestion_do_num() {
        return question_do_num;
    }

    public void setQuestion_do_num(int question_do_num) {
        this.question_do_num = question_do_num;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    /**
     * Returns the title field, not subject_title, so it always matches getTitle().
     */
    public String getSubjectTitle() {
        return title;
    }

    /**
     * Writes the title field, so it overwrites whatever setTitle stored and leaves subject_title
     * untouched.
     */
    public void setSubjectTitle(String title) {
        this.title = title;
    }

    /**
     * Creates and keeps an empty list when unset; chapters added to the returned list stay in this
     * object.
     */
    public List<ChapterPracticeListInfo> getList() {
        if (list == null) {
            list = new ArrayList<ChapterPracticeListInfo>();
        }
        return list;
    }

    public void setList(List<ChapterPracticeListInfo> list) {
        this.list = list;
    }

    /**
     * Same lazy creation as getList, applied to the separate chapter list.
     */
    public List<ChapterPracticeListInfo> getChapter() {
        if (chapter == null) {
            chapter = new ArrayList<ChapterPracticeListInfo>();
        }
        return chapter;
    }

    public void setChapter(List<ChapterPracticeListInfo> chapter) {
        this.chapter = chapter;
    }

    /**
     * 模块章节
     */
    public class ChapterPracticeListInfo implements Serializable {

        /**
         * ChapterPracticeListInfo is a non-static inner class, so each chapter needs an enclosing
         * ChapterPractice and is created as practice.new ChapterPracticeListInfo().
         */
        private static final long serialVersionUID = 5383366498638340859L;
        private int question_total;//题目总数
        private int question_do_num;// 做的题目数
        private List<ChapterPracticeSection> section;
        private String chapter_title;//章节标题
        private int chapter_id;// 章节id
        private int chapter_cost_type;//收费类型：0免费 1收费 2VIP课程
        private String exam_title;//名称
        private String price;//价格
        private int question_num;//题数
        /**
         * Stored separately from chapter_cost_type. The two share a code list, but nothing here
         * keeps them equal.
         */
        private int cost_type;//收费类型：0免费 1收费 2VIP课程
        private int power;
        private int object_type;//1-模拟，2-真题，3-章节，4-历年真题，5-联系课外拓展，6-考前，7-考前冲刺，8-押题猜测
        private int object_id;//父ID

        /**
         * A null or empty price becomes "0" and is stored, so after setPrice("") the first
         * getPrice() returns "0" and the field then holds "0". Any other string, including " ", is
         * returned as is.
         */
        public String getPrice() {
            if ((price == null) || (price.equals(""))) {
                price = "0";
            }
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public String getExam_title() {
            return exam_title;
        }

        public void setExam_title(String exam_title) {
            this.exam_title = exam_title;
        }

        public int getCost_type() {
            return cost_type;
        }

        public void setCost_type(int cost_type) {
            this.cost_type = cost_type;
        }

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        /**
         * Creates and keeps an empty list when unset, so sections can be appended to the returned
         * list directly.
         */
        public List<ChapterPracticeSection> getSection() {
            if (section == null) {
                section = new ArrayList<>();
            }
            return section;
        }

        public void setSection(List<ChapterPracticeSection> section) {
            this.section = section;
        }

        public int getChapter_cost_type() {
            return chapter_cost_type;
        }

        public void setChapter_cost_type(int chapter_cost_type) {
            this.chapter_cost_type = chapter_cost_type;
        }

        public int getQuestion_num() {
            return question_num;
        }

        public void setQuestion_num(int question_num) {
            this.question_num = question_num;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        public int getQuestion_do_num() {
            return question_do_num;
        }

        public void setQuestion_do_num(int question_do_num) {
            this.question_do_num = question_do_num;
        }

        public int getQuestion_total() {
            return question_total;
        }

        public void setQuestion_total(int question_total) {
            this.question_total = question_total;
        }

        /**
         * 二级标签（模块）
         */
        public class ChapterPracticeSection implements Serializable {

            /**
             * ChapterPracticeSection is nested inside ChapterPracticeListInfo, so a section needs
             * an enclosing chapter, which in turn needs a ChapterPractice: practice.new
             * ChapterPracticeListInfo(), then chapter.new ChapterPracticeSection().
             */
            private static final long serialVersionUID = -7992405437328225496L;

            private int question_num;//题数
            private int question_do_num;//已做题数
            private String exam_title;//名称
            private String price;//价格
            private int cost_type;//收费类型：0免费 1收费 2VIP课程
            private int power;
            private int object_type;//1-模拟，2-真题，3-章节，4-历年真题，5-联系课外拓展，6-考前，7-考前冲刺，8-押题猜测
            private int object_id;

            /**
             * Same rule as the chapter price: null or "" is replaced by "0" and written back;
             * other values pass through unchanged.
             */
            public String getPrice() {
                if ((price == null) || (price.equals(""))) {
                    price = "0";
                }
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getObject_id() {
                return object_id;
            }

            public void setObject_id(int object_id) {
                this.object_id = object_id;
            }

            public String getExam_title() {
                return exam_title;
            }

            public void setExam_title(String exam_title) {
                this.exam_title = exam_title;
            }

            public int getQuestion_do_num() {
                return question_do_num;
            }

            public void setQuestion_do_num(int question_do_num) {
                this.question_do_num = question_do_num;
            }

            public int getQuestion_num() {
                return question_num;
            }

            public void setQuestion_num(int question_num) {
                this.question_num = question_num;
            }

            public int getCost_type() {
                return cost_type;
            }

            public void setCost_type(int cost_type) {
                this.cost_type = cost_type;
            }

            public int getObject_type() {
                return object_type;
            }

            public void setObject_type(int object_type) {
                this.object_type = object_type;
            }

            public int getPower() {
                return power;
            }

            public void setPower(int power) {
                this.power = power;
            }
        }
    }
}

/*
 * Holds one practice exam's data: group identifiers, counts, exam id and title, object type and
 * id, two answer flags, and two lists of ChapterPracticeFiltrateModule entries. Both list getters
 * create and store an empty list on first read, so callers can append without null checks. Each
 * module entry carries module and exam ids, a title and a question count. Nothing here computes
 * the outer counts from the modules.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterPracticeFiltrate implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -9077553314646422581L;

    private String group_module_id;
    /**
     * Set only through setNum; no code ties it to the size of either list.
     */
    private int num;
    /**
     * Not derived from the modules' question_num values. For example, modules with 10 and 5
     * questions leave this at whatever setQuestion_total stored.
     */
    private int question_total;
    private List<ChapterPracticeFiltrateModule> list;
    /**
     * Same element type as list but a separate field; getList and getModule return different
     * lists.
     */
    private List<ChapterPracticeFiltrateModule> module;
    private String exam_title;
    private int object_type;//1-模拟，2-真题，3-章节，4-历年真题，5-联系课外拓展，6-考前，7-考前冲刺，8-押题猜测
    private int object_id;//父ID
    /**
     * Read through getExamId, while the module field of the same meaning-like name is read through
     * getExam_id. The two are never synchronized.
     */
    private int examId;
    private String group_question_id;
    private int show_answer;
    private int have_answer;

    public int getHave_answer() {
        return have_answer;
    }

    public void setHave_answer(int have_answer) {
        this.have_answer = have_answer;
    }

    public int getShow_answer() {
        return show_answer;
    }

    public void setShow_answer(int show_answer) {
        this.show_answer = show_answer;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGroup_module_id() {
        return group_module_id;
    }

    public void setGroup_module_id(String group_module_id) {
        this.group_module_id = group_module_id;
    }

    /**
     * Creates and keeps an empty list when unset, so added modules stay in this object.
     */
    public List<ChapterPracticeFiltrateModule> getList() {
        if (list == null) {
            list = new ArrayList<ChapterPracticeFiltrateModule>();
        }
        return list;
    }

    public void setList(List<ChapterPracticeFiltrateModule> list) {
        this.list = list;
    }

    /**
     * Same lazy creation as getList, for the separate module list.
     */
    public List<ChapterPracticeFiltrateModule> getModule() {
        if (module == null) {
            module = new ArrayList<ChapterPracticeFiltrateModule>();
        }
        return module;
    }

    public void setModule(List<ChapterPracticeFiltrateModule> module) {
        this.module = module;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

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

    public String getGroup_question_id() {
        return group_question_id;
    }

    public void setGroup_question_id(String group_question_id) {
        this.group_question_id = group_question_id;
    }

    public int getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(int question_total) {
        this.question_total = question_total;
    }

    /**
     * 模块
     */
    public class ChapterPracticeFiltrateModule implements Serializable {
        /**
         * ChapterPracticeFiltrateModule is a non-static inner class, so each module needs an
         * enclosing ChapterPracticeFiltrate and is created as outer.new
         * ChapterPracticeFiltrateModule().
         */
        private static final long serialVersionUID = -5750581116510963087L;

        private int module_id;//章节id
        private int exam_id;//模块id
        private String module_title;//模块名称
        private int question_num;

        public int getQuestion_num() {
            return question_num;
        }

        public void setQuestion_num(int question_num) {
            this.question_num = question_num;
        }

        public int getExam_id() {
            return exam_id;
        }

        public void setExam_id(int exam_id) {
            this.exam_id = exam_id;
        }

        public int getModule_id() {
            return module_id;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

        public String getModule_title() {
            return module_title;
        }

        public void setModule_title(String module_title) {
            this.module_title = module_title;
        }

    }
}

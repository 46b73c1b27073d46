/*
 * Serializable data holder for a question-and-answer listing: a count, status and message strings,
 * and a list of AskAnswerList entries. Each entry can hold more entries of the same type in its
 * reply and child lists, so the data forms a tree. All three list getters (getList, getReply,
 * getChild) create an empty ArrayList on first read and store it. Callers can therefore add to the
 * returned list without a null check. After a list is set to null, the next read replaces it with
 * a new empty list.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AskAnswer implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible. Changing it makes Java deserialization of earlier data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6396610873871935259L;
    /**
     * Set only through setNum. Nothing here keeps it equal to getList().size(), so the two can
     * differ.
     */
    private int num;
    private List<AskAnswerList> list;
    private String status;
    private String msg;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Lazily creates and keeps an empty list, so the same list object is returned on later calls
     * and anything added to it stays in this instance.
     */
    public List<AskAnswerList> getList() {
        if (list == null) {
            list = new ArrayList<AskAnswer.AskAnswerList>();
        }
        return list;
    }

    /**
     * Stores the reference as given. Null is accepted because getList swaps it for a fresh empty
     * list on the next read.
     */
    public void setList(List<AskAnswerList> list) {
        this.list = list;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * 问答的实体类
     */
    public class AskAnswerList implements Serializable {
        /**
         * AskAnswerList is a non-static inner class, so every instance is tied to an enclosing
         * AskAnswer and is built as outer.new AskAnswerList(...). Serializing an entry also writes
         * that enclosing object.
         */
        private static final long serialVersionUID = 3959473624941076125L;
        private String discuss_id;//基础id
        private String subject_id;
        private String top_id;
        private String parent_id;
        private String parent_name;
        private String content;// 提问、回答的内容
        private String operation_photo; // 用户头像
        private String operation_id;
        private String operation_name;
        private int browse_num;// 浏览数
        private int reply_num;// 回复数
        private int type;// 类型（1提问，2回答）
        private String addtime;
        /**
         * Nested entries of the same type, kept apart from child. Created empty by getReply when
         * unset.
         */
        private List<AskAnswerList> reply;
        /**
         * The d_-prefixed fields are a second, independent set of values, with int ids where the
         * unprefixed fields use String. No method copies between the two sets, so setD_id(5)
         * leaves getDiscuss_id() unchanged.
         */
        private int d_id;//基础id
        private String d_project_type;//类别：0默认班级 1职称 2精英 3研究生 4厂家
        private int d_subject_id;//课程id
        private int d_top_id;// 父类的最顶级id
        private int d_parent_id;//本条记录父类主键id
        private String d_parent_name;//父元素的operation_name
        private String d_content;// 提问、回答的内容
        private String d_operation_photo; // 用户头像
        private int d_operation_id;//用户id(管理员id)
        private String d_operation_name;//用户名(管理员名称)
        private String d_addtime;//添加时间
        private int d_reply_num;//回复问答的数量
        private int d_type;//类型 默认1 教师回复时为2
        private int d_level;//问答级别：1 普通问答（默认）2 精华问答
        private int d_reacher_reply;//老师是否回复：0 不限 1 老师已回复 2老师未回复
        /**
         * Separate from reply; getChild creates it empty when unset, so adding a child never
         * touches the reply list.
         */
        private List<AskAnswerList> child;//二级回复列表

        public int getD_id() {
            return d_id;
        }

        public void setD_id(int d_id) {
            this.d_id = d_id;
        }

        public String getD_project_type() {
            return d_project_type;
        }

        public void setD_project_type(String d_project_type) {
            this.d_project_type = d_project_type;
        }

        public int getD_subject_id() {
            return d_subject_id;
        }

        public void setD_subject_id(int d_subject_id) {
            this.d_subject_id = d_subject_id;
        }

        public int getD_top_id() {
            return d_top_id;
        }

        public void setD_top_id(int d_top_id) {
            this.d_top_id = d_top_id;
        }

        public int getD_parent_id() {
            return d_parent_id;
        }

        public void setD_parent_id(int d_parent_id) {
            this.d_parent_id = d_parent_id;
        }

        public String getD_parent_name() {
            return d_parent_name;
        }

        public void setD_parent_name(String d_parent_name) {
            this.d_parent_name = d_parent_name;
        }

        public String getD_content() {
            return d_content;
        }

        public void setD_content(String d_content) {
            this.d_content = d_content;
        }

        public String getD_operation_photo() {
            return d_operation_photo;
        }

        public void setD_operation_photo(String d_operation_photo) {
            this.d_operation_photo = d_operation_photo;
        }

        public int getD_operation_id() {
            return d_operation_id;
        }

        public void setD_operation_id(int d_operation_id) {
            this.d_operation_id = d_operation_id;
        }

        public String getD_operation_name() {
            return d_operation_name;
        }

        public void setD_operation_name(String d_operation_name) {
            this.d_operation_name = d_operation_name;
        }

        public String getD_addtime() {
            return d_addtime;
        }

        public void setD_addtime(String d_addtime) {
            this.d_addtime = d_addtime;
        }

        /**
         * Independent of getChild().size(); no code here counts the child list.
         */
        public int getD_reply_num() {
            return d_reply_num;
        }

        public void setD_reply_num(int d_reply_num) {
            this.d_reply_num = d_reply_num;
        }

        public int getD_type() {
            return d_type;
        }

        public void setD_type(int d_type) {
            this.d_type = d_type;
        }

        public int getD_level() {
            return d_level;
        }

        public void setD_level(int d_level) {
            this.d_level = d_level;
        }

        public int getD_reacher_reply() {
            return d_reacher_reply;
        }

        public void setD_reacher_reply(int d_reacher_reply) {
            this.d_reacher_reply = d_reacher_reply;
        }

        /**
         * This is the only constructor, so no no-argument form exists. Arguments come in an order
         * unlike the field declarations: discuss_id is tenth, although it is declared first, and
         * type (int) is ninth. The d_ fields and browse_num start at 0 or null, and the reply and
         * child lists start as null until their getters run.
         */
        public AskAnswerList(String subject_id, String top_id, String parent_id,
                             String parent_name, String content, String operation_photo,
                             String operation_id, String operation_name,
                             int type, String discuss_id, String addtime) {
            super();
            this.subject_id = subject_id;
            this.top_id = top_id;
            this.parent_id = parent_id;
            this.parent_name = parent_name;
            this.content = content;
            this.operation_photo = operation_photo;
            this.operation_id = operation_id;
            this.operation_name = operation_name;
            this.reply_num = reply_num;
            this.type = type;
            this.discuss_id = discuss_id;
            this.addtime = addtime;
        }

        /**
         * Returns the stored list, creating and keeping an empty ArrayList on the first read, so
         * callers may append replies directly.
         */
        public List<AskAnswerList> getReply() {
            if (reply == null) {
                reply = new ArrayList<AskAnswer.AskAnswerList>();
            }
            return reply;
        }

        public void setReply(List<AskAnswerList> reply) {
            this.reply = reply;
        }

        /**
         * Same lazy creation as getReply, but for the separate child list.
         */
        public List<AskAnswerList> getChild() {
            if (child == null) {
                child = new ArrayList<AskAnswer.AskAnswerList>();
            }
            return child;
        }

        /**
         * Null is accepted; getChild replaces it with a new empty list on the next read.
         */
        public void setChild(List<AskAnswerList> child) {
            this.child = child;
        }

        public String getDiscuss_id() {
            return discuss_id;
        }

        public void setDiscuss_id(String discuss_id) {
            this.discuss_id = discuss_id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getTop_id() {
            return top_id;
        }

        public void setTop_id(String top_id) {
            this.top_id = top_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOperation_photo() {
            return operation_photo;
        }

        public void setOperation_photo(String operation_photo) {
            this.operation_photo = operation_photo;
        }

        public String getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(String operation_id) {
            this.operation_id = operation_id;
        }

        public String getOperation_name() {
            return operation_name;
        }

        public void setOperation_name(String operation_name) {
            this.operation_name = operation_name;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        /**
         * The constructor never sets browse_num, so it stays 0 until setBrowse_num is called.
         */
        public int getBrowse_num() {
            return browse_num;
        }

        public void setBrowse_num(int browse_num) {
            this.browse_num = browse_num;
        }

        public int getReply_num() {
            return reply_num;
        }

        /**
         * Stored as given and not derived from getReply().size(); callers must keep the two in
         * step themselves.
         */
        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}

/*
 * Models comments in two levels: each LearnCourseCommentList is a top-level comment with author
 * and text, and its child list holds LearnCourseCommentReply entries. Both levels offer a
 * constructor for display fields plus an isInsert flag, and a setComment_id setter, so an entry
 * can be built locally and given its id later; the other fields are read through getters only. The
 * outer list and each child list are created empty on first access.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */
public class LearnCourseComment implements Serializable {
    private static final long serialVersionUID = 6890707648131396650L;
    private List<LearnCourseCommentList> list;

    public List<LearnCourseCommentList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Inner class of LearnCourseComment, so each comment object holds a reference to that outer
     * object and serializing it serializes the outer one too.
     */
    public class LearnCourseCommentList implements Serializable {
        private static final long serialVersionUID = -2572024171614735723L;
        private int comment_id;
        private int user_id;
        private String user_name;
        private String user_photo;
        private int user_type;
        private String comment_content;
        private String comment_addtime;
        /**
         * Only the five-argument constructor assigns it; the no-argument one leaves it false.
         */
        private boolean isInsert;
        private List<LearnCourseCommentReply> child;

        public LearnCourseCommentList() {
        }

        /**
         * Sets only the display fields and isInsert; comment_id starts at 0 until setComment_id,
         * user_id and user_type stay 0, and child stays null until getChild creates it.
         */
        public LearnCourseCommentList(String user_name, String user_photo, String comment_content, String comment_addtime, boolean isInsert) {
            this.user_name = user_name;
            this.user_photo = user_photo;
            this.comment_content = comment_content;
            this.comment_addtime = comment_addtime;
            this.isInsert = isInsert;
        }

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getComment_addtime() {
            return comment_addtime;
        }

        public boolean getIsInsert() {
            return isInsert;
        }

        public List<LearnCourseCommentReply> getChild() {
            // Stores an empty list on first access, so replies added to the returned list stay
            // with this comment.
            if (child == null) {
                child = new ArrayList<>();
            }
            return child;
        }

        /**
         * Nested inside LearnCourseCommentList, so a reply keeps a reference to its comment, which
         * in turn references the LearnCourseComment; serializing a reply carries that whole chain.
         */
        public class LearnCourseCommentReply implements Serializable {
            private static final long serialVersionUID = 2009951776492342013L;
            private int comment_id;
            private int user_id;
            private String user_name;
            private int user_type;
            private String comment_content;
            private int parent_id;
            private int top_id;
            private String parent_user_name;
            private int parent_user_type;
            private int reply_level;
            private boolean isInsert;

            /**
             * Sets the display fields, isInsert and reply_level; comment_id, user_id, user_type,
             * parent_id, top_id and parent_user_type start at 0, and only comment_id has a setter.
             */
            public LearnCourseCommentReply(String user_name, String comment_content, String parent_user_name, boolean isInsert, int reply_level) {
                this.user_name = user_name;
                this.comment_content = comment_content;
                this.parent_user_name = parent_user_name;
                this.isInsert = isInsert;
                this.reply_level = reply_level;
            }

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public int getUser_type() {
                return user_type;
            }

            public String getComment_content() {
                return comment_content;
            }

            public int getParent_id() {
                return parent_id;
            }

            public int getTop_id() {
                return top_id;
            }

            public String getParent_user_name() {
                return parent_user_name;
            }

            public int getParent_user_type() {
                return parent_user_type;
            }

            public int getReply_level() {
                return reply_level;
            }

            public boolean getIsInsert() {
                return isInsert;
            }
        }
    }
}

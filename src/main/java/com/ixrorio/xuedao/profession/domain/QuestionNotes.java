/*
 * Holds notes as a list of entries, each with an author name, image, text and add time. The list
 * is made empty on first read. Entries take all four values through their constructor and have no
 * setters afterwards.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题笔记
 */
public class QuestionNotes implements Serializable {
    private static final long serialVersionUID = -7884270948140739938L;
    private List<QuestionNotesList> list;

    public List<QuestionNotesList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public class QuestionNotesList implements Serializable {
        private static final long serialVersionUID = -2936223260250240171L;
        private String user_name;
        private String user_image;
        private String note_content;
        private String note_addtime;

        /**
         * This is a non-static inner class, so outside this class an entry is built as notes.new
         * QuestionNotesList(...), which ties it to that QuestionNotes instance. The new entry is
         * not added to the list automatically.
         */
        public QuestionNotesList(String user_name, String user_image, String note_content, String note_addtime) {
            this.user_name = user_name;
            this.user_image = user_image;
            this.note_content = note_content;
            this.note_addtime = note_addtime;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getNote_content() {
            return note_content;
        }

        public String getNote_addtime() {
            return note_addtime;
        }
    }
}

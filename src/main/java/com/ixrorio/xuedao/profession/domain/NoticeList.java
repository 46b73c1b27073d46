/*
 * Holds notices under data.rows. Unlike several sibling models, neither getter here creates a
 * default, so both data and rows can come back null. Entries are mutable in title, creation date
 * and read flag, so setIsRead changes the flag on the loaded entry itself.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表
 */
public class NoticeList implements Serializable {
    private static final long serialVersionUID = -3797346005734707978L;
    private NoticeListData data;

    public NoticeListData getData() {
        return data;
    }

    public class NoticeListData implements Serializable {
        private static final long serialVersionUID = -5742348010138431844L;
        private List<NoticeListInfo> rows;

        public List<NoticeListInfo> getRows() {
            return rows;
        }
    }

    /**
     * RemindList also uses this as its item type. isRead is an int flag that reads 0 when unset.
     */
    public class NoticeListInfo implements Serializable {
        private static final long serialVersionUID = 7598727925665387311L;
        private String id;
        private String title;
        private String content;
        private String createDate;
        private String addtime;
        private int isRead;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}

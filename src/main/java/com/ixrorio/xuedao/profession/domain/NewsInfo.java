/*
 * Carries news items in two places: directly in list, and nested under data.rows, both with the
 * same item type. Both lists are created empty on first read. However, data itself is returned as
 * is and may be null, so callers reading rows must check data first.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class NewsInfo implements Serializable {
    private static final long serialVersionUID = -4310248555301035282L;
    private NewsInfoData data;
    private List<NewsInfoList> list;

    public NewsInfoData getData() {
        return data;
    }

    public List<NewsInfoList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public class NewsInfoData implements Serializable {
        private static final long serialVersionUID = -2650092979149650803L;
        private List<NewsInfoList> rows;

        public List<NewsInfoList> getRows() {
            if (rows == null) {
                rows = new ArrayList<>();
            }
            return rows;
        }
    }

    /**
     * Each item has two field sets: title, content, releaseDate and updateDate, and the n-prefixed
     * title, content, source and add time. Which set is filled depends on the data loaded, and
     * unset fields read as null.
     */
    public class NewsInfoList implements Serializable {
        private static final long serialVersionUID = 8289725438213462617L;
        private String title;
        private String content;
        private String releaseDate;
        private String updateDate;
        private String nTitle;
        private String nContent;
        private String nSource;
        private String nAddtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getnTitle() {
            return nTitle;
        }

        public String getnContent() {
            return nContent;
        }

        public String getnSource() {
            return nSource;
        }

        public String getnAddtime() {
            return nAddtime;
        }
    }
}

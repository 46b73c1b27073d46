/*
 * Lists outline documents, each a catalog name paired with its URL.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲文档
 */
public class OutlineDoc implements Serializable {
    private static final long serialVersionUID = 7372711016498638553L;
    private List<OutlineDocInfo> data;

    /**
     * Creates and keeps an empty list on the first call, so the result is never null and repeated
     * calls return the same list.
     */
    public List<OutlineDocInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class OutlineDocInfo implements Serializable {
        private static final long serialVersionUID = 3095843229572478405L;
        private String catalogName;
        private String catalogUrl;

        public String getCatalogName() {
            return catalogName;
        }

        public String getCatalogUrl() {
            return catalogUrl;
        }
    }
}

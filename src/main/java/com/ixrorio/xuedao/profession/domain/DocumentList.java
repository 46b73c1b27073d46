/*
 * Wraps a list of TextbookList entries; getList stores and returns an empty list when none was
 * set, so it never returns null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课件列表
 */
public class DocumentList implements Serializable {
    private static final long serialVersionUID = -2765670983550582840L;
    private List<TextbookList> list;

    public List<TextbookList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}

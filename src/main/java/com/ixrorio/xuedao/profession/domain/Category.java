/*
 * Holds the category list, each CategoryInfo pairing an int id with a title; every member is read
 * through getters.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 证书/题库分类（整体放入Bundle，故需可序列化）
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 6983885102923041804L;
    private List<CategoryInfo> list;

    public List<CategoryInfo> getList() {
        // An absent list becomes a stored empty list here, so callers can loop without a null
        // check.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public class CategoryInfo implements Serializable {
        private static final long serialVersionUID = -158092847045414605L;
        /**
         * An id missing from the data reads 0.
         */
        private int class_level_id;
        private String class_level_title;

        public int getClass_level_id() {
            return class_level_id;
        }

        public String getClass_level_title() {
            return class_level_title;
        }
    }
}

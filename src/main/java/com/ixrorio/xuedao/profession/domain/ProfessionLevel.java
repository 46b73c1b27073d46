/*
 * Wraps a list of levels, each an int id with a name. The list is created empty on first read, and
 * both entry fields have setters, so entries can be filled in code.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职业等级
 */
public class ProfessionLevel implements Serializable {
    private static final long serialVersionUID = 1361338350264818368L;
    private List<ProfessionLevelInfo> data;

    public List<ProfessionLevelInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * This is an inner class, so creating an entry directly needs an enclosing instance, as in
     * outer.new ProfessionLevelInfo().
     */
    public class ProfessionLevelInfo implements Serializable {
        private static final long serialVersionUID = 7110738992193930815L;
        private int levelId;
        private String levelName;

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }
}

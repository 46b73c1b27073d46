/*
 * Wraps a list of classification entries. Each entry has an id and name pair for itself and
 * another id and name pair under the p prefix. Unlike most models here, entries have setters for
 * every field, so they can also be built or edited in code.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职业分类/工种
 */
public class ProfessionClassify implements Serializable {
    private static final long serialVersionUID = -2653696356284527770L;
    private List<ProfessionClassifyInfo> data;

    public List<ProfessionClassifyInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class ProfessionClassifyInfo implements Serializable {
        private static final long serialVersionUID = -1781733285615816464L;
        private int pcId;
        private String pcName;
        private int pId;
        private String pName;

        public int getPcId() {
            return pcId;
        }

        public void setPcId(int pcId) {
            this.pcId = pcId;
        }

        public String getPcName() {
            return pcName;
        }

        public void setPcName(String pcName) {
            this.pcName = pcName;
        }

        /**
         * Accessor case differs between the pairs. getpId and setpId keep a lowercase p, while
         * getPName and setPName capitalise it, so code calling them by name must match exactly.
         */
        public int getpId() {
            return pId;
        }

        public void setpId(int pId) {
            this.pId = pId;
        }

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }
    }
}

/*
 * Describes one news category as an int id paired with a name, read through getters only.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class NewsCatergory implements Serializable {
    private static final long serialVersionUID = -1245781994443384013L;

    /**
     * This is a non-static inner class, so each item is tied to an enclosing NewsCatergory
     * instance.
     */
    public class NewsCatergoryList implements Serializable {
        private static final long serialVersionUID = -8750821502206218635L;
        private int npId;
        private String npName;

        public int getNpId() {
            return npId;
        }

        public String getNpName() {
            return npName;
        }
    }
}

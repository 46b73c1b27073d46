/*
 * Holds the user's majors as a list that getResult creates empty on first read. Each entry has
 * string id, code and name fields, plus an int dzqmStatus. dzqmStatus is the only field with a
 * setter, so it can be changed on a loaded entry.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户所报专业（登录后存于 SharedPreferences）
 */
public class UserMajor implements Serializable {
    private static final long serialVersionUID = 1597550663368774264L;
    private List<UserMajorInfo> result;

    public List<UserMajorInfo> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public class UserMajorInfo implements Serializable {
        private static final long serialVersionUID = 3427348959999588282L;
        private String major_id_bj;
        private String major_code;
        private String major_name;
        /**
         * Reads 0 when not set.
         */
        private int dzqmStatus;

        public String getMajor_id_bj() {
            return major_id_bj;
        }

        public String getMajor_code() {
            return major_code;
        }

        public String getMajor_name() {
            return major_name;
        }

        public int getDzqmStatus() {
            return dzqmStatus;
        }

        public void setDzqmStatus(int dzqmStatus) {
            this.dzqmStatus = dzqmStatus;
        }
    }
}

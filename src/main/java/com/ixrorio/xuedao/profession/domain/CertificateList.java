/*
 * Holds a titled, described group of certificate entries. Each entry carries a price, cost-type
 * and purchase-permission codes, class relation text, major identifiers and a list of
 * SubjectTeacher lecturers. getCertificate_list and getLecturer create and store an empty list on
 * first read, and getPrice turns an unset price into an empty string, so these three getters never
 * hand back null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CertificateList implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2074431682402435511L;

    private String certificate_type_title;
    private String certificate_type_introduce;
    private List<CertificateListInfo> certificate_list;

    public String getCertificate_type_title() {
        return certificate_type_title;
    }

    public void setCertificate_type_title(String certificate_type_title) {
        this.certificate_type_title = certificate_type_title;
    }

    public String getCertificate_type_introduce() {
        return certificate_type_introduce;
    }

    public void setCertificate_type_introduce(String certificate_type_introduce) {
        this.certificate_type_introduce = certificate_type_introduce;
    }

    /**
     * Creates and keeps an empty list when unset, so entries added to the returned list stay in
     * this object.
     */
    public List<CertificateListInfo> getCertificate_list() {
        if (certificate_list == null) {
            certificate_list = new ArrayList<CertificateListInfo>();
        }
        return certificate_list;
    }

    public void setCertificate_list(List<CertificateListInfo> certificate_list) {
        this.certificate_list = certificate_list;
    }

    /**
     * CertificateListInfo is a non-static inner class: each instance needs an enclosing
     * CertificateList and is created as outer.new CertificateListInfo().
     */
    public class CertificateListInfo implements Serializable {
        private static final long serialVersionUID = -8268997487470327019L;

        private String certificate_id;
        private String certificate_title;
        private String certificate_image_url;
        private String certificate_describe;
        private String price;
        private int cost_type;//收费类型：0免费 1收费 2VIP课程
        /**
         * Stored apart from cost_type; nothing here derives one code from the other or checks that
         * a value falls in the listed range.
         */
        private int power;//购买权限：0购买 2试看 3已购买
        /**
         * Kept as one raw string; this class never splits or parses it.
         */
        private String certificate_class_relation;//关联的班级bjid:minimum,maximun
        private List<SubjectTeacher> lecturer;
        private String major_code;
        private String major_id_bj;

        public String getMajor_code() {
            return major_code;
        }

        public void setMajor_code(String major_code) {
            this.major_code = major_code;
        }

        public String getMajor_id_bj() {
            return major_id_bj;
        }

        public void setMajor_id_bj(String major_id_bj) {
            this.major_id_bj = major_id_bj;
        }

        public String getCertificate_class_relation() {
            return certificate_class_relation;
        }

        public void setCertificate_class_relation(String certificate_class_relation) {
            this.certificate_class_relation = certificate_class_relation;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getCost_type() {
            return cost_type;
        }

        public void setCost_type(int cost_type) {
            this.cost_type = cost_type;
        }

        /**
         * A null price becomes "" and is written back to the field, so the next read returns that
         * same empty string. An explicitly set "" or any other value is returned unchanged. Unlike
         * the chapter-practice price getters, no "0" default is used here.
         */
        public String getPrice() {
            if (price == null) {
                price = "";
            }
            return price;
        }

        /**
         * Null is accepted; getPrice converts it to "" on the next read.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getCertificate_describe() {
            return certificate_describe;
        }

        public void setCertificate_describe(String certificate_describe) {
            this.certificate_describe = certificate_describe;
        }

        /**
         * Creates and keeps an empty list when unset, so lecturers can be appended without a null
         * check.
         */
        public List<SubjectTeacher> getLecturer() {
            if (lecturer == null) {
                lecturer = new ArrayList<SubjectTeacher>();
            }
            return lecturer;
        }

        public void setLecturer(List<SubjectTeacher> lecturer) {
            this.lecturer = lecturer;
        }

        public String getCertificate_id() {
            return certificate_id;
        }

        public void setCertificate_id(String certificate_id) {
            this.certificate_id = certificate_id;
        }

        public String getCertificate_title() {
            return certificate_title;
        }

        public void setCertificate_title(String certificate_title) {
            this.certificate_title = certificate_title;
        }

        public String getCertificate_image_url() {
            return certificate_image_url;
        }

        public void setCertificate_image_url(String certificate_image_url) {
            this.certificate_image_url = certificate_image_url;
        }

    }
}

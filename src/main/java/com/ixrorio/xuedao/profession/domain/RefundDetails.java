/*
 * A serializable holder of an int status, a message string and one nested record. The record has
 * fourteen fields: two ints and twelve strings. getData builds the record on first call when none
 * is set and keeps it, so callers can read or write its fields without checking for null. The
 * record is a non-static inner instance bound to its enclosing RefundDetails.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class RefundDetails implements Serializable {
    private static final long serialVersionUID = -3929458376844500970L;
    /**
     * This status is an int, while OnlineScore keeps its status as a String. Code handling both
     * must convert between them.
     */
    private int status;
    private String msg;
    private RefundDetailsInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A null field, whether never set or cleared by setData(null), is replaced by a new inner
     * record that is stored. Later calls return that same record, so field changes made through it
     * persist.
     */
    public RefundDetailsInfo getData() {
        if(data == null)
            data = new RefundDetailsInfo();
        return data;
    }

    public void setData(RefundDetailsInfo data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating a record needs an enclosing RefundDetails.
     * Java serialization of the record also writes that enclosing object.
     */
    public class RefundDetailsInfo implements Serializable{
        private static final long serialVersionUID = -3516542169266984988L;
        private int rId;           //退款id
        private String rOrderId;    //退款订单id
        private String rCourseUrl;
        /**
         * Price, number and course hour values are all strings. Any arithmetic needs the caller to
         * parse them, and parsing non-numeric text throws NumberFormatException.
         */
        private String rPrice;
        private String rNumber;
        /**
         * rStatus is separate from the outer status field. Both are ints and nothing here keeps
         * them consistent.
         */
        private int rStatus;
        private String rReason;
        private String rAddtime;
        /**
         * rAddtime and rRefundTime are unparsed strings. Nothing checks their format or their
         * order relative to each other.
         */
        private String rRefundTime;
        private String rCourseHour;
        private String rSchoolName;
        private String rSchoolId;
        private String rCourseName;
        private String rCourseIdSz;

        /**
         * These accessors keep the lowercase r right after get or set, matching the field names.
         * Under JavaBeans naming rules this yields the property name rCourseName, so renaming the
         * field or the accessor changes the property name that bean-based tools derive.
         */
        public String getrCourseName() {
            return rCourseName;
        }

        public void setrCourseName(String rCourseName) {
            this.rCourseName = rCourseName;
        }

        public String getrCourseIdSz() {
            return rCourseIdSz;
        }

        public void setrCourseIdSz(String rCourseIdSz) {
            this.rCourseIdSz = rCourseIdSz;
        }

        public String getrCourseUrl() {
            return rCourseUrl;
        }

        public void setrCourseUrl(String rCourseUrl) {
            this.rCourseUrl = rCourseUrl;
        }

        public String getrCourseHour() {
            return rCourseHour;
        }

        public void setrCourseHour(String rCourseHour) {
            this.rCourseHour = rCourseHour;
        }

        public String getrSchoolName() {
            return rSchoolName;
        }

        public void setrSchoolName(String rSchoolName) {
            this.rSchoolName = rSchoolName;
        }

        public String getrSchoolId() {
            return rSchoolId;
        }

        public void setrSchoolId(String rSchoolId) {
            this.rSchoolId = rSchoolId;
        }

        public int getrId() {
            return rId;
        }

        public void setrId(int rId) {
            this.rId = rId;
        }

        public String getrOrderId() {
            return rOrderId;
        }

        public void setrOrderId(String rOrderId) {
            this.rOrderId = rOrderId;
        }

        public String getrPrice() {
            return rPrice;
        }

        public void setrPrice(String rPrice) {
            this.rPrice = rPrice;
        }

        public String getrNumber() {
            return rNumber;
        }

        public void setrNumber(String rNumber) {
            this.rNumber = rNumber;
        }

        public int getrStatus() {
            return rStatus;
        }

        public void setrStatus(int rStatus) {
            this.rStatus = rStatus;
        }

        public String getrReason() {
            return rReason;
        }

        public void setrReason(String rReason) {
            this.rReason = rReason;
        }

        public String getrAddtime() {
            return rAddtime;
        }

        public void setrAddtime(String rAddtime) {
            this.rAddtime = rAddtime;
        }

        public String getrRefundTime() {
            return rRefundTime;
        }

        public void setrRefundTime(String rRefundTime) {
            this.rRefundTime = rRefundTime;
        }
    }
}

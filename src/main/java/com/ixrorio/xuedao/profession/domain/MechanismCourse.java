/*
 * Response shape for a course listing: a status, a message and a DataDTO holding page, total and
 * records counts plus a list of RowsDTO course rows. Unlike the other domain classes, nothing here
 * is lazily created, so getData and getRows return null when never set and callers must check.
 * DataDTO and RowsDTO are static nested classes, so they can be created on their own without a
 * MechanismCourse, and none of the three classes implements Serializable.
 */
package com.ixrorio.xuedao.profession.domain;

import java.util.List;

public class MechanismCourse {

        private int status;
        private String msg;
        /**
         * Null until setData; no default object is created.
         */
        private DataDTO data;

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
         * Returns the stored reference as is, possibly null; getData().getRows() throws
         * NullPointerException when data was never set.
         */
        public DataDTO getData() {
            return data;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        /**
         * Static nested class, so it is built with new MechanismCourse.DataDTO() and keeps no
         * reference to an outer object.
         */
        public static class DataDTO {

            private int page;
            /**
             * page, total and records are independent ints; nothing here checks them against each
             * other or against the size of rows.
             */
            private int total;
            private int records;
            private List<RowsDTO> rows;

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getRecords() {
                return records;
            }

            public void setRecords(int records) {
                this.records = records;
            }

            /**
             * Returns null when never set; otherwise returns the stored list itself, so changes
             * made through it show in this DataDTO.
             */
            public List<RowsDTO> getRows() {
                return rows;
            }

            public void setRows(List<RowsDTO> rows) {
                this.rows = rows;
            }

            /**
             * One course row; its int and double fields start at 0 and its Strings at null until
             * their setters run, so 0 also stands for a value never set.
             */
            public static class RowsDTO {

                /**
                 * Field names begin with a lower-case letter followed by an upper-case one (cHour,
                 * sType), while the accessors capitalise both (getCHour), so JavaBeans
                 * introspection names the property CHour rather than cHour; a tool that binds by
                 * accessor uses that spelling, and one that binds by field uses the field name.
                 */
                private int cHour;
                private int sType;
                private int studyNum;
                private int cType;
                /**
                 * Prices are doubles, so values such as 0.1 are held as binary approximations;
                 * sums or comparisons on them may carry small rounding errors.
                 */
                private double cPrice;
                /**
                 * An int, not a date type; nothing here converts or checks it.
                 */
                private int cEndDate;
                /**
                 * A second price kept beside cPrice; this class never derives one from the other.
                 */
                private double iosPrice;
                private int cStudyType;
                /**
                 * cName, cSchoolName, cTeacherName, cIntroduce, cProfessionName and cUrl are the
                 * only String fields; all the others are numbers.
                 */
                private String cName;
                private int cPayStatus;
                private int cId;
                private int cSzCourseId;
                private int cProfessionLevelId; //课程等级
                private int cProfessionCatagoryId;
                private int cProfessionId;
                private String cSchoolName;
                private int cStatus;
                /**
                 * Teacher ID and name are separate fields; setting one does not update the other.
                 */
                private int cTeacherId;
                private String cTeacherName;
                private String cIntroduce;
                private String cProfessionName;
                private int cSchoolId;
                private String cUrl;

                public String getCUrl() {
                    return cUrl;
                }

                public void setCUrl(String cUrl) {
                    this.cUrl = cUrl;
                }

                public int getCSzCourseId() {
                    return cSzCourseId;
                }

                public void setCSzCourseId(int cSzCourseId) {
                    this.cSzCourseId = cSzCourseId;
                }

                public String getCSchoolName() {
                    return cSchoolName;
                }

                public void setCSchoolName(String cSchoolName) {
                    this.cSchoolName = cSchoolName;
                }

                public int getCProfessionCatagoryId() {
                    return cProfessionCatagoryId;
                }

                public void setCProfessionCatagoryId(int cProfessionCatagoryId) {
                    this.cProfessionCatagoryId = cProfessionCatagoryId;
                }

                public int getCProfessionId() {
                    return cProfessionId;
                }

                public void setCProfessionId(int cProfessionId) {
                    this.cProfessionId = cProfessionId;
                }

                public int getCType() {
                    return cType;
                }

                public void setCType(int cType) {
                    this.cType = cType;
                }

                public int getStudyNum() {
                    return studyNum;
                }

                public void setStudyNum(int studyNum) {
                    this.studyNum = studyNum;
                }

                public double getCPrice() {
                    return cPrice;
                }

                public void setCPrice(double cPrice) {
                    this.cPrice = cPrice;
                }

                public String getCTeacherName() {
                    return cTeacherName;
                }

                public void setCTeacherName(String cTeacherName) {
                    this.cTeacherName = cTeacherName;
                }

                public int getCStudyType() {
                    return cStudyType;
                }

                public void setCStudyType(int cStudyType) {
                    this.cStudyType = cStudyType;
                }

                public String getCIntroduce() {
                    return cIntroduce;
                }

                public void setCIntroduce(String cIntroduce) {
                    this.cIntroduce = cIntroduce;
                }

                public int getCStatus() {
                    return cStatus;
                }

                public void setCStatus(int cStatus) {
                    this.cStatus = cStatus;
                }

                public int getSType() {
                    return sType;
                }

                public void setSType(int sType) {
                    this.sType = sType;
                }

                public int getCHour() {
                    return cHour;
                }

                public void setCHour(int cHour) {
                    this.cHour = cHour;
                }

                public double getIosPrice() {
                    return iosPrice;
                }

                public void setIosPrice(double iosPrice) {
                    this.iosPrice = iosPrice;
                }

                public String getCName() {
                    return cName;
                }

                public void setCName(String cName) {
                    this.cName = cName;
                }

                public int getCPayStatus() {
                    return cPayStatus;
                }

                public void setCPayStatus(int cPayStatus) {
                    this.cPayStatus = cPayStatus;
                }

                public String getCProfessionName() {
                    return cProfessionName;
                }

                public void setCProfessionName(String cProfessionName) {
                    this.cProfessionName = cProfessionName;
                }

                public int getCSchoolId() {
                    return cSchoolId;
                }

                public void setCSchoolId(int cSchoolId) {
                    this.cSchoolId = cSchoolId;
                }

                public int getCTeacherId() {
                    return cTeacherId;
                }

                public void setCTeacherId(int cTeacherId) {
                    this.cTeacherId = cTeacherId;
                }

                public int getCEndDate() {
                    return cEndDate;
                }

                public void setCEndDate(int cEndDate) {
                    this.cEndDate = cEndDate;
                }

                public int getCId() {
                    return cId;
                }

                public void setCId(int cId) {
                    this.cId = cId;
                }

                public int getCProfessionLevelId() {
                    return cProfessionLevelId;
                }

                public void setCProfessionLevelId(int cProfessionLevelId) {
                    this.cProfessionLevelId = cProfessionLevelId;
                }
            }
        }
}

/*
 * Holds the details of one trial course as a plain mutable bean: identity and type codes,
 * duration, price, profession and school identifiers, teacher and school display text, payment
 * status and learner count. Each field is private with a getter and a setter, and no logic runs
 * between them. A value read back is therefore exactly the one last set, or the Java default (0
 * for ints, null for strings) if it was never set. Several numeric-looking values, such as the
 * price, the profession and school IDs and the school course count, are held as strings, so
 * callers must parse them before doing arithmetic.
 */
package com.ixrorio.xuedao.profession.domain;

/**
 * 试听课程详情 class
 */
public class DemoCourseInfo {

    /**
     * The int ID fields default to 0 when never set, so this class alone cannot tell a real 0
     * apart from a missing ID.
     */
    private int cId;                  // 专业课程ID
    private int cSzCourseId;          // 上智课程ID
    /**
     * Codes are plain ints and the setter does no check on them; an object whose type was never
     * set reports 0, which matches none of the listed codes.
     */
    private int cType;                // 1 专业课程 2 考试课程
    /**
     * Kept separate from cType, and neither setter relates the two, so keeping them consistent is
     * left to callers.
     */
    private int sType;                // 1专业课程 4按章节订购专业课程 考试课程  12讲义 13图文讲义 14学习卡
    private String cName;             // 课程名称
    /**
     * Minutes as an int; nothing here enforces a non-negative value.
     */
    private int cHour;                // 课程时长（分钟）
    private String cUrl;              // 课程体验地址
    /**
     * The price is kept as text, so its formatting, such as the number of decimal places, stays as
     * given and no rounding happens here.
     */
    private String cPrice;            // 课程价格
    private String cProfessionId;     // 专业ID
    private String cProfessionName;   // 专业名称
    private String cProfessionCatagoryId; // 专业分类ID
    private String cProfessionLevelId;    // 专业层次ID
    /**
     * Any int is accepted; only 0, 1 and 2 carry the listed meanings.
     */
    private int cStudyType;            // 学习类型（0函授 1面授 2函授加面授）
    /**
     * The end time is stored as an unparsed string in whatever format the producer supplied.
     */
    private String cEndDate;          // 课程结束时间
    private String cSchoolId;         // 院校ID
    private String cSchoolName;       // 院校名称
    private String sName;             // 课程名称

    /**
     * Because the default is 0, an object whose status was never set reads as not successful.
     */
    private int cPayStatus;          //1成功 其它不成功
    private int studyNum;            //学习人数

    private String cIntroduce;     //课程介绍
    private int cTeacherId;        //课程教师id

    /**
     * The teacher, school, catalog and consult-phone fields below get no default from their
     * accessors, so each returns null until it is set.
     */
    private String cTeacherName;
    private String cTeacherPhotoUrl;
    private String cTeachertSynopsis;
    private String cSchoolLogoUrl;
    private String cSchoolDescribe;
    /**
     * This is a count held as a String rather than an int, so it must be parsed before any
     * arithmetic.
     */
    private String cSchoolCourseNum;
    private String cCatalog;
    private String cCatalogName;

    private String cConsultPhone;

    /**
     * Accessor names keep the field's lower-case first letter (getcId, not getCId), so JavaBeans
     * introspection derives the property name cId, which matches the field.
     */
    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int getcSzCourseId() {
        return cSzCourseId;
    }

    public void setcSzCourseId(int cSzCourseId) {
        this.cSzCourseId = cSzCourseId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public int getcHour() {
        return cHour;
    }

    public void setcHour(int cHour) {
        this.cHour = cHour;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public String getcPrice() {
        return cPrice;
    }

    public void setcPrice(String cPrice) {
        this.cPrice = cPrice;
    }

    public String getcProfessionId() {
        return cProfessionId;
    }

    public void setcProfessionId(String cProfessionId) {
        this.cProfessionId = cProfessionId;
    }

    public String getcProfessionName() {
        return cProfessionName;
    }

    public void setcProfessionName(String cProfessionName) {
        this.cProfessionName = cProfessionName;
    }

    public String getcProfessionCatagoryId() {
        return cProfessionCatagoryId;
    }

    public void setcProfessionCatagoryId(String cProfessionCatagoryId) {
        this.cProfessionCatagoryId = cProfessionCatagoryId;
    }

    public String getcProfessionLevelId() {
        return cProfessionLevelId;
    }

    public void setcProfessionLevelId(String cProfessionLevelId) {
        this.cProfessionLevelId = cProfessionLevelId;
    }

    public int getcStudyType() {
        return cStudyType;
    }

    public void setcStudyType(int cStudyType) {
        this.cStudyType = cStudyType;
    }

    public String getcEndDate() {
        return cEndDate;
    }

    public void setcEndDate(String cEndDate) {
        this.cEndDate = cEndDate;
    }

    public String getcSchoolId() {
        return cSchoolId;
    }

    public void setcSchoolId(String cSchoolId) {
        this.cSchoolId = cSchoolId;
    }

    public String getcSchoolName() {
        return cSchoolName;
    }

    public void setcSchoolName(String cSchoolName) {
        this.cSchoolName = cSchoolName;
    }

    /**
     * Returns sName, a field separate from cName; setting one leaves the other unchanged.
     */
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getcIntroduce() {
        return cIntroduce;
    }

    public void setcIntroduce(String cIntroduce) {
        this.cIntroduce = cIntroduce;
    }

    public int getcPayStatus() {
        return cPayStatus;
    }

    public void setcPayStatus(int cPayStatus) {
        this.cPayStatus = cPayStatus;
    }

    /**
     * Unlike the c-prefixed accessors, this one uses standard capitalisation, which gives the
     * property name studyNum.
     */
    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getcTeacherId() {
        return cTeacherId;
    }

    public void setcTeacherId(int cTeacherId) {
        this.cTeacherId = cTeacherId;
    }

    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public String getcTeacherName() {
        return cTeacherName;
    }

    public void setcTeacherName(String cTeacherName) {
        this.cTeacherName = cTeacherName;
    }

    public String getcTeacherPhotoUrl() {
        return cTeacherPhotoUrl;
    }

    public void setcTeacherPhotoUrl(String cTeacherPhotoUrl) {
        this.cTeacherPhotoUrl = cTeacherPhotoUrl;
    }

    public String getcTeachertSynopsis() {
        return cTeachertSynopsis;
    }

    public void setcTeachertSynopsis(String cTeachertSynopsis) {
        this.cTeachertSynopsis = cTeachertSynopsis;
    }

    public String getcSchoolLogoUrl() {
        return cSchoolLogoUrl;
    }

    public void setcSchoolLogoUrl(String cSchoolLogoUrl) {
        this.cSchoolLogoUrl = cSchoolLogoUrl;
    }

    public String getcSchoolDescribe() {
        return cSchoolDescribe;
    }

    public void setcSchoolDescribe(String cSchoolDescribe) {
        this.cSchoolDescribe = cSchoolDescribe;
    }

    public String getcSchoolCourseNum() {
        return cSchoolCourseNum;
    }

    public void setcSchoolCourseNum(String cSchoolCourseNum) {
        this.cSchoolCourseNum = cSchoolCourseNum;
    }

    public String getcCatalog() {
        return cCatalog;
    }

    public void setcCatalog(String cCatalog) {
        this.cCatalog = cCatalog;
    }

    public String getcCatalogName() {
        return cCatalogName;
    }

    public void setcCatalogName(String cCatalogName) {
        this.cCatalogName = cCatalogName;
    }

    public String getcConsultPhone() {
        return cConsultPhone;
    }

    public void setcConsultPhone(String cConsultPhone) {
        this.cConsultPhone = cConsultPhone;
    }
}

/*
 * Holds one learner's registration profile as plain string fields with getters and setters, and
 * serves both as an xUtils database entity for table UserInfoBJ and as a Java-serializable object.
 * Only fields carrying @Column become table columns. The rest, such as school, sign-up point,
 * subject code and name, and the two document photo links, are not stored in the table and come
 * back null after a read from it. No accessor checks or converts anything: each getter returns
 * exactly what its setter last stored, and null until then.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Maps the class to table UserInfoBJ. The columns are only the fields annotated below; every
 * unannotated field is ignored by the database layer.
 */
@Table(name="UserInfoBJ")
public class UserInfoBJ implements Serializable{

    /**
     * Fixes the serialized form. Changing this number makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6489958108869464814L;
	/**
	 * Primary key column id, not generated and preset to 1. It has no setter, so rows written from
	 * this class all use key 1 and there is at most one. This field is separate from id below.
	 */
	@Column(name="id", isId = true, autoGen = false)
	private int id_ = 1;
	/**
	 * Column student_id holds this value. getId and setId read and write it, never the key id_,
	 * which has no accessor at all.
	 */
	@Column(name="student_id")
	private String id;
	private String zip;//邮编
	private String schoolId;//院校编号
	private String schoolName;//院校名称
    /**
     * Persisted under column userName, unlike the school fields before it.
     */
    @Column(name="userName")
	private String userName;//姓名
	private String teachId;//报名点ID
	private String teachName;//报名点名

	/**
	 * identityCard, userPhone, qq and address are persisted. email, unit, sex, ethnicity,
	 * education level and the dictionary fields between them are not.
	 */
	@Column(name="identityCard")
	private String identityCard;//身份证号
	@Column(name="userPhone")
	private String userPhone;//手机
	@Column(name="qq")
	private String qq;//qq
	private String email;//邮箱
	private String unit;//单位
	private String userSex;//性别
	private String minzuName;//民族名称 汉族等
	private String levelFieldDict;//学历 取词典值
	
	@Column(name="address")
	private String address;//联系地址
	private String zzmmFieldDict;//政治面貌
	private String zhiwuFieldDict;//职务
	private String yzymc;//毕业院校
	private String zyzg;//专业资格
	/**
	 * The avatar link is a column, while the two document photo links that follow are kept in
	 * memory only.
	 */
	@Column(name="studentPhotoUrl")
	private String studentPhotoUrl;//个人头像
	private String xfzzmUrl;//正面照
	private String xfzfmUrl;//反面照
	private String userNamePy;//姓名拼音
	/**
	 * The birth date is a raw string; nothing here parses it or checks its format.
	 */
	private String birthdayDate; //出生日期
	private String ksZkz;//考生准考证
	private String sourceMode;
	
	/**
	 * Emergency contact name and phone are both persisted columns, so they survive a reload from
	 * the table.
	 */
	@Column(name="emergencyName")
	private String emergencyName; //紧急联系人

	@Column(name="emergencyPhone")
	private String emergencyPhone; //紧急联系人手机
	/**
	 * Only subjectId is stored. subjectCode and subjectName are not columns, so after a database
	 * read only the id is known and the other two are null.
	 */
	@Column(name="subjectId")
	private String subjectId;
	private String subjectCode;
	private String subjectName;
	private String huji; //户籍
	private String jszc;
	private String cityId;
	private String kch;
	private String sublevelIdFieldDict; //层次
	/**
	 * fzdwId is the last persisted column in the class; studyType after it stays off the table.
	 */
	@Column(name="fzdwId")
	private String fzdwId;
	private String studyType;

	/**
	 * Every accessor here hands back or replaces the stored reference as is; Java strings are
	 * immutable, so sharing them needs no copy.
	 */
	public String getEmergencyName() {
		return emergencyName;
	}

	public void setEmergencyName(String emergencyName) {
		this.emergencyName = emergencyName;
	}

	public String getEmergencyPhone() {
		return emergencyPhone;
	}

	public void setEmergencyPhone(String emergencyPhone) {
		this.emergencyPhone = emergencyPhone;
	}

	public String getStudyType() {
		return studyType;
	}

	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}

	public String getJszc() {
		return jszc;
	}

	public void setJszc(String jszc) {
		this.jszc = jszc;
	}

	public String getLevelFieldDict() {
		return levelFieldDict;
	}

	public void setLevelFieldDict(String levelFieldDict) {
		this.levelFieldDict = levelFieldDict;
	}

	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getMinzuName() {
		return minzuName;
	}
	public void setMinzuName(String minzuName) {
		this.minzuName = minzuName;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getKch() {
		return kch;
	}
	public void setKch(String kch) {
		this.kch = kch;
	}



	public String getXfzzmUrl() {
		return xfzzmUrl;
	}
	public void setXfzzmUrl(String xfzzmUrl) {
		this.xfzzmUrl = xfzzmUrl;
	}
	public String getXfzfmUrl() {
		return xfzfmUrl;
	}
	public void setXfzfmUrl(String xfzfmUrl) {
		this.xfzfmUrl = xfzfmUrl;
	}
	public String getZyzg() {
		return zyzg;
	}
	public void setZyzg(String zyzg) {
		this.zyzg = zyzg;
	}
	public String getFzdwId() {
		return fzdwId;
	}
	public void setFzdwId(String fzdwId) {
		this.fzdwId = fzdwId;
	}
	/**
	 * Returns the student_id column value, not the primary key id_.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getStudentPhotoUrl() {
		return studentPhotoUrl;
	}
	public void setStudentPhotoUrl(String studentPhotoUrl) {
		this.studentPhotoUrl = studentPhotoUrl;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getHuji() {
		return huji;
	}
	public void setHuji(String huji) {
		this.huji = huji;
	}
	public String getSubjectCode() {
		return subjectCode;
	}
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	public String getTeachId() {
		return teachId;
	}
	public void setTeachId(String teachId) {
		this.teachId = teachId;
	}
	public String getTeachName() {
		return teachName;
	}
	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}
	public String getZzmmFieldDict() {
		return zzmmFieldDict;
	}
	public void setZzmmFieldDict(String zzmmFieldDict) {
		this.zzmmFieldDict = zzmmFieldDict;
	}
	public String getZhiwuFieldDict() {
		return zhiwuFieldDict;
	}
	public void setZhiwuFieldDict(String zhiwuFieldDict) {
		this.zhiwuFieldDict = zhiwuFieldDict;
	}
	public String getUserNamePy() {
		return userNamePy;
	}
	public void setUserNamePy(String userNamePy) {
		this.userNamePy = userNamePy;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSublevelIdFieldDict() {
		return sublevelIdFieldDict;
	}
	public void setSublevelIdFieldDict(String sublevelIdFieldDict) {
		this.sublevelIdFieldDict = sublevelIdFieldDict;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSourceMode() {
		return sourceMode;
	}
	public void setSourceMode(String sourceMode) {
		this.sourceMode = sourceMode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getYzymc() {
		return yzymc;
	}
	public void setYzymc(String yzymc) {
		this.yzymc = yzymc;
	}
	public String getBirthdayDate() {
		return birthdayDate;
	}
	public void setBirthdayDate(String birthdayDate) {
		this.birthdayDate = birthdayDate;
	}
	public String getKsZkz() {
		return ksZkz;
	}
	public void setKsZkz(String ksZkz) {
		this.ksZkz = ksZkz;
	}	
	
}

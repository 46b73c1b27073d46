/*
 * Serializable response envelope for a paged list of courses: an int status, a message and a
 * CourseData page with paging numbers and CourseInfo rows. getData and getRows create and store
 * empty objects on first read, so course.getData().getRows() never returns null even when nothing
 * was set. CourseData and CourseInfo are non-static inner classes, created through an enclosing
 * Course as course.new CourseInfo(). CourseInfo is a flat set of course, school, teacher,
 * profession and pricing fields whose accessors apply no defaults.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学科课程列表
 */
public class Course implements Serializable {
	/**
	 * Pinned version; a different value on the reading side makes deserialization throw
	 * InvalidClassException. Each nested class pins its own.
	 */
	private static final long serialVersionUID = 716212574515225018L;
	
	/**
	 * Primitive int, so a response without a status reads as 0; the code gives no meaning to
	 * particular values.
	 */
	private int status;
	
	private String msg;
	
	
	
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

	private CourseData data;
	
	/**
	 * Creates an empty CourseData bound to this Course when none is set, stores it and returns it,
	 * so the result is never null. setData(null) makes the next read create a fresh, empty page.
	 */
	public CourseData getData() {
		if (data == null) {
			data = new CourseData();
		}
		return data;
	}

	public void setData(CourseData data) {
		this.data = data;
	}

	/**
	 * Page of results. page, total and records default to 0 and are stored as given, with no check
	 * that they agree with each other or with getRows().size().
	 */
	public class CourseData implements Serializable {

		private static final long serialVersionUID = -5115820782564827005L;
		
		private int page;
	
		private int total;
		
		private int records;
		
		private List<CourseInfo> rows;
		
		/**
		 * Returns the stored list itself, first creating and keeping an empty ArrayList if none is
		 * set, so rows added through the result belong to this page.
		 */
		public List<CourseInfo> getRows() {
			if (rows == null) {
				rows = new ArrayList<>();
			}
			return rows;
		}
		public void setRows(List<CourseInfo> rows) {
			this.rows = rows;
		}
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
		
		
	}
	
	/**
	 * One course row. Every accessor is a plain get or set, so String fields return null and int
	 * fields return 0 when never set.
	 */
	public class CourseInfo implements Serializable {
		
		private static final long serialVersionUID = 4875585479251723406L;
		
		private String cConsultPhone;
		private String cCatalog;
		private String cCatalogName;
		private String sName;
		private int sType;
		private int cType;
		private int cId;
		private String cName;
		private int cHour;
		private String cIntroduce;
		private String cEndDate;
		private String cSchoolLogoUrl;
		private String cSchoolName;
		private String cSchoolId;
		private int cTeacherId;
		private String cTeacherName;
		private String cSchoolDescribe;
	    private String cSchoolCourseNum;
		private String cTeachertSynopsis;
		private String cTeacherPhotoUrl;
		private String cUrl;
		private String cPrice;
		private int cPayStatus;
		private String cProfessionId;
		private String cProfessionName;
		private String cProfessionCatagoryId;//职位系列id
		private String cProfessionLevelId;//职位序列id
		/**
		 * Study type, pay status and the status and flag fields below are ints stored without
		 * range checks, while price and ids such as cSchoolId are strings.
		 */
		private int cStudyType;
		private int cSzCourseId;
		private int studyNum;
		
		private int cStatus;
		
		/**
		 * The cIs... values are ints, not booleans, and are passed through unchecked, so any int,
		 * not only 0 or 1, can be stored and read back.
		 */
		private int cIsContainSection;
		
		private int cIsContainPractice;
		
		private int cIsOrderStudy;
		
		private int cIsFaceDistinguish;
		
		private int cIsGraduationAssessment;
		/**
		 * 图文详情课程
		 */
		private String cDetailedIntroduce;

		/**
		 * Accessor names keep the field's lowercase prefix: field cConsultPhone pairs with
		 * getcConsultPhone, cName with getcName and sName with getsName.
		 */
		public String getcConsultPhone() {
			return cConsultPhone;
		}

		public void setcConsultPhone(String cConsultPhone) {
			this.cConsultPhone = cConsultPhone;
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

		public String getsName() {
			return sName;
		}

		public void setsName(String sName) {
			this.sName = sName;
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

		public int getStudyNum() {
			return studyNum;
		}

		public void setStudyNum(int studyNum) {
			this.studyNum = studyNum;
		}

		public int getcStatus() {
			return cStatus;
		}

		public void setcStatus(int cStatus) {
			this.cStatus = cStatus;
		}

		public int getcIsContainSection() {
			return cIsContainSection;
		}

		public void setcIsContainSection(int cIsContainSection) {
			this.cIsContainSection = cIsContainSection;
		}

		public int getcIsContainPractice() {
			return cIsContainPractice;
		}

		public void setcIsContainPractice(int cIsContainPractice) {
			this.cIsContainPractice = cIsContainPractice;
		}

		public int getcIsOrderStudy() {
			return cIsOrderStudy;
		}

		public void setcIsOrderStudy(int cIsOrderStudy) {
			this.cIsOrderStudy = cIsOrderStudy;
		}

		public int getcIsFaceDistinguish() {
			return cIsFaceDistinguish;
		}

		public void setcIsFaceDistinguish(int cIsFaceDistinguish) {
			this.cIsFaceDistinguish = cIsFaceDistinguish;
		}

		public int getcIsGraduationAssessment() {
			return cIsGraduationAssessment;
		}

		public void setcIsGraduationAssessment(int cIsGraduationAssessment) {
			this.cIsGraduationAssessment = cIsGraduationAssessment;
		}

		/**
		 * No default here: it returns null when unset, unlike the lazy defaults in getData and
		 * getRows.
		 */
		public String getcDetailedIntroduce() {
			return cDetailedIntroduce;
		}

		public void setcDetailedIntroduce(String cDetailedIntroduce) {
			this.cDetailedIntroduce = cDetailedIntroduce;
		}

		
		
	}
}

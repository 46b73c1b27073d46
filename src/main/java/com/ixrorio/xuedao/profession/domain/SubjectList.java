/*
 * Holds a count and a list of subject entries, each entry describing one subject with its price
 * type, content counts, codes and its teachers as SubjectTeacher objects. The outer list and each
 * entry's teacher list are created lazily by their getters, so reading them never yields null.
 * SubjectObject reuses the same entry type in its own list.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectList implements Serializable{

	private static final long serialVersionUID = -6893727769478343712L;
	/**
	 * Kept apart from the list; nothing in this class updates it when entries are added or
	 * removed, so it can differ from getList().size().
	 */
	private int num;
	private List<SubjectListInfo> list;
	
	
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * On the first call with no list set, creates an empty ArrayList and stores it, so callers can
	 * add to the returned list directly; after setList(null) the next call creates a fresh empty
	 * list.
	 */
	public List<SubjectListInfo> getList() {
		if(list == null){
			list = new ArrayList<SubjectList.SubjectListInfo>();
		}
		return list;
	}
	public void setList(List<SubjectListInfo> list) {
		this.list = list;
	}




	/**
	 * A non-static inner class, so every entry holds a reference to an enclosing SubjectList and
	 * must be created from one, as in outer.new SubjectListInfo(); Java serialization of an entry
	 * also writes that enclosing object.
	 */
	public class SubjectListInfo implements Serializable{

		private static final long serialVersionUID = 9087500146677838802L;
		private int cost_type;//价格类型 有0免费，1赠送，2计费
		private int subject_id;
		private String subject_title;
		private String subject_price;
		private String subject_image;
		private String subject_code;
		private String major_title;
		private String major_code;
		/**
		 * Held as text while the other counts are ints, so any numeric use needs parsing first.
		 */
		private String course_num;//科目下包含的课程数量
		private int document_num;//科目下的包含的讲义数量
		private int live_num;//科目下包含的直播数量
		private String class_id;
		private int question_total;//题目总数
		private int exam_total;//考试总数
		private int subject_student_total;
		/**
		 * Stays null until getTeacher is called or a list is set.
		 */
		private List<SubjectTeacher> teacher;
		
		private String subject_image_cos;
		
		private int power;
		
		
		
		public String getSubject_code() {
			return subject_code;
		}
		public void setSubject_code(String subject_code) {
			this.subject_code = subject_code;
		}
		public int getQuestion_total() {
			return question_total;
		}
		public void setQuestion_total(int question_total) {
			this.question_total = question_total;
		}
		public int getExam_total() {
			return exam_total;
		}
		public void setExam_total(int exam_total) {
			this.exam_total = exam_total;
		}
		public String getSubject_image_cos() {
			return subject_image_cos;
		}
		public void setSubject_image_cos(String subject_image_cos) {
			this.subject_image_cos = subject_image_cos;
		}
		public String getMajor_title() {
			return major_title;
		}
		public void setMajor_title(String major_title) {
			this.major_title = major_title;
		}
		
		public String getMajor_code() {
			return major_code;
		}
		public void setMajor_code(String major_code) {
			this.major_code = major_code;
		}
		
		public String getCourse_num() {
			return course_num;
		}
		public void setCourse_num(String course_num) {
			this.course_num = course_num;
		}
		public int getDocument_num() {
			return document_num;
		}
		public void setDocument_num(int document_num) {
			this.document_num = document_num;
		}
		public int getLive_num() {
			return live_num;
		}
		public void setLive_num(int live_num) {
			this.live_num = live_num;
		}
		public String getClass_id() {
			return class_id;
		}
		public void setClass_id(String class_id) {
			this.class_id = class_id;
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
		public int getSubject_id() {
			return subject_id;
		}
		public void setSubject_id(int subject_id) {
			this.subject_id = subject_id;
		}
		public String getSubject_title() {
			return subject_title;
		}
		public void setSubject_title(String subject_title) {
			this.subject_title = subject_title;
		}
		public String getSubject_price() {
			return subject_price;
		}
		public void setSubject_price(String subject_price) {
			this.subject_price = subject_price;
		}
		public String getSubject_image() {
			return subject_image;
		}
		public void setSubject_image(String subject_image) {
			this.subject_image = subject_image;
		}
		
		public int getSubject_student_total() {
			return subject_student_total;
		}
		public void setSubject_student_total(int subject_student_total) {
			this.subject_student_total = subject_student_total;
		}
		/**
		 * Same lazy rule as getList: a null field is replaced by a stored empty list, so the
		 * returned list is never null and additions to it stay in this entry.
		 */
		public List<SubjectTeacher> getTeacher() {
			if(teacher == null){
				teacher = new ArrayList<SubjectTeacher>();
			}
			return teacher;
		}
		public void setTeacher(List<SubjectTeacher> teacher) {
			this.teacher = teacher;
		}
		
		
		
	}
	

}

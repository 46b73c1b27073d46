/*
 * Serializable holder for a teacher's and a lecturer's name, introduction and photo addresses; it
 * is the element type of each subject entry's teacher list. Each photo has two address fields, a
 * plain one and a _cos one, which are set and read independently; nothing here chooses between
 * them or copies one into the other.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class SubjectTeacher implements Serializable{

	private static final long serialVersionUID = 9111489022170638328L;
	/**
	 * The teacher fields and the lecturer fields below are two parallel sets of name, introduction
	 * and photo; the class does not link them, so setting one set leaves the other unchanged.
	 */
	private String teacher_name;
	private String teacher_introduction;
	private String teacher_photo_url;
	private String lecturer_name;
	private String lecturer_introduction;
	private String lecturer_photo_url;
	/**
	 * Separate from lecturer_photo_url; each has its own setter, and either may be null while the
	 * other is set.
	 */
	private String lecturer_photo_url_cos;//腾讯云地址
	private String teacher_photo_url_cos;//腾讯云地址
	
	
	public String getLecturer_photo_url_cos() {
		return lecturer_photo_url_cos;
	}
	public void setLecturer_photo_url_cos(String lecturer_photo_url_cos) {
		this.lecturer_photo_url_cos = lecturer_photo_url_cos;
	}
	public String getTeacher_photo_url_cos() {
		return teacher_photo_url_cos;
	}
	public void setTeacher_photo_url_cos(String teacher_photo_url_cos) {
		this.teacher_photo_url_cos = teacher_photo_url_cos;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	
	public String getTeacher_introduction() {
		return teacher_introduction;
	}
	public void setTeacher_introduction(String teacher_introduction) {
		this.teacher_introduction = teacher_introduction;
	}
	public String getTeacher_photo_url() {
		return teacher_photo_url;
	}
	public void setTeacher_photo_url(String teacher_photo_url) {
		this.teacher_photo_url = teacher_photo_url;
	}
	public String getLecturer_name() {
		return lecturer_name;
	}
	public void setLecturer_name(String lecturer_name) {
		this.lecturer_name = lecturer_name;
	}
	public String getLecturer_introduction() {
		return lecturer_introduction;
	}
	public void setLecturer_introduction(String lecturer_introduction) {
		this.lecturer_introduction = lecturer_introduction;
	}
	public String getLecturer_photo_url() {
		return lecturer_photo_url;
	}
	public void setLecturer_photo_url(String lecturer_photo_url) {
		this.lecturer_photo_url = lecturer_photo_url;
	}
	
	
}

/*
 * Serializable record of one teacher's name, image, type and info, all held as strings behind
 * plain accessors with no checks.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class TeacherList implements Serializable{

	private static final long serialVersionUID = 1380581311967926121L;
	private String teacher_name;
	private String teacher_image;
	/**
	 * Held as text rather than a number, so callers compare it as a string.
	 */
	private String teacher_type;
	private String teacher_info;
	
	
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getTeacher_image() {
		return teacher_image;
	}
	public void setTeacher_image(String teacher_image) {
		this.teacher_image = teacher_image;
	}
	public String getTeacher_type() {
		return teacher_type;
	}
	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
	}
	public String getTeacher_info() {
		return teacher_info;
	}
	public void setTeacher_info(String teacher_info) {
		this.teacher_info = teacher_info;
	}
	
	
	
}

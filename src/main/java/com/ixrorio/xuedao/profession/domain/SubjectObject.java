/*
 * Groups subject entries under a class-type title and introduction, reusing the inner entry type
 * from SubjectList. subject_num is stored on its own and is not derived from the list size.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectObject implements Serializable{

	private static final long serialVersionUID = 5390876521793247209L;
	private int subject_num;
	private String class_type_title;
	private String class_type_introduce;
	private List<SubjectList.SubjectListInfo> subject_list;
	
	public int getSubject_num() {
		return subject_num;
	}
	public void setSubject_num(int subject_num) {
		this.subject_num = subject_num;
	}
	public String getClass_type_title() {
		return class_type_title;
	}
	public void setClass_type_title(String class_type_title) {
		this.class_type_title = class_type_title;
	}
	
	public String getClass_type_introduce() {
		return class_type_introduce;
	}
	public void setClass_type_introduce(String class_type_introduce) {
		this.class_type_introduce = class_type_introduce;
	}
	/**
	 * Creates and keeps an empty list on first access when the field is null, so callers always
	 * get a non-null list they can add to.
	 */
	public List<SubjectList.SubjectListInfo> getSubject_list() {
		if(subject_list == null){
			subject_list = new ArrayList<SubjectList.SubjectListInfo>();
		}
		return subject_list;
	}
	public void setSubject_list(
			List<SubjectList.SubjectListInfo> subject_list) {
		this.subject_list = subject_list;
	}
	
	
}

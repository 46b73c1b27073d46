/*
 * Serializable description of one document: its id, title, description, size, several type fields,
 * two address fields (d_url and d_url_cos), a payment flag and a power value. The accessors only
 * store and return values, and the int fields stay at 0 when never set.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class TextbookList implements Serializable{

	private static final long serialVersionUID = 1828327737577752650L;
	private int d_id;
	private String d_title;
	private String d_desc;
	/**
	 * The size is text, so any arithmetic on it needs parsing first.
	 */
	private String d_size;
	private String d_url;
	private String d_type;
	private String d_baidu_id;
	private String d_document_type;
	/**
	 * Defaults to 0 when never set, so an unset value cannot be told apart from an explicit 0; the
	 * same holds for power and d_id.
	 */
	private int is_pay;
	
	private String d_url_cos;
	
	private int power;
	
	
	
	public String getD_url_cos() {
		return d_url_cos;
	}
	public void setD_url_cos(String d_url_cos) {
		this.d_url_cos = d_url_cos;
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public String getD_document_type() {
		return d_document_type;
	}
	public void setD_document_type(String d_document_type) {
		this.d_document_type = d_document_type;
	}
	public int getD_id() {
		return d_id;
	}
	public void setD_id(int d_id) {
		this.d_id = d_id;
	}
	public String getD_title() {
		return d_title;
	}
	public void setD_title(String d_title) {
		this.d_title = d_title;
	}
	public String getD_desc() {
		return d_desc;
	}
	public void setD_desc(String d_desc) {
		this.d_desc = d_desc;
	}
	public String getD_size() {
		return d_size;
	}
	public void setD_size(String d_size) {
		this.d_size = d_size;
	}
	public String getD_url() {
		return d_url;
	}
	public void setD_url(String d_url) {
		this.d_url = d_url;
	}
	public String getD_type() {
		return d_type;
	}
	public void setD_type(String d_type) {
		this.d_type = d_type;
	}
	public String getD_baidu_id() {
		return d_baidu_id;
	}
	public void setD_baidu_id(String d_baidu_id) {
		this.d_baidu_id = d_baidu_id;
	}
	public int getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}
	
	
	
	
}

/*
 * Wraps a status code, a message and a list of order records. MyOrderInfo is a non-static inner
 * class, so each record is created as order.new MyOrderInfo(). getData turns a null list into a
 * stored empty ArrayList, so callers can iterate or add without a null check. Order values are
 * held exactly as read: ids, price, number and times are Strings, while pay model, port type, pay
 * status and course values are ints, and nothing converts or validates them.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrder implements Serializable {

	/**
	 * Serialization id; deserializing data written under a different value fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3525007469427614577L;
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
	
	/**
	 * Null until set or first read; read it through getData for the empty-list default.
	 */
	private List<MyOrderInfo> data;
	
	public List<MyOrderInfo> getData() {
		// A null list on first read becomes a stored empty ArrayList, so getData().add(info)
		// persists and a later call returns that same list. setData(null) clears it, and the next
		// read builds a fresh one.
		if (data ==null) {
			data = new ArrayList<MyOrderInfo>();
		}
		return data;
	}

	public void setData(List<MyOrderInfo> data) {
		this.data = data;
	}

	/**
	 * One order record. Every field has a plain getter and setter with no checks, and an unset int
	 * reads as 0, which cannot be told apart from a real 0.
	 */
	public class MyOrderInfo implements Serializable {

		private static final long serialVersionUID = 2812761398670285374L;
		/**
		 * oId, oUserId and oPrice are Strings, so any numeric comparison or arithmetic has to
		 * parse them first, unlike the int oCourseId.
		 */
		private String oId;
		private String oUserId;
		private String oPrice;
		private String oNumber;
		private String oRemarks;
		private int oPayModel;
		private String oAddtime;
		private String oPayTime;
		private String oTradeNo;
		private String oBuyer;
		private int oPortType;
		private int oPayStatus;
		private int oCourseId;
		private String oCourseName;
		private int oCourseIdSz;
		private String oCourseUrl;
		private int oCourseHour;
		private String oSchoolId;
		private String oSchoolName;
		private int classesStatus;

		public int getClassesStatus() {
			return classesStatus;
		}

		public void setClassesStatus(int classesStatus) {
			this.classesStatus = classesStatus;
		}

		/**
		 * The o-prefixed accessors keep the lowercase letter after get or set (getoId, setoId), so
		 * code that finds them by name must match that spelling exactly.
		 */
		public String getoId() {
			return oId;
		}

		public void setoId(String oId) {
			this.oId = oId;
		}

		public String getoUserId() {
			return oUserId;
		}

		public void setoUserId(String oUserId) {
			this.oUserId = oUserId;
		}

		public String getoPrice() {
			return oPrice;
		}

		public void setoPrice(String oPrice) {
			this.oPrice = oPrice;
		}

		public String getoNumber() {
			return oNumber;
		}

		public void setoNumber(String oNumber) {
			this.oNumber = oNumber;
		}

		public String getoRemarks() {
			return oRemarks;
		}

		public void setoRemarks(String oRemarks) {
			this.oRemarks = oRemarks;
		}

		public int getoPayModel() {
			return oPayModel;
		}

		public void setoPayModel(int oPayModel) {
			this.oPayModel = oPayModel;
		}

		public String getoAddtime() {
			return oAddtime;
		}

		public void setoAddtime(String oAddtime) {
			this.oAddtime = oAddtime;
		}

		public String getoPayTime() {
			return oPayTime;
		}

		public void setoPayTime(String oPayTime) {
			this.oPayTime = oPayTime;
		}

		public String getoTradeNo() {
			return oTradeNo;
		}

		public void setoTradeNo(String oTradeNo) {
			this.oTradeNo = oTradeNo;
		}

		public String getoBuyer() {
			return oBuyer;
		}

		public void setoBuyer(String oBuyer) {
			this.oBuyer = oBuyer;
		}

		public int getoPortType() {
			return oPortType;
		}

		public void setoPortType(int oPortType) {
			this.oPortType = oPortType;
		}

		public int getoPayStatus() {
			return oPayStatus;
		}

		public void setoPayStatus(int oPayStatus) {
			this.oPayStatus = oPayStatus;
		}

		public int getoCourseId() {
			return oCourseId;
		}

		public void setoCourseId(int oCourseId) {
			this.oCourseId = oCourseId;
		}

		public String getoCourseName() {
			return oCourseName;
		}

		public void setoCourseName(String oCourseName) {
			this.oCourseName = oCourseName;
		}

		public int getoCourseIdSz() {
			return oCourseIdSz;
		}

		public void setoCourseIdSz(int oCourseIdSz) {
			this.oCourseIdSz = oCourseIdSz;
		}

		public String getoCourseUrl() {
			return oCourseUrl;
		}

		public void setoCourseUrl(String oCourseUrl) {
			this.oCourseUrl = oCourseUrl;
		}

		public int getoCourseHour() {
			return oCourseHour;
		}

		public void setoCourseHour(int oCourseHour) {
			this.oCourseHour = oCourseHour;
		}

		public String getoSchoolId() {
			return oSchoolId;
		}

		public void setoSchoolId(String oSchoolId) {
			this.oSchoolId = oSchoolId;
		}

		public String getoSchoolName() {
			return oSchoolName;
		}

		public void setoSchoolName(String oSchoolName) {
			this.oSchoolName = oSchoolName;
		}

	}

}

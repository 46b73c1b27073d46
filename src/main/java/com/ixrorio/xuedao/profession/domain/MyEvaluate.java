/*
 * Holds a status code, a message and a paged set of evaluation records, nested as MyEvaluate to
 * MyEvaluateData to rows of MyEvaluateInfo to courseDOS of CourseStar. MyEvaluateType separately
 * groups MyEvaluateInfo lists under a type number and a title. The nested classes are non-static
 * inner classes, so each instance is created from an enclosing one, for example evaluate.new
 * MyEvaluateData(). The getters for data, rows, courseDOS and list build and store an empty object
 * on first read of a null field, so callers can read or add to them without a null check.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 * 
 */
public class MyEvaluate implements Serializable{

    /**
     * Fixed id for Java serialization; changing it makes streams written with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8907123463021453132L;
    /**
     * status and msg are stored as given with no defaults beyond 0 and null, and nothing in this
     * class interprets them.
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
	
	/**
	 * Stays null until setData or the first getData; read it through getData to get the lazy
	 * default.
	 */
	private MyEvaluateData data;
	public MyEvaluateData getData() {
		// The first getData on a null field builds an empty MyEvaluateData and keeps it, so a
		// second call returns the same object and edits made through it stay on this MyEvaluate.
		// setData(null) resets the field, and the next read builds a fresh one.
		if (data == null) {
			data = new MyEvaluateData();
		}
		return data;
	}
	public void setData(MyEvaluateData data) {
		this.data = data;
	}

	/**
	 * Inner class, so each instance holds a reference to its enclosing MyEvaluate. page, total and
	 * records are kept exactly as set: nothing checks that rows.size() matches records or that
	 * page lies within total.
	 */
	public class MyEvaluateData implements Serializable{

        private static final long serialVersionUID = -911971382605637817L;
        
		private int page;
		private int total;
		private int records;
		private List<MyEvaluateInfo> rows;
		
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
		public List<MyEvaluateInfo> getRows() {
			// Same lazy default as getData: a null rows becomes a stored empty ArrayList, so
			// getRows().add(info) lands in this object.
			if (rows == null) {
				rows = new ArrayList<MyEvaluateInfo>();
			}
			return rows;
		}
		public void setRows(List<MyEvaluateInfo> rows) {
			this.rows = rows;
		}
	}
	
	/**
	 * One evaluation record; ints read as 0 and Strings as null until set. evaluateCourseJson is a
	 * plain String that this class never parses into courseDOS, so the two are filled
	 * independently.
	 */
	public class MyEvaluateInfo implements Serializable {

        private static final long serialVersionUID = -3026296368054068924L;
		
		private int eId;
		private int eSchoolId;
		private int eEvaluationObjectId;
		private int eEvaluationObject;
		private String eEvaluationObjectName;
		private String eContent;
		private int eEvaluationScore;
		private String ePhotoUrl;
		private String eEvaluationVideoUrl;
		private int eUserType;
		private String eAddtime;
		private int eOperationId;
		private String eOperationName;
		private String eUserTypeFieldDict;
		private String eEvaluationObjectFieldDict;
		private String eSchoolName;
		private String evaluateCourseJson;
		private String phone;
		private String photoUrl;


		private List<CourseStar> courseDOS;

		public List<CourseStar> getCourseDOS() {
			// A null list, including one left by setCourseDOS(null), is replaced by a stored empty
			// ArrayList, so callers get a list back rather than null.
			if(courseDOS==null){
				courseDOS = new ArrayList<CourseStar>();
			}
			return courseDOS;
		}

		public void setCourseDOS(List<CourseStar> courseDOS) {
			this.courseDOS = courseDOS;
		}

		/**
		 * Inner class of MyEvaluateInfo, so building one needs an existing record, as info.new
		 * CourseStar(); its fields pass through the setters unchecked.
		 */
		public class CourseStar implements Serializable {
			private int ecId;
			private String ecCourseName;
			private int ecEvaluateId;
			private int ecCourseId;
			private int ecEvaluateScore;

			public int getEcId() {
				return ecId;
			}

			public void setEcId(int ecId) {
				this.ecId = ecId;
			}

			public String getEcCourseName() {
				return ecCourseName;
			}

			public void setEcCourseName(String ecCourseName) {
				this.ecCourseName = ecCourseName;
			}

			public int getEcEvaluateId() {
				return ecEvaluateId;
			}

			public void setEcEvaluateId(int ecEvaluateId) {
				this.ecEvaluateId = ecEvaluateId;
			}

			public int getEcCourseId() {
				return ecCourseId;
			}

			public void setEcCourseId(int ecCourseId) {
				this.ecCourseId = ecCourseId;
			}

			public int getEcEvaluateScore() {
				return ecEvaluateScore;
			}

			public void setEcEvaluateScore(int ecEvaluateScore) {
				this.ecEvaluateScore = ecEvaluateScore;
			}
		}

		/**
		 * The accessors from here on copy values in and out one-to-one with no conversion, and
		 * each keeps the lowercase letter after get or set, so any lookup by name must use that
		 * exact spelling.
		 */
		public int geteId() {
			return eId;
		}
		public void seteId(int eId) {
			this.eId = eId;
		}
		public int geteSchoolId() {
			return eSchoolId;
		}
		public void seteSchoolId(int eSchoolId) {
			this.eSchoolId = eSchoolId;
		}
		public int geteEvaluationObjectId() {
			return eEvaluationObjectId;
		}
		public void seteEvaluationObjectId(int eEvaluationObjectId) {
			this.eEvaluationObjectId = eEvaluationObjectId;
		}
		public int geteEvaluationObject() {
			return eEvaluationObject;
		}
		public void seteEvaluationObject(int eEvaluationObject) {
			this.eEvaluationObject = eEvaluationObject;
		}
		public String geteEvaluationObjectName() {
			return eEvaluationObjectName;
		}
		public void seteEvaluationObjectName(String eEvaluationObjectName) {
			this.eEvaluationObjectName = eEvaluationObjectName;
		}
		public String geteContent() {
			return eContent;
		}
		public void seteContent(String eContent) {
			this.eContent = eContent;
		}
		public int geteEvaluationScore() {
			return eEvaluationScore;
		}
		public void seteEvaluationScore(int eEvaluationScore) {
			this.eEvaluationScore = eEvaluationScore;
		}
		public String getePhotoUrl() {
			return ePhotoUrl;
		}
		public void setePhotoUrl(String ePhotoUrl) {
			this.ePhotoUrl = ePhotoUrl;
		}
		public String geteEvaluationVideoUrl() {
			return eEvaluationVideoUrl;
		}
		public void seteEvaluationVideoUrl(String eEvaluationVideoUrl) {
			this.eEvaluationVideoUrl = eEvaluationVideoUrl;
		}
		public int geteUserType() {
			return eUserType;
		}
		public void seteUserType(int eUserType) {
			this.eUserType = eUserType;
		}
		public String geteAddtime() {
			return eAddtime;
		}
		public void seteAddtime(String eAddtime) {
			this.eAddtime = eAddtime;
		}
		public int geteOperationId() {
			return eOperationId;
		}
		public void seteOperationId(int eOperationId) {
			this.eOperationId = eOperationId;
		}
		public String geteOperationName() {
			return eOperationName;
		}
		public void seteOperationName(String eOperationName) {
			this.eOperationName = eOperationName;
		}
		public String geteUserTypeFieldDict() {
			return eUserTypeFieldDict;
		}
		public void seteUserTypeFieldDict(String eUserTypeFieldDict) {
			this.eUserTypeFieldDict = eUserTypeFieldDict;
		}
		public String geteEvaluationObjectFieldDict() {
			return eEvaluationObjectFieldDict;
		}
		public void seteEvaluationObjectFieldDict(String eEvaluationObjectFieldDict) {
			this.eEvaluationObjectFieldDict = eEvaluationObjectFieldDict;
		}
		public String geteSchoolName() {
			return eSchoolName;
		}
		public void seteSchoolName(String eSchoolName) {
			this.eSchoolName = eSchoolName;
		}
		public String getEvaluateCourseJson() {
			return evaluateCourseJson;
		}

		public void setEvaluateCourseJson(String evaluateCourseJson) {
			this.evaluateCourseJson = evaluateCourseJson;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}
	}

	/**
	 * 我能评价的坐席
	 *
	 */
	public class MyEvaluateType implements Serializable{

		private static final long serialVersionUID = 5039584848615671073L;
		private int evaluate_type;
		private String type_title;
		private List<MyEvaluateInfo> list;
		
		public List<MyEvaluateInfo> getList() {
			// Lazy default as for rows: the empty list is stored on first read, so entries added
			// through getList() stay on this MyEvaluateType.
			if (list == null) {
				list = new ArrayList<MyEvaluateInfo>();
			}
			return list;
		}
		public void setList(List<MyEvaluateInfo> list) {
			this.list = list;
		}
		/**
		 * This is the only constructor, so every MyEvaluateType starts with a type number and a
		 * title, created as evaluate.new MyEvaluateType(type, title); list is left null until
		 * getList builds it.
		 */
		public MyEvaluateType(int evaluate_type, String type_title) {
			super();
			this.evaluate_type = evaluate_type;
			this.type_title = type_title;
		}
		public int getEvaluate_type() {
			return evaluate_type;
		}
		public void setEvaluate_type(int evaluate_type) {
			this.evaluate_type = evaluate_type;
		}
		public String getType_title() {
			return type_title;
		}
		public void setType_title(String type_title) {
			this.type_title = type_title;
		}
		
	}
}

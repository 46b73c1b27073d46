/*
 * Holds a count num and a list of MyPlaybackList entries, each describing one course by id, title,
 * image URLs, progress, status, power, cost type and live times. MyPlaybackList is a non-static
 * inner class with a single five-argument constructor, so entries are built as playback.new
 * MyPlaybackList(isStatus, courseId, title, cosImageUrl, progress), and the remaining fields are
 * filled by setters. Only getList and getLive_start_time replace null, with an empty list or an
 * empty string.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPlayback implements Serializable {
	private static final long serialVersionUID = -896166894837059127L;
	
	/**
	 * num is set independently of list; nothing keeps it equal to getList().size().
	 */
	private int num;
	private List<MyPlaybackList> list;
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<MyPlaybackList> getList() {
		// A null list becomes a stored empty ArrayList, so entries added through getList() stay on
		// this object.
		if (list == null) {
			list = new ArrayList<MyPlaybackList>();
		}
		return list;
	}

	public void setList(List<MyPlaybackList> list) {
		this.list = list;
	}



	public class MyPlaybackList implements Serializable {
		private static final long serialVersionUID = 5710164748565004109L;

		private String course_type_image;
		private int power;


		public String getCourse_type_image() {
			return course_type_image;
		}

		public void setCourse_type_image(String course_type_image) {
			this.course_type_image = course_type_image;
		}

		/**
		 * This is the only constructor, so there is no no-argument way to create an entry. It
		 * fills is_status, course_id, course_title, course_image_url_cos and progress, and leaves
		 * the other fields at 0 or null.
		 */
		public MyPlaybackList(int is_status,int course_id,String course_title,String course_image_url_cos,String progress) {
			super();
			this.is_status = is_status;
			this.course_id = course_id;
			this.course_title = course_title;
			this.course_image_url_cos = course_image_url_cos;
			this.progress = progress;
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

		/**
		 * Fields declared after the constructor are still initialised before its body runs, so
		 * their position here has no effect.
		 */
		private int cost_type;

		private int live_time;


		private String live_end_time;

		private String live_start_time;

		private String course_image_url_cos;


		private int is_status;

		private int course_id;

		private String course_title;

		private String course_image_url;

		private String progress;

		private int course_section;

		public String getCourse_image_url_cos() {
			return course_image_url_cos;
		}

		public void setCourse_image_url_cos(String course_image_url_cos) {
			this.course_image_url_cos = course_image_url_cos;
		}

		public String getProgress() {
			return progress;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}

		public int getIs_status() {
			return is_status;
		}

		public void setIs_status(int is_status) {
			this.is_status = is_status;
		}

		public int getCourse_section() {
			return course_section;
		}

		public void setCourse_section(int course_section) {
			this.course_section = course_section;
		}

		public int getCourse_id() {
			return course_id;
		}

		public void setCourse_id(int course_id) {
			this.course_id = course_id;
		}

		public String getCourse_title() {
			return course_title;
		}

		public void setCourse_title(String course_title) {
			this.course_title = course_title;
		}

		public String getCourse_image_url() {
			return course_image_url;
		}

		public void setCourse_image_url(String course_image_url) {
			this.course_image_url = course_image_url;
		}

		public String getLive_start_time() {
			// A null start time becomes an empty string and is stored, so callers can call string
			// methods on the result. live_end_time has no such default and may still return null.
			if(live_start_time==null)
			{
				live_start_time = "";
			}
			return live_start_time;
		}

		public void setLive_start_time(String live_start_time) {
			this.live_start_time = live_start_time;
		}

		public String getLive_end_time() {
			return live_end_time;
		}

		public void setLive_end_time(String live_end_time) {
			this.live_end_time = live_end_time;
		}

		public int getLive_time() {
			return live_time;
		}

		public void setLive_time(int live_time) {
			this.live_time = live_time;
		}
	}
}

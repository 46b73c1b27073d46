/*
 * Serializable user record mapped by the xUtils database layer to the UserInfo table, bundling the
 * stored core fields with nested parts: a course declared as a column, an input object and three
 * further user-info objects held only in memory. Those five nested parts are created on first
 * access by their getters, so reading them never yields null but does attach a new empty object to
 * this instance. As in UserDetails, the id is fixed at 1 with no setter, and only @Column fields
 * are stored.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户信息:本地化 --包括本科院校 和专科
 *
 */
@Table(name="UserInfo")
public class UserInfo implements Serializable{

	private static final long serialVersionUID = 4837863996163418099L;


	/**
	 * Same fixed-key rule: autoGen=false and no setter, so each instance is stored under key 1.
	 */
	@Column(name = "id",isId=true,autoGen=false)
    private int id=1;
	@Column(name = "user_id")
	private String user_id;
	/**
	 * Not a column, so a record read back from the table has it at 0 until it is set again.
	 */
	private int user_type;//1是专科，2是本科模课
	@Column(name = "user_project_type")
	private String user_project_type;
	@Column(name = "user_account")
	private String user_account;
	@Column(name = "user_id_card")
	private String user_id_card;
	@Column(name = "user_phone")
	private String user_phone;
	@Column(name = "user_true_name")
	private String user_true_name;
	@Column(name = "user_image")
	private String user_image;
	/**
	 * The column user_photo is filled from the field uPhotoUrl, whose accessors are getUPhotoUrl
	 * and setUPhotoUrl; code that queries by column must use the name user_photo.
	 */
	@Column(name = "user_photo")
	private String uPhotoUrl;
	@Column(name = "uHeadUrl")
	private String uHeadUrl;
	@Column(name = "user_class_name")
	private String user_class_name;
	/**
	 * A column whose type is the class UserCourse rather than a primitive or String; its getter
	 * replaces null with a new UserCourse.
	 */
	@Column(name = "user_ho_course")
	private UserCourse user_ho_course;
	
	private UserInfoPublic publicUser;
	
	private UserInfoBJ bj_user_info;
	
	private UserInfoSZ xuedaoUser;
	
	/**
	 * status, lock_fail_num and msg have no column, so they travel only with the in-memory or
	 * serialized object.
	 */
	private String status;
	
	private int lock_fail_num;
	private String msg;
	
	private UserInput user_input;
	
	
	public UserInfo() {
		super();
	}
	
	/**
	 * uHeadUrl comes before uPhotoUrl; both are Strings, so swapping them compiles without error.
	 */
	public UserInfo(String user_id, String user_project_type,
			String user_account, String user_id_card, String user_phone,
			String user_true_name, String uHeadUrl,String uPhotoUrl,String user_class_name) {
		super();
		this.user_id = user_id;
		this.user_project_type = user_project_type;
		this.user_account = user_account;
		this.user_id_card = user_id_card;
		this.user_phone = user_phone;
		this.user_true_name = user_true_name;
		this.uHeadUrl = uHeadUrl;
		this.uPhotoUrl = uPhotoUrl;
		this.user_class_name = user_class_name;
	}
	
	
	
	/**
	 * Calling this getter changes the object: a null course becomes a stored empty UserCourse,
	 * which later serialization then includes.
	 */
	public UserCourse getUser_ho_course() {
		if(	user_ho_course == null){
			user_ho_course = new UserCourse();
		}
		return user_ho_course;
	}

	public void setUser_ho_course(UserCourse user_ho_course) {
		this.user_ho_course = user_ho_course;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_project_type() {
		return user_project_type;
	}
	public void setUser_project_type(String user_project_type) {
		this.user_project_type = user_project_type;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getUser_id_card() {
		return user_id_card;
	}
	public void setUser_id_card(String user_id_card) {
		this.user_id_card = user_id_card;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_true_name() {
		return user_true_name;
	}
	public void setUser_true_name(String user_true_name) {
		this.user_true_name = user_true_name;
	}
	

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getUPhotoUrl() {
		return uPhotoUrl;
	}
	
	public void setUPhotoUrl(String uPhotoUrl) {
		this.uPhotoUrl = uPhotoUrl;
	}
	
	public String getUHeadUrl() {
		return uHeadUrl;
	}
	
	public void setUHeadUrl(String uHeadUrl) {
		this.uHeadUrl = uHeadUrl;
	}
	public String getUser_class_name() {
		return user_class_name;
	}

	public void setUser_class_name(String user_class_name) {
		this.user_class_name = user_class_name;
	}

	
	public UserInput getUser_input() {
		if(user_input == null){
			user_input = new UserInput();
		}
		return user_input;
	}

	public void setUser_input(UserInput user_input) {
		this.user_input = user_input;
	}

	
	public int getLock_fail_num() {
		return lock_fail_num;
	}

	public void setLock_fail_num(int lock_fail_num) {
		this.lock_fail_num = lock_fail_num;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	
	/**
	 * This and the next two getters store a new empty object when the field is null, so a caller
	 * can fill sub-fields without a null check.
	 */
	public UserInfoBJ getBj_user_info() {
		if(bj_user_info == null){
			bj_user_info = new UserInfoBJ();
		}
		return bj_user_info;
	}

	public void setBj_user_info(UserInfoBJ bj_user_info) {
		this.bj_user_info = bj_user_info;
	}

	
	public UserInfoSZ getXuedaoUser() {
		if(xuedaoUser == null){
			xuedaoUser = new UserInfoSZ();
		}
		return xuedaoUser;
	}

	public void setXuedaoUser(UserInfoSZ xuedaoUser) {
		this.xuedaoUser = xuedaoUser;
	}

	
	public UserInfoPublic getPublicUser() {
		if(publicUser == null){
			publicUser = new UserInfoPublic();
		}
		return publicUser;
	}

	public void setPublicUser(UserInfoPublic publicUser) {
		this.publicUser = publicUser;
	}

	
	
	
	
}

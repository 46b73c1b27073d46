/*
 * Serializable user profile that the xUtils database layer maps to the UserDetails table, together
 * with fields that live only in the object. Only fields marked @Column become table columns; the
 * rest, such as user_name, user_mailbox and the login times, are carried in memory and in
 * serialization but not stored in the table. The id starts at 1 and has no setter, so every
 * instance shares one primary key.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="UserDetails")
public class UserDetails implements Serializable{

	private static final long serialVersionUID = 4954272388594223060L;


	/**
	 * With autoGen=false the key is not assigned by the library, and since nothing in this class
	 * changes id, every instance has key 1, so rows for different users collide on that key.
	 */
	@Column(name = "id",isId=true,autoGen=false)
    private int id=1;
	
	@Column(name = "user_id")
	private String user_id;
	
	@Column(name = "user_account")
	private String user_account;
	
	private String user_name;
	
	private String user_mailbox;
	
	private int user_sex;
	
	/**
	 * The constructor writes the ID-card value here, and this field has no column; the mapped
	 * user_id_card field below has no accessor in this class, so the two are not kept in step.
	 */
	private String user_IDCard;
	
	@Column(name = "user_id_card")
	private String user_id_card;
	
	@Column(name = "user_phone")
	private String user_phone;
	
	@Column(name = "user_true_name")
	private String user_true_name;
	
	private String user_addtime;//用户创建时间
	private String user_login_num;//用户登录次数
	private String user_last_login_time;//用户最后/末次登陆（ 登陆） 时间
	private String user_first_login_time;//用户第一次登陆时间
	
	private int user_freeze;
	
	@Column(name = "user_desc")
	private String user_desc;
	
	
	private String user_image;//腾讯云上图像地址
	/**
	 * The column is named user_image but is filled from user_photo; the user_image field above has
	 * no column.
	 */
	@Column(name = "user_image")
	private String user_photo;//本地图片地址
	
	private String user_weixin_unionid;
	private String user_weixin_imgurl;
	
	@Column(name = "user_is_admin")
	private int user_is_admin;
	
	private String user_wechat_key;
	private String user_college_id;
	
	@Column(name = "user_muke_type")
	private int user_muke_type;//1是专科模课，2是本科模课
	@Column(name = "user_muke_id")
	private int user_muke_id;//模课岗位表id
	@Column(name = "user_major_id")
	private int user_major_id;//专业表id
	@Column(name = "user_major_code")
	private String user_major_code;//专业表code
	@Column(name = "user_major")
	private String user_major;//专业名称
	
	@Column(name = "user_major_bj_id")
	private int user_major_bj_id;//专业表 (本科培训) id
	
	@Column(name = "user_project_type")
	private String user_project_type;
	
	@Column(name = "user_status")//用户状态：开课与未开课状态
	private String user_status;
	
	
	
	
	
	public UserDetails() {
		super();
	}

	/**
	 * All eleven parameters are Strings, so the compiler cannot catch a swapped pair; the order
	 * puts account before name and true_name before phone, which differs from the field layout.
	 */
	public UserDetails(String user_id, String user_account, String user_name,
			String user_mailbox, String user_true_name, String user_phone,
			String user_photo,String user_IDCard,String user_project_type,String user_wechat_key,String user_college_id) {
		super();
		this.user_id = user_id;
		this.user_name = user_name;
		this.user_mailbox = user_mailbox;
		this.user_account = user_account;
		this.user_IDCard = user_IDCard;
		this.user_phone = user_phone;
		this.user_true_name = user_true_name;
		this.user_project_type = user_project_type;
		this.user_wechat_key = user_wechat_key;
		this.user_college_id = user_college_id;
		this.user_photo = user_photo;
	}


	/**
	 * Returns the value kept under the user_image column, not the user_image field.
	 */
	public String getUser_photo() {
		return user_photo;
	}


	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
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

	public String getUser_IDCard() {
		return user_IDCard;
	}


	public void setUser_IDCard(String user_IDCard) {
		this.user_IDCard = user_IDCard;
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




	public String getUser_addtime() {
		return user_addtime;
	}




	public void setUser_addtime(String user_addtime) {
		this.user_addtime = user_addtime;
	}




	/**
	 * The login count is text, so incrementing it needs a parse and a format back to a string.
	 */
	public String getUser_login_num() {
		return user_login_num;
	}




	public void setUser_login_num(String user_login_num) {
		this.user_login_num = user_login_num;
	}




	public String getUser_last_login_time() {
		return user_last_login_time;
	}




	public void setUser_last_login_time(String user_last_login_time) {
		this.user_last_login_time = user_last_login_time;
	}




	public String getUser_first_login_time() {
		return user_first_login_time;
	}




	public void setUser_first_login_time(String user_first_login_time) {
		this.user_first_login_time = user_first_login_time;
	}




	public String getUser_name() {
		return user_name;
	}


	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


	public String getUser_mailbox() {
		return user_mailbox;
	}


	public void setUser_mailbox(String user_mailbox) {
		this.user_mailbox = user_mailbox;
	}

	
	public String getUser_wechat_key() {
		return user_wechat_key;
	}

	public void setUser_wechat_key(String user_wechat_key) {
		this.user_wechat_key = user_wechat_key;
	}


	public String getUser_college_id() {
		return user_college_id;
	}


	public void setUser_college_id(String user_college_id) {
		this.user_college_id = user_college_id;
	}


	/**
	 * Prints only id, user_id and user_account under the label PersonTable, for example
	 * PersonTable [id=1, user_id=u1, user_account=a1]; phone, ID card and the other fields are
	 * left out.
	 */
	@Override
	public String toString() {
		return "PersonTable [id=" + id + ", user_id=" + user_id + ", user_account="
				+ user_account + "]";
	}

	
}

/*
 * Holds a user account record as an xUtils entity for table UserInfoSZ and as a serializable
 * value, with plain getters and setters. The annotated fields are persisted: status, admin flag,
 * description, image, email, phone, real name, account, id card, the muke and major fields, and
 * project type. Login times and counts, sex, add time, freeze state and the WeChat union id are
 * not. Every value is a raw string, so flags, counts and timestamps are neither parsed nor
 * checked. toString reports only the key, the user id and the account.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="UserInfoSZ")
public class UserInfoSZ implements Serializable{

    /**
     * Fixes the serialized form; changing it breaks reading back instances serialized before.
     */
    private static final long serialVersionUID = 994775333256866049L;
	/**
	 * Key fixed at 1, not generated and without accessors, so each instance addresses the same
	 * single row.
	 */
	@Column(name="id", isId = true, autoGen = false)
	private int id = 1;
	
	/**
	 * Column user_id, reached through getUId and setUId.
	 */
	@Column(name="user_id")
	private String uId; //id

	private String user_last_login_time;//上次登录时间

	private String user_first_login_time;//第一次登录时间

	private String user_login_num;//登录次数

    private String user_sex;//性别

    private String user_addtime;//添加时间

    /**
     * A second login-count field next to user_login_num. Each has its own accessors, and nothing
     * keeps the two equal.
     */
    private String uLoginNum;//登录次数

	@Column(name="user_status")
	private String user_status;//状态

	@Column(name="user_is_admin")
	private String user_is_admin;//是否管理员

    @Column(name="user_desc")
	private String user_desc;//简介 职务

	/**
	 * Freeze state stays off the table, unlike user_status above.
	 */
	private String user_freeze;//冻结状态

	@Column(name="user_image")
	private String user_image; //图片地址

	@Column(name="user_email")
	private String uEmail; //邮箱

	@Column(name="user_phone")
	private String uPhone; //电话

	@Column(name="user_true_name")
	private String uTrueName; //真实姓名

	/**
	 * The account is stored as given in column user_account, and toString prints it.
	 */
	@Column(name="user_account")
	private String uAccount; //账号

	@Column(name="user_id_card")
	private String uIdcard; //身份证

	@Column(name="user_muke_type")
	private String user_muke_type;//免考名称

	@Column(name="user_muke_id")
	private String user_muke_id;//免考ID
	/**
	 * The class, major id, code and name are each separate columns; nothing links or checks them
	 * against each other.
	 */
	@Column(name="user_major_bj_id")
	private String user_major_bj_id;//班级ID

	@Column(name="user_major_id")
	private String user_major_id;//专业ID

	@Column(name="user_major_code")
	private String user_major_code;//专业代码

	@Column(name="user_major")
	private String user_major;//专业名称

    /**
     * Persisted under column user_project_type. Its accessors are spelled getuProjectType and
     * setuProjectType.
     */
    @Column(name="user_project_type")
	private String uProjectType;//用户来源

    /**
     * Not a column, so a value set here is lost after a save and reload.
     */
    private String uWeixinUnionid;//微信unionid

 	/**
 	 * Labels values by their column names. For example, key 1, uId "42" and uAccount "abc" give
 	 * PersonTable [id=1, user_id=42, user_account=abc], and a null field prints as null.
 	 */
 	@Override
	public String toString() {
		return "PersonTable [id=" + id + ", user_id=" + uId + ", user_account=" + uAccount + "]";
	}

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getUser_major() {
        return user_major;
    }

    public void setUser_major(String user_major) {
        this.user_major = user_major;
    }

	public String getUser_major_code() {
		return user_major_code;
	}

	public void setUser_major_code(String user_major_code) {
		this.user_major_code = user_major_code;
	}

	public String getUser_major_id() {
		return user_major_id;
	}

	public void setUser_major_id(String user_major_id) {
		this.user_major_id = user_major_id;
	}

	public String getUser_major_bj_id() {
		return user_major_bj_id;
	}

	public void setUser_major_bj_id(String user_major_bj_id) {
		this.user_major_bj_id = user_major_bj_id;
	}

	public String getUser_freeze() {
        return user_freeze;
    }

    public void setUser_freeze(String user_freeze) {
        this.user_freeze = user_freeze;
    }

    public String getUser_is_admin() {
        return user_is_admin;
    }

    public void setUser_is_admin(String user_is_admin) {
        this.user_is_admin = user_is_admin;
    }

    public String getUser_muke_id() {
        return user_muke_id;
    }

    public void setUser_muke_id(String user_muke_id) {
        this.user_muke_id = user_muke_id;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getUser_muke_type() {
        return user_muke_type;
    }

    public void setUser_muke_type(String user_muke_type) {
        this.user_muke_type = user_muke_type;
    }

    public String getuProjectType() {
        return uProjectType;
    }

    public void setuProjectType(String uProjectType) {
        this.uProjectType = uProjectType;
    }

    public String getuAccount() {
        return uAccount;
    }

    public void setuAccount(String uAccount) {
        this.uAccount = uAccount;
    }

    public String getUser_addtime() {
        return user_addtime;
    }

    public void setUser_addtime(String user_addtime) {
        this.user_addtime = user_addtime;
    }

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

    public String getUId() {
		return uId;
	}
	
	public void setUId(String uId) {
		this.uId = uId;
	}

	public String getUIdcard() {
		return uIdcard;
	}

	public void setUIdcard(String uIdcard) {
		this.uIdcard = uIdcard;
	}

	public String getUPhone() {
		return uPhone;
	}

	public void setUPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public String getUTrueName() {
		return uTrueName;
	}

	public void setUTrueName(String uTrueName) {
		this.uTrueName = uTrueName;
	}

	public String getUEmail() {
		return uEmail;
	}

	public void setUEmail(String uEmail) {
		this.uEmail = uEmail;
	}

    public String getUWeixinUnionid() {
        return uWeixinUnionid;
    }

    public void setUWeixinUnionid(String uWeixinUnionid) {
        this.uWeixinUnionid = uWeixinUnionid;
    }

    public String getULoginNum() {
        return uLoginNum;
    }

    public void setULoginNum(String uLoginNum) {
        this.uLoginNum = uLoginNum;
    }
}

/*
 * Holds the logged-in user's public profile as an xUtils entity for table UserInfoPublic and as a
 * serializable value. Two parallel sets of fields coexist: unannotated snake_case ones such as
 * user_phone, user_id_card and user_account, and @Column camel-case ones such as uPhone and
 * uIdcard. Only the annotated ones are written to the table, even where a column name such as
 * user_phone matches an unannotated field. Three getters pass their field through
 * AESUtils.decrypt, so their setters expect the encrypted form. Two getters fill a default on
 * first read and keep it: the course object and the nickname.
 */
package com.ixrorio.xuedao.profession.domain;

import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="UserInfoPublic")
public class UserInfoPublic implements Serializable{

    private static final long serialVersionUID = 1275461005142706279L;

    /**
     * Fixed key 1, not generated and with no setter, so every instance writes to the same single
     * row.
     */
    @Column(name="id", isId = true, autoGen = false)
	private int id_ = 1;

    /**
     * Column user_id is filled from uId, not from the unannotated user_id field below. The two are
     * set and read independently.
     */
    @Column(name="user_id")
	private String uId; //id

	/**
	 * Holds encrypted text that getUser_phone decrypts on each read. It is not a table column.
	 */
	private String user_phone;

	private String user_id;

	private String user_id_card;

	private String user_account;

	private String user_true_name;//真实姓名

	private String user_image; //头像

	/**
	 * Not a column. getUser_ho_course creates it on demand.
	 */
	private UserCourse user_ho_course;

	/**
	 * As an int it defaults to 0 until set, so an instance that is never filled reads as the 0
	 * case.
	 */
	private int user_type;//个人或企业 1个人 0企业
	private String user_college_id;
	private String user_project_type;//1 执业药师 医疗器械 2药学同道 3 药学智库 4乐活一生 5 安全套
    private String user_addtime;
    /**
     * Persisted under column user_token; its accessors are the first pair below.
     */
    @Column(name="user_token")
    private String userToken;
    @Column(name="user_name")
	private String uName; //真实姓名
    @Column(name="uHeadUrl")
	private String uHeadUrl; //头像ID
	@Column(name="user_photo")
	private String uPhotoUrl; //头像地址
	/**
	 * The plain phone stored under column user_phone. It is distinct from the encrypted user_phone
	 * field above, and getUbNickName masks this value rather than the decrypted one.
	 */
	@Column(name="user_phone")
	private String uPhone; //手机
	@Column(name="user_idcard")
	private String uIdcard; //身份证号
	@Column(name="user_mail")
	private String uMailbox; //邮箱
	@Column(name="user_wechatkey")
	private String uWechatKey; //微信标识

    /**
     * The login count stays a string; nothing here parses or increments it.
     */
    @Column(name="user_loginnum")
    private String uLoginNum; //登录次数
	@Column(name="user_sex")
	private String ubSex; //性别
    @Column(name="user_nickname")
    private String ubNickName;//昵称
	@Column(name="user_province")
	private String ubProvinceId;//省份ID
	@Column(name="user_city")
	private String ubCityId; //城市ID
	@Column(name="user_Provicename")
	private String ubProviceName;
	@Column(name="user_cityname")
    private String ubCityName;
	@Column(name="user_hightesteducation")
	private String ubHightestEducation; //最高学历
    @Column(name="user_profession")
	private String ubProfession;//职业
    @Column(name="user_socialsecurityno")
	private String ubSocialSecurityNo; //社保号
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    /**
     * Never returns null. With no course set, the first call creates an empty UserCourse and keeps
     * it, so later calls share that instance. Passing null to the setter makes the next read
     * create a fresh one.
     */
    public UserCourse getUser_ho_course() {

		if (user_ho_course == null) {
			user_ho_course = new UserCourse();
		}
		return user_ho_course;
	}

	public void setUser_ho_course(UserCourse user_ho_course) {
		this.user_ho_course = user_ho_course;
	}


    public String getUId() {
		return uId;
	}
	
	public void setUId(String uId) {
		this.uId = uId;
	}
	
	public String getUName() {
		return uName;
	}
	
	public void setUName(String uName) {
		this.uName = uName;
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

	public String getUPhone() {
		return uPhone;
	}
	
	public void setUPhone(String uPhone) {
		this.uPhone = uPhone;
	}
	
	public String getUMailbox() {
		return uMailbox;
	}
	
	public void setUMailbox(String uMailbox) {
		this.uMailbox = uMailbox;
	}
	
	public String getUWechatKey() {
		return uWechatKey;
	}
	
	public void setUWechatKey(String uWechatKey) {
		this.uWechatKey = uWechatKey;
	}

    public String getUser_college_id() {
        return user_college_id;
    }

    public void setUser_college_id(String user_college_id) {
        this.user_college_id = user_college_id;
    }

    public String getUIdcard() {
		return uIdcard;
	}

	public void setUIdcard(String uIdcard) {
		this.uIdcard = uIdcard;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

    public String getUser_project_type() {
        return user_project_type;
    }

    public void setUser_project_type(String user_project_type) {
        this.user_project_type = user_project_type;
    }

    public String getUser_addtime() {
        return user_addtime;
    }

    public void setUser_addtime(String user_addtime) {
        this.user_addtime = user_addtime;
    }

    public String getULoginNum() {
        return uLoginNum;
    }

    public void setULoginNum(String uLoginNum) {
        this.uLoginNum = uLoginNum;
    }

	public String getUbSex() {
		return ubSex;
	}

	public void setUbSex(String ubSex) {
		this.ubSex = ubSex;
	}

	public String getUbProvinceId() {
		return ubProvinceId;
	}

	public void setUbProvinceId(String ubProvinceId) {
		this.ubProvinceId = ubProvinceId;
	}

	public String getUbCityId() {
		return ubCityId;
	}

	public void setUbCityId(String ubCityId) {
		this.ubCityId = ubCityId;
	}

	public String getUbProviceName() {
		return ubProviceName;
	}

	public void setUbProviceName(String ubProviceName) {
		this.ubProviceName = ubProviceName;
	}

	public String getUbCityName() {
		return ubCityName;
	}

	public void setUbCityName(String ubCityName) {
		this.ubCityName = ubCityName;
	}

	public String getUbHightestEducation() {
		return ubHightestEducation;
	}

	public void setUbHightestEducation(String ubHightestEducation) {
		this.ubHightestEducation = ubHightestEducation;
	}

	public String getUbProfession() {
		return ubProfession;
	}

	public void setUbProfession(String ubProfession) {
		this.ubProfession = ubProfession;
	}

	public String getUbSocialSecurityNo() {
		return ubSocialSecurityNo;
	}

	public void setUbSocialSecurityNo(String ubSocialSecurityNo) {
		this.ubSocialSecurityNo = ubSocialSecurityNo;
	}

    // 没有昵称时用隐藏中间位的手机号代替
    public String getUbNickName() {
        // Triggers on null or on an empty string. The masked phone is written back into
        // ubNickName, so later phone changes leave the nickname as it was.
        if(ubNickName == null || ubNickName.length() == 0){
            ubNickName = TextUtil.hideMidNumber(getUPhone());
        }
        return ubNickName;
    }

    public void setUbNickName(String ubNickName) {
        this.ubNickName = ubNickName;
    }

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Decrypts on every call. The field itself keeps the encrypted text the setter received.
	 */
	public String getUser_account() {
		return AESUtils.decrypt(user_account);
	}

	/**
	 * Stores the value without encrypting it, so it must already be in the form that
	 * getUser_account decrypts.
	 */
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	/**
	 * Same decrypt-on-read rule as getUser_account. The setter below stores input unchanged.
	 */
	public String getUser_id_card() {
		return AESUtils.decrypt(user_id_card);
	}

	public void setUser_id_card(String user_id_card) {
		this.user_id_card = user_id_card;
	}

	/**
	 * Decrypts the encrypted user_phone field. It is unrelated to getUPhone, which returns the
	 * plain column value.
	 */
	public String getUser_phone() {
		return AESUtils.decrypt(user_phone);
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

}

/*
 * Holds the login form input as one row of xUtils table UserInput and as a serializable value: the
 * action, login type, account, password and major code. The key is fixed at 1, so each save
 * targets the same row. Accessors store and return strings unchanged.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="UserInput")
public class UserInput implements Serializable{

    private static final long serialVersionUID = 5281882295764472760L;
    /**
     * No accessor touches this key, so it stays 1 for every instance.
     */
    @Column(name="id", isId = true, autoGen = false)
    private int id = 1;

    @Column(name="action")
    private String action; //sfz/mm
    /**
     * A string, so the two modes in the note are compared as text by whoever reads it.
     */
    @Column(name="login_type")
    private String login_type; //1人脸识别/0密码
    @Column(name="user_account")
    private String user_account; //账号
    /**
     * Kept exactly as given; nothing in this class transforms it before storage.
     */
    @Column(name="password")
    private String password; //密码
    @Column(name="major_code")
    private String major_code; //专业代码

    public String getMajor_code() {
        return major_code;
    }

    public void setMajor_code(String major_code) {
        this.major_code = major_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


}

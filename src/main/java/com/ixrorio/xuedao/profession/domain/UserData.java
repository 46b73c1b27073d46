/*
 * Wraps a response with an int status, a message and a UserInfo result; result is returned as is
 * and may be null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserData implements Serializable {
    private static final long serialVersionUID = -8016932943237541751L;
    private int status;
    private String msg;
    private UserInfo result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getResult() {
        return result;
    }
}

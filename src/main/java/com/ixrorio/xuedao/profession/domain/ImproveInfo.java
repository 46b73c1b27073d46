/*
 * Wraps a result holding two user objects, UserInfoPublic and UserInfoSZ, together with code,
 * status and msg values. getResult and both user getters create an empty object on first access
 * when none is set and keep it, so a chain such as getResult().getXuedaoUser() never meets null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class ImproveInfo implements Serializable {

    private static final long serialVersionUID = -1688442405075722553L;

    private ImproveInfoResult result;

    public ImproveInfoResult getResult() {
        if (result == null) {
            result = new ImproveInfoResult();
        }
        return result;
    }

    public void setResult(ImproveInfoResult result) {
        this.result = result;
    }

    /**
     * Non-static inner class; getResult creates it through the current ImproveInfo, and any other
     * caller needs an existing ImproveInfo to build one.
     */
    public class ImproveInfoResult implements Serializable {

        private static final long serialVersionUID = -4458763327841449306L;
        private UserInfoPublic publicUser;

        public UserInfoPublic getPublicUser() {
            if (publicUser == null) {
                publicUser = new UserInfoPublic();
            }
            return publicUser;
        }

        public void setPublicUser(UserInfoPublic publicUser) {
            this.publicUser = publicUser;
        }

        private UserInfoSZ xuedaoUser;

        public UserInfoSZ getXuedaoUser() {
            if (xuedaoUser == null) {
                xuedaoUser = new UserInfoSZ();
            }
            return xuedaoUser;
        }

        public void setXuedaoUser(UserInfoSZ xuedaoUser) {
            this.xuedaoUser = xuedaoUser;
        }
    }

    /**
     * Plain int and String fields with no defaults: code and status read 0 and msg reads null
     * until set.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

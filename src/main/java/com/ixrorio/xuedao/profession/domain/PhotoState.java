/*
 * A serializable holder of two int codes and one picture URL string, with plain getters and
 * setters and no checks. Unset ints read as 0 and the URL reads as null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

public class PhotoState implements Serializable {
    private static final long serialVersionUID = -1422811063749325808L;
    private int auditStatus;
    private String facePicUrl;
    private int status;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getFacePicUrl() {
        return facePicUrl;
    }

    public void setFacePicUrl(String facePicUrl) {
        this.facePicUrl = facePicUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

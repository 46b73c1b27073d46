/*
 * Holds an int status, a message and a list of CertificateInfo entries, each a set of String
 * fields for one certificate and a request about it. getData creates and keeps an empty list on
 * first read, so it does not return null even after setData(null).
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Certificate implements Serializable {

    private int status;
    private String msg;
    private List<CertificateInfo> data;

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

    public List<CertificateInfo> getData() {
        if (data == null) {
            data = new ArrayList<CertificateInfo>();
        }
        return data;
    }

    public void setData(List<CertificateInfo> data) {
        this.data = data;
    }

    /**
     * CertificateInfo is a non-static inner class: each instance belongs to an enclosing
     * Certificate and is created as outer.new CertificateInfo(). Serializing it also writes that
     * enclosing object.
     */
    public class CertificateInfo implements Serializable {
        private static final long serialVersionUID = 4457272267080706957L;

        /**
         * Every field is a String, including the status. No parsing or validation happens in this
         * class.
         */
        private String certStatus;
        private String askReason;
        private String certUrl;
        private String certName;
        private String askId;
        private String certId;

        public String getAskReason() {
            return askReason;
        }

        public void setAskReason(String askReason) {
            this.askReason = askReason;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(String certStatus) {
            this.certStatus = certStatus;
        }

        public String getCertUrl() {
            return certUrl;
        }

        public void setCertUrl(String certUrl) {
            this.certUrl = certUrl;
        }

        public String getCertName() {
            return certName;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public String getAskId() {
            return askId;
        }

        public void setAskId(String askId) {
            this.askId = askId;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }
    }
}

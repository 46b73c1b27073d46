/*
 * Carries a string status and message with a list of reasons, each an int id and its text. getData
 * never returns null, because the first call stores an empty list.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款原因
 */
public class RefundReason implements Serializable {
    private static final long serialVersionUID = 2755876753287452600L;
    private String status;
    private String msg;
    private List<RefundReasonInfo> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<RefundReasonInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Entries are read-only; an unset rrId reads as 0.
     */
    public class RefundReasonInfo implements Serializable {
        private static final long serialVersionUID = 6495707071374383630L;
        private int rrId;
        private String rrReason;

        public int getRrId() {
            return rrId;
        }

        public String getRrReason() {
            return rrReason;
        }
    }
}

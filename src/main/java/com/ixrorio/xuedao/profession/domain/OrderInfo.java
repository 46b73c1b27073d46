/*
 * Holds an order-placement outcome: a string status, an error message, and a nested ParamArr of
 * payment parameters. Unlike most models here, it does not implement Serializable, so writing it
 * or ParamArr through Java serialization throws NotSerializableException.
 */
package com.ixrorio.xuedao.profession.domain;

/**
 * 下单结果（微信/支付宝支付参数）
 */
public class OrderInfo {
    private String status;
    private String err_msg;
    private ParamArr paramArr;

    public String getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ParamArr getParamArr() {
        return paramArr;
    }

    /**
     * All eight values are strings, including timestamp, so any numeric use needs parsing by the
     * caller.
     */
    public class ParamArr {
        private String outTradeNo;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign2;
        private String arg;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign2() {
            return sign2;
        }

        public String getArg() {
            return arg;
        }
    }
}

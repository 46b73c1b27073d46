/*
 * Pairs an int status with a MyOrder.MyOrderInfo payload; both are read-only, and data may be
 * null.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 取消订单
 */
public class OrderCancel implements Serializable {
    private static final long serialVersionUID = -8793478224485870326L;
    private int status;
    private MyOrder.MyOrderInfo data;

    public int getStatus() {
        return status;
    }

    public MyOrder.MyOrderInfo getData() {
        return data;
    }
}

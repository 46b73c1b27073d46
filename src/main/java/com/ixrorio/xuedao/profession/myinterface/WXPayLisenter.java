/*
 * Callback reporting a payment's success, failure or cancellation.
 */
package com.ixrorio.xuedao.profession.myinterface;

public interface WXPayLisenter {
    void onPaySuccess();
    void onPayFailure();
    void onPayCancel();
}

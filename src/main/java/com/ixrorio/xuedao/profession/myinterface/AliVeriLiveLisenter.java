/*
 * Callback for success, failure, cancel and error in live verification.
 */
package com.ixrorio.xuedao.profession.myinterface;

public interface AliVeriLiveLisenter {
    void onVeriLiveSuccess();
    void onVeriLiveFailure();
    void onVeriLiveCancel();
    void onGetVeriError();
}

/*
 * Callback reporting whether a face verification succeeded or failed.
 */
package com.ixrorio.xuedao.profession.myinterface;

public interface VerifaceLisenter {
    void onVerifaceSuccess();
    void onVerifaceFailure();
}

/*
 * Keeps one process-wide listener and forwards each face verification result to it. Setting a new
 * listener replaces the previous one, and a result that arrives while none is set is dropped.
 */
package com.ixrorio.xuedao.profession.helper;

import com.ixrorio.xuedao.profession.myinterface.VerifaceLisenter;

/**
 * Hands the result of a face verification to the screen that waits for it.
 */
public class VerifaceManager {

    private static VerifaceManager sInstance;
    private VerifaceLisenter mListener;

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized VerifaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new VerifaceManager();
        }
        return sInstance;
    }

    public void setEventListener(VerifaceLisenter listener) {
        mListener = listener;
    }

    public void onVerifaceSuccess() {
        if (mListener != null) {
            mListener.onVerifaceSuccess();
        }
    }

    public void onVerifaceFailure() {
        if (mListener != null) {
            mListener.onVerifaceFailure();
        }
    }
}

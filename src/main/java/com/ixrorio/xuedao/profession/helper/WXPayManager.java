/*
 * Process-wide holder that passes payment outcomes to one registered WXPayLisenter. getInstance
 * creates the instance lazily on first call. setEventListener replaces any earlier listener, and
 * each result method does nothing while no listener is set.
 */
package com.ixrorio.xuedao.profession.helper;

import com.ixrorio.xuedao.profession.myinterface.WXPayLisenter;

public class WXPayManager {

    private static WXPayManager instance;

    private WXPayLisenter wxPayLisenter;

    public static WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager();
        }
        return instance;
    }

    /**
     * Passing null detaches the listener, after which result calls are dropped.
     */
    public void setEventListener(WXPayLisenter wxPayLisenter) {
        this.wxPayLisenter = wxPayLisenter;
    }

    public void WXPaySuccess() {
        if (wxPayLisenter != null) {
            wxPayLisenter.onPaySuccess();
        }
    }

    public void WXPayFailure() {
        if (wxPayLisenter != null) {
            wxPayLisenter.onPayFailure();
        }
    }

    public void WXPayCancel() {
        if (wxPayLisenter != null) {
            wxPayLisenter.onPayCancel();
        }
    }
}

/*
 * Supplies BaseFaceActivity's capture step using the SDK's liveness strategy. The module is
 * fetched once, configured with this callback on each resume and reset on each pause. Each
 * completion only updates the tips through onRefreshView. The EventBus subscriber is declared here
 * in MAIN thread mode, so the verification events posted by startVerify reach onFaceEvent on the
 * UI thread.
 */
package com.ixrorio.xuedao.profession.activity;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.ixrorio.xuedao.profession.event.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Face capture with a liveness check through the face SDK's liveness strategy; the result comes
 * back in onLivenessCompletion.
 */
public class FaceLivenessActivity extends BaseFaceActivity implements ILivenessStrategyCallback {
    private ILivenessStrategy mILivenessStrategy;

    @Override
    public void startPreview() {
        detectTopTips.setText("请把脸移入框内");
        if (mILivenessStrategy == null) {
            mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
        }
        mILivenessStrategy.setLivenessStrategyConfig(this);
    }

    @Override
    public void stopPreview() {
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // An OK status sets mIsCompletion in the base class; any other status only replaces the
        // top tip with the SDK's message.
        onRefreshView(status, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void faceEvent(Event event) {
        onFaceEvent(event);
    }
}

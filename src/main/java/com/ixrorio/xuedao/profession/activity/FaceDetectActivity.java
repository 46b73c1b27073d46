/*
 * Supplies BaseFaceActivity's capture step using the SDK's detect strategy. The module is fetched
 * once, configured with this callback on each resume and reset on each pause. Each completion only
 * updates the tips through onRefreshView. The EventBus subscriber is declared here in MAIN thread
 * mode, so the verification events posted by startVerify reach onFaceEvent on the UI thread.
 */
package com.ixrorio.xuedao.profession.activity;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.ixrorio.xuedao.profession.event.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Face capture through the face SDK's detect strategy; the result comes back in
 * onDetectCompletion.
 */
public class FaceDetectActivity extends BaseFaceActivity implements IDetectStrategyCallback {
    private IDetectStrategy mIDetectStrategy;

    @Override
    public void startPreview() {
        detectTopTips.setText("请把脸移入框内");
        if (mIDetectStrategy == null) {
            mIDetectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
        }
        mIDetectStrategy.setDetectStrategyConfig(this);
    }

    @Override
    public void stopPreview() {
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
        }
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageMap) {
        // An OK status sets mIsCompletion in the base class; any other status only changes the top
        // tip.
        onRefreshView(status, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void faceEvent(Event event) {
        onFaceEvent(event);
    }
}

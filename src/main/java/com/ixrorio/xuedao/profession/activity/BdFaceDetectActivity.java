/*
 * Face-capture screen built on FaceDetectActivity that saves the best captured frame and starts
 * verification. onCreate registers the screen as its own restart listener and as the
 * VerifaceManager event listener. When detection finishes with OK while mIsCompletion is set, it
 * stops the preview, decodes the base64 "bestImage0" frame, saves it as a timestamped JPEG under
 * external storage, stores that path in imageUrl and calls startVerify. The three timeout statuses
 * stop the preview and report the error. The restart callbacks and onStart clear mIsCompletion and
 * hide the failure views, and only the restart callbacks start the preview again.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.ixrorio.xuedao.profession.helper.VerifaceManager;
import com.ixrorio.xuedao.profession.myinterface.VerifaceLisenter;
import com.ixrorio.xuedao.profession.utils.ImageSaveUtil;

import java.util.HashMap;

public class BdFaceDetectActivity extends FaceDetectActivity implements
        BaseFaceActivity.RestartLisenter, VerifaceLisenter {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnRestartLisenter(this);
        VerifaceManager.getInstance().setEventListener(this);
    }

    private void init() {
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Any other status, or OK while mIsCompletion is false, does nothing beyond the super
        // call.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // 停止人脸检测
            stopPreview();
            Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage0"));
            // The clock is read once, so the file name given to saveBitmap and the path kept in
            // imageUrl are the same. A time t gives picture_t.jpg in both places.
            long currentTime = System.currentTimeMillis();
            String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuedao/profession/file/";
            //转换 bitmap 到本地文件
            ImageSaveUtil.saveBitmap(parentPath, "picture_" + currentTime + ".jpg", bitmap);
            imageUrl = parentPath + "picture_" + currentTime + ".jpg";
            // The success tip is shown only while firstCollect is set.
            if (firstCollect) {
                detectTopTips.setText("人脸采集成功");
            }
            startVerify();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            //人脸检测超时
            stopPreview();
            dealErrorInfo("人脸采集超时", "");
            Toast.makeText(BdFaceDetectActivity.this, "人脸采集超时", Toast.LENGTH_LONG).show();
            // Only when identifyType is 10 does a timeout also post message 7 to mMyHandler.
            if (identifyType == 10) {
                mMyHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onRestartIdentify() {
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
        startPreview();
    }

    @Override
    public void onForceRestartIdentify() {
        try {
            // Any exception from stopping is ignored, so the reset and the new preview still
            // happen.
            stopPreview();
        } catch (Exception e) {
        }
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
        startPreview();
    }

    @Override
    public void onStopPreview() {
        try {
            stopPreview();
        } catch (Exception e) {
        }
    }

    /**
     * Verification results need no action on this screen.
     */
    @Override
    public void onVerifaceSuccess() {
    }

    @Override
    public void onVerifaceFailure() {
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
    }
}

/*
 * Liveness-check screen built on FaceLivenessActivity. It registers itself as its own restart
 * listener. When liveness finishes with OK while mIsCompletion is set, it stops the preview, saves
 * the base64 "bestImage0" frame as a timestamped JPEG under external storage, keeps the path in
 * imageUrl and calls startVerify. Unlike BdFaceDetectActivity, a timeout only stops the preview
 * and calls dealErrorInfo, with no toast and no handler message, and it sets no VerifaceManager
 * listener and no firstCollect tip.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.ixrorio.xuedao.profession.utils.ImageSaveUtil;

import java.util.HashMap;

public class BdFaceLivenessActivity extends FaceLivenessActivity implements
        BaseFaceActivity.RestartLisenter {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnRestartLisenter(this);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Any other status, or OK while mIsCompletion is false, is left to the super call alone.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // 停止人脸检测
            stopPreview();
            Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage0"));
            // One timestamp names the saved file and builds imageUrl, so both point to the same
            // picture_t.jpg.
            long currentTime = System.currentTimeMillis();
            String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuedao/profession/file/";
            //转换 bitmap 到本地文件
            ImageSaveUtil.saveBitmap(parentPath, "picture_" + currentTime + ".jpg", bitmap);
            imageUrl = parentPath + "picture_" + currentTime + ".jpg";
            startVerify();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            //人脸检测超时
            stopPreview();
            dealErrorInfo("人脸采集超时", "");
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
            // Stop errors are swallowed, so a forced restart always goes on to reset the views and
            // start the preview.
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

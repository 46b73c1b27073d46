/*
 * Tests the face check that interrupts video of a face-checked course. checkDue logs in, starts a
 * chapter's video past the network reminder and waits for the check dialog. cameraSees sets what
 * the camera frame file holds. Order matters in the first test. Without
 * FaceSDKManager.licenseForTest, the liveness screen fails on authorisation. With the licence but
 * no frame, collection times out. With a frame, the check passes and the player resumes. For the
 * second user, the comparison fails, and backing out leaves the player still blocked.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The face check while a video of a face-checked course plays (电工（四级）, a check at 5 s). */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    /** Logged in, the course's video playing until the check dialog comes. */
    private static AppLauncher checkDue(String phone) throws Exception {
        AppLauncher host = VideoPlayerTest.course(phone, "电工（四级）");
        host.until(() -> host.shows("电气控制线路"));
        host.tap("电气控制线路");
        host.until(() -> host.shows("网络提醒"));
        // 开启 accepts the reminder so the video plays and reaches the check.
        host.tap("开启");
        host.until(() -> host.shows("为确保是你本人学习视频课程，请拍摄你的面部头像，进行人脸识别验证"));
        return host;
    }

    /** A picture in front of the camera (false: nothing). */
    static void cameraSees(boolean picture) throws Exception {
        // The frame is camera/face.jpg on external storage. Its folder is created first so both
        // branches work on a fresh device.
        File frame = new File(Environment.getExternalStorageDirectory(), "camera/face.jpg");
        frame.getParentFile().mkdirs();
        if (!picture) {
            // Removing the file is how false is expressed; a file left by an earlier call would
            // otherwise still count as a face.
            frame.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // A blank 60×80 bitmap saved as JPEG at quality 90 serves as the frame; nothing is
            // drawn on it.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void checkStopsAtTheLicenceThenTimesOutThenPasses() throws Exception {
        AppLauncher host = checkDue("13800000001");
        host.tap("veriface_btn");
        host.until(() -> host.top() instanceof BdFaceLivenessActivity && host.shows("人脸识别授权失败"));
        host.back();
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity && host.shows("进行人脸识别验证"));

        // The licence is granted only from here on, which is why the first tap above ends in the
        // authorisation failure.
        FaceSDKManager.licenseForTest();
        cameraSees(false);
        host.tap("veriface_btn");
        host.until(() -> host.shows("人脸采集超时"));
        cameraSees(true);
        host.tap("重新采集");
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        host.until(() -> "人脸识别验证成功,可以学习视频课程啦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the video plays on", !host.shows("进行人脸识别验证"));
    }

    @Test
    public void checkFailsWhenTheReferencePhotoIsGone() throws Exception {
        AppLauncher host = checkDue("13800000003");
        FaceSDKManager.licenseForTest();
        cameraSees(true);
        host.tap("veriface_btn");
        host.until(() -> host.shows("人脸比对未通过") && host.shows("重新采集"));
        host.back();
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity && host.shows("进行人脸识别验证"));
    }
}

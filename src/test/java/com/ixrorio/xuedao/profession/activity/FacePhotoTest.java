/*
 * Two tests upload a face photo, which is compared with the camera's face before it can be saved.
 * A user blocked from the face-checked course uploads from the player's upload_now prompt and can
 * then enter the course. The other user does the same from 个人信息 on the My tab, after a save
 * without a photo is refused. Both set the face licence and a camera frame before the photo is
 * picked. Both then check the saved address on the MyApplication user.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.DeviceGallery;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A photo from the gallery, uploaded, checked against the face the camera sees, saved. */
@RunWith(RobolectricTestRunner.class)
public class FacePhotoTest {

    /**
     * Casts the Robolectric application to the app's own type to read the session user.
     */
    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void portalFacePhotoLetsTheUserIntoTheFaceCheckedCourse() throws Exception {
        AppLauncher host = VideoPlayerTest.course("13800000002", "电工（四级）");
        host.until(() -> host.shows("upload_now"));
        host.tap("upload_now");
        // The licence and camera frame must be in place before the pick, since picking the photo
        // starts the check.
        FaceSDKManager.licenseForTest();
        FaceCheckTest.cameraSees(true);
        TestHelper.pickPhoto(host, "rl_select_local");
        host.until(() -> "人像核对成功".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("btn_save");
        host.tap("submit_ensure");
        // Saving lands on MainActivity; the course tapped next now opens MyLearningCenterActivity.
        host.until(() -> host.top() instanceof MainActivity);
        assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());
        // The public user's photo address now points at the uploaded file.
        assertTrue(app().getUserInfo().getPublicUser().getUPhotoUrl().startsWith("https://images.example/upload/"));

        host.tap("电工（四级）");
        host.until(() -> host.top() instanceof MyLearningCenterActivity);
    }

    @Test
    public void ccProfilePhotoIsCheckedThenSaved() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13900000001", "abc123");
        host.tap("my_radiobtn");
        host.tap("个人信息");
        host.tap("submit_btn");
        assertEquals("请上传图像后保存", ShadowToast.getTextOfLatestToast());
        DeviceGallery.photo("IMG_0001.png");
        host.tap("user_image_layout");
        host.tap("photo_btn");
        // The first photo_btn tap leads to ok_btn and 允许 before photo_btn is tapped again to reach
        // the gallery.
        host.tap("ok_btn");
        host.tap("允许");
        host.tap("photo_btn");
        FaceSDKManager.licenseForTest();
        FaceCheckTest.cameraSees(true);
        host.tap("IMG_0001.png");
        host.until(() -> "人像核对成功,请提交保存".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("submit_btn");
        host.tap("submit_ensure");
        host.until(() -> host.top() instanceof CCMainActivity);
        assertEquals("头像保存成功", ShadowToast.getTextOfLatestToast());
        // For this user the address is kept in getUser_image rather than on the public user.
        assertTrue(app().getUserInfo().getUser_image().startsWith("https://images.example/upload/"));
    }
}

/*
 * Tests the portal's Learning tab: enrolled courses with the more button and status filter, the
 * toasts for courses not started or ended, the face photo request, and a forced logout when the
 * same account logs in elsewhere.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.activity.FaceRecognitionPhotosActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.MainActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.utils.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The portal's Learning tab: the user's enrolled courses, their filter and the checks before a course opens. */
@RunWith(RobolectricTestRunner.class)
public class MyLearningFragmentTest {

    @Test
    public void listsEnrolledCoursesFiltersThemAndRefusesNotStartedOrEnded() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        // Three enrolled courses and three recommended ones show at first.
        host.until(() -> host.shows("my_learning_list: list of 3") && host.shows("recommend_course_rv: list of 3"));
        assertTrue(host.shows("养老护理员（五级）"));
        host.tap("more_course");
        // more_course lists all five enrolled courses.
        assertTrue(host.shows("my_learning_list: list of 5"));
        host.tap("育婴员（五级）");
        host.until(() -> "还未开班，不能学习".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("保育员（四级）");
        // Each refused course answers with its own toast, and the test waits for each.
        host.until(() -> "课程已结束，不能学习".equals(ShadowToast.getTextOfLatestToast()));

        host.tap("course_filter");
        host.tap("未开课");
        // Each filter choice leaves one matching course.
        assertTrue(host.shows("my_learning_list: list of 1") && host.shows("育婴员（五级）"));
        host.tap("course_filter");
        host.tap("已结业");
        assertTrue(host.shows("my_learning_list: list of 1") && host.shows("焊工（四级）"));
    }

    @Test
    public void courseWithFaceCheckAsksForAFacePhoto() throws Exception {
        // This account's course requires a face check, so opening it asks for a photo.
        AppLauncher host = TestHelper.loggedIn("13800000002", "abc123");
        host.until(() -> host.shows("电工（四级）"));
        host.tap("电工（四级）");
        host.until(() -> host.shows("立即上传"));
        host.tap("立即上传");
        assertTrue(host.top() instanceof FaceRecognitionPhotosActivity);
    }

    /** The forced logout: another login of the same user ends this session, so the next start logs out; logging in again opens the app. */
    @Test
    public void sessionEndedElsewhereLogsOut() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.until(() -> host.shows("电工（五级）"));
        // A second login of the same account is posted straight to the login URL, with the account
        // and password AES-encrypted and then URL-encoded as the form expects.
        HttpURLConnection other = (HttpURLConnection) new URL(RequestUrl.USER_LOGIN2).openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("sLoginType=B&sLoginUserAccount=" + URLEncoder.encode(AESUtils.encrypt("13800000001"), "UTF-8")
                    + "&sLoginUserPassword=" + URLEncoder.encode(AESUtils.encrypt("abc123"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The second login must answer with "success" before the first session is tested.
        assertTrue(new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("success"));

        host.back();
        // Leaving and starting from SplashActivity makes the app check the session again.
        host.start("SplashActivity");
        host.until(() -> host.top() instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The application's login state is cleared as well, not only the screen.
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).isUserLogin());
        // Logging in again with the same account reaches MainActivity.
        TestHelper.logIn(host, "13800000001", "abc123");
        host.until(() -> host.top() instanceof MainActivity);
    }
}

/*
 * Covers evaluating a course and the app with two shared helpers. evaluate picks stars, types
 * text, submits and confirms, then waits until EvaluateActivity is gone and checks the success
 * toast. addPhoto puts one picture in the device gallery, grants storage permissions and picks it
 * through the picture selector. The course test checks the refusals for a missing rating and
 * missing text, then finds the saved evaluation in the course's reviews and in 我的评价. The settings
 * test runs the same flow for the app itself.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.DeviceGallery;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Evaluating a course from its learning centre (stars, text, a picture from the device's gallery), and the app from the settings. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    /**
     * Expects EvaluateActivity on top, and returns only after that screen has closed, so the
     * caller's next wait sees the screen below.
     */
    private static void evaluate(AppLauncher host, String stars, String text) throws Exception {
        host.tap(stars);
        host.type("evaluate_edit", text);
        host.tap("submit_btn");
        host.tap("submit_ensure");
        // Waiting on the top activity, not a fixed delay, covers the server round trip before the
        // toast is read.
        host.until(() -> !(host.top() instanceof EvaluateActivity));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a photo from the gallery through the view tapped first; it joins the photo grid. */
    private static void addPhoto(AppLauncher host, String opener) throws Exception {
        // The gallery holds exactly one photo, so the selector is expected to list 1.
        DeviceGallery.photo("classroom.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap(opener);
        host.tap("photo_btn");
        host.until(() -> host.shows("picture_recycler: list of 1"));
        host.tap("btnCheck");
        host.tap("picture_right");
        // The grid counts 2 after one pick, while the saved evaluation later shows 1, so the
        // editing grid holds one item besides the photo.
        host.until(() -> host.shows("photo_recycler: list of 2"));
    }

    @Test
    public void courseEvaluationIsRefusedEmptyThenShowsInTheReviewsAndMyEvaluations() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.until(() -> host.shows("电工（四级）"));
        host.tap("电工（四级）");
        host.until(() -> host.top() instanceof MyLearningCenterActivity);
        host.tap("评价");
        host.until(() -> host.shows("evaluate_course_state: 未评价"));
        host.tap("evaluate_course");
        // The refusals come in order: no rating is reported before the text is checked, and with a
        // rating but no text the screen stays open.
        host.tap("submit_btn");
        assertEquals("你还未评分", ShadowToast.getTextOfLatestToast());
        host.tap("4星");
        host.tap("submit_btn");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof EvaluateActivity);
        addPhoto(host, "+ 添加");
        // The photo is uploaded as soon as it is picked, before the evaluation itself is
        // submitted.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The later star_tip 满意 is what this four-star rating shows.
        evaluate(host, "4星", "讲解清楚，例题很实用。");
        host.until(() -> host.shows("evaluate_course_state: 查看评价"));

        host.back();
        host.tap("homepage_radiobtn");
        host.until(() -> host.shows("电工（四级）"));
        host.tap("电工（四级）");
        host.until(() -> host.top() instanceof CourseDetailsActivity && host.shows("课程评价"));
        host.tap("课程评价");
        host.until(() -> host.shows("讲解清楚，例题很实用。"));
        host.back();
        host.tap("my_radiobtn");
        host.tap("我的评价");
        // This user has three evaluations listed; the course one is opened by its 【课程】 title.
        host.until(() -> host.shows("evaluate_list: list of 3"));
        host.tap("【课程】电工（四级）");
        assertTrue(host.shows("evaluate_edit: 讲解清楚，例题很实用。") && host.shows("star_tip: 满意") && host.shows("photo_recycler: list of 1"));
    }

    @Test
    public void appEvaluationFromSettings() throws Exception {
        // A second user's settings screen, for whom the app is still unevaluated.
        AppLauncher host = SettingActivityTest.settings("13800000002");
        host.until(() -> host.shows("evaluate_state: 未评价"));
        host.tap("evaluate_us");
        assertTrue(host.shows("main_title: 评价我们"));
        addPhoto(host, "image_data_layout");
        evaluate(host, "5星", "课程齐全，用起来很方便。");
        host.until(() -> host.shows("evaluate_state: 已评价"));
    }
}

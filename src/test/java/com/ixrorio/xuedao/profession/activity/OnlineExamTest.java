/*
 * Covers the online exam details screen, started by command for a subject id as a logged-in user.
 * open starts it and dismisses its notice. Starting an exam then either builds a paper in the
 * practice screen or refuses with a toast that depends on the user's state for that subject.
 * Attempts are counted across openings, so the first test relies on its own earlier paper.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The online exam, started as the activity manager would (nothing in the app starts it), as 李华. */
@RunWith(RobolectricTestRunner.class)
public class OnlineExamTest {
    /**
     * Assigned anew by logIn before each test.
     */
    private AppLauncher host;

    @Before
    public void logIn() throws Exception {
        host = TestHelper.loggedIn("13800000001", "abc123");
    }

    /** The subject's online exam screen, its notice read. */
    private void open(int subject) throws Exception {
        host.command("start OnlineExamDetailsActivity subject_id=" + subject + " subject_title=考试");
        // The notice must be acknowledged before exam_start_btn can be tapped.
        host.until(() -> host.shows("have_know"));
        host.tap("have_know");
    }

    @Test
    public void anExamPaperIsMadeAndAnotherWaitsUntilItIsSubmitted() throws Exception {
        open(301);
        host.until(() -> host.shows("还剩余：2 次"));
        host.tap("exam_start_btn");
        host.until(() -> host.top() instanceof ChapterPracticePaperActivity && host.shows("/5") && host.shows("进行人脸识别验证"));
        // The paper opens with object_type 10, and face verification is asked for at once.
        assertEquals(10, host.top().getIntent().getIntExtra("object_type", 0));
        host.tap("btn_choose_close");
        // Face verification is cancelled twice before the paper closes back to the details screen.
        host.tap("veriface_cancel_btn");
        host.tap("veriface_cancel_btn");
        host.until(() -> host.top() instanceof OnlineExamDetailsActivity);
        host.back();

        open(301);
        // Building the paper used one of the two attempts; the next start is refused because that
        // paper was never submitted.
        host.until(() -> host.shows("还剩余：1 次"));
        host.tap("exam_start_btn");
        assertEquals("你有测试未完成，不能组卷~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRefusalFollowsTheUsersState() throws Exception {
        String[][] refusals = {{"307", "你没有考试权限"}, {"306", "你该科目作业未完成，不能进行考试~"}, {"302", "不在考试时间内,不能进行考试~"},
                {"304", "请在机房进行考试"}, {"305", "你没有剩余考试次数"}};
        for (String[] refusal : refusals) {
            host.command("start OnlineExamDetailsActivity subject_id=" + refusal[0] + " subject_title=考试");
            // Waits on the attempts label, which shows whether or not the exam is open; the notice
            // shows only while it is open.
            host.until(() -> host.shows("exam_times: "));
            if (host.shows("have_know")) {
                // The notice comes while the exam is open.
                host.tap("have_know");
            }
            host.tap("exam_start_btn");
            // The subject id is the assertion message, so a failure names the subject whose
            // refusal differed.
            assertEquals(refusal[0], refusal[1], ShadowToast.getTextOfLatestToast());
            host.back();
        }
        // A subject without an online exam: 开始考试 does nothing.
        host.command("start OnlineExamDetailsActivity subject_id=999 subject_title=考试");
        // A subject without an exam shows no best score, and the start button leaves the screen in
        // place.
        host.until(() -> host.shows("最高分：--"));
        host.tap("exam_start_btn");
        assertTrue(host.top() instanceof OnlineExamDetailsActivity);
    }
}

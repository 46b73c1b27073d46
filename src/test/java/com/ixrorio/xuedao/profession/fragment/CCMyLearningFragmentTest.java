/*
 * Tests CC mode's Learning tab for a CC user: subjects that have not started or have ended answer
 * with a toast, an open subject lists its courses and progress, a paid course is refused, and a
 * user without a photo is sent to upload one.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.activity.CCImproveInfoActivity;
import com.ixrorio.xuedao.profession.activity.MyCourseActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CC mode's Learning tab: the user's subjects and a subject's courses, with the states that keep them shut. */
@RunWith(RobolectricTestRunner.class)
public class CCMyLearningFragmentTest {

    @Test
    public void subjectsOpenTheirCoursesUnlessNotStartedEndedOrLocked() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13900000001", "abc123");
        // The list holds three subjects, and each one tapped below ends in a different state.
        host.until(() -> host.shows("my_learning_list: list of 3"));
        host.tap("CC-402 低压电工作业");
        assertEquals("课程未开始", ShadowToast.getTextOfLatestToast());
        host.tap("CC-403 电工（五级）");
        assertEquals("课程已结束，不能进行学习", ShadowToast.getTextOfLatestToast());

        host.tap("CC-401 电工（四级）");
        host.until(() -> host.top() instanceof MyCourseActivity && host.shows("my_playback_list: list of 3"));
        // The donut shows watched minutes over total: 27 / 45 = 0.6, drawn as "60.0%".
        assertEquals("watched 27 of 45 minutes", "60.0%", ((DonutProgress) host.top().findViewById(R.id.learning_progress)).getText());
        host.tap("电力拖动控制线路（付费）");
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());
        // A refused course leaves the user on MyCourseActivity.
        assertTrue(host.top() instanceof MyCourseActivity);
        host.tap("电工基础与安全用电");
        assertTrue(host.top() instanceof OnlineVideoPlayerActivity);
    }

    @Test
    public void withoutAPhotoTheSubjectAsksForOne() throws Exception {
        // This account has no photo, so tapping an open subject offers "立即上传" instead of the
        // courses.
        AppLauncher host = TestHelper.loggedIn("13900000002", "abc123");
        host.until(() -> host.shows("CC-401 电工（四级）"));
        host.tap("CC-401 电工（四级）");
        host.tap("立即上传");
        assertTrue(host.top() instanceof CCImproveInfoActivity);
    }
}

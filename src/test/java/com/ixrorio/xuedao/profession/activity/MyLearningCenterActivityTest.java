/*
 * Logs in, opens a course from the learning list and drives its learning centre through the
 * AppLauncher host. Each step taps a visible text and waits with until, because screens and their
 * data load asynchronously. Each test then checks the top activity, an intent extra, the chart
 * data or the shown texts. openCourse is the shared setup for the first three tests. The forum
 * test starts as a guest instead and checks that logging in leads on to the forum page.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** A course's learning centre, opened from the Learning tab: its videos, statistics, meetings and forum. */
@RunWith(RobolectricTestRunner.class)
public class MyLearningCenterActivityTest {

    /**
     * Waits twice: once for the course list, then for the centre's video list. Tapping before the
     * course title shows, or checking before the videos load, would miss.
     */
    private static AppLauncher openCourse() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.until(() -> host.shows("电工（五级）"));
        host.tap("电工（五级）");
        host.until(() -> host.top() instanceof MyLearningCenterActivity && host.shows("安全用电常识"));
        return host;
    }

    @Test
    public void videoListOpensThePlayer() throws Exception {
        AppLauncher host = openCourse();
        assertTrue(host.shows("learning_center_title: 电工（五级）") && host.shows("电工基础知识 | 时长：45分钟"));
        host.tap("电工基础知识");
        assertTrue(host.top() instanceof OnlineVideoPlayerActivity);
        // A missing "course_id" extra reads as 0, so the check also fails when the player gets no
        // id at all.
        assertEquals(3011, host.top().getIntent().getIntExtra("course_id", 0));
    }

    @Test
    public void statisticsShowTheUsersStudyTime() throws Exception {
        AppLauncher host = openCourse();
        host.tap("统计");
        LineChart chart = host.top().findViewById(R.id.line_chart);
        // The chart data arrives after the tap, so reading it before this wait could hit a null.
        host.until(() -> chart.getData() != null);
        assertTrue(host.shows("total_learn_time: 175") && host.shows("today_learn_time: 35") && host.shows("average_learn_time: 35"));
        List<Entry> week = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(7, week.size());
        // The week line has 7 entries indexed from Monday as 0. getDayOfWeek().getValue() runs 1
        // to 7, so on a Wednesday (3) today's 35 minutes sit at index 2.
        assertEquals(35, week.get(LocalDate.now().getDayOfWeek().getValue() - 1).getY(), 0);

        host.tap("month_radio");
        // Switching to the month view replaces the data set, so the wait holds until the new set
        // has its 6 entries.
        host.until(() -> chart.getData().getDataSetByIndex(0).getValues().size() == 6);
        float total = 0;
        for (Entry month : chart.getData().getDataSetByIndex(0).getValues()) {
            total += month.getY();
        }
        // The monthly points must add up exactly (delta 0) to the total of 175 shown above.
        assertEquals(175, total, 0);
    }

    @Test
    public void liveMeetingOpensTheRoom() throws Exception {
        AppLauncher host = openCourse();
        // Camera and audio are granted first, so joining opens the room instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host.tap("交流互动");
        host.tap("视频互动");
        host.until(() -> host.shows("meeting_list: list of 3"));
        assertTrue(host.shows("880012 | 未开始") && host.shows("880011 | 进行中") && host.shows("880010 | 已结束"));
        // The room opened carries the id of the meeting listed as running, not of the ones not
        // started or ended.
        host.tap("加入会议");
        assertTrue(host.top() instanceof InteractiveLiveActivity);
        assertTrue(host.shows("会议室：880011"));
    }

    @Test
    public void forumSendsAGuestToLogInFirst() throws Exception {
        AppLauncher host = TestHelper.started();
        host.tap("论坛");
        assertEquals("进入学习论坛，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        host.type("phone_input", "13800000001");
        host.type("password_input", "abc123");
        host.tap("login_read");
        host.tap("common_login_btn");
        // After login the app goes on to the forum the guest asked for; the page address carries
        // the user's id, phone and a type.
        host.until(() -> host.top() instanceof ForumActivity);
        assertTrue(host.shows("web page https://portal.example/forum/index?id=1001&phone=13800000001&type=2"));
    }
}

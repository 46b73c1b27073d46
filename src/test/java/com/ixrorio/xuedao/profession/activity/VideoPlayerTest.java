/*
 * Tests online course video playback from the Learning tab: the mobile-data prompt, resuming the
 * played position, the study-period check and the discussion tab. course logs in and opens an
 * enrolled course, player goes on to the 电工基础知识 video, and discussion reopens a video from the
 * learning centre on its 讨论 tab. position reads playback progress from the player's seek bar.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Playing a course video online, and discussing it, from the Learning tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Logged in from the Learning tab, the enrolled course tapped once the list shows it (all of it). */
    static AppLauncher course(String phone, String name) throws Exception {
        AppLauncher host = TestHelper.loggedIn(phone, "abc123");
        // The list must be non-empty before tapping, since "list of 0" also contains "list of".
        host.until(() -> host.shows("my_learning_list: list of") && !host.shows("my_learning_list: list of 0"));
        // more_course only shows when the list is cut short; tapping it lists every course so the
        // name can be found.
        if (host.shows("more_course")) {
            host.tap("more_course");
        }
        host.tap(name);
        return host;
    }

    /** Logged in as 李华, in the learning centre of 电工（五级）, the video course 电工基础知识 opened. */
    private static AppLauncher player() throws Exception {
        AppLauncher host = course("13800000001", "电工（五级）");
        host.until(() -> host.shows("电工基础知识"));
        host.tap("电工基础知识");
        // On mobile data the player opens behind a "网络提醒" prompt, which each caller answers.
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity && host.shows("网络提醒"));
        return host;
    }

    /** Back in the learning centre: the video course opened again, on its 讨论 tab. */
    private static void discussion(AppLauncher host, String videoCourse) throws Exception {
        host.until(() -> host.top() instanceof MyLearningCenterActivity);
        host.tap(videoCourse);
        host.until(() -> host.shows("网络提醒"));
        // Cancelling the prompt keeps the video stopped, so the discussion tab can be opened.
        host.tap("取消");
        host.tap("讨论");
    }

    private static int position(AppLauncher host) {
        return ((SeekBar) host.top().findViewById(R.id.learn_course_player_seekbar)).getProgress();
    }

    @Test
    public void playedPositionIsKeptAndResumed() throws Exception {
        AppLauncher host = player();
        host.tap("取消");
        // The mobile-data prompt answered with "取消" keeps the seek bar at 0.
        assertEquals("on mobile data nothing plays until the user allows it", 0, position(host));
        host.tap("learn_course_player_play_btn");
        host.tap("开启");
        // Allowing with "开启" starts playback; the test waits for at least 5 units of progress.
        host.until(() -> position(host) >= 5);
        host.back();
        host.until(() -> host.top() instanceof MyLearningCenterActivity);

        host.tap("电工基础知识");
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity && position(host) > 0);
        // Reopening waits for progress above 0, then checks it is at least the 5 reached before
        // and that no prompt appeared, since the earlier allowance was kept.
        assertTrue("the allowed mobile play is remembered, the video resumes", position(host) >= 5 && !host.shows("网络提醒"));
        // Watching part of lesson 1.1 marks it "已学".
        assertTrue(host.shows("1.1 电流与电压 | 已学"));
    }

    @Test
    public void videoCourseOutOfItsStudyPeriodClosesTheLearningScreens() throws Exception {
        AppLauncher host = course("13800000001", "电工（五级）");
        host.until(() -> host.shows("电工安全规程（2025版）"));
        host.tap("电工安全规程（2025版）");
        host.until(() -> host.shows("网络提醒"));
        host.tap("开启");
        // Even after the user allows playback, a course out of its study period closes the
        // learning screens back to MainActivity with this toast.
        host.until(() -> host.top() instanceof MainActivity);
        assertEquals("当前课程不在学习期内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentIsPostedAndRepliedTo() throws Exception {
        AppLauncher host = player();
        host.tap("取消");
        host.tap("讨论");
        host.until(() -> host.shows("学完第一章后请完成章节练习。"));
        // A height above 0 shows the comment list was laid out in the space below the player.
        assertTrue("the comments get the screen below the player", host.top().findViewById(R.id.learn_course_comment_list).getHeight() > 0);
        host.tap("learn_course_comment_add_btn");
        host.tap("course_comment_add_btn");
        // Submitting an empty comment fails with a toast and posts nothing.
        host.until(() -> "评论内容不能为空,提交失败".equals(ShadowToast.getTextOfLatestToast()));
        host.type("course_comment_add_edit", "第二节的公式没听懂");
        host.tap("course_comment_add_btn");
        host.until(() -> host.shows("1. 华仔 | 第二节的公式没听懂"));
        // Tapping a listed comment makes the next post a reply to it.
        host.tap("学完第一章后请完成章节练习。");
        host.type("course_comment_add_edit", "好的，这就去做");
        host.tap("course_comment_add_btn");
        // After the reply is sent, the input hint names the comment's author.
        host.until(() -> host.shows("course_comment_add_edit: (回复陈明老师:)"));

        host.back(); // closes the keyboard
        host.back();
        discussion(host, "电工基础知识");
        host.until(() -> host.shows("华仔: 好的，这就去做"));
        // The new comment is numbered 1 because the server lists newest first.
        assertTrue("listed by the server, newest first", host.shows("1. 华仔 | 第二节的公式没听懂"));

        host.back();
        discussion(host, "安全用电常识");
        host.until(() -> host.shows("content_empty_tv: 暂无讨论内容"));
        View comments = host.top().findViewById(R.id.learn_course_comment_layout);
        View empty = TestHelper.laidOut(host, comments.findViewById(R.id.content_empty));
        // The empty view's bottom must not pass the add button's top, so the button stays
        // reachable.
        assertTrue("暂无讨论 leaves the add button to the user", empty.getBottom() <= comments.findViewById(R.id.learn_course_comment_add_btn).getTop());
    }
}

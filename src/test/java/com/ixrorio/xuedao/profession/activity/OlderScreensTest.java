/*
 * Covers screens that nothing in the app opens. Each test starts them with host.command, passing
 * intent extras as key=value pairs after the activity name. The same account is logged in before
 * every test. Each test then taps list rows and checks, by toast, by the top activity or by its
 * intent extras, which rows may be ordered, played or opened.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The older screens that nothing in the app starts, started as the activity manager would. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Assigned anew by logIn before each test, so no test depends on another's state.
     */
    private AppLauncher host;

    @Before
    public void logIn() throws Exception {
        host = TestHelper.loggedIn("13800000001", "abc123");
    }

    @Test
    public void aSubjectBoughtIsNotOrderedAgainAndAnotherGoesToTheOrder() throws Exception {
        // Major 902 has no subjects and shows the empty text; going back and starting major 901
        // lists two subjects.
        host.command("start SubjectActivity major_id=\"902\" major=家政");
        host.until(() -> host.shows("暂无科目内容"));
        host.back();
        host.command("start SubjectActivity major_id=\"901\" major=电工");
        host.until(() -> host.shows("E102 电工实操"));
        host.tap("E101 电工基础");
        // A subject already bought only toasts that it can be studied; the other goes to the order
        // confirm.
        TestHelper.toast(host, "该课程已订购，你可以去学习了");
        host.tap("E102 电工实操");
        host.until(() -> host.top() instanceof ConfirmOrderActivity);
        assertTrue("the discounted price", host.shows("¥400"));
        // learn_type 2 is the value the order confirm receives for a subject bought this way.
        assertEquals(2, host.top().getIntent().getIntExtra("learn_type", 0));
    }

    @Test
    public void coursesPlayOnlyWhenFreeOrBought() throws Exception {
        host.command("start CourseActivity title=全部课程");
        host.until(() -> host.shows("电工（四级）技能实训"));
        host.tap("电工（四级）技能实训");
        // A course not free and not bought is refused with a toast and the list stays; a free or
        // bought one opens the player with its course id.
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());
        host.tap("育婴员（五级）基础照料");
        assertTrue(host.top() instanceof OnlineVideoPlayerActivity);
        assertEquals(304, host.top().getIntent().getIntExtra("course_id", 0));
        host.until(() -> host.shows("第一章 婴儿日常照料"));
    }

    @Test
    public void liveLessonsByDayAndPlaybackSeries() throws Exception {
        host.command("start LiveActivity");
        host.until(() -> host.shows("今天") && host.shows("近期"));
        // Ended lessons are left out of the live lists; one appears later under playback.
        assertFalse("ended lessons are not live", host.shows("电工安全规范"));
        host.tap("电工（五级）考前串讲");
        // Three live rows give three outcomes: not started toasts, not bought toasts, and a
        // startable one opens live playback.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        host.tap("电动机控制线路实操");
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());
        host.tap("电工识图答疑");
        assertTrue(host.top() instanceof LiveCourseOnlinePlayActivity);
        host.back();

        host.tap("回放");
        host.until(() -> host.shows("电工（四级）实操回放"));
        host.tap("电工（四级）实操回放");
        host.until(() -> host.top() instanceof CourseSeriesDetailsActivity && host.shows("电动机正反转控制（回放）"));
        host.tap("电动机正反转控制（回放）");
        // A playback inside a series the user hasn't bought is refused like a live lesson.
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());
        host.back();
        host.back();

        // With is_my_course and object_id, playback is limited to course 301: a video still
        // uploading toasts, a finished one plays with that course id.
        host.command("start LiveActivity is_my_course=true object_id=301");
        host.tap("回放");
        host.until(() -> host.shows("电工仪表使用"));
        host.tap("电工仪表使用");
        assertEquals("视频上传中", ShadowToast.getTextOfLatestToast());
        host.tap("电工安全规范");
        assertTrue(host.top() instanceof OnlineVideoPlayerActivity);
        assertEquals(301, host.top().getIntent().getIntExtra("course_id", 0));
    }

    @Test
    public void coursewareOpensAndItsViewIsKept() throws Exception {
        host.command("start MyCoursewareActivity object_id=301 object_type=2");
        host.until(() -> host.shows("电工识图讲义"));
        host.tap("电工识图讲义");
        host.until(() -> host.top() instanceof DocViewActivity && host.shows("一、常用电气图形符号与文字符号。"));
        host.back();
        host.tap("电工识图讲义");
        // The second opening is seen only in the log under tag "ffff", which records the running
        // count of views.
        host.until(() -> ShadowLog.getLogsForTag("ffff").stream().anyMatch(l -> l.msg.equals("已记录第2次查看")));
    }

    @Test
    public void superviseShowsTheAverageScoreAndItsShares() throws Exception {
        host.command("start SuperviseActivity");
        host.until(() -> host.shows("4.7分") && host.shows("企业员工培训效果明显。"));
        // The two progress bars show the shares of the ratings as whole percentages.
        assertTrue(host.shows("my_progress1: 67%"));
        assertTrue(host.shows("my_progress2: 33%"));
        // A reviewer without a name is shown as a masked phone number.
        assertTrue("a name hidden to its phone number", host.shows("136****0501"));
    }
}

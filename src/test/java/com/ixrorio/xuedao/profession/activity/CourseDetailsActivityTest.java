/*
 * Checks the course details screen as a guest, with each test opening courses from the home list
 * through open and reading labelled views such as order_now and course_price. The first test walks
 * the intro, outline and review tabs, the institution, teacher and share links, then a course
 * without outline documents. The second checks the button label for a consult-only, a paid and a
 * free course. It checks that a guest tapping buy is sent to log in, and that once logged in the
 * label follows enrolment.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Course details, their tabs and links, and the button by pay status and enrolment. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    /**
     * Waits for the name in the current list, taps it and waits until course_title shows the same
     * name, so callers can assert at once without racing the details load.
     */
    private static void open(AppLauncher host, String course) throws Exception {
        host.until(() -> host.shows(course));
        host.tap(course);
        host.until(() -> host.shows("course_title: " + course));
    }

    @Test
    public void tabsOutlineReviewsAndLinks() throws Exception {
        AppLauncher host = TestHelper.started();
        open(host, "电工（五级）");
        assertTrue(host.shows("order_now: 加入学习") && host.shows("course_price: 免费") && host.shows("1.1 电路基本概念"));
        host.tap("课程大纲");
        host.until(() -> host.shows("web page https://docs.example/docview?type=mobile&doc_url=https://images.example/outlines/11.pdf"));
        host.tap("课程评价");
        host.until(() -> host.shows("total_score: 4.5分"));
        assertTrue(host.shows("共2条评价") && host.shows("老师讲得很细"));
        host.tap("课程简介");
        host.tap("mechanism_name");
        assertEquals(MechanismDetailsActivity.class, host.top().getClass());
        host.back();
        host.tap("teacher_image");
        assertEquals(TeacherDetailsActivity.class, host.top().getClass());
        host.back();
        host.tap("rl_share");
        host.tap("share_wx_circle");
        assertEquals("the served WeChat SDK finds no WeChat here", "手机不支持使用微信", ShadowToast.getTextOfLatestToast());
        host.back();

        open(host, "养老护理员（五级）");
        assertFalse("no outline documents, no outline tab", host.shows("课程大纲"));
        host.tap("课程评价");
        host.until(() -> host.shows("暂无评价内容"));
    }

    @Test
    public void buttonFollowsPayStatusAndEnrolment() throws Exception {
        AppLauncher host = TestHelper.started();
        open(host, "焊工（四级）");
        assertTrue(host.shows("order_now: 立即咨询") && host.shows("course_price: 立即咨询"));
        host.back();
        open(host, "电工（四级）");
        assertTrue(host.shows("order_now: 立即购买") && host.shows("course_price: ￥680.00"));
        host.tap("order_now");
        assertEquals("a guest is sent to log in", LoginActivity.class, host.top().getClass());
        host.type("phone_input", "13800000001");
        host.type("password_input", "abc123");
        host.tap("login_read");
        host.tap("common_login_btn");
        // Logging in returns to the details screen rather than to the home list.
        host.until(() -> host.top() instanceof CourseDetailsActivity);
        host.back();

        // Now logged in, the enrolled free course turns to 开始学习 once enrolment loads, while
        // 养老护理员（五级） stays at 加入学习.
        open(host, "电工（五级）");
        host.until(() -> host.shows("order_now: 开始学习"));
        host.back();
        open(host, "养老护理员（五级）");
        assertTrue("not enrolled", host.shows("order_now: 加入学习"));
    }
}

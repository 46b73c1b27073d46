/*
 * Drives the certificate catalogue through Robolectric as a logged-in user. Each test starts
 * CertificateActivity, picks a level and a class, and then checks what the class page allows.
 * openClass leaves the host on ClassDetailsActivity once its tabs show, so the tests that call it
 * begin on a loaded class page. One class is expected not bought: its lessons are refused and an
 * order placed from it stays unpaid. Another is expected bought, and each of its tabs opens the
 * matching screen. The last test covers a level with no classes and a class login refused because
 * of a changed stored password.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The class catalogue from CertificateActivity, a class's tabs, and buying a class. */
@RunWith(RobolectricTestRunner.class)
public class ClassCatalogueTest {

    /** Logged in as 李华, on a class page of the catalogue with its tabs. */
    private static AppLauncher openClass(String level, String title) throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.command("start CertificateActivity title=证书");
        // Waiting for a known class title first means the level grid and class list have loaded
        // before the level tap.
        host.until(() -> host.shows("电工（五级）证书班"));
        host.tap(level);
        host.until(() -> host.shows(title));
        host.tap(title);
        // The 课程 tab label shows the class page has built its tabs, which every later tab tap
        // depends on.
        host.until(() -> host.shows("课程"));
        return host;
    }

    @Test
    public void aClassNotBoughtIsLockedAndItsOrderStaysUnpaid() throws Exception {
        AppLauncher host = openClass("中级工（四级）", "电工（四级）证书班");
        // Both the buy button and the price must show, so the page has loaded as not bought before
        // the lessons are tried.
        host.until(() -> host.shows("立即购买") && host.shows("¥1280"));
        host.tap("课程");
        host.until(() -> host.shows("电工（四级）技能实训"));
        host.tap("电工（四级）技能实训");
        assertEquals("你没有权限学习~", ShadowToast.getTextOfLatestToast());

        host.tap("立即购买");
        assertTrue(host.top() instanceof ConfirmOrderActivity);
        // subject_buy is matched by its view id name, not by its text.
        host.tap("subject_buy");
        TestHelper.toast(host, "订单提交成功，支付跳转中~");
        host.waitSeconds(1);
        // After the submit toast the test waits a second, and the order screen must still be on
        // top because no payment result ever comes back.
        assertTrue("the pay stand-in answers nothing: unpaid", host.top() instanceof ConfirmOrderActivity);
        host.back();
        assertTrue(host.top() instanceof ClassDetailsActivity);
        assertTrue(host.shows("立即购买"));
        // learnPower is the page's permission-to-study flag, and it must stay false after an
        // unpaid order.
        assertFalse(((ClassDetailsActivity) host.top()).learnPower);
    }

    @Test
    public void aBoughtClassOpensItsLessonsQuestionsTextbooksAndCourses() throws Exception {
        AppLauncher host = openClass("初级工（五级）", "电工（五级）证书班");
        // The test waits on the flag itself and then checks the buttons it governs: 开始学习 shows and
        // 立即购买 does not.
        host.until(() -> ((ClassDetailsActivity) host.top()).learnPower);
        assertTrue(host.shows("开始学习"));
        assertFalse(host.shows("立即购买"));
        assertTrue("the details tab", host.shows("面向零基础学员"));

        host.tap("直播");
        host.until(() -> host.shows("电工（五级）考前串讲"));
        host.tap("电工（五级）考前串讲");
        // A live session not yet started, and a lesson still uploading, each only raise a toast,
        // so the class page stays on top for the next tap.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        host.tap("电工仪表使用");
        assertEquals("视频上传中", ShadowToast.getTextOfLatestToast());
        host.tap("enter_live_btn");
        assertTrue(host.top() instanceof LiveCourseOnlinePlayActivity);
        host.back();

        host.tap("题库");
        host.until(() -> host.shows("电工（五级）题库"));
        host.tap("电工（五级）题库");
        assertTrue(host.top() instanceof QuestionBankDetailsActivity);
        // The bank row passes the class's subject on to the next screen as subject_id, and 301 is
        // expected here.
        assertEquals(301, host.top().getIntent().getIntExtra("subject_id", 0));
        host.back();

        host.tap("讲义");
        host.until(() -> host.shows("电工（五级）培训教材"));
        host.tap("电工（五级）培训教材");
        // The wait covers the first chapter's text, so the document itself has loaded and not just
        // its screen.
        host.until(() -> host.top() instanceof DocViewActivity && host.shows("第一章 电工基础：电路、电流、电压和电阻。"));
        host.back();

        host.tap("课程");
        host.until(() -> host.shows("电工（五级）理论知识"));
        host.tap("电工（五级）理论知识");
        assertTrue(host.top() instanceof OnlineVideoPlayerActivity);
        assertEquals(301, host.top().getIntent().getIntExtra("course_id", 0));
        host.until(() -> host.shows("第一章 电工基本知识") && host.shows("2.1 万用表的使用"));
        host.tap("开启");
        host.back();
        host.until(() -> host.top() instanceof ClassDetailsActivity);
    }

    @Test
    public void anEmptyLevelShowsNoContentAndAStalePasswordClosesTheClass() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.command("start CertificateActivity title=证书");
        host.until(() -> host.shows("电工（五级）证书班"));
        // The grid must hold three levels before 高级工（三级） is picked; that level has no classes and
        // shows 暂无内容.
        assertTrue("the page's own level grid", host.shows("certificate_classify_grid: list of 3"));
        host.tap("高级工（三级）");
        host.until(() -> host.shows("暂无内容"));

        // The password kept from the login no longer matches (changed elsewhere): the class login refuses it.
        ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUser_input().setPassword("old-password");
        host.tap("初级工（五级）");
        host.until(() -> host.shows("育婴员（五级）公益班"));
        host.tap("育婴员（五级）公益班");
        // The failed class login closes the class page, so CertificateActivity returns to the top
        // with the failure toast.
        host.until(() -> host.top() instanceof CertificateActivity);
        assertEquals("请求学习数据失败", ShadowToast.getTextOfLatestToast());
    }
}

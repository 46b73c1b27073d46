/*
 * Shows fragments that no activity hosts through the launcher's fragment command, checking that
 * notices and reminders belong to the logged-in user, that an opened notice turns grey, that news
 * shows its source, and that a profession's courses open with its id. Each test logs in afresh in
 * logIn before it runs.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.activity.NewsInfoDetailsActivity;
import com.ixrorio.xuedao.profession.activity.NoticeDetailsActivity;
import com.ixrorio.xuedao.profession.activity.SelectCourseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fragments that no screen holds, shown by the launcher's fragment command as a host would. */
@RunWith(RobolectricTestRunner.class)
public class OrphanFragmentsTest {
    private AppLauncher host;

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test starts logged in as this user.
        host = TestHelper.loggedIn("13800000001", "abc123");
    }

    /** The colour of the first notice's title: grey once read. */
    private int firstTitleColour() {
        ListView list = host.top().findViewById(R.id.message_list);
        // The first row is built from the adapter with no view to reuse, so its colour reflects
        // the notice's current read state.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notification_title)).getCurrentTextColor();
    }

    @Test
    public void aNoticeOpenedIsReadAndRemindersAreTheUsers() throws Exception {
        host.command("fragment MessageFragment");
        host.until(() -> host.shows("电工（五级）证书班开班通知"));
        assertFalse("another user's notice", host.shows("育婴员考试报名提醒"));
        host.tap("直播课调课通知");
        assertTrue(host.top() instanceof NoticeDetailsActivity);
        // The details screen's result code must be 40 before going back.
        host.until(() -> shadowOf(host.top()).getResultCode() == 40);
        host.back();
        // The title colour 0xffa7a7a7 is an opaque grey, set once the notice is read.
        assertEquals(0xffa7a7a7, firstTitleColour());
        host.back();
        host.command("fragment MessageFragment");
        host.until(() -> host.shows("直播课调课通知"));
        // The fragment is opened again, and the colour is read from the reloaded list.
        assertEquals("kept by the stand-in", 0xffa7a7a7, firstTitleColour());

        host.command("fragment RemindFragment");
        host.until(() -> host.shows("你报名的“电工识图答疑”直播课已开始"));
        // Only this user's reminders are listed.
        assertFalse(host.shows("育婴员公开课本周五更新"));
    }

    @Test
    public void recommendedNewsOpensWithItsSource() throws Exception {
        host.command("fragment NewsInfoChildFragment");
        host.until(() -> host.shows("2024年职业技能等级认定工作启动"));
        assertFalse("not recommended", host.shows("电工作业安全月活动通知"));
        host.tap("2024年职业技能等级认定工作启动");
        assertTrue(host.top() instanceof NewsInfoDetailsActivity);
        // The details screen shows the source and publication date.
        assertTrue(host.shows("来源：人社局 2024-03-01"));
    }

    @Test
    public void professionsByCategoryOpenTheirCourses() throws Exception {
        host.command("fragment SelectCourseFragment");
        host.until(() -> host.shows("电梯安装维修工"));
        host.tap("家政服务");
        // Choosing a category replaces the professions shown.
        assertTrue(host.shows("养老护理员"));
        assertFalse(host.shows("电梯安装维修工"));
        host.tap("育婴员");
        assertTrue(host.top() instanceof SelectCourseListActivity);
        // The course list screen gets the profession's id as "pid"; 0 would mean the extra is
        // missing.
        assertEquals(22, host.top().getIntent().getIntExtra("pid", 0));
    }
}

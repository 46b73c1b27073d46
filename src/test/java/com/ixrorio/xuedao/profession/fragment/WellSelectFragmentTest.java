/*
 * Walks the home screen's picks in one test: it waits until a course price, a teacher and a news
 * item have loaded, then opens the banner, a teacher, the teacher list, a news item, the news
 * list, a course category and the free-course link in turn. After each tap it checks which
 * activity is on top and what it shows, waiting with until where the content loads later. Every
 * step but the last ends with back, so the next tap lands on the home screen again.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.activity.MainActivity;
import com.ixrorio.xuedao.profession.activity.NewsActivity;
import com.ixrorio.xuedao.profession.activity.NewsInfoDetailsActivity;
import com.ixrorio.xuedao.profession.activity.SelectCourseListActivity;
import com.ixrorio.xuedao.profession.activity.TeacherActivity;
import com.ixrorio.xuedao.profession.activity.TeacherDetailsActivity;
import com.ixrorio.xuedao.profession.activity.X5WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home picks from the stand-in's catalogue, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class WellSelectFragmentTest {

    @Test
    public void picksOpenTheirScreens() throws Exception {
        AppLauncher host = TestHelper.started();
        host.until(() -> host.shows("制冷工（四级） | ￥760.00") && host.shows("孙强") && host.shows("焊工实训室开放时间调整"));
        assertFalse("the seventh news item is past the home page's six", host.shows("制冷工职业发展前景"));

        host.tap("banner");
        assertEquals(X5WebviewActivity.class, host.top().getClass());
        assertTrue(host.shows("web page https://www.learning-portal.example/activity.php?id=1"));
        host.back();

        host.tap("陈立");
        assertEquals(TeacherDetailsActivity.class, host.top().getClass());
        // The teacher's courses load after the screen opens, hence the wait; 陈立 teaches two, 焊工
        // and 制冷工 at level four.
        host.until(() -> host.shows("共2门课程") && host.shows("焊工（四级）") && host.shows("制冷工（四级）"));
        host.back();
        host.tap("teacher_more");
        assertEquals(TeacherActivity.class, host.top().getClass());
        // A row of the teacher list joins the name and the course count, here 周敏 with one course.
        host.until(() -> host.shows("周敏 | 共1门课程"));
        host.back();

        host.tap("电工作业人员安全培训要点");
        assertEquals(NewsInfoDetailsActivity.class, host.top().getClass());
        // No wait here: the news date must already be on screen as soon as the details screen
        // opens.
        assertTrue(host.shows("news_details_time: 2026-11-12"));
        host.back();
        host.tap("news_more");
        assertEquals(NewsActivity.class, host.top().getClass());
        // The full news list reaches the seventh item that the home page leaves out.
        host.until(() -> host.shows("制冷工职业发展前景"));
        host.back();

        host.tap("profession_child1");
        assertEquals(SelectCourseListActivity.class, host.top().getClass());
        host.until(() -> host.shows("养老护理员（五级）"));
        // The category list must include 养老护理员 and leave out 育婴员, so it is narrowed to the tapped
        // category.
        assertFalse(host.shows("育婴员（五级）"));
        host.tap("charge_btn");
        // After charge_btn the list has no course left, and its empty message shows.
        host.until(() -> host.shows("content_empty_tv: 暂无课程内容"));
        // The empty view is looked up inside this screen's list layout and must end above
        // order_type_radio.
        View list = host.top().findViewById(R.id.select_courselist_parent_layout);
        View empty = TestHelper.laidOut(host, list.findViewById(R.id.content_empty));
        assertTrue("暂无课程 leaves the filter to the user", empty.getBottom() <= list.findViewById(R.id.order_type_radio).getTop());
        host.back();

        host.tap("free_more");
        // free_more opens no new screen: MainActivity stays on top, switched to its 课程 tab.
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue("course_select shows the Course tab", host.shows("[x] 课程"));
    }
}

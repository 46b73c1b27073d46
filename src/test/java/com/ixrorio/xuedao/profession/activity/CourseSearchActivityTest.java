/*
 * One test walks the search screen opened from the home title bar. Typing filters the course list,
 * and a search with no result shows the empty page below the search box. Clearing the box brings
 * back the numbered history. Only searches with results enter the history, newest first. One row
 * can be deleted, or the whole history cleared. After switching to 培训机构, the same screen searches
 * institutions and leaves enterprises out.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course and institution search with the local history. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchActivityTest {

    @Test
    public void searchKeepsReusesAndClearsHistory() throws Exception {
        AppLauncher host = TestHelper.started();
        host.tap("tv_search_title");
        assertEquals(CourseSearchActivity.class, host.top().getClass());
        assertTrue(host.shows("暂无搜索记录"));

        host.type("course_input", "电工");
        host.until(() -> host.shows("电工（四级） | ￥680.00"));
        assertFalse(host.shows("焊工"));
        host.type("course_input", "zzzz");
        host.until(() -> host.shows("暂无搜索内容"));
        // The empty view is laid out first so its top and the search box's bottom are real screen
        // positions that can be compared.
        View empty = TestHelper.laidOut(host, host.top().findViewById(R.id.content_empty));
        assertTrue("the empty page leaves the search box to the user", empty.getTop() >= host.top().findViewById(R.id.course_input).getBottom());
        host.type("course_input", "");
        assertTrue("a search without results is not kept", host.shows("1. 电工") && !host.shows("zzzz"));

        // Tapping a history entry runs that search again.
        host.tap("电工");
        host.until(() -> host.shows("电工（五级） | 免费"));
        host.type("course_input", "育婴");
        host.until(() -> host.shows("育婴员（五级）"));
        host.type("course_input", "");
        // 育婴, searched later, is listed first, so the history runs from newest to oldest.
        assertTrue(host.shows("1. 育婴") && host.shows("2. 电工"));
        // The delete removes the first row, 育婴, and 电工 is renumbered as 1.
        host.tap("record_delete");
        assertTrue(host.shows("1. 电工") && !host.shows("育婴"));
        host.tap("清空搜索记录");
        assertTrue(host.shows("暂无搜索记录") && !host.shows("1. 电工"));
        host.back();

        host.tap("培训机构");
        host.tap("tv_search_title");
        host.type("course_input", "学校");
        host.until(() -> host.shows("华东职业技能培训学校 | 2门课程"));
        assertFalse("enterprises are not institutions", host.shows("有限公司"));
    }
}

/*
 * Drives the app under Robolectric through the training-institution grid, its paging, two
 * institutions' course pages and the enterprise list, all in one test. It taps by shown text,
 * waits with until for content that arrives after a screen opens, and checks both the text on
 * screen and which activity is on top. Each opened screen is left with back before the next tap,
 * so every tap starts from the grid again.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.activity.MechanismDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Institutions and enterprises a page at a time, and an institution's courses. */
@RunWith(RobolectricTestRunner.class)
public class RetrievalFragmentTest {

    @Test
    public void institutionsLoadMoreAndOpen() throws Exception {
        AppLauncher host = TestHelper.started();
        host.tap("培训机构");
        host.until(() -> host.shows("retrieval_grid: list of 10"));
        // The first page holds 10 institutions and this one is not among them; it only shows once
        // a further page has loaded.
        assertFalse(host.shows("远航职业培训学校"));

        host.tap("新程职业学校"); // the last of the first page: the grid scrolls to its end
        assertEquals(MechanismDetailsActivity.class, host.top().getClass());
        host.until(() -> host.shows("course_num: 共0门课程"));
        View empty = TestHelper.laidOut(host, host.top().findViewById(R.id.content_empty));
        assertTrue("暂无课程 lies below the institution", empty.getTop() >= host.top().findViewById(R.id.course_num).getBottom());
        host.back();
        // The count going from 10 to 11 proves that scrolling to the grid's end fetched one more
        // item while the details screen was open.
        host.until(() -> host.shows("retrieval_grid: list of 11"));
        assertTrue(host.shows("远航职业培训学校"));

        host.tap("华东职业技能培训学校");
        host.until(() -> host.shows("电工（四级）"));
        // The course page must hold exactly its two counted courses, 电工 levels five and four, and
        // nothing called 焊工.
        assertTrue(host.shows("共2门课程") && host.shows("电工（五级）") && !host.shows("焊工"));
        host.back();

        host.tap("企业");
        host.until(() -> host.shows("恒通电梯有限公司"));
        host.tap("恒通电梯有限公司");
        host.until(() -> host.shows("电梯安装维修工（四级）"));
        // The enterprise opens a screen titled 企业详情, so enterprises and institutions lead to
        // different detail pages.
        assertTrue(host.shows("企业详情"));
    }
}

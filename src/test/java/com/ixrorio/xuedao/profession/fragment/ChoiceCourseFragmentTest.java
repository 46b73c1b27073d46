/*
 * Tests that the Course tab's grid is reloaded for each choice in the type drop-down and the
 * filter popup, and that an empty result leaves the filters usable.
 */
package com.ixrorio.xuedao.profession.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Course tab's grid follows the type drop-down and the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCourseFragmentTest {

    @Test
    public void gridFollowsTypeAndFilter() throws Exception {
        AppLauncher host = TestHelper.started();
        host.tap("course_radiobtn");
        // The grid is loaded once "电工（五级） | 免费" shows.
        host.until(() -> host.shows("电工（五级） | 免费"));

        host.tap("tv_filter_all");
        host.tap("付费课");
        // Choosing "付费课" hides the free course and also the paid "焊工（四级）".
        host.until(() -> !host.shows("电工（五级）"));
        assertFalse(host.shows("焊工（四级）"));

        host.tap("tv_filter_type");
        // With type "全部" the work-type list is not shown.
        assertFalse("全部 has no work types", host.shows("rc_work_type_list"));
        host.tap("家政服务");
        host.tap("rl_confirm");
        host.until(() -> !host.shows("电工（四级）"));
        // After confirming "家政服务", electrician courses go and the household courses with their
        // price appear, though "育婴员（五级）" is not among them.
        host.until(() -> host.shows("保育员（四级） | ￥520.00"));
        assertFalse(host.shows("育婴员（五级）"));

        host.tap("tv_filter_all");
        host.tap("咨询课");
        host.until(() -> host.shows("content_empty_tv: 暂无课程内容"));
        assertFalse("the last filter's courses are gone", host.shows("保育员（四级）"));
        View filter = host.top().findViewById(R.id.tv_filter_all);
        // content_empty is looked up two parents above the filter, and its bottom must not pass
        // the filter's top.
        View empty = TestHelper.laidOut(host, ((View) filter.getParent().getParent()).findViewById(R.id.content_empty));
        assertTrue("暂无课程 leaves the filters to the user", empty.getBottom() <= filter.getTop());
    }
}

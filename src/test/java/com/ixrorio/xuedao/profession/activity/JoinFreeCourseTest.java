/*
 * One test with an enrolled user. 养老护理员（五级） is missing from the Learning list and is joined from
 * its details page through order_now. The same button, now reading 开始学习, then returns to
 * MainActivity, where the course row shows with its hours and school.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Join a free course; 开始学习 leads to the Learning tab, which lists it. */
@RunWith(RobolectricTestRunner.class)
public class JoinFreeCourseTest {

    @Test
    public void joinedCourseIsOnTheLearningTab() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        assertTrue("not among the enrolled (it may be recommended)", !host.shows("养老护理员（五级） | 共36课时"));
        host.tap("homepage_radiobtn");
        host.until(() -> host.shows("养老护理员（五级）"));
        host.tap("养老护理员（五级）");
        host.until(() -> host.shows("order_now: 加入学习"));

        host.tap("order_now");
        // The label turns only after the join is accepted, so the success toast is read after
        // waiting for it.
        host.until(() -> host.shows("order_now: 开始学习"));
        assertEquals("加入学习成功", ShadowToast.getTextOfLatestToast());
        host.tap("order_now");
        assertEquals(MainActivity.class, host.top().getClass());
        host.until(() -> host.shows("养老护理员（五级） | 共36课时 | 康寿养老护理学校"));
        assertTrue(host.shows("[x] 学习"));
    }
}

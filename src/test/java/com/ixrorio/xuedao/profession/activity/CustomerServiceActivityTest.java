package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer service from the home tab and from course details; its page answers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    /**
     * Both entry points must open this same page. The check is its address plus the absence of the
     * load-failure text.
     */
    private static final String PAGE = "web page https://cschat-ccs.aliyun.com/index.htm";

    @Test
    public void chatPageLoads() throws Exception {
        AppLauncher host = TestHelper.started();
        host.tap("customer_service");
        assertEquals(CustomerServiceActivity.class, host.top().getClass());
        assertTrue(host.shows(PAGE));
        assertFalse(host.shows("加载失败"));
        host.back();

        // The course details have their own customer_service button, usable once the page has
        // loaded.
        host.until(() -> host.shows("电工（四级）"));
        host.tap("电工（四级）");
        host.until(() -> host.shows("立即购买"));
        host.tap("customer_service");
        assertEquals(CustomerServiceActivity.class, host.top().getClass());
        assertTrue(host.shows(PAGE));
        assertFalse(host.shows("加载失败"));
    }
}

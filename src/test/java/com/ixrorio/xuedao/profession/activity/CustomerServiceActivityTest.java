/*
 * Opens CustomerServiceActivity from two entry points, the home tab and a course's detail page,
 * and checks that its WebView shows the chat page without the failure text. The second test makes
 * the chat host unreachable on the AppLauncher so the page fails. It then clears that setting,
 * taps the retry text, and calls the WebView client directly to check that a tel: link becomes a
 * dial intent instead of a page load.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Customer service from the home tab and from course details; its page answers, or reloads when it failed. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    /**
     * This is the text the launcher renders for the loaded chat page, and both tests match against
     * it.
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

        // Back on the home tab, the 电工（四级） entry leads to course details, whose own
        // customer_service button is tested next.
        host.until(() -> host.shows("电工（四级）"));
        host.tap("电工（四级）");
        host.until(() -> host.shows("立即购买"));
        host.tap("customer_service");
        assertEquals(CustomerServiceActivity.class, host.top().getClass());
        assertTrue(host.shows(PAGE));
        assertFalse(host.shows("加载失败"));
    }

    @Test
    public void aFailedPageReloadsOnATapAndAPhoneLinkOpensTheDialer() throws Exception {
        AppLauncher host = TestHelper.started();
        // Loads to this host fail while unreachable is set. It must be cleared before the retry
        // tap, or the retry would fail too.
        host.unreachable = "https://cschat-ccs.aliyun.com/";
        host.tap("customer_service");
        assertTrue(host.shows("加载失败，点击重试"));
        host.unreachable = null;
        host.tap("加载失败，点击重试");
        assertTrue(host.shows(PAGE));
        assertFalse(host.shows("加载失败"));

        WebView web = host.top().findViewById(R.id.service_web);
        // A true return from shouldOverrideUrlLoading means the WebView does not load the tel: URL
        // itself.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        // The dial intent is read from the application's shadow, so it must be the next activity
        // started after the call above.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // The chat page must still show after the phone link is handled.
        assertTrue(host.shows(PAGE));
    }
}

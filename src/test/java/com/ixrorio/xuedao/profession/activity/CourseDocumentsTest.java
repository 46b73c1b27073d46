/*
 * Opens a chapter's documents from the video player's catalogue, with VideoPlayerTest.course
 * supplying the logged-in player. The second row opens in DocViewActivity, where the page jump
 * refuses 0 and moves to page 3. Reopening that row shows page 3 again. The third row opens in
 * DocView2Activity as a web page built from the document's address, with no load failure shown.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A chapter's documents from the player's catalogue: the doc reader and the web viewer. */
@RunWith(RobolectricTestRunner.class)
public class CourseDocumentsTest {

    @Test
    public void documentsOpenInTheReaderAndTheWebViewer() throws Exception {
        AppLauncher host = VideoPlayerTest.course("13800000001", "电工（五级）");
        host.until(() -> host.shows("电工基础知识"));
        host.tap("电工基础知识");
        host.until(() -> host.shows("网络提醒"));
        // Dismisses the network reminder so the catalogue underneath can be tapped.
        host.tap("取消");
        host.tap("第一章 电路基础#2");
        host.until(() -> host.top() instanceof DocViewActivity && host.shows("第1页 电路由电源、负载和导线组成。"));
        host.tap("page_search");
        host.type("my_edit", "0");
        host.tap("确定");
        assertEquals("请输入大于0的页数", ShadowToast.getTextOfLatestToast());
        host.type("my_edit", "3");
        host.tap("确定");
        host.until(() -> host.shows("第3页 电压是两点之间的电位差，单位是伏特。"));
        host.back();

        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        // Reopening the same document must land on page 3, the last page read, not on page 1.
        host.tap("第一章 电路基础#2");
        host.until(() -> host.top() instanceof DocViewActivity && host.shows("第3页"));
        host.back();
        host.until(() -> host.top() instanceof OnlineVideoPlayerActivity);
        host.tap("第一章 电路基础#3");
        host.until(() -> host.top() instanceof DocView2Activity
                && host.shows("web page https://docs.example/docview?type=mobile&doc_url=https://docs.example/files/ohm-exercises.doc"));
        assertFalse(host.shows("加载失败"));
    }
}

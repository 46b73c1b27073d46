/*
 * Drives one logged-in user from the home list into a course's learning centre, then through the
 * class group chat and on to the class documents. The steps build on each other. The message sent
 * in the chat must show as the group row's preview. It must show again when the group is reopened
 * from my_class_btn. The document is downloaded before it is opened.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class group chat of a course, through the IM stand-in, and the class's documents. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void messageStaysInTheClassGroupAndDocumentsOpen() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.until(() -> host.shows("电工（五级）"));
        host.tap("电工（五级）");
        host.until(() -> host.top() instanceof MyLearningCenterActivity);
        host.tap("交流互动");
        host.tap("班级群");
        host.until(() -> host.shows("电工（五级）群 | 我加入群了"));
        host.tap("电工（五级）群");
        host.type("chat_message_input", "第三章有练习吗？");
        host.tap("发送");
        host.until(() -> host.shows("华仔 第三章有练习吗？"));

        host.back();
        assertTrue(host.shows("电工（五级）群 | 第三章有练习吗？"));
        host.tap("my_class_btn");
        assertTrue(host.top() instanceof MyClassGroupActivity);
        host.tap("电工（五级）群");
        assertTrue(host.top() instanceof ChatActivity && host.shows("华仔 第三章有练习吗？"));
        // Two backs leave the chat and MyClassGroupActivity, so the group row tapped next is back
        // on the conversation list.
        host.back();
        host.back();
        host.tap("电工（五级）群");

        // Storage permissions are granted before the document screen and its download are reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("班级资料");
        host.until(() -> host.top() instanceof MyDocumentDownloadActivity && host.shows("电工基础讲义.pdf"));
        host.tap("下载");
        host.until(() -> host.shows("已下载"));
        host.tap("电工基础讲义.pdf");
        assertTrue(host.top() instanceof X5FileDisplayActivity);
    }
}

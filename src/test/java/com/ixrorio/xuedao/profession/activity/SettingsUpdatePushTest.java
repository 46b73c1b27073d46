/*
 * Drives the app through its settings, real-name verification, update dialogs and push delivery,
 * one user flow per test. Each test gets an AppLauncher already at the right screen from a shared
 * helper, then taps, types and waits on what the screen shows. Release records are posted to the
 * local server with publish before the home screen is resumed, because MainActivity only checks
 * the version when it comes back to the front. The push test reads the receiver's log through
 * pushLog, which is cumulative within a test.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.DownloadMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

/** The My tabs' settings, real-name verification, the app update and push. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdatePushTest {

    /** Publishes a release at the stand-in's release desk (POST localhost:8099/versions). */
    private static void publish(String code, int forced, String fileSize, String fileUrl) throws Exception {
        // The body is form-encoded, with the URL and remark percent-encoded. version_name is "v"
        // plus the code, so publishing "124" makes the dialog text "v124" that the tests wait for.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8099/versions").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("version_code=" + code + "&version_name=v" + code + "&forced_update=" + forced + "&file_size=" + fileSize
                + "&file_url=" + URLEncoder.encode(fileUrl, "UTF-8") + "&remark=" + URLEncoder.encode("修复已知问题", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request, so the release exists before the test goes on; any
        // status other than 200 fails the test here.
        assertEquals(200, c.getResponseCode());
    }

    /** Leaves the home screen and comes back to it, which makes MainActivity check the version again. */
    private static void resumeHome(AppLauncher host) throws Exception {
        host.tap("my_radiobtn");
        host.tap("setting");
        host.back();
    }

    @Test
    public void settingsKeepSwitchesShowAgreementsAndFindNoNewerVersion() throws Exception {
        // The helper starts on the settings screen logged in as this number. Toggling a switch,
        // leaving and reopening settings checks that the value was stored, not only drawn.
        AppLauncher host = SettingActivityTest.settings("13800000001");
        host.tap("no_wifi_watch_btn");
        host.back();
        host.tap("setting");
        assertTrue(((CheckBox) host.top().findViewById(R.id.no_wifi_watch_btn)).isChecked());
        // The untouched download switch stays off, so the stored value is per switch.
        assertFalse(((CheckBox) host.top().findViewById(R.id.no_wifi_download_btn)).isChecked());

        host.tap("update_version_btn");
        // The test waits for the toast to appear and then for it to go away, so no leftover
        // message is on screen for the later checks.
        host.until(() -> host.shows("当前已是最新版本~"));
        host.until(() -> !host.shows("当前已是最新版本~"));

        host.tap("account_close_btn");
        host.tap("btn_confirm");
        // After the confirm dialog the test is still on the settings screen, where it goes on to
        // about_us_btn.
        host.tap("about_us_btn");
        host.tap("usage_protocol");
        host.until(() -> host.shows("android_agreement.php"));
        host.back();
        host.tap("privacy_policy");
        host.until(() -> host.shows("android_privacy.php"));
        assertFalse("the page loads", host.shows("加载失败"));
        // Each entry is "type page": for "3 android_authority.php", split(" ")[0] gives the type 3
        // passed to the start command and [1] gives the page name awaited.
        for (String page : new String[]{"3 android_authority.php", "4 android_face_agreement.php"}) {
            host.command("start UserProtocolActivity type=" + page.split(" ")[0]);
            host.until(() -> host.shows(page.split(" ")[1]));
            assertFalse("the page loads", host.shows("加载失败"));
        }
    }

    @Test
    public void ccSettingsKeepTheDownloadSwitchAndOfferANewerVersion() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13900000001", "abc123");
        host.until(() -> host.top() instanceof CCMainActivity);
        // The release is published after the CC home screen has loaded, so it is first offered
        // when home resumes on leaving settings.
        publish("124", 0, "300000", "");
        host.tap("my_radiobtn");
        host.tap("setting");
        host.tap("no_wifi_download_btn");
        host.back();
        host.until(() -> host.shows("v124"));
        // Dismissing the dialog returns to the My tab, from which settings opens again.
        host.tap("下次再说");
        host.tap("setting");
        assertTrue(((CheckBox) host.top().findViewById(R.id.no_wifi_download_btn)).isChecked());
        host.tap("update_version_btn");
        // A manual check still offers v124 after the home dialog was dismissed.
        host.until(() -> host.shows("发现新版本:v124"));
    }

    @Test
    public void realNameChecksTheNumberAndThenShowsItMasked() throws Exception {
        AppLauncher host = SettingActivityTest.settings("13800000001");
        host.tap("identity_idcard");
        // A verified number is shown masked and cannot be edited: 110101199003074514 keeps its
        // first and last four digits, with the ten between them starred.
        assertTrue("verified: read-only", host.shows("1101**********4514") && !host.shows("idcard_input"));
        host.back();
        host.tap("identity_social_security");
        host.type("idcard_input", "110105198506153021");
        host.tap("save_all");
        // The two numbers differ only in the last digit; the one ending 3021 is refused with this
        // toast, and the one ending 3020 below is accepted.
        assertEquals("请输入正确的社会保障号", ShadowToast.getTextOfLatestToast());
        host.type("idcard_input", "110105198506153020");
        host.tap("save_all");
        host.tap("submit_btn");
        // Submitting returns to SettingActivity, and "未认证" disappears once the verification is
        // saved.
        host.until(() -> host.top() instanceof SettingActivity && !host.shows("未认证"));
        assertEquals("认证信息保存成功", ShadowToast.getTextOfLatestToast());
        host.tap("identity_social_security");
        assertTrue(host.shows("1101**********3020"));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // printed collects what the launcher writes, which is where the install request's MIME
        // type is looked for later.
        AppLauncher host = AppLauncher.create(printed).launch();
        host.tap("btn_protocol_ensure");
        host.until(() -> host.top() instanceof MainActivity);
        publish("124", 0, "300000", "");
        resumeHome(host);
        host.until(() -> host.shows("v124"));
        host.tap("下次再说");
        // Dismissing is not remembered: the next resume offers the same version again.
        assertFalse(host.shows("v124"));

        resumeHome(host);
        host.until(() -> host.shows("v124"));
        // The first update tap leads to a prompt confirmed with ok_btn and a permission grant, and
        // update is tapped again to start the download.
        host.tap("update_ensure");
        host.tap("ok_btn");
        host.tap("允许");
        host.tap("update_ensure");
        host.until(() -> printed.toString().contains("application/vnd.android.package-archive"));
        // The file must be the published 300000 bytes, saved under a name built from version code
        // 124 as "124.0".
        assertEquals(300000, new File(DownloadMember.savePath2 + "/xuedao_profession(124.0).apk").length());
    }

    @Test
    public void forcedUpdateReportsAFailedDownloadAndExitsWhenRefused() throws Exception {
        AppLauncher host = TestHelper.started();
        // forced_update=1 and no file size; this file URL is expected to fail to download.
        publish("125", 1, "", "https://www.learning-portal.example/api/android_download.php?version_code=9");
        resumeHome(host);
        // A forced update offers "退出应用" instead of "下次再说".
        host.until(() -> host.shows("退出应用"));
        host.tap("update_ensure");
        host.tap("ok_btn");
        host.tap("允许");
        host.tap("update_ensure");
        host.until(() -> "下载更新失败,请稍后重试~".equals(ShadowToast.getTextOfLatestToast()));

        resumeHome(host);
        host.until(() -> host.shows("退出应用"));
        host.tap("退出应用");
        // A null top screen means every activity has finished.
        assertNull("every screen is closed", host.top());
    }

    /** What the app's push receiver logged (tag "ffff"), from its first notification on. */
    private static String pushLog() {
        // Messages are joined with ", " and cut from the first "收到通知了啊", so a test without a
        // delivery gets "" and each later delivery appends to the string.
        String log = ShadowLog.getLogsForTag("ffff").stream().map(l -> l.msg).collect(Collectors.joining(", "));
        return log.contains("收到通知了啊") ? log.substring(log.indexOf("收到通知了啊")) : "";
    }

    @Test
    public void pushReachesTheTagOfTheUserLoggedIn() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.command("push 明天9点直播课 tag=1001 message_type=1");
        // loggedIn has not gone through a fresh start of the home screen, so this push reaches
        // nobody.
        assertEquals("the tag is added when the home screen starts logged in", "", pushLog());

        host.back();
        // Starting again from SplashActivity reaches the home screen logged in, which registers
        // the user's tag.
        host.command("start SplashActivity");
        host.until(() -> host.top() instanceof MainActivity);
        host.command("push 明天9点直播课 tag=1002 message_type=1");
        // A push to another user's tag is not delivered.
        assertEquals("", pushLog());
        host.command("push 明天9点直播课 tag=1001 message_type=1");
        assertEquals("收到通知了啊, 1, 我点击了", pushLog());

        host.tap("my_radiobtn");
        host.tap("setting");
        host.tap("exit_btn");
        host.tap("确定");
        host.until(() -> host.top() instanceof MainActivity);
        host.command("push 明天9点直播课 tag=1001 message_type=1");
        // As pushLog returns everything from the first notice on, a second delivery would have
        // made this string longer; equality with the earlier result shows nothing arrived after
        // logout.
        assertEquals("a logged-out user's tags are cleared", "收到通知了啊, 1, 我点击了", pushLog());
    }
}

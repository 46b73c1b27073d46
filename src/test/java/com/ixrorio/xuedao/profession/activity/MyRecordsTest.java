/*
 * Covers the user's records reached from the My tab: certificate application and download, the
 * profile form, feedback and evaluations. Each test uses open to log in, tap a My-tab entry and
 * wait for a text that appears only once that entry's data has arrived. It then submits forms in
 * the order their checks fire, reading each refusal from the latest toast. Last, it checks what
 * was saved: on screen, in the application's user info, in the download folder or in a list
 * adapter.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.MySuggestion;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The user's own records from the My tab: certificates, profile, feedback, evaluations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRecordsTest {

    /**
     * Every account here uses the same password; loaded is the proof that the entry's screen has
     * its data, not just its layout.
     */
    private static AppLauncher open(String phone, String entry, String loaded) throws Exception {
        AppLauncher host = TestHelper.loggedIn(phone, "abc123");
        host.tap("my_radiobtn");
        host.tap(entry);
        host.until(() -> host.shows(loaded));
        return host;
    }

    @Test
    public void certificateApplicationNeedsNameAndPhotoAndThenWaitsForReview() throws Exception {
        AppLauncher host = open("13800000001", "my_certificate", "立即申请");
        assertTrue(host.shows("审核不通过（照片不是近期免冠正面照) | 重新申请") && host.shows("已发证 | 证书下载"));
        host.tap("立即申请");
        // The name is cleared first so the name check fires; the form reports one missing field
        // per submit, name before photo.
        host.type("user_name", "");
        host.tap("submit_btn");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        host.type("user_name", "李华");
        host.tap("submit_btn");
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());

        host.tap("user_image");
        TestHelper.pickPhoto(host);
        // The upload shows a progress text while running. Submit is tapped only once that text is
        // gone, and retried on each poll until the confirm dialog appears.
        host.until(() -> {
            if (!host.shows("正在上传照片")) {
                host.tap("submit_btn");
            }
            return host.shows("确定要提交申请吗?");
        });
        host.tap("submit_ensure");
        // After confirming, the certificate centre lists the new application as under review.
        host.until(() -> host.top() instanceof CertificateCenterActivity && host.shows("电工（五级）职业技能等级证书 | 审核中 | 查看详情"));
    }

    @Test
    public void issuedCertificateIsDownloadedAndARefusedOneKeepsItsApplication() throws Exception {
        AppLauncher host = open("13800000001", "my_certificate", "证书下载");
        host.tap("证书下载");
        host.tap("certificate_download");
        host.until(() -> "证书下载成功,可进入相册查看".equals(ShadowToast.getTextOfLatestToast()));
        // Downloaded certificates are looked up in the download save path by file-name prefix.
        // Exactly one file of 510 bytes must match, so a duplicate or truncated download fails.
        File[] saved = new File(DownloadMember.savePath).listFiles((dir, name) -> name.startsWith("1001-15"));
        assertEquals(1, saved.length);
        assertEquals(510, saved[0].length());

        // Back on the certificate list, reapplying for the refused certificate opens the form
        // filled from the earlier application.
        host.back();
        host.tap("重新申请");
        host.until(() -> host.shows("李华"));
    }

    @Test
    public void profileNeedsEducationAndCityAndIsShownAgain() throws Exception {
        AppLauncher host = open("13800000002", "my_course_top_layout", "user_account: 13800000002");
        host.type("user_name", "小芳");
        host.tap("submit_btn");
        // Each submit reports the first missing field: education first, then city, each toast
        // checked before the next field is filled.
        assertEquals("请选择最高职业", ShadowToast.getTextOfLatestToast());
        host.tap("user_education");
        host.tap("大专(专科)");
        host.tap("submit_btn");
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        host.tap("user_city");
        host.tap("广东省");
        host.tap("深圳市");
        host.tap("确定");
        host.tap("user_sex");
        host.tap("女");
        host.type("user_profession", "育婴员");
        host.tap("user_image_layout");
        TestHelper.pickPhoto(host);
        // Submit waits for the upload-success toast, so the saved profile carries the new head
        // image URL.
        host.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("submit_btn");
        host.tap("submit_ensure");
        host.until(() -> host.top() instanceof MainActivity);
        assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());

        host.tap("my_course_top_layout");
        // Reopening the profile shows every saved value, the city as province name followed by
        // city name.
        for (String shown : new String[]{"小芳", "女", "大专(专科)", "育婴员", "广东省深圳市"}) {
            assertTrue(shown, host.shows(shown));
        }
        UserInfoPublic saved = ((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo().getPublicUser();
        // Province and city are stored as ids, compared together as one space-joined string.
        assertEquals("440000 440300", saved.getUbProvinceId() + " " + saved.getUbCityId());
        assertTrue(saved.getUHeadUrl().startsWith("https://images.example/upload/1002/"));
        host.back();
        host.tap("my_suggestion");
        host.until(() -> host.shows("content_empty_tv: 暂无意见反馈内容"));
        // laidOut gives the empty-state view real coordinates; its bottom must not pass the top of
        // the feedback input, so the input stays usable.
        View empty = TestHelper.laidOut(host, host.top().findViewById(R.id.content_empty));
        assertTrue("暂无意见反馈 leaves 意见反馈 to the user", empty.getBottom() <= host.top().findViewById(R.id.suggestion_edit).getTop());
    }

    @Test
    public void feedbackNeedsAValidPhoneAndIsThenListed() throws Exception {
        AppLauncher host = open("13800000001", "my_suggestion", "视频偶尔卡顿");
        // Tapping the image of an existing feedback opens the zoomable image viewer.
        host.tap("suggestion_image");
        assertTrue(host.top() instanceof TouchImageActivity);
        host.back();
        host.tap("suggestion_edit");
        host.type("suggestion_edit", "希望增加夜间模式");
        // A three-digit phone number is refused with the phone toast before the feedback is sent.
        host.type("photo_edit", "123");
        host.tap("submit_btn");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("photo_edit", "13800000001");
        host.tap("+ 添加");
        TestHelper.pickPhoto(host);
        host.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("submit_btn");
        host.tap("submit_ensure");
        host.until(() -> host.top() instanceof MySuggestionActivity && host.shows("希望增加夜间模式"));
        ListView list = host.top().findViewById(R.id.my_suggestion_list);
        // The new feedback is item 0 of the list, and its image URL lies under the uploading
        // user's folder.
        assertTrue(((MySuggestion.MySuggestionInfo) list.getAdapter().getItem(0)).getImg_url().startsWith("https://images.example/upload/1001/"));
    }

    @Test
    public void myEvaluationsOpenForViewing() throws Exception {
        AppLauncher host = open("13800000001", "my_evaluate", "【课程】电工（五级）");
        host.tap("【课程】电工（五级）");
        assertTrue(host.top() instanceof EvaluateActivity);
        // The evaluation opens for viewing with its submitted text and state.
        assertTrue(host.shows("老师讲得很细，实操视频很清楚。") && host.shows("已提交"));
    }
}

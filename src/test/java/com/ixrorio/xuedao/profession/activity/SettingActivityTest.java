/*
 * Covers the settings screen for two kinds of account: one resets the portal password with an SMS
 * code, the other changes the CC password by giving the old one. settings logs in and opens
 * settings from the My tab. Each change ends where the app sends the user next, and the CC test
 * logs in with the new password. The logout tests check where each account lands, and for the
 * portal account, that stored user data is cleared and guests see prompts.
 */
package com.ixrorio.xuedao.profession.activity;

import static com.ixrorio.xuedao.profession.TestHelper.logIn;
import static com.ixrorio.xuedao.profession.TestHelper.smsCode;
import static com.ixrorio.xuedao.profession.TestHelper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screens: portal password by SMS, CC password change, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Logged in, on the settings opened from the My tab. */
    static AppLauncher settings(String phone) throws Exception {
        AppLauncher host = TestHelper.loggedIn(phone, "abc123");
        host.tap("my_radiobtn");
        host.tap("setting");
        return host;
    }

    @Test
    public void portalPasswordIsResetBySms() throws Exception {
        AppLauncher host = settings("13800000001");
        host.tap("reset_password");
        host.tap("get_code");
        // The captcha must be passed before a code is sent; the wait holds until a code for this
        // phone has been recorded.
        host.captcha();
        host.until(() -> smsCode("13800000001") != null);
        host.type("code_input", smsCode("13800000001"));
        host.type("password_input", "12345678");
        host.tap("reset_btn");
        // A password of digits only is refused; it must contain both digits and letters.
        toast(host, "密码中需含有数字和字母");
        host.type("password_input", "abc789");
        host.tap("reset_btn");
        host.until(() -> host.top() instanceof SettingActivity);
        toast(host, "密码修改成功");
        // The new password replaces the one stored in the local login record.
        assertEquals("abc789", new UserInfoDao().findInputData(UserInput.class).getPassword());
    }

    @Test
    public void ccPasswordIsChangedWithTheOldOne() throws Exception {
        AppLauncher host = settings("13900000001");
        host.tap("reset_password");
        host.type("old_password_input", "abc000");
        host.type("password_input", "abc456");
        host.type("password_affirm_input", "abc457");
        host.tap("reset_btn");
        // The two new passwords are compared first, so a mismatch is refused before the old
        // password is checked.
        toast(host, "两次密码输入不一致");
        host.type("password_affirm_input", "abc456");
        host.tap("reset_btn");
        toast(host, "原密码错误");
        host.type("old_password_input", "abc123");
        host.tap("reset_btn");
        // A successful change sends the user back to login, where only the new password is then
        // used.
        host.until(() -> host.top() instanceof LoginActivity);

        logIn(host, "13900000001", "abc456");
        host.until(() -> host.top() instanceof CCMainActivity);
    }

    @Test
    public void portalLogoutTurnsTheTabsToGuests() throws Exception {
        AppLauncher host = settings("13800000001");
        host.tap("exit_btn");
        host.tap("取消");
        host.tap("exit_btn");
        host.tap("确定");
        host.until(() -> host.top() instanceof MainActivity);
        assertTrue(host.shows("点击登录"));
        // Logging out removes the stored public user data.
        assertNull(new UserInfoDao().findPublicData(UserInfoPublic.class));
        host.tap("learning_radiobtn");
        assertTrue(host.shows("登录后查看已报名课程"));
        Rect rows = new Rect(), prompt = new Rect();
        // Waits until both views are visible and the guest prompt's visible area contains the
        // list's, so the prompt covers the learning list.
        host.until(() -> host.top().findViewById(R.id.my_learning_list).getGlobalVisibleRect(rows)
                && host.top().findViewById(R.id.learning_tip_layout).getGlobalVisibleRect(prompt) && prompt.contains(rows));
    }

    @Test
    public void ccLogoutOpensTheLogin() throws Exception {
        AppLauncher host = settings("13900000001");
        host.tap("exit_btn");
        host.tap("确定");
        // A CC account logging out lands on the login screen instead of the main tabs.
        host.until(() -> host.top() instanceof LoginActivity);
    }
}

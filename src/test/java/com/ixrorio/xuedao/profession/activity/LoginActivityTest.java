/*
 * Tests the four flows that begin on LoginActivity, each started from TestHelper.atLogin. They are
 * password login with a failure counter and a captcha, SMS-code login, registration followed by
 * login, and password reset followed by login. toast checks the latest message. smsCode reads the
 * code sent to a phone, and the tests wait until it is non-null before typing it. Each test ends
 * once MainActivity or LoginActivity is on top.
 */
package com.ixrorio.xuedao.profession.activity;

import static com.ixrorio.xuedao.profession.TestHelper.logIn;
import static com.ixrorio.xuedao.profession.TestHelper.smsCode;
import static com.ixrorio.xuedao.profession.TestHelper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What starts on the login screen: password login, SMS-code login, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginCountsFailuresThenGoesThroughTheCaptcha() throws Exception {
        AppLauncher host = TestHelper.atLogin();
        assertTrue("password tab: no code row, the password masked", !host.shows("code_input")
                && ((EditText) host.top().findViewById(R.id.password_input)).getTransformationMethod() instanceof PasswordTransformationMethod);
        host.type("phone_input", "13800000001");
        host.type("password_input", "wrong1");
        host.tap("common_login_btn");
        // With login_read unticked the form is refused before the password is checked, so this try
        // is not counted as a failure.
        toast(host, "请阅读并同意使用协议和隐私政策");
        host.tap("login_read");
        // Each wrong password raises the count in the toast: 1, 2, then 3.
        for (int i = 1; i <= 3; i++) {
            host.tap("common_login_btn");
            toast(host, "账号或密码错误，已失败" + i + "次");
        }
        host.type("password_input", "abc123");
        host.tap("common_login_btn");
        View page = host.top().findViewById(R.id.webview); // the captcha page, laid over the form
        // Requiring more than half the root height checks that the captcha page is shown over the
        // form at a usable size, not merely visible.
        host.until(() -> page.isShown() && page.getMeasuredHeight() > page.getRootView().getHeight() / 2);
        host.captcha();
        host.until(() -> host.top() instanceof MainActivity);

        // After login the typed input, the public user with UId 1001 and user_type 2 in the
        // data_base preferences are all stored.
        UserInput input = new UserInfoDao().findInputData(UserInput.class);
        assertEquals("abc123", input.getPassword());
        assertEquals("1001", new UserInfoDao().findPublicData(UserInfoPublic.class).getUId());
        // 0 is only the fallback for a missing key, so reading 2 proves the value was written.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("data_base", Context.MODE_PRIVATE).getInt("user_type", 0));
        host.tap("my_radiobtn");
        assertTrue("login_update refreshed the My tab", host.shows("李华"));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        AppLauncher host = TestHelper.atLogin();
        host.tap("验证码登录");
        host.type("phone_input", "1380000000");
        host.tap("get_code");
        // The check looks for the captcha page's address, which would show had the button reacted.
        assertFalse("get code stays disabled for a 10-digit phone", host.shows("tCaptcha.php"));
        host.type("phone_input", "13800000002");
        host.tap("get_code");
        host.captcha();
        host.until(() -> smsCode("13800000002") != null);
        // A wrong seven-digit code is rejected once the rest of the form is valid.
        host.type("code_input", "0000000");
        host.tap("login_read");
        host.tap("common_login_btn");
        toast(host, "验证码错误");
        host.type("code_input", smsCode("13800000002"));
        host.tap("common_login_btn");
        host.until(() -> host.top() instanceof MainActivity);
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        AppLauncher host = TestHelper.atLogin();
        host.tap("register_btn");
        host.type("user_phone_input", "13800000001");
        host.tap("get_code");
        host.captcha();
        // An existing phone is refused only after the captcha, so the captcha is solved before
        // this toast.
        toast(host, "手机号已存在");
        host.type("user_phone_input", "13600000009");
        host.tap("get_code");
        host.captcha();
        host.until(() -> smsCode("13600000009") != null);
        host.type("code_input", smsCode("13600000009"));
        host.type("password_input", "abcdef");
        host.tap("register_btn");
        // Registration checks run in order: the password needs both letters and digits, then the
        // confirmation must match, then the agreement must be ticked.
        toast(host, "密码中需含有数字和字母");
        host.type("password_input", "abc789");
        host.type("password_affirm_input", "abc788");
        host.tap("register_btn");
        toast(host, "两次输入的密码不一致");
        host.type("password_affirm_input", "abc789");
        host.tap("register_btn");
        toast(host, "请阅读并同意使用协议和隐私政策");
        host.tap("login_read");
        host.tap("register_btn");
        // Registration returns to LoginActivity, where logIn fills the form with the new account.
        host.until(() -> host.top() instanceof LoginActivity);
        toast(host, "注册成功");

        logIn(host, "13600000009", "abc789");
        host.until(() -> host.top() instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        AppLauncher host = TestHelper.atLogin();
        host.tap("forget_password");
        host.type("phone_input", "13500000000");
        // Unlike registration and SMS login, this flow solves no captcha before the code arrives.
        host.tap("get_code");
        toast(host, "输入账号不存在");
        host.type("phone_input", "13800000002");
        host.tap("get_code");
        host.until(() -> smsCode("13800000002") != null);
        host.type("code_input", smsCode("13800000002"));
        host.type("password_input", "new789");
        host.tap("reset_btn");
        host.until(() -> host.top() instanceof LoginActivity);

        logIn(host, "13800000002", "abc123");
        // The old password now fails and counts as the first failure, showing the reset took
        // effect.
        toast(host, "账号或密码错误，已失败1次");
        host.type("password_input", "new789");
        host.tap("common_login_btn");
        host.until(() -> host.top() instanceof MainActivity);
    }
}

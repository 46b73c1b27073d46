/*
 * Covers the order list and refunds reached from the My tab. orders logs in and waits for an order
 * number so the list has loaded. tab switches tabs and waits until one order shows and another
 * doesn't, since each tab reloads asynchronously. The last test ends the session from outside by
 * logging in again over HTTP, then checks that the app's next request logs the user out.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** My orders and refunds, from the My tab of user 1001. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Waits on an order present on the all-orders tab, proving the first load finished.
     */
    private static AppLauncher orders() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        host.tap("my_radiobtn");
        host.tap("my_order");
        host.until(() -> host.shows("XD202501050001"));
        return host;
    }

    /** Opens a tab and waits until it shows only its orders. */
    private static void tab(AppLauncher host, String title, String shown, String notShown) throws Exception {
        host.tap(title);
        // Also waiting for notShown to vanish proves the old list was replaced, not merely that
        // the new order appeared.
        host.until(() -> host.shows(shown) && !host.shows(notShown));
    }

    @Test
    public void tabsTellTheStatesApartAndAnUnpaidOrderIsPaidOrCancelled() throws Exception {
        AppLauncher host = orders();
        // The all-orders tab lists one order in each state, each row giving its state before its
        // order time.
        for (String state : new String[]{"未支付 | 下单时间", "已取消 | 下单时间", "退款成功 | 下单时间", "已支付 | 下单时间"}) {
            assertTrue(state, host.shows(state));
        }
        tab(host, "未支付", "XD202506010005", "XD202501050001");
        host.tap("order_now");
        // Paying an unpaid order reopens the order confirm with its course and amount.
        assertTrue(host.top() instanceof ConfirmOrderActivity);
        assertTrue(host.shows("电梯安装维修工（四级）") && host.shows("¥880.00"));
        host.back();

        host.tap("取消订单");
        host.tap("submit_ensure");
        // Cancelling the only unpaid order leaves the unpaid tab empty.
        host.until(() -> host.shows("暂无订单内容"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        tab(host, "已取消", "XD202506010005", "XD202501050001");
        host.tap("删除订单");
        host.tap("submit_ensure");
        host.until(() -> !host.shows("XD202506010005"));
        // Deleting removes only the order it was tapped on.
        assertTrue("the other cancelled order stays", host.shows("XD202505200004"));
    }

    @Test
    public void refundNeedsAReasonAndAClassNotStarted() throws Exception {
        AppLauncher host = orders();
        tab(host, "已支付", "XD202503100002", "XD202505200004");
        host.tap("申请退款");
        host.tap("apply_btn");
        // Applying without a reason is refused before anything is sent.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        host.tap("refund_reason");
        host.until(() -> host.shows("时间安排冲突"));
        host.tap("时间安排冲突");
        host.tap("apply_btn");
        host.until(() -> host.top() instanceof RefundDetailsActivity && host.shows("退款原因：时间安排冲突"));
        // The refund details show the reason chosen and the amount paid for the order.
        assertTrue(host.shows("退款金额：￥680.00"));
        host.back();

        // Once refunded, the order leaves the paid tab. The next paid order's class has already
        // started, so its refund is refused and the list stays.
        host.until(() -> !host.shows("XD202503100002"));
        host.tap("申请退款");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉此课程已开班不能进行退款申请"));
        assertTrue(host.top() instanceof MyOrderActivity);
        tab(host, "退款", "XD202503100002", "XD202501050001");
        host.back();
        host.tap("learning_radiobtn");
        // The refunded course no longer shows as open in the learning tab, while the other course
        // still does.
        host.until(() -> host.shows("开班中 | 电工（五级）") && !host.shows("开班中 | 电工（四级）"));
    }

    @Test
    public void ordersOfAnEndedSessionLogTheUserOut() throws Exception {
        AppLauncher host = TestHelper.loggedIn("13800000001", "abc123");
        // The same account logs in on another device, which ends this device's session.
        HttpURLConnection c = (HttpURLConnection) new URL("https://course-php.example/rsbLogin/userlogin").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("sLoginType=B&sLoginUserAccount=" + URLEncoder.encode(AESUtils.encrypt("13800000001"), "UTF-8")
                + "&sLoginUserPassword=" + URLEncoder.encode(AESUtils.encrypt("abc123"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\""));

        host.tap("my_radiobtn");
        host.tap("my_order");
        // The next request with the old session sends the user to login with a toast and clears
        // the app's login state; logging in again reaches the main screen.
        host.until(() -> host.top() instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).isUserLogin());
        TestHelper.logIn(host, "13800000001", "abc123");
        host.until(() -> host.top() instanceof MainActivity);
    }
}

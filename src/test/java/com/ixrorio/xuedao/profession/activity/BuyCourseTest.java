/*
 * Drives a logged-in user from the home tab to the confirm-order screen of a paid course, through
 * the app as a user taps it. Both tests share toOrder for that path and read the order the screen
 * made from its private field. One test buys by Alipay and checks that the backend still holds the
 * order unpaid. The other pays the WeChat order itself, first by the backend notice and then by
 * WeChat's answer to the app, and expects enrolment.
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.ixrorio.xuedao.profession.AppLauncher;
import com.ixrorio.xuedao.profession.TestHelper;
import com.ixrorio.xuedao.profession.domain.OrderInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;

import stubserver.Purchases;

/** Buy a paid course: a new unpaid order, then pay, which answers unpaid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    /** User 1002 from the Learning tab to the order of 保育员（四级）. */
    private static AppLauncher toOrder() throws Exception {
        // User 1002 has not bought this course, so its detail page offers 立即购买.
        AppLauncher host = TestHelper.loggedIn("13800000002", "abc123");
        host.tap("homepage_radiobtn");
        host.until(() -> host.shows("保育员（四级）"));
        host.tap("保育员（四级）");
        host.until(() -> host.shows("order_now: 立即购买"));
        host.tap("order_now");
        assertEquals(ConfirmOrderActivity.class, host.top().getClass());
        // The screen opens with WeChat Pay already chosen.
        assertTrue(host.shows("course_price: ¥520.00") && host.shows("[x] 微信支付"));
        return host;
    }

    /**
     * Null until the order screen has submitted an order.
     */
    private static OrderInfo order(Activity confirm) {
        return ReflectionHelpers.getField(confirm, "mOrderInfo");
    }

    @Test
    public void payAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        AppLauncher host = toOrder();
        // The agreement starts ticked, so this first tap unticks it.
        host.tap("agreen_btn");
        host.tap("subject_buy");
        assertNull("no order without the protocol ticked", order(host.top()));

        host.tap("agreen_btn");
        host.tap("alipay");
        host.tap("subject_buy");
        TestHelper.toast(host, "支付失败");
        // Asks the backend directly, by the order's out-trade number, whether the order was paid.
        String check = "https://www.learning-portal.example/api/xuedao_check_order_v2.php?user_id=1002&app_type=mba&pay_type=2&order_num="
                + order(host.top()).getParamArr().getOutTradeNo();
        assertTrue(new String(new URL(check).openStream().readAllBytes(), "UTF-8").contains("订单未支付"));
        // The course is still unbought, so the detail page again offers to buy.
        host.back();
        assertTrue(host.shows("order_now: 立即购买"));
    }

    @Test
    public void paidOrderEnrols() throws Exception {
        AppLauncher host = toOrder();
        Activity confirm = host.top();
        host.tap("subject_buy");
        // The order arrives from the backend after the tap, so wait for it.
        host.until(() -> order(confirm) != null);
        assertEquals("订单提交成功，支付跳转中~", ShadowToast.getTextOfLatestToast());

        // The test pays: the provider's notice to the backend, then WeChat's answer to the app.
        Purchases.notice(order(confirm).getParamArr().getOutTradeNo());
        // WeChat's answer: a PayResp left at its defaults, packed into a Bundle under WeChat's
        // token key.
        PayResp paid = new PayResp();
        Bundle resp = new Bundle();
        paid.toBundle(resp);
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.ixrorio.xuedao.profession";
        // The app's WeChat callback screen, which shows the result.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = resp;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);

        host.until(() -> host.top() instanceof CourseDetailsActivity);
        assertEquals("订单支付成功~", ShadowToast.getTextOfLatestToast());
        assertTrue("pay_succeed", host.shows("order_now: 开始学习"));
    }
}

/*
 * Shows the refund record for the order passed under "order_info": the order summary is filled
 * from the extra right away, then the refund details are fetched by order number. The request's
 * MyCallBack is built with the parent layout, the empty view, a title and this screen's click
 * listener. On success the status is read from the raw JSON; 200 fills the timeline and detail
 * texts and reveals the scroll view, while any other value shows the empty view with "暂无退费详情".
 * initRefundDetails must run before requestRefundDetails, because the callback is constructed with
 * views that initRefundDetails assigns.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyOrder;
import com.ixrorio.xuedao.profession.domain.RefundDetails;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * title：退款详情
 */
public class RefundDetailsActivity extends BaseActivity {

    /**
     * refundTime, refundTime2 and refundTime3 all show the refund time, while refundTime1 shows
     * the application time.
     */
    private TextView refundPrice, mechanismTitle, courseTitle, courseTime, refundTime, refundTime1, refundTime2, refundTime3
            , refundReason, refundMoney, applyTime, applyNo;
    private ImageView courseImage;
    private RefundDetails.RefundDetailsInfo mRefundDetailsInfo;
    private MyOrder.MyOrderInfo mMyOrderInfo;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        StatusBarUtil.setColor(this, 0xffffffff, 0);
        StatusBarUtil.setLightMode(this);
        initRefundDetails();
        requestRefundDetails();
    }

    //初始化
    private void initRefundDetails() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The order supplies both the summary shown here and the order number used in the details
        // URL.
        mMyOrderInfo = (MyOrder.MyOrderInfo) bundle.getSerializable("order_info");

        mechanismTitle = (TextView) findViewById(R.id.mechanism_title);
        courseTitle = (TextView) findViewById(R.id.course_title);
        courseImage = (ImageView) findViewById(R.id.course_image);
        courseTime = (TextView) findViewById(R.id.course_time);
        refundPrice = (TextView) findViewById(R.id.refund_price);
        GlideImageLoader.displayCourseImage(this, mMyOrderInfo.getoCourseUrl(), courseImage);
        courseTitle.setText(mMyOrderInfo.getoCourseName());
        courseTime.setText("共" + mMyOrderInfo.getoCourseHour() + "课时");
        // A null school name hides the mechanism title instead of showing empty text.
        if (mMyOrderInfo.getoSchoolName() == null) {
            mechanismTitle.setVisibility(View.GONE);
        } else {
            mechanismTitle.setVisibility(View.VISIBLE);
            mechanismTitle.setText(mMyOrderInfo.getoSchoolName());
        }
        refundPrice.setText("￥" + mMyOrderInfo.getoPrice());

        // These inherited fields are handed to MyCallBack when the request is created, so they
        // must be assigned first.
        mParentLayout = (RelativeLayout) findViewById(R.id.refund_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        refundTime = (TextView) findViewById(R.id.refund_time);
        refundTime1 = (TextView) findViewById(R.id.refund_time1);
        refundTime2 = (TextView) findViewById(R.id.refund_time2);
        refundTime3 = (TextView) findViewById(R.id.refund_time3);
        refundReason = (TextView) findViewById(R.id.refund_reason);
        refundMoney = (TextView) findViewById(R.id.refund_money);
        applyTime = (TextView) findViewById(R.id.apply_time);
        applyNo = (TextView) findViewById(R.id.apply_no);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);

        backBtn = (ImageButton) findViewById(R.id.refund_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取退款详情
     */
    private void requestRefundDetails() {
        // The order number is inserted into the REFUND_DETAILS URL template.
        XUtil.Get(String.format(RequestUrl.REFUND_DETAILS, mMyOrderInfo.getoNumber()), null,
                new MyCallBack(RefundDetailsActivity.this, mParentLayout, true, true, true, mUnusualView, "退费详情", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Gson gson = new Gson();
                        // Gson supplies the data object, while the status is read separately from
                        // the raw JSON just below.
                        RefundDetails mRefundDetails = gson.fromJson(result, RefundDetails.class);
                        // Stays 0 when the JSON cannot be parsed or has no integer "status", which
                        // sends control to the empty branch.
                        int status = 0;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            status = jsonObject.getInt("status");
                            // "msg" is read after status is stored, so a missing msg throws only
                            // after status already holds its value.
                            jsonObject.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status == 200) {
                            mRefundDetailsInfo = mRefundDetails.getData();
                            // Times arrive as seconds in strings and are scaled to milliseconds; a
                            // value of "60" becomes 60000.
                            refundTime.setText(TimeUtil.getTime4(Long.parseLong(mRefundDetailsInfo.getrRefundTime()) * 1000));
                            refundTime1.setText(TimeUtil.getTime4(Long.parseLong(mRefundDetailsInfo.getrAddtime()) * 1000));
                            refundTime2.setText(TimeUtil.getTime4(Long.parseLong(mRefundDetailsInfo.getrRefundTime()) * 1000));
                            refundTime3.setText(TimeUtil.getTime4(Long.parseLong(mRefundDetailsInfo.getrRefundTime()) * 1000));
                            refundReason.setText("退款原因：" + mRefundDetailsInfo.getrReason());
                            refundMoney.setText("退款金额：￥" + mRefundDetailsInfo.getrPrice());
                            applyTime.setText("申请时间：" + TimeUtil.getTime4(Long.parseLong(mRefundDetailsInfo.getrAddtime()) * 1000));
                            applyNo.setText("退款编号：" + mRefundDetailsInfo.getrNumber());
                            // The scroll view is made visible only on a 200 status, after all
                            // detail fields are set.
                            mScrollView.setVisibility(View.VISIBLE);
                        } else {
                            // Any non-200 status, including 0 from a parse failure, shows the
                            // empty view instead of the details.
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无退费详情");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // This listener is also passed to MyCallBack, but it acts only on the back button's id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refund_details_back_btn:
                    finish();
                    break;
            }
        }
    };
}

/*
 * Shows a refund request screen for one order passed in under the "order_info" extra, filling the
 * order summary from it and loading refund reasons from the server into a list inside a bottom
 * sheet. Tapping a reason stores its id in refundReasonId and shows its text; the apply button
 * refuses to submit until that text is non-empty, then posts the order number, reason id and both
 * user ids. On a "success" status it sets result code 30, opens RefundDetailsActivity with the
 * same order, broadcasts "refund_succeed" and finishes. The progress dialog pieces built in
 * initRefundApply are shared by both requests, so initRefundApply must run before either request
 * starts.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.RefundReasonAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.MyOrder;
import com.ixrorio.xuedao.profession.domain.RefundReason;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * title：退款申请
 */
public class RefundApplyActivity extends BaseActivity {

    /**
     * Replaced whole by the server's list on each successful reason load; the item click listener
     * indexes it by position, so it must be the same list the adapter was built from.
     */
    private List<RefundReason.RefundReasonInfo> mRefundReasonInfo;
    private MyOrder.MyOrderInfo mMyOrderInfo;
    private TextView refundReason, remindWords, mechanismTitle, courseTitle, courseTime, refundMoney, orderTime, orderNo;
    private Button applyBtn;
    private Dialog mDialog;
    private RefundReasonAdapter mRefundReasonAdapter;
    private ListView mListView;
    private BottomSheetDialog mBottomSheetDialog;
    private ImageView progressBar, courseImage;
    private AnimationDrawable animationDrawable;
    /**
     * Sent as "refundReason" in the apply request; stays 0 until a reason is tapped, but
     * submission is gated on the displayed reason text, not on this value.
     */
    private int refundReasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_apply);
        StatusBarUtil.setColor(this, 0xffffffff, 0);
        StatusBarUtil.setLightMode(this);
        initRefundApply();
        // false keeps the progress dialog hidden for this first load; the screen is usable while
        // reasons arrive.
        requestReason(false);
    }

    //初始化
    private void initRefundApply() {
        mMyApplication = (MyApplication) this.getApplication();
        // Both ids are kept in inherited fields and only used later as "xuedaoUserId" and
        // "publicUserId" in requestApply.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // Every summary field below and the later apply request and details screen read from this
        // order object.
        mMyOrderInfo = (MyOrder.MyOrderInfo) bundle.getSerializable("order_info");

        refundReason = (TextView) findViewById(R.id.refund_reason);
        refundReason.setOnClickListener(mOnClickListener);
        refundMoney = (TextView) findViewById(R.id.refund_money);
        refundMoney.setText("￥" + mMyOrderInfo.getoPrice());
        orderTime = (TextView) findViewById(R.id.order_time);
        // oAddtime holds seconds as a string, so it is scaled to milliseconds for getTime4; for
        // example "60" becomes 60000.
        orderTime.setText(TimeUtil.getTime4(Long.parseLong(mMyOrderInfo.getoAddtime()) * 1000));
        orderNo = (TextView) findViewById(R.id.order_no);
        orderNo.setText(mMyOrderInfo.getoNumber());

        mRefundReasonInfo = new ArrayList<>();
        // The bottom sheet is built once and reused on every tap of the reason field; its cancel
        // button and list share the activity's listeners.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_apply, null);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        mListView = (ListView) view.findViewById(R.id.reason_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mBottomSheetDialog.setContentView(view);
        View mView3 = mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        // Clearing the sheet container's background leaves only the inflated layout's own
        // background visible.
        mView3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mechanismTitle = (TextView) findViewById(R.id.mechanism_title);
        courseTitle = (TextView) findViewById(R.id.course_title);
        courseImage = (ImageView) findViewById(R.id.course_image);
        courseTime = (TextView) findViewById(R.id.course_time);
        applyBtn = (Button) findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(mOnClickListener);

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

        // One dialog serves both requests; each onStarted rewrites its text ("正在加载" or "正在提交")
        // before starting the animation.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        backBtn = (ImageButton) findViewById(R.id.refund_apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取退款原因
     */
    private void requestReason(final boolean isMark) {
        XUtil.Get(String.format(RequestUrl.REFUND_REASON), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog is shown only for marked loads, and onFinished checks the same flag
                // so show and dismiss stay paired.
                if (isMark) {
                    mDialog.show();
                    remindWords.setText("正在加载");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                // The response status is not checked here; whatever data the parsed object holds
                // becomes the list, and a fresh adapter replaces any earlier one.
                RefundReason mRefundReason = gson.fromJson(result, RefundReason.class);
                mRefundReasonInfo = mRefundReason.getData();
                mRefundReasonAdapter = new RefundReasonAdapter(RefundApplyActivity.this, mRefundReasonInfo);
                mListView.setAdapter(mRefundReasonAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the list keeps its previous adapter, or none at all on the first
                // load, so the sheet may open empty.
                Toast.makeText(RefundApplyActivity.this, "加载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                if (isMark) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            }
        });
    }

    //退款申请
    private void requestApply() {
        String url = String.format(RequestUrl.REFUND_APPLY);
        Map<String, Object> paramsMap = new HashMap<>();
        // Fields the server expects for a refund request; the order is identified by its order
        // number.
        paramsMap.put("port", 2);
        paramsMap.put("orderNum", mMyOrderInfo.getoNumber());
        paramsMap.put("refundReason", refundReasonId);
        paramsMap.put("publicUserId", userIdPublic);
        paramsMap.put("xuedaoUserId", userId);

        XUtil.Post(url, paramsMap, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                // The apply response is parsed with the reasons type, and only its status and msg
                // are read.
                RefundReason mRefundReason = gson.fromJson(result, RefundReason.class);
                if (mRefundReason.getStatus().equals("success")) {
                    Intent refundApplyIntent = new Intent();
                    // Result code 30 lets the caller react in onActivityResult once this screen
                    // finishes.
                    setResult(30, refundApplyIntent);

                    Intent refundDetailsIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order_info", mMyOrderInfo);
                    refundDetailsIntent.putExtras(bundle);
                    refundDetailsIntent.setClass(RefundApplyActivity.this, RefundDetailsActivity.class);
                    // The details screen receives the same order so it can fetch the refund by
                    // order number.
                    startActivity(refundDetailsIntent);

                    Intent intent = new Intent();
                    intent.setAction("refund_succeed");
                    // Restricting the broadcast to the app's package limits delivery to receivers
                    // inside this app.
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);

                    // Finishing here means going back from the details screen skips this form.
                    finish();
                } else {
                    // A non-success status shows the server's msg and leaves the form open for
                    // another try.
                    Toast.makeText(RefundApplyActivity.this, mRefundReason.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(RefundApplyActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog is closed whichever way the
                // request ends.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    //退款原因选择词条
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position matches an index in mRefundReasonInfo because the adapter was built from
            // that same list.
            refundReasonId = mRefundReasonInfo.get(position).getRrId();
            refundReason.setText(mRefundReasonInfo.get(position).getRrReason());
            mBottomSheetDialog.dismiss();
        }
    };

    //监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            switch (v.getId()) {
                case R.id.refund_reason:
                    mBottomSheetDialog.show();
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.apply_btn:
                    // Validation relies on the visible reason text, which only the item click
                    // listener fills.
                    if (refundReason.getText().toString().length() == 0) {
                        Toast.makeText(RefundApplyActivity.this, "请选择退款原因", Toast.LENGTH_LONG).show();
                    } else {
                        requestApply();
                    }
                    break;
                case R.id.refund_apply_back_btn:
                    finish();
                    break;
            }
        }
    };

}

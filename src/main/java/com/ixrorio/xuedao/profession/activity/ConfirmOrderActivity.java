/*
 * Shows a course order for confirmation, lets the user pick WeChat Pay or Alipay and accept the
 * protocol, then submits the order and launches the chosen payment SDK. onCreate reads the intent
 * extras and builds the views, then registers the WeChat API and result listener. A buy click
 * posts the order, and its success response fills mOrderInfo and starts the payment for payWay.
 * Both payment paths report through mMyHandler as a numeric code, and code 0 asks the server to
 * check the order by its trade number, which on success sets result 20, broadcasts "pay_succeed"
 * and finishes; payment and checking therefore need postOrder to have succeeded first.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ALIPayResult;
import com.ixrorio.xuedao.profession.domain.OrderInfo;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.WXPayManager;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.myinterface.WXPayLisenter;
import com.ixrorio.xuedao.profession.utils.IPUtil;
import com.ixrorio.xuedao.profession.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ConfirmOrderActivity extends BaseActivity {
    private TextView subjectTitleTv;
    private ImageView subjectImageIv;
    private TextView subjectPriceTv;
    private String objectId,objectIdBj;
    private int learnType;
    private String schoolId;
    private String subjectTitle;
    private String subjectImage;
    private String subjectPrice;
    /**
     * Price in cents derived from subjectPrice in initConfirmOrder, e.g. "12" gives 1200 and
     * "12.5" gives 1250.
     */
    private int pricePenny;
    /**
     * 1 selects WeChat Pay and 2 Alipay; it is sent to the server with both the order and the
     * check, and read again when the order response arrives to pick the SDK.
     */
    private int payWay;
    private String trueName;
    private AnimationDrawable animationDrawable;
    private IWXAPI iwxapi;
    /**
     * Null until postOrder gets a response; checkOrder, wxPayRequest and aliPayRequest all
     * dereference it and its getParamArr().
     */
    private OrderInfo mOrderInfo;
    /**
     * One progress dialog shared by postOrder and checkOrder; remindWords and progressBar are
     * views inside it, so its text is rewritten at each request start.
     */
    private Dialog mDialog;
    private TextView remindWords,subjectBuy,previewProtocol;
    private ImageView progressBar;
    private ImageButton backBtn;
    private CheckedTextView wxPay,aliPay;
    private MyHandler mMyHandler;
    private CheckBox protocolCheck;
    private TextView buyTips,actuallyPaid,courseHourView,mechanismTitleView;
    private String mechanismTitle;
    private int courseHour;
    public String classRelation;
    public String majorIdBj;//专业ID
    private String orderNo;
    private MaterialDialog mPayMaterialDialog;
    private String validTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
        //设置状态栏字体颜色
        StatusBarUtil.setLightMode(this);
        // Runs before the WeChat listener is registered, so mMyHandler already exists when any
        // payment result is forwarded to it.
        initConfirmOrder();
        /**
         * 注册微信
         */
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // WeChat results arrive outside this activity and reach mWXPayLisenter only through this
        // registration on the WXPayManager singleton.
        WXPayManager.getInstance().setEventListener(mWXPayLisenter);
    }

    /**
     * Maps WeChat outcomes to handler codes, success 0, cancel 1, failure 2, so the same
     * handleMessage switch serves both payment paths.
     */
    private WXPayLisenter mWXPayLisenter = new WXPayLisenter() {
        @Override
        public void onPaySuccess() {
            Log.e("ffff", "支付成功");
            mMyHandler.sendEmptyMessage(0);
        }

        @Override
        public void onPayFailure() {
            Log.e("ffff", "支付失败");
            mMyHandler.sendEmptyMessage(2);

        }

        @Override
        public void onPayCancel() {
            Log.e("ffff", "支付取消");
            mMyHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Requires logged-in user info in MyApplication, since both user objects are dereferenced
     * without null checks; userId and userIdPublic feed the order and check requests.
     */
    private void initConfirmOrder() {
        mMyApplication = (MyApplication) getApplication();
        trueName = mMyApplication.getUserInfo().getXuedaoUser().getUTrueName();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
        collegeType = "20474";

        mMyHandler = new MyHandler(mHandlerMessage);
        Intent intent = getIntent();
        subjectTitle = intent.getStringExtra("class_title");
        subjectImage = intent.getStringExtra("class_image");
        objectId = intent.getStringExtra("object_id");
        subjectPrice = intent.getStringExtra("class_price");
        // Missing extras fall back to learn type 1, WeChat Pay as payment way, and 0 course hours.
        learnType = intent.getIntExtra("learn_type",1);
        objectIdBj = intent.getStringExtra("object_id_bj");
        schoolId = intent.getStringExtra("cSchool_id");
        payWay = intent.getIntExtra("order_type",1);
        mechanismTitle = intent.getStringExtra("mechanism_title");
        courseHour = intent.getIntExtra("course_hour",0);

        // Strips the 【 and 】 brackets; validTitle keeps that stripped title if TextUtil.handleText
        // throws.
        String mSubjectTitle = validTitle = subjectTitle.replace("【","").replace("】","");
        try {
            validTitle = TextUtil.handleText(mSubjectTitle, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A decimal price goes through float and is scaled to cents, a whole price is scaled as an
        // int; a price string that is not a number throws NumberFormatException here, during
        // onCreate.
        if (subjectPrice.contains(".")||subjectPrice.contains(".")){
            pricePenny = (int) (Float.parseFloat(subjectPrice)*100);
        }else{
            pricePenny = Integer.parseInt(subjectPrice)*100;
        }
        subjectTitleTv = (TextView)findViewById(R.id.course_title);
        subjectImageIv = (ImageView)findViewById(R.id.course_image);
        subjectPriceTv = (TextView)findViewById(R.id.course_price);
        actuallyPaid = (TextView)findViewById(R.id.actually_paid);
        mechanismTitleView = (TextView)findViewById(R.id.mechanism_title);
        courseHourView = (TextView)findViewById(R.id.course_hour);

        mechanismTitleView.setText(mechanismTitle);
        courseHourView.setText("共"+courseHour+"课时");
        subjectTitleTv.setText(subjectTitle);
        // Both the list price and the amount actually paid show the raw price string, so no
        // discount is applied on this screen.
        subjectPriceTv.setText("¥"+subjectPrice);
        actuallyPaid.setText("¥"+subjectPrice);
        ImageLoader.getInstance().displayImage(subjectImage,subjectImageIv,ImageLoaderProperty.setCourseImageProperty2(this),new AnimateFirstDisplayListener());

        wxPay= (CheckedTextView)findViewById(R.id.wx_pay);
        aliPay = (CheckedTextView)findViewById(R.id.alipay);
        wxPay.setOnClickListener(mOnClickListener);
        aliPay.setOnClickListener(mOnClickListener);
        // Any other order_type leaves both options unchecked, yet payWay keeps that value, so
        // after posting it falls into the Alipay branch.
        if (payWay==1)
            wxPay.setChecked(true);
        else if (payWay==2)
            aliPay.setChecked(true);
        subjectBuy = (TextView) findViewById(R.id.subject_buy);
        subjectBuy.setOnClickListener(mOnClickListener);
        //创建加载对话框
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog
                .findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog
                .findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();


        backBtn = (ImageButton)findViewById(R.id.confirm_order_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        previewProtocol = (TextView)findViewById(R.id.preview_protocol);
        previewProtocol.setText("《"+subjectTitle +"协议》");
        previewProtocol.setOnClickListener(mOnClickListener);
        protocolCheck = (CheckBox)findViewById(R.id.agreen_btn);
        // Only changes of the checkbox switch the buy button; its initial look comes from the
        // layout.
        protocolCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);

        buyTips = (TextView)findViewById(R.id.subject_info);

    }

    /**
     * Codes 1, 2 and 3 only show a toast; code 0 starts the server-side check instead of trusting
     * the client result.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    checkOrder();
                    break;
                case 1:
                    Toast.makeText(ConfirmOrderActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(ConfirmOrderActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * 校验是否购买成功
     */
    private void checkOrder() {
        // Fills the URL pattern in order with the user id, the trade number from the order
        // response, the fixed "mba" value and payWay.
        String url = String.format(RequestUrl.CHECK_ORDER2,userId, mOrderInfo.getParamArr().getOutTradeNo(),"mba",payWay);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在加载，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        Intent intent = new Intent();
                        // Result code 20 with an empty intent tells the caller through
                        // onActivityResult that payment was confirmed.
                        setResult(20, intent);
                        Toast.makeText(ConfirmOrderActivity.this, "订单支付成功~", Toast.LENGTH_LONG).show();

                        Intent type2 = new Intent();
                        type2.setAction("pay_succeed");
                        // Setting the package limits the "pay_succeed" broadcast to receivers in
                        // this app's package.
                        type2.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(type2);

                        finish();
                    } else {
                        // A non-success reply must carry err_msg; if it is absent, JSONException
                        // lands in the catch below and shows the generic verification failure.
                        String errMsg = jsonObject.getString("err_msg");
                        Toast.makeText(ConfirmOrderActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConfirmOrderActivity.this, "订单支付验证失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this, "订单支付验证失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after success or error, so the dialog is closed and the
                // animation stopped on every ending.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }
    /**
     * Posts the order form; the server's JSON response decides whether payment starts.
     */
    private void postOrder() {
        String url = String.format(RequestUrl.CONFIRM_ORDER2,userId);
        Map<String,Object> params = new HashMap<>();
        params.put("project_type",collegeType);
        params.put("object_type",11);
        params.put("object_id",objectId);
        params.put("object_id_bj",objectIdBj);
        // The price goes up as the original string, not as pricePenny.
        params.put("price",subjectPrice);//金额
        params.put("payment_platform",2);
        params.put("true_name",trueName);
        params.put("app_name","学到职培");
        params.put("buy_goods",subjectTitle);
        params.put("app_type","rsb");
        params.put("pay_type",payWay);
        // Sends the device's IP address as reported by IPUtil.
        params.put("ip", IPUtil.getIPAddress(this));
        params.put("user_id_public",userIdPublic);
        params.put("school_id_bj",schoolId);
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                // A status other than "fail" or "success" shows nothing and starts no payment,
                // though mOrderInfo is still replaced.
                mOrderInfo = gson.fromJson(result,OrderInfo.class);
                if (mOrderInfo.getStatus().equals("fail")){
                    Toast.makeText(ConfirmOrderActivity.this,mOrderInfo.getErr_msg(),Toast.LENGTH_LONG).show();
                }else if (mOrderInfo.getStatus().equals("success")){
                    Toast.makeText(ConfirmOrderActivity.this, "订单提交成功，支付跳转中~", Toast.LENGTH_LONG).show();
                    // payWay is read at response time, so a switch made while the request is in
                    // flight changes which SDK is launched.
                    if (payWay==1){
                        wxPayRequest();
                    }else{
                        aliPayRequest();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this,"订单提交失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * Builds the WeChat request from the server-signed fields in paramArr, with the fixed package
     * value and the signature from getSign2; sendReq returns at once and the outcome comes back
     * through mWXPayLisenter.
     */
    private void wxPayRequest(){
        PayReq request = new PayReq();
        request.appId = mOrderInfo.getParamArr().getAppid();
        request.partnerId = mOrderInfo.getParamArr().getPartnerid();
        request.prepayId = mOrderInfo.getParamArr().getPrepayid();
        request.nonceStr = mOrderInfo.getParamArr().getNoncestr();
        request.timeStamp = mOrderInfo.getParamArr().getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = mOrderInfo.getParamArr().getSign2();
        request.extData = "app data"; // optional
        iwxapi.sendReq(request);
    }
    private void aliPayRequest(){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and only hands a
        // code to mMyHandler instead of touching views.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(mOrderInfo.getParamArr().getArg(), true);
                Log.i("msp", result.toString());
                ALIPayResult alipayResult = new ALIPayResult(result);
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // Status "9000", "8000" or "6004" sends 0 and triggers the server check, "6001"
                // sends 1 for cancel, and anything else sends 2 for failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mMyHandler.sendEmptyMessage(0);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        mMyHandler.sendEmptyMessage(1);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            mMyHandler.sendEmptyMessage(0);
                        } else {
                            mMyHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * The buy, payment choice, cancel and back buttons all share this listener, dispatched by view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.subject_buy:
                    postOrder();
                    break;
                case R.id.wx_pay://微信支付
                    // Both check marks are set explicitly so exactly one option shows as chosen; a
                    // choice only changes payWay and posts nothing.
                    payWay = 1;
                    wxPay.setChecked(true);
                    aliPay.setChecked(false);
                    break;
                case R.id.alipay://支付宝支付
                    payWay = 2;
                    wxPay.setChecked(false);
                    aliPay.setChecked(true);
                    break;
                case R.id.cancel_btn:
                    mPayMaterialDialog.dismiss();
                    Intent type3 = new Intent();
                    // The "pay_delay" broadcast, limited to this package, tells other screens the
                    // payment was put off before this activity closes.
                    type3.setAction("pay_delay");
                    type3.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(type3);
                    finish();
                    break;
                case R.id.confirm_order_back_btn:
                    finish();
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Accepting the protocol makes the buy button clickable and green; clearing it
            // disables the button and shows the unable background.
            if (isChecked){
                subjectBuy.setClickable(true);
                subjectBuy.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            }else{
                subjectBuy.setClickable(false);
                subjectBuy.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
        }
    };
}

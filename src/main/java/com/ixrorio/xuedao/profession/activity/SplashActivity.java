/*
 * Launch screen that first settles whether the user has agreed to the privacy agreement and then
 * forwards to the next screen. A stored "user_protocol" value of 0 brings up a dialog that cannot
 * be dismissed without a choice: agreeing stores 1, reports consent to MobSDK, initializes
 * privacy-dependent components and schedules navigation after one second, while refusing reports
 * refusal and closes the screen. With agreement already stored, navigation is scheduled after two
 * seconds. Message 0 on the handler picks the target screen from the stored "user_type" and the
 * login state, and onDestroy removes any pending message 0.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.utils.StringUtils;

public class SplashActivity extends Activity {

    public MyApplication mMyApplication;
    private MyHandler mMyHandler;
    private SharedPreferences mSharedOperateDate;
    private SharedPreferences mSharedBaseDate;
    private MaterialDialog mMaterialDialog;
    private int noticeId;
    private int noticeType;

    /**
     * Only message 0 is handled; it is posted with a delay from onCreate or from the agree button.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //判断用户的登录方式
                Intent intent = new Intent();
                // Routing: user_type 0 goes to CCMainActivity when logged in and MainActivity
                // otherwise; 1 goes to CCMainActivity when logged in and LoginActivity otherwise;
                // any other value goes to MainActivity whatever the login state. Example: type 1
                // while logged out opens LoginActivity. Every branch finishes the splash so Back
                // does not return to it.
                if (mSharedBaseDate.getInt("user_type", 0) == 0) {
                    if (mMyApplication.isUserLogin()) {
                        intent.setClass(SplashActivity.this, CCMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (mSharedBaseDate.getInt("user_type", 0) == 1) {
                    if (mMyApplication.isUserLogin()) {
                        intent.setClass(SplashActivity.this, CCMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            switch (v.getId()) {
                case R.id.btn_protocol_ensure:
                    mMaterialDialog.dismiss();
                    // The shorter one-second delay applies only after agreeing, because the dialog
                    // has already kept the user on this screen.
                    mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    submitPrivacyGrantResult(true);

                    SharedPreferences.Editor operate = mSharedOperateDate.edit();
                    operate.putInt("user_protocol", 1);
                    // commit writes synchronously, so the flag is stored before privacy-dependent
                    // initialization runs and the next launch skips the dialog.
                    operate.commit();
                    //同意协议后初始化依赖隐私授权的组件
                    MyApplication.getInstance().initPrivacyData();

                    break;

                case R.id.btn_protocol_cancel:
                    mMaterialDialog.dismiss();
                    submitPrivacyGrantResult(false);
                    // Refusal closes the splash without posting message 0, so no further screen
                    // opens.
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不是任务栈根时直接结束，避免创建多个task
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            // Full-screen flag hides the status bar while the splash is visible.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mMyApplication = (MyApplication) getApplication();
        mMyHandler = new MyHandler(mHandlerMessage);
        mSharedOperateDate = getSharedPreferences("operate_base",
                Context.MODE_PRIVATE);
        mSharedBaseDate = getSharedPreferences("data_base",
                Context.MODE_PRIVATE);
        Log.e("ffff", mSharedOperateDate.getInt("user_protocol", 0) + "gggggggggggg");
        if (mSharedOperateDate.getInt("user_protocol", 0) == 0) {
            // cancelable(false) means Back or an outside touch cannot close the dialog, so one of
            // the two buttons must be pressed. The transparent background leaves the custom layout
            // to draw its own frame.
            mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_user_protocol2, false).backgroundColor(Color.parseColor("#00ffffff")).cancelable(false).build();
            View positiveAction = mMaterialDialog.getCustomView();
            TextView mTextView = (TextView) positiveAction.findViewById(R.id.user_protocol);
            TextView btn_ensure = (TextView) positiveAction.findViewById(R.id.btn_protocol_ensure);
            TextView btn_cancel = (TextView) positiveAction.findViewById(R.id.btn_protocol_cancel);
            btn_ensure.setOnClickListener(mOnClickListener);
            btn_cancel.setOnClickListener(mOnClickListener);

            // Clickable spans only react to taps once LinkMovementMethod is set on the TextView.
            mTextView.setText(StringUtils.getClickableSpan(this));
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mMaterialDialog.show();
        } else {
            mMyHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void submitPrivacyGrantResult(boolean granted) {
        // Outcome is only logged; navigation does not wait for this callback.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {

            @Override
            public void onComplete(Void aVoid) {
                Log.d("ffff", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("ffff", "隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null when onCreate finished early because the activity was not the task
        // root, hence the guard.
        if (mMyHandler != null) {
            mMyHandler.removeMessages(0);
        }
    }

}

/*
 * Screen where the user types a question about one subject and posts it to the server. onCreate
 * sets the layout and a white, light-mode status bar, then initAskAnswer reads the user id from
 * the application object and the subject id from the launching intent, wires the views and
 * prepares a progress dialog. Tapping submit with text calls askSubmit, which posts a form map
 * through XUtil.Post. The callback shows the dialog while the request runs; on a reply code of 0
 * it broadcasts "ask_update" and closes the screen, and otherwise it shows the server message.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 提问页面
 */

public class AskEditActivity extends BaseActivity {

    private EditText askEdit;
    private TextView askSubmit;
    /**
     * Subject id taken from the "subject_id" extra, or 0 when the intent lacks it; sent as
     * "subjectId".
     */
    private int objectId;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;//对话框进度条图片
    private AnimationDrawable animationDrawable;//进度圈动画效果

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ask_edit_back_btn:
                    finish();
                    break;
                case R.id.ask_submit:
                    // Length is not trimmed, so text made only of spaces still counts as a
                    // question and is submitted.
                    if (askEdit.getText().toString().length() == 0) {
                        Toast.makeText(AskEditActivity.this, "请输入提问内容", Toast.LENGTH_LONG).show();
                    } else {
                        askSubmit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the background changes; the button stays clickable, so the empty check in
            // onClick is what blocks an empty submit.
            if (askEdit.getText().toString().length() != 0) {
                askSubmit.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                askSubmit.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_edit);
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
        // Must run after setContentView, because every findViewById in it needs the inflated
        // layout.
        initAskAnswer();
    }

    private void initAskAnswer() {
        mMyApplication = (MyApplication) getApplication();
        // Cached for the "operationId" field that askSubmit sends.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        Intent intent = getIntent();
        objectId = intent.getIntExtra("subject_id", 0);

        askEdit = (EditText) findViewById(R.id.ask_edit);
        askEdit.addTextChangedListener(mTextWatcher);
        askSubmit = (TextView) findViewById(R.id.ask_submit);
        askSubmit.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.ask_edit_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast needs the dialog's progress image to have an AnimationDrawable background, or
        // it throws here.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void askSubmit() {
        final String url = String.format(RequestUrl.ASK_SUBMIT);
        Map<String, String> params = new HashMap<String, String>();
        params.put("subjectId", objectId + "");
        params.put("content", askEdit.getText().toString());
        params.put("operationPhoto", mMyApplication.getUserInfo().getPublicUser().getUHeadUrl());
        params.put("operationId", userId);
        params.put("operationName", mMyApplication.getUserInfo().getPublicUser().getUName());
        params.put("topId", "0");
        params.put("topName", "0");
        params.put("discuss_parent_id", "0");
        params.put("parent_name", "");
        params.put("projectType", "20474");

        // onStarted opens the dialog and starts the spinner, onSuccess or onError reports the
        // outcome, and onFinished hides the dialog and stops the spinner.
        XUtil.Post(url, params, new MyCallBack() {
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
                // Defaults cover a bad reply. Unparsable JSON leaves code at -1, so the failure
                // toast shows an empty msg. A reply of {"code":0} with no "msg" sets code to 0
                // before getString throws, so it is still treated as a success.
                int code = -1;
                String msg = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    code = object.getInt("code");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code == 0) {
                    Toast.makeText(AskEditActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    //广播提问已更新
                    Intent intent = new Intent();
                    intent.setAction("ask_update");
                    // Limiting the broadcast to this package means only receivers inside the app
                    // get "ask_update".
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    // The screen closes only on success; after a failure the typed text stays for
                    // another try.
                    finish();
                } else {
                    Toast.makeText(AskEditActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                Toast.makeText(AskEditActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // The dialog shown in onStarted is closed here and its animation stopped.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }
}

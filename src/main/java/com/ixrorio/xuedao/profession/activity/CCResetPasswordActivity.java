/*
 * Lets the signed-in user change their password. One shared text watcher enables the submit button
 * once the two new-password fields each hold at least six characters. The click handler checks the
 * letter-and-digit rule and that both copies match, then posts the AES-encrypted user id and
 * passwords with a token. A progress dialog, built once during setup, is shown while the request
 * runs. On a status of 0 the screen saves the new password locally, sets result code 30, sends a
 * "set_password" broadcast to this app's package and closes.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.PwdCheckUtil;
import com.ixrorio.xuedao.profession.utils.SoftKeyboardUtils;
import com.ixrorio.xuedao.profession.utils.TokenUtils;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class CCResetPasswordActivity extends BaseActivity {
    private DeletableEditText passwordOldInput;
    private DeletableEditText passwordInput, passwordAffirmInput;
    private TextView resetBtn;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Created once in initResetPassword and reused for every submit; remindWords, progressBar and
     * animationDrawable all come from views inside it, so they can only be looked up after it
     * exists.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private UserInfoDao mUserInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_reset_password);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initResetPassword();
    }

    /**
     * Must run after setContentView, because findViewById searches that layout; it also fills the
     * inherited fields mMyApplication, userId, collegeType and backBtn, which resetPassword and
     * the click handler later use.
     */
    private void initResetPassword() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        passwordOldInput = (DeletableEditText) findViewById(R.id.old_password_input);
        passwordInput = (DeletableEditText) findViewById(R.id.password_input);
        passwordAffirmInput = (DeletableEditText) findViewById(R.id.password_affirm_input);
        // A single watcher is attached to all three fields, so editing any one of them
        // re-evaluates the button state from all three texts.
        passwordOldInput.addTextChangedListener(mPasswordTextWatcher);
        passwordInput.addTextChangedListener(mPasswordTextWatcher);
        passwordAffirmInput.addTextChangedListener(mPasswordTextWatcher);
        resetBtn = (TextView) findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(mOnClickListener);
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast assumes the dialog's progress image has an AnimationDrawable background; any
        // other drawable would throw ClassCastException here during setup.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn = (ImageButton) findViewById(R.id.reset_password_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mUserInfoDao = new UserInfoDao();
    }

    //修改密码
    private void resetPassword() {
        /**修改密码post*/
        final String url = String.format(RequestUrl.USER_INFO_CHANGE);
        // The user id and all three password strings are AES-encrypted before sending, while
        // project_type, type, is_encrypt and token go as plain values.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("project_type", collegeType);
        maps.put("type", "1");
        maps.put("user_id", AESUtils.encrypt(userId));
        maps.put("old_password", AESUtils.encrypt(passwordOldInput.getText().toString()));
        maps.put("new_password", AESUtils.encrypt(passwordInput.getText().toString()));
        maps.put("new_password2", AESUtils.encrypt(passwordAffirmInput.getText().toString()));
        maps.put("is_encrypt", "2");
        maps.put("token", TokenUtils.getToken());
        // onStarted shows the dialog and starts its animation, and onSuccess and onError each
        // dismiss it and stop the animation; onCancelled and onFinished only call super.
        XUtil.Post(url, maps, new MyCallBack() {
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
                mDialog.dismiss();
                animationDrawable.stop();
                try {
                    // If the response is not JSON or lacks "status" or "msg", this throws and the
                    // catch shows the generic failure toast; a non-zero status instead shows the
                    // server's msg text.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        Toast.makeText(CCResetPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Result code 30 is what a caller waiting on this activity receives on
                        // success; the intent carries no extras.
                        setResult(30, intent);
                        /**把新密码存入数据库*/
                        UserInput cc_user_input = mMyApplication.getUserInfo().getUser_input();
                        cc_user_input.setPassword(passwordInput.getText().toString());
                        mUserInfoDao.addInputData(cc_user_input);
                        Intent intent1 = new Intent();
                        intent1.setAction("set_password");
                        // setPackage limits delivery to receivers inside this package that listen
                        // for the "set_password" action.
                        intent1.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent1);
                        finish();
                    } else {
                        Toast.makeText(CCResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CCResetPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // If ex.getMessage() returns null, string concatenation appends the text "null" to
                // the failure message.
                Toast.makeText(CCResetPasswordActivity.this, "密码修改失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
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

    /**
     * 控件监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.reset_btn:
                    SoftKeyboardUtils.hideSoftKeyboard(CCResetPasswordActivity.this);
                    //检查用户输入的密码
                    if (PwdCheckUtil.isLetterDigit(passwordInput.getText().toString())) {
                        if (passwordInput.getText().toString().equals(passwordAffirmInput.getText().toString())) {
                            // Only reached when both checks pass, so every request carries a new
                            // password that satisfies the rule and matches its confirmation.
                            resetPassword();
                        } else {
                            Toast.makeText(CCResetPasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CCResetPasswordActivity.this, "密码中需含有数字和字母", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.reset_password_back_btn:
                    // Finishing without calling setResult leaves the caller with the default
                    // canceled result.
                    CCResetPasswordActivity.this.finish();
                    break;
            }
        }
    };


    /**
     * beforeTextChanged and onTextChanged are left empty; all the logic is in afterTextChanged,
     * which runs once the edit has been applied.
     */
    private TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the current text of all three fields rather than the edited Editable s. For
            // example, 6 characters in the new field and 5 in the confirm field fails the second
            // length test and disables the button.
            if (passwordOldInput.getText().toString().length() >= 0 && passwordInput.getText().toString().length() >= 6 && passwordAffirmInput.getText().toString().length() >= 6) {
                resetBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                // The background and clickability always change together, so the button's green
                // look matches whether a tap reaches mOnClickListener.
                resetBtn.setClickable(true);
            } else {
                resetBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                resetBtn.setClickable(false);
            }
        }
    };
}

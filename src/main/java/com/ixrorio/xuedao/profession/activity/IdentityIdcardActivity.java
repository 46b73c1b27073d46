/*
 * Lets the user finish real-name verification with either a national ID number or a social
 * security number, chosen by the "identity_type" intent extra. On start it reads the cached public
 * user from the application and shows either an entry form or a masked read-only view of the
 * existing record. Saving runs in a fixed order: local checks, then a confirmation dialog, then a
 * POST through XUtil.Post2 while a progress dialog is shown. On a success code the returned user
 * is written to the local database and to application memory, a "data_update" broadcast is sent,
 * and the page closes with result code 20.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ImproveInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.IDCardValidate;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Description:修改用户信息身份证认证页面
 */
public class IdentityIdcardActivity extends BaseActivity {

    private TextView mainTitle;
    private TextView tips;
    /**
     * Public user snapshot taken from the application when the page starts; it pre-fills the form
     * and supplies every request field the user does not edit.
     */
    private UserInfoPublic mUserInfoPublic;
    // 认证类型：1 身份证，2 社会保障号
    private int identityType;
    /**
     * Entry form; initIdentityIdcard makes exactly one of this and alreadyIdentityLayout visible.
     */
    private RelativeLayout noIdentityLayout;
    private RelativeLayout alreadyIdentityLayout;
    private DeletableEditText usernameInput;
    private DeletableEditText idcardInput;
    /**
     * Confirmation dialog, opened only after the save checks pass; its submit button is what
     * actually starts the request.
     */
    private MaterialDialog mMaterialDialog;
    private UserInfoDao mUserInfoDao;
    private TextView userName;
    private TextView userIdcard;
    private TextView saveAll;
    /**
     * Progress dialog shown from the request's onStarted until onSuccess or onError dismisses it.
     */
    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_idcard);
        StatusBarUtil.setColor(IdentityIdcardActivity.this,Color.WHITE,0);
        StatusBarUtil.setLightMode(IdentityIdcardActivity.this);
        initIdentityIdcard();
    }

    private void initIdentityIdcard() {
        // A missing extra falls back to 1, the ID card mode.
        identityType = getIntent().getIntExtra("identity_type", 1);
        mMyApplication = (MyApplication) getApplication();
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();

        mUserInfoDao = new UserInfoDao();
        userIdcard = (TextView) findViewById(R.id.user_idcard);
        userName = (TextView) findViewById(R.id.user_name);
        saveAll = (TextView) findViewById(R.id.save_all);
        saveAll.setOnClickListener(mOnClickListener);
        usernameInput = (DeletableEditText) findViewById(R.id.username_input);
        idcardInput = (DeletableEditText) findViewById(R.id.idcard_input);

        tips = (TextView) findViewById(R.id.tips);
        //实名认证提示dialog
        mMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_identity_idcard, false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        // These views belong to the dialog's custom layout, so they are looked up on the dialog,
        // and they share the activity's click listener, which tells them apart by view id.
        TextView dialogTitle = (TextView) mMaterialDialog.findViewById(R.id.dialog_title);
        TextView dialogTips = (TextView) mMaterialDialog.findViewById(R.id.tips);
        TextView submitCancel = (TextView) mMaterialDialog.findViewById(R.id.submit_cancel);
        submitCancel.setOnClickListener(mOnClickListener);
        TextView submitBtn = (TextView) mMaterialDialog.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        // Html.fromHtml renders the two sentences in two font colours within one TextView.
        dialogTips.setText(Html.fromHtml("<font color='#E49960'>" + "认证信息提交后不可再编辑修改，请一定确保正确填写。" + "</font>" +
                "<font color='#666666'>" + "否则您的成绩、证书将无法与您真实有效身份信息关联。" + "</font>"));
        //等待提交dialog
        mDialog = CustomProgressDialog.createDialogType4(IdentityIdcardActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast fails during
        // setup.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        noIdentityLayout = (RelativeLayout) findViewById(R.id.no_identity_layout);
        alreadyIdentityLayout = (RelativeLayout) findViewById(R.id.already_identity_layout);

        backBtn = (ImageButton) findViewById(R.id.identity_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mainTitle = (TextView) findViewById(R.id.main_title);
        // Any value other than 1 takes the social security branch here and in postImproveInfo.
        if (identityType == 1) {
            mainTitle.setText("身份证实名认证");
            tips.setText("为保障账号与个人信息安全，请您完成身份认证。");
            idcardInput.setHint("请输入身份证号码");

            dialogTitle.setText("身份证实名认证");

            // An empty or null name, or an empty or null number, counts as not yet verified; the
            // form is then shown with only the name pre-filled and the number left for the user to
            // type.
            if (mUserInfoPublic.getUName() == null || mUserInfoPublic.getUName().length() == 0 ||
                    mUserInfoPublic.getUIdcard() == null || mUserInfoPublic.getUIdcard().length() == 0) {
                noIdentityLayout.setVisibility(View.VISIBLE);
                alreadyIdentityLayout.setVisibility(View.GONE);
                userName.setText(mUserInfoPublic.getUName());
                usernameInput.setText(mUserInfoPublic.getUName());
            } else {
                noIdentityLayout.setVisibility(View.GONE);
                alreadyIdentityLayout.setVisibility(View.VISIBLE);
                userName.setText(mUserInfoPublic.getUName());
                // A complete record is shown read-only, with the number masked by
                // TextUtil.hideMidNumber2.
                userIdcard.setText(TextUtil.hideMidNumber2(mUserInfoPublic.getUIdcard()));
            }

        } else {
            mainTitle.setText("社会保障号认证");
            tips.setText("为保障账号与个人信息安全，请您完成社会保障号认证。");
            idcardInput.setHint("请输入社会保障号");

            dialogTitle.setText("社会保障号认证");

            if (mUserInfoPublic.getUName() == null || mUserInfoPublic.getUName().length() == 0 ||
                    mUserInfoPublic.getUbSocialSecurityNo() == null || mUserInfoPublic.getUbSocialSecurityNo().length() == 0) {
                noIdentityLayout.setVisibility(View.VISIBLE);
                alreadyIdentityLayout.setVisibility(View.GONE);
                userName.setText(mUserInfoPublic.getUName());
                usernameInput.setText(mUserInfoPublic.getUName());
            } else {
                noIdentityLayout.setVisibility(View.GONE);
                alreadyIdentityLayout.setVisibility(View.VISIBLE);
                userName.setText(mUserInfoPublic.getUName());
                userIdcard.setText(TextUtil.hideMidNumber2(mUserInfoPublic.getUbSocialSecurityNo()));
            }
        }


    }


    /**
     * One listener serves the back button, the save button and both confirmation buttons; saving
     * only validates and opens the confirmation, and the submit button then sends the request.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.identity_back_btn:
                    finish();
                    break;
                case R.id.save_all:
                    // The name is checked first, then the number; the first failure shows a toast
                    // and returns, so the confirmation dialog never opens.
                    if (usernameInput.getText().toString().length() == 0) {
                        Toast.makeText(IdentityIdcardActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (identityType == 1) {
                        if (idcardInput.getText().toString().length() == 0) {
                            Toast.makeText(IdentityIdcardActivity.this, "请输入身份证号", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // IDCardValidate.validate_effective returns false when the entered
                            // text fails its check, and the user is asked to re-enter.
                            boolean judgeIdcard = IDCardValidate.validate_effective(idcardInput.getText().toString());
                            if (!judgeIdcard) {
                                Toast.makeText(IdentityIdcardActivity.this, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    if (identityType == 2) {
                        if (idcardInput.getText().toString().length() == 0) {
                            Toast.makeText(IdentityIdcardActivity.this, "请输入社会保障号", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            boolean judgeIdcard = IDCardValidate.validate_effective(idcardInput.getText().toString());
                            if (!judgeIdcard) {
                                Toast.makeText(IdentityIdcardActivity.this, "请输入正确的社会保障号", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }

                    mMaterialDialog.show();
                    break;
                case R.id.submit_btn:
                    // The confirmation dialog is closed before the request starts, so only the
                    // progress dialog is on screen while it runs.
                    mMaterialDialog.dismiss();
                    postImproveInfo();
                    break;
                case R.id.submit_cancel:
                    mMaterialDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Builds a full "setBasic" update: each profile field is copied from the cached user, and only
     * the name and one number come from the form.
     */
    private void postImproveInfo() {
        String url = String.format(RequestUrl.USER_INFO_CHANGE3);
        Map<String, Object> params = new HashMap<>();
        params.put("act", "setBasic");
        params.put("uPhone", mUserInfoPublic.getUPhone());
        params.put("uId", mUserInfoPublic.getUId());
        params.put("uName", usernameInput.getText().toString());
        params.put("uPhotoUrl", mUserInfoPublic.getUPhotoUrl());
        params.put("ubSex", mUserInfoPublic.getUbSex());
        params.put("ubProvinceId", mUserInfoPublic.getUbProvinceId());
        params.put("ubCityId", mUserInfoPublic.getUbCityId());
        params.put("ubProviceName", mUserInfoPublic.getUbProviceName());
        params.put("ubCityName", mUserInfoPublic.getUbCityName());
        params.put("ubHightestEducation", mUserInfoPublic.getUbHightestEducation());
        params.put("ubProfession", mUserInfoPublic.getUbProfession());
        params.put("ubNickName", mUserInfoPublic.getUbNickName());

        // For type 1 the ID number comes from the input and the social security number is resent
        // with its stored value; the other mode swaps the two, so the number not being edited
        // always keeps its cached value in the request.
        if (identityType == 1) {
            params.put("uIdcard", idcardInput.getText().toString());
            params.put("ubSocialSecurityNo", mUserInfoPublic.getUbSocialSecurityNo());
        } else {
            params.put("uIdcard", mUserInfoPublic.getUIdcard());
            params.put("ubSocialSecurityNo", idcardInput.getText().toString());
        }

        XUtil.Post2(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The progress text and the animation start together here, and both dismiss paths
                // stop the animation again.
                mDialog.show();
                remindWords.setText("正在保存，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();

                Gson gson = new Gson();
                // The response is parsed into ImproveInfo; a code of 0 is treated as success and
                // any other code as failure.
                ImproveInfo improveInfo = gson.fromJson(result, ImproveInfo.class);
                if (improveInfo.getCode() == 0) {
                    Toast.makeText(IdentityIdcardActivity.this, "认证信息保存成功", Toast.LENGTH_SHORT).show();
                    Intent intentResult = new Intent();
                    // Result code 20 with an empty intent tells the calling screen that the
                    // profile changed.
                    setResult(20, intentResult);
                    //更新数据库
                    UserInfoPublic mUser = improveInfo.getResult().getPublicUser();
                    // Both user parts from the response are stored in the local database, and the
                    // public part also replaces the in-memory copy, so later screens read the
                    // server's version, not the form input.
                    mUserInfoDao.addPublicData(mUser);

                    UserInfoSZ mSzUser = improveInfo.getResult().getXuedaoUser();
                    mUserInfoDao.addSZData(mSzUser);

                    //更新内存
                    mMyApplication.getUserInfo().setPublicUser(mUser);

                    //发送数据更新广播
                    Intent intent = new Intent();
                    // Setting the package limits delivery of this broadcast to receivers inside
                    // the app's own package.
                    intent.setAction("data_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);

                    // The page closes only on success; on a failure code it stays open so the user
                    // can retry.
                    finish();
                } else {
                    // The server's msg is put in front of the failure text.
                    Toast.makeText(IdentityIdcardActivity.this, improveInfo.getMsg() + "，证信息保存失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // A network or request error keeps the page open and adds the exception message to
                // the toast.
                Toast.makeText(IdentityIdcardActivity.this, "证信息保存失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancel and finish only call the base callback; the progress dialog is closed
                // only in onSuccess and onError.
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}

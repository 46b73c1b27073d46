/*
 * Shows the signed-in user's certificates in a list. onCreate sets up the views and calls
 * requestCertificate, which fetches the list for the public user id encrypted with AESUtils. The
 * response then either shows an empty message or is bound through a new MyCertificateAdapter. The
 * list is fetched again when the reload view is tapped or when a launched activity finishes with
 * result code 30, the code CertificateApplyActivity sets after a successful submission.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.MyCertificateAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Certificate;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.TokenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 证书中心
 */
public class CertificateCenterActivity extends BaseActivity {

    private ListView mListView;
    private MyCertificateAdapter mAdapter;
    /**
     * Replaced on every successful load and handed to the adapter.
     */
    private List<Certificate.CertificateInfo> mCertificateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_center);
        //设置沉浸式
        StatusBarUtil.setColor(CertificateCenterActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(CertificateCenterActivity.this);
        // 初始化控件
        initCertificate();
        // 获取个人证书
        requestCertificate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only result code 30 triggers a reload.
        if (resultCode == 30) {
            requestCertificate();
        }

    }

    /**
     * 初始化证书页面
     */
    private void initCertificate() {
        mMyApplication = (MyApplication) getApplication();
        // Uses the public user's id, unlike the upload in CertificateApplyActivity, which uses the
        // xuedao user id.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        mListView = findViewById(R.id.certificate_list);
        // 初始化控件
        mParentLayout = findViewById(R.id.certificate_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        // 返回键
        backBtn = findViewById(R.id.certificate_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取个人证书
     */
    public void requestCertificate() {
        // userId is AES-encrypted into the URL, and the query carries is_encrypt set to 2 plus the
        // current token.
        String certificateUrl = String.format(RequestUrl.MY_CERTIFICATE, AESUtils.encrypt(userId));
        Map<String, String> map = new HashMap<>();
        map.put("is_encrypt", "2");
        map.put("token", TokenUtils.getToken());
        // MyCallBack receives the parent layout, the empty view, a label and this page's click
        // listener, whose reload case calls requestCertificate again.
        XUtil.Get(certificateUrl, map, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "证书", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly 0 stops handling before Gson parses it.
                if (result.equals("0")) {
                    return;
                }
                Certificate certificate = new Gson().fromJson(result, Certificate.class);
                mCertificateInfo = certificate.getData();
                // An empty list shows the empty view with its message and leaves any earlier
                // adapter in place.
                if (mCertificateInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无证书信息");
                    return;
                }
                // A new adapter is built on each non-empty load rather than updating the old one.
                mAdapter = new MyCertificateAdapter(CertificateCenterActivity.this, mCertificateInfo);
                mListView.setAdapter(mAdapter);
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

    /**
     * 定义点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 重新加载
                case R.id.reload:
                    requestCertificate();
                    break;
                // 返回键
                case R.id.certificate_back_btn:
                    finish();
                    break;
            }
        }
    };
}

/*
 * Reuses the news details screen to show a notice: it sets the header, hides the title and time
 * rows, and renders notice_content as the body. It then posts a read record for notice_id, and
 * sets result code 40 only when the reply's status is 200.
 */
package com.ixrorio.xuedao.profession.activity;

import android.view.View;

import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 通知详情：显示通知内容并记为已读，已读后以 40 返回通知列表
 */
public class NoticeDetailsActivity extends NewsInfoDetailsActivity {

    @Override
    public void initDetails() {
        headTitle.setText("通知详情");
        newsTitle.setVisibility(View.GONE);
        newsTime.setVisibility(View.GONE);
        showContent(getIntent().getStringExtra("notice_content"));
        requestRead(getIntent().getStringExtra("notice_id"));
    }

    /**
     * 记录通知已读
     */
    private void requestRead(String noticeId) {
        mMyApplication = (MyApplication) getApplication();
        // This page takes the id from the public user account, not from the xuedao account.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("notifyId", noticeId);
        XUtil.Post(RequestUrl.NOTICE_READ, params, new MyCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // A reply that is not JSON, or has any other status, leaves the result unset,
                    // so the caller gets the activity's default result.
                    if (new JSONObject(s).optInt("status") == 200) {
                        setResult(40);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

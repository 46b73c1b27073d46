/*
 * Lists the current user's past feedback fetched from the server, and opens a compose screen for
 * new feedback. requestMySuggestion runs at creation, when the compose screen returns result code
 * 10, and when the reload view is clicked. Each response replaces the list and stamps every entry
 * with the user's avatar. Leaving by the back button or the back key sets result 30 for the
 * caller, but only after a non-empty list has been shown.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.MySuggestionAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MySuggestion;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MySuggestionActivity extends BaseActivity {

    private ListView mListView;
    private List<MySuggestion.MySuggestionInfo> mMySuggestion;
    private MySuggestionAdapter mAdapter;
    private String userImage;
    private TextView suggestionEdit;
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suggestion);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // initMySuggestion must run first: the request reads userId, mParentLayout and
        // mUnusualView, which are set there.
        initMySuggestion();
        requestMySuggestion();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so the list reloads only when SuggestionFeedbackActivity
        // finishes with result 10. The request code 10 used to start it is not what is checked
        // here.
        switch (resultCode) {
            case 10:
                requestMySuggestion();
                break;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggestion_feedback_back_btn:
                    // mAdapter is set only when a response had at least one entry. Without one,
                    // finishing leaves the default cancelled result instead of 30.
                    if (mAdapter != null) {
                        Intent intent = new Intent();
                        setResult(30, intent);
                    }
                    finish();
                    break;
                case R.id.suggestion_edit:
                    Intent intent = new Intent();
                    intent.setClass(MySuggestionActivity.this, SuggestionFeedbackActivity.class);
                    startActivityForResult(intent, 10);
                    break;
                // The reload view shares this listener with the back and compose buttons, and the
                // same listener is passed into MyCallBack below.
                case R.id.reload:
                    requestMySuggestion();
                    break;
            }
        }
    };

    private void initMySuggestion() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        userImage = mMyApplication.getUserInfo().getXuedaoUser().getUser_image();
        mListView = (ListView) findViewById(R.id.my_suggestion_list);
        mMySuggestion = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.my_suggestion_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.suggestion_feedback_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        suggestionEdit = (TextView) findViewById(R.id.suggestion_edit);
        suggestionEdit.setOnClickListener(mOnClickListener);
    }

    private void requestMySuggestion() {
        // Fills SUGGESTION_LIST with the AES-encrypted userId and the fixed values 20413 and 2.
        // The "is_encrypt" parameter is sent alongside.
        String url = String.format(RequestUrl.SUGGESTION_LIST, AESUtils.encrypt(userId), 20413, 2);
        Map<String, String> params = new HashMap<>();
        params.put("is_encrypt", "2");
        XUtil.Get(url, params, new MyCallBack(MySuggestionActivity.this, mParentLayout, true,
                        true, true, mUnusualView, "意见反馈", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" skips parsing and leaves the current list and adapter as
                // they are.
                if (result.equals("0")) {
                    return;
                }
                MySuggestion mySuggestion = new Gson().fromJson(result, MySuggestion.class);
                // The field is replaced rather than appended to, so after each reload only the
                // latest response is shown.
                mMySuggestion = mySuggestion.getData();
                // An empty result shows the empty view as non-clickable and hides the reload
                // control, so the user cannot retry from this state.
                if (mMySuggestion.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无意见反馈");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                } else {
                    // Every entry gets the same userImage read in initMySuggestion, because the
                    // list was requested for this user's id.
                    for (int i = 0; i < mMySuggestion.size(); i++) {
                        mMySuggestion.get(i).setUser_img(userImage);
                    }
                    mAdapter = new MySuggestionAdapter(MySuggestionActivity.this ,mMySuggestion);
                    mListView.setAdapter(mAdapter);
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
                // Runs once the request ends, so the compose button appears whether the request
                // succeeded, failed or was cancelled.
                suggestionEdit.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Follows the same path as the back button: result 30 only when an adapter exists, then
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter != null) {
                Intent intent = new Intent();
                setResult(30, intent);
            }
            finish();
        }
        return false;
    }
}

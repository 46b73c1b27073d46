/*
 * Lists questions and answers for one subject in an expandable list whose groups stay expanded.
 * The list is fetched in onCreate and again on each "ask_update" broadcast, through a receiver
 * registered during setup and unregistered in onDestroy. The ask button opens AskEditActivity with
 * the same subject id.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.AskAnswerDetailsAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.AskAnswer;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.List;

import org.xutils.common.Callback;

public class AnswerQuestionActivity extends BaseActivity {
    private TextView askBtn;  //提问
    private ExpandableListView mExpandableListView;
    private List<AskAnswer.AskAnswerList> mAskAnswerList;
    private AskAnswerDetailsAdapter mAdapter;
    private UpdateReceiver mReceiver;

    private int subjectId;  //科目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        //设置状态栏背景为白色，textview黑色
        StatusBarUtil.setColor(this, 0xffffffff, 0);
        StatusBarUtil.setLightMode(this);
        // Setup must run before the request, since the request reads subjectId and userId and its
        // callback uses the views found here.
        initAnswerQuestion();

        requestAskQuestion();
    }

    /**
     * 初始化
     */
    private void initAnswerQuestion() {
        mMyApplication = (MyApplication) getApplication();
        // Falls back to 0 when the starting intent has no subject_id.
        subjectId = getIntent().getIntExtra("subject_id", 0);
        // Assumes the application already holds user info; a null at either step of this chain
        // would throw.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        mExpandableListView = findViewById(R.id.ask_details_list);
        mExpandableListView.setOnGroupClickListener(mOnGroupClickListener);
        mParentLayout = findViewById(R.id.answer_question_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        askBtn = findViewById(R.id.ask_btn);
        askBtn.setOnClickListener(mOnClickListener);
        backBtn = findViewById(R.id.answer_question_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        //注册广播用于刷新数据
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 答疑列表请求
     */
    private void requestAskQuestion() {

        // Placeholders are filled in order: the fixed string, then subjectId, then userId.
        // MyCallBack also gets the parent layout, the empty-state view and this screen's click
        // listener.
        XUtil.Get(String.format(RequestUrl.ASK_QUESTION_LIST, "20474", subjectId, userId), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView,
                "答疑", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                AskAnswer askAnswer = gson.fromJson(result, AskAnswer.class);
                mAskAnswerList = askAnswer.getList();
                // An empty list shows the empty-state view with a no-content message, makes it
                // unclickable and hides the reload control, leaving any earlier adapter in place.
                if (mAskAnswerList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无答疑内容");
                    mUnusualView.setClickable(false);
                    reload.setVisibility(View.GONE);
                } else {
                    // A fresh adapter per response means a refresh rebuilds every group rather
                    // than merging with the old list.
                    mAdapter = new AskAnswerDetailsAdapter(AnswerQuestionActivity.this, mAskAnswerList);
                    mExpandableListView.setAdapter(mAdapter);
                    //展开所有
                    for (int j = 0; j < mAskAnswerList.size(); j++) {
                        mExpandableListView.expandGroup(j);
                    }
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


    /**
     * 点击事件设置
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.answer_question_back_btn:
                    finish();
                    break;
                //提问
                case R.id.ask_btn:
                    // Forwards the same subject_id extra this screen was started with.
                    i.setClass(AnswerQuestionActivity.this, AskEditActivity.class);
                    i.putExtra("subject_id", subjectId);
                    startActivity(i);
                    break;
            }
        }
    };

    //拦截分组点击，保持分组全部展开
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true marks the click handled, so the list skips its default expand or
            // collapse.
            return true;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps that from
        // crashing teardown.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收广播
     */
     class UpdateReceiver extends BroadcastReceiver {
        /**
         * A non-static inner class, so onReceive can call the enclosing activity's
         * requestAskQuestion.
         */
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ask_update");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception while handling, including one from a null action, is caught and
                // printed instead of propagating.
                if (intent.getAction().equals("ask_update")) {
                    requestAskQuestion();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Shows the user's collected questions for one subject. onCreate sets up state and views, then
 * fetches the whole list with one GET request. A successful reply is parsed with Gson into a
 * WrongQueBank and shown through a WrongQueBankAdapter. The reply "0" or a failed request shows a
 * notice view instead, and after a failure that notice becomes a tap-to-retry button. Tapping a
 * row opens ChapterPracticePaperActivity for that row's exam and object.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.WrongQueBankAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.WrongQueBank;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 收藏夹
 */
public class CollectQuestionActivity extends BaseActivity {

    private WrongQueBankAdapter mWrongQueBankAdapter;

    /**
     * Holds the rows behind the adapter; it is only appended to in onSuccess, and the item-click
     * handler indexes it by list position.
     */
    private List<WrongQueBank.WrongQueBankList> mWrongQueBankList;

    private ListView mListView;
    /**
     * Taken from the launching intent (0 when absent), then used in the request URL and passed on
     * to the practice screen.
     */
    private int subjectId;
    private ImageButton backBtn;
    /**
     * Last parsed response; its list is copied into mWrongQueBankList.
     */
    private WrongQueBank mWrongQueBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_question);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // Must run before requestCollectQue, because the URL reads userId, collegeType and
        // subjectId, and the callbacks use mParentLayout, mUnusualView and mUnusualTv set here.
        initCollectQue();

        requestCollectQue();
    }

    private void initCollectQue() {
        mMyApplication = (MyApplication) getApplication();
        // The user info and its XuedaoUser are used without null checks, so they must already be
        // set on the application when this screen opens.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";
        subjectId = getIntent().getIntExtra("subject_id", 0);
        currentPage = 1;
        perSize = 100;

        mWrongQueBankList = new ArrayList<>();

        mListView = findViewById(R.id.collect_question_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        footerView = View.inflate(this,R.layout.footer_common_list,null);
        loadState = footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The cast only succeeds if the footer icon's background is an AnimationDrawable;
        // otherwise it throws ClassCastException.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = findViewById(R.id.collect_question_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        // The message text lives inside the notice view, so a single TextView carries both the
        // empty and the error text.
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = findViewById(R.id.collect_question_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(CollectQuestionActivity.this, ChapterPracticePaperActivity.class);
            intent.putExtra("subject_id", subjectId);
            // The row at position is used for every extra, which stays correct because the adapter
            // is built over this same list.
            intent.putExtra("chapter_title", mWrongQueBankList.get(position).getExam_title());
            intent.putExtra("exam_type", mWrongQueBankList.get(position).getType());
            intent.putExtra("exam_id", mWrongQueBankList.get(position).getExam_id());
            intent.putExtra("exam2_id", mWrongQueBankList.get(position).getExam2_id());
            intent.putExtra("exam3_id", mWrongQueBankList.get(position).getExam3_id());
            intent.putExtra("paper_model", 1);
            intent.putExtra("practice_mode", 2);
            intent.putExtra("object_type", mWrongQueBankList.get(position).getObject_type());
            intent.putExtra("object_id", mWrongQueBankList.get(position).getObject_id());
            intent.putExtra("object_title", mWrongQueBankList.get(position).getExam_title());
            startActivity(intent);
        }
    };

    private void requestCollectQue() {
        // Fills the COLLECT_QUE_LIST pattern with userId, collegeType and subjectId in that order,
        // and the "action" parameter is sent as "all".
        String url = String.format(RequestUrl.COLLECT_QUE_LIST,userId,collegeType,subjectId);
        Map<String, String> map = new HashMap<>();
        map.put("action", "all");
        XUtil.Get(url, map, new MyCallBack(CollectQuestionActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier empty or error notice while a request, including a retry, is
                // in flight.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A literal "0" body means there are no favorites; any other body is treated as
                // WrongQueBank JSON.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无收藏");
                    // Turns off clicks so a retry listener left by an earlier error does not fire
                    // on the "no favorites" notice.
                    mUnusualView.setClickable(false);
                } else {
                    mWrongQueBank = new Gson().fromJson(result, WrongQueBank.class);
                    mWrongQueBankList.addAll(mWrongQueBank.getList());
                    // A new adapter is created on each successful load, rather than the existing
                    // one being notified.
                    mWrongQueBankAdapter = new WrongQueBankAdapter(CollectQuestionActivity.this, mWrongQueBankList, 5);
                    mListView.setAdapter(mWrongQueBankAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Tapping the notice re-runs the same request; onStarted then hides the notice
                // again.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCollectQue();
                    }
                });
                // Turns clicks back on in case an earlier empty result disabled them.
                mUnusualView.setClickable(true);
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is wired to this listener; any other id falls through and does
            // nothing.
            switch (v.getId()) {
                case R.id.collect_question_back_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}

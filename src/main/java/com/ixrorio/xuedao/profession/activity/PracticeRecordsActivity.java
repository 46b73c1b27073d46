/*
 * Lists the user's practice records for one subject and opens the result report for a tapped
 * record. onCreate sets a white status bar and reads the user from the application and the subject
 * and verify flag from the launching intent. It then fetches page 1 with up to 100 records into
 * mPracticeRecordsList for the adapter. An empty reply shows an empty-state message, and a failed
 * request shows a retry view that re-runs the same request.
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
import com.ixrorio.xuedao.profession.adapter.PracticeRecordsAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.PracticeRecords;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 模块：练习记录界面
 * 功能：列出所有练习记录
 */
public class PracticeRecordsActivity extends BaseActivity {
    private ImageButton backBtn;
    private ListView mListView;
    private PracticeRecordsAdapter mAdapter;
    /**
     * Filled from the user_info serializable extra only when the intent carries extras; otherwise
     * it stays null.
     */
    public UserInfo mUserInfo;
    /**
     * Backing list for the adapter and item clicks; each successful response appends to it.
     */
    private List<PracticeRecords.PracticeRecordsList> mPracticeRecordsList;
    private PracticeRecords mPracticeRecords;
    private int subjectId;
    private boolean isNeedVerify;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(PracticeRecordsActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("exam_id", mPracticeRecordsList.get(position).getExam_id());
            bundle.putInt("exam2_id", mPracticeRecordsList.get(position).getExam2_id());
            bundle.putInt("exam3_id", mPracticeRecordsList.get(position).getExam3_id());
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", mPracticeRecordsList.get(position).getExam_title());
            bundle.putString("exam_result_id", mPracticeRecordsList.get(position).getExam_result_id());
            bundle.putInt("exam_type", mPracticeRecordsList.get(position).getType());
            // exam_record 1 and practice_mode 2 are fixed for every record opened from here, and
            // exam_result_id travels as a string taken straight from the record.
            bundle.putInt("exam_record", 1);
            bundle.putInt("practice_mode", 2);

            // object_type and object_id travel inside the bundle, so they reach the report screen
            // with the other extras.
            bundle.putInt("object_type", mPracticeRecordsList.get(position).getObject_type());
            bundle.putInt("object_id", mPracticeRecordsList.get(position).getObject_id());
            bundle.putBoolean("is_need_verify", isNeedVerify);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.practice_records_back_btn:
                    finish();
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_records);
        //设置沉浸式状态栏
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // Init must run before the request, because the URL uses userId, collegeType, subjectId,
        // currentPage and perSize, which are all set there.
        initPracticeRecords();
        requestPracticeRecords();
    }

    private void initPracticeRecords() {
        // mMyApplication, userId, collegeType, currentPage, perSize, footerView, loadState,
        // loadImage, animationDrawable, mParentLayout and the unusual views are not declared in
        // this class, so they are inherited fields filled here.
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }
        subjectId = intent.getIntExtra("subject_id", 0);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);

        // Always page 1; together with perSize 100, the single request covers up to 100 records.
        currentPage = 1;
        perSize = 100;//不分页

        mListView = (ListView) findViewById(R.id.practice_records_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mPracticeRecordsList = new ArrayList<>();

        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.practice_records_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.practice_records_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestPracticeRecords() {
        HashMap<String, Object> mParam = new HashMap<>();
        // The parameter map stays empty; every query value is formatted into the URL instead.
        String url = String.format(RequestUrl.PRACTICE_RECORDS2, userId, collegeType, subjectId, currentPage, perSize);
        XUtil.Get(url, mParam, new MyCallBack(PracticeRecordsActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides an earlier empty or error view when the request, or a retry, starts.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means there are no records; making the view non-clickable
                // stops a retry listener left by an earlier failure from firing.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无练习记录");
                    mUnusualView.setClickable(false);
                } else {
                    mPracticeRecords = new Gson().fromJson(result, PracticeRecords.class);
                    // Records are appended to the existing list, and a fresh adapter is bound on
                    // it each time.
                    mPracticeRecordsList.addAll(mPracticeRecords.getList());
                    mAdapter = new PracticeRecordsAdapter(PracticeRecordsActivity.this, mPracticeRecordsList);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Each failure installs a listener that re-runs this request, so tapping the error
                // view retries the load.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPracticeRecords();
                    }
                });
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
}

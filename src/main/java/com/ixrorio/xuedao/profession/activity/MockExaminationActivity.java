/*
 * Shows the mock exam papers for one subject, fetched from the server, and opens the chosen paper
 * or its result report. onCreate reads the launch extras, binds the views, registers a broadcast
 * receiver and then requests page 1 of the list. A successful response refills the one shared list
 * that backs HandBookAdapter and updates the count text. A row opens only if its power or
 * cost_type is 1. It then goes to ChapterPracticePaperActivity when it has no exam result, or to
 * QuestionReportActivity otherwise. The receiver reloads the list on its broadcasts and is
 * unregistered in onDestroy.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.HandBookAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.HandBook;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 模拟试题
 */
public class MockExaminationActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Created once in initMockExam and handed to the adapter. It is always cleared and refilled in
     * place, so notifyDataSetChanged sees the new rows; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<HandBook.HandBookListInfo> mHandBookListInfo;
    private HandBookAdapter mHandBookAdapter;
    private ImageButton backBtn;
    /**
     * Read from the "subject_id" extra, defaulting to 0. It is used in the request URL and
     * forwarded as "subject_id" or "course_id".
     */
    private int subjectId;
    private int isPay;
    private int isFree;
    private int mukeType;
    private boolean isNeedVerify;
    private HandBook mHandBook;
    private LinearLayout filtrateLayout;
    private TextView examNum;

    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;
    /**
     * Registered in initMockExam against this activity and unregistered in onDestroy.
     */
    private UpdateReceiver mReceiver;

    /**
     * Routes a tapped row by its own fields, using the row position as an index into
     * mHandBookListInfo.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Either flag is enough: a row with power 0 and cost_type 1 still opens, and only rows
            // with both flags other than 1 get the toast.
            if (mHandBookListInfo.get(position).getPower() == 1 || mHandBookListInfo.get(position).getCost_type() == 1) {
                // A zero result id opens the paper for answering; any other value opens the report
                // for that result id.
                if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
                    intent.setClass(MockExaminationActivity.this, ChapterPracticePaperActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title());
                    intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title());
                    intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type());
                    intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id());
                    intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id());
                    intent.putExtra("paper_model", 1);
                    intent.putExtra("practice_mode", 2);
                    // Both group ids are passed as the String "0", not as ints, so the receiving
                    // screen must read them as strings.
                    intent.putExtra("group_question_id", "0");
                    intent.putExtra("group_module_id", "0");
                    // The limit goes in seconds as a long: 90 minutes gives 90 * 60L = 5400. The L
                    // suffix makes the product a long, not an int.
                    intent.putExtra("time_limit", mHandBookListInfo.get(position).getExam_minute() * 60L);
                    intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
                    intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
                    intent.putExtra("is_need_verify", isNeedVerify);
                } else {
                    intent.setClass(MockExaminationActivity.this, QuestionReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
                    bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
                    bundle.putInt("course_id", subjectId);
                    // The key is spelled "exam_tltle" and must match the reading side exactly.
                    bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
                    bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
                    // Here exam_type is fixed at 2, while the practice branch passes the row's
                    // object_type.
                    bundle.putInt("exam_type", 2);
                    bundle.putLong("time_limit", mHandBookListInfo.get(position).getExam_minute() * 60L);
                    bundle.putBoolean("is_need_verify", isNeedVerify);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            } else {
                Toast.makeText(MockExaminationActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
            }

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mock_exam_back_btn) {
                MockExaminationActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam);
        StatusBarUtil.setColor(MockExaminationActivity.this, 0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(MockExaminationActivity.this);
        // initMockExam must run first, because the request reads userId, collegeType, currentPage,
        // perSize and the layout fields it sets.
        initMockExam();
        requestMockExam();
    }

    private void initMockExam() {
        Intent intent = getIntent();
        intent.getExtras();
        // Missing extras fall back to 0 or false rather than failing.
        subjectId = intent.getIntExtra("subject_id", 0);
        isPay = intent.getIntExtra("is_pay", 0);
        isFree = intent.getIntExtra("is_free", 0);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        mukeType = intent.getIntExtra("student_type",0);

        mMyApplication = (MyApplication) getApplication();
        // The call chain needs a logged-in user; a null user info or user throws a
        // NullPointerException here.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";

        mListView = (ListView) findViewById(R.id.mock_exam_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mHandBookListInfo = new ArrayList<>();

        // Page 1 with a page size of 100 asks for up to 100 papers in one request; this class
        // never asks for a later page.
        currentPage = 1;
        perSize = 100;

        mParentLayout = (RelativeLayout) findViewById(R.id.mock_exam_patent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        examNum = (TextView) findViewById(R.id.exam_num);
        backBtn = (ImageButton) findViewById(R.id.mock_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        filtrateLayout = (LinearLayout) findViewById(R.id.filtrate_layout);

        // Passing the activity as the context ties the registration to this screen, which is why
        // onDestroy unregisters it.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();

        mDialog = CustomProgressDialog.createDialogType5(MockExaminationActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable; any other
        // drawable throws a ClassCastException during onCreate.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void requestMockExam() {
        // The arguments fill RequestUrl.MOCK_EXAM in this order: user id, college type, subject
        // id, page, page size.
        String url = String.format(RequestUrl.MOCK_EXAM, userId, collegeType, subjectId, currentPage, perSize);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, params, new MyCallBack(this, mParentLayout, true) {

            @Override
            public void onStarted() {
                super.onStarted();
                // Hides the empty or error view at the start of every request, including retries
                // and reloads from the receiver, so stale messages don't stay on screen.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The literal "0" body marks an empty result and is checked before JSON parsing.
                if (result.equals("0")) {
                    // The old rows are cleared so an empty reply also removes a list shown
                    // earlier; with no rows the count reads "共0套模拟试题".
                    mHandBookListInfo.clear();
                    if (mHandBookAdapter != null) {
                        mHandBookAdapter.notifyDataSetChanged();
                    }
                    examNum.setText("共" + mHandBookListInfo.size() + "套模拟试题");
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无模拟试题");
                    // A retry listener from an earlier error may still be attached; turning
                    // clickable off keeps taps on the "no papers" message from starting a request.
                    mUnusualView.setClickable(false);
                    return;
                }
                mHandBook = new Gson().fromJson(result, HandBook.class);
                mHandBookListInfo.clear();
                mHandBookListInfo.addAll(mHandBook.getList());
                // Shown only after a parsed response; a later empty reply does not hide it again.
                filtrateLayout.setVisibility(View.VISIBLE);
                // The adapter is created on the first parsed response and only notified after
                // that, so it keeps wrapping the same list instance.
                if (mHandBookAdapter == null) {
                    mHandBookAdapter = new HandBookAdapter(MockExaminationActivity.this, mHandBookListInfo);
                    mListView.setAdapter(mHandBookAdapter);
                } else {
                    mHandBookAdapter.notifyDataSetChanged();
                }
                examNum.setText("共" + mHandBookListInfo.size() + "套模拟试题");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // The retry re-runs the whole request; its onStarted hides this view again before
                // the new result arrives.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestMockExam();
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

    /**
     * Applies the same access rule and the same routing as the list's click handler to the row at
     * position, which must be a valid index into mHandBookListInfo.
     */
    private void enterLearn(int position) {
        Intent intent = new Intent();
        if (mHandBookListInfo.get(position).getPower() == 1 || mHandBookListInfo.get(position).getCost_type() == 1) {
            if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
                intent.setClass(MockExaminationActivity.this, ChapterPracticePaperActivity.class);
                intent.putExtra("subject_id", subjectId);
                intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title());
                intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title());
                intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type());
                intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id());
                intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id());
                intent.putExtra("paper_model", 1);
                intent.putExtra("practice_mode", 2);
                intent.putExtra("group_question_id", "0");
                intent.putExtra("group_module_id", "0");
                intent.putExtra("time_limit", mHandBookListInfo.get(position).getExam_minute() * 60L);
                intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
                intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
                intent.putExtra("is_need_verify", isNeedVerify);
            } else {
                intent.setClass(MockExaminationActivity.this, QuestionReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
                bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
                bundle.putInt("course_id", subjectId);
                bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
                bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
                bundle.putInt("exam_type", 2);
                bundle.putLong("time_limit", mHandBookListInfo.get(position).getExam_minute() * 60L);
                bundle.putBoolean("is_need_verify", isNeedVerify);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            Toast.makeText(MockExaminationActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped to keep onDestroy from failing.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can call the enclosing activity's requestMockExam directly.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("exam_update");
            filter.addAction("finish_activity");
            // The receiver is registered on whatever context was passed to the constructor, and
            // this class passes the activity.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both actions lead to the same reload and neither one closes this screen. A
                // broadcast without an action makes getAction() return null, and the resulting
                // NullPointerException is caught below.
                if (intent.getAction().equals("exam_update") || intent.getAction().equals("finish_activity")) {
                    MockExaminationActivity.this.requestMockExam();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

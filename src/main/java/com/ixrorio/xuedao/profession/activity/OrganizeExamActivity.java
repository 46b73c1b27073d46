/*
 * Shows a user's assembled practice papers for one subject and lets them assemble a new one.
 * onCreate reads the subject extras from the launching intent and wires up the views, then fetches
 * up to 100 papers (page 1) into mOrganizeExamList, which the list adapter renders. The assemble
 * button works only after a list response has been parsed and its power flag equals 1. It then
 * calls a second endpoint, and the reply becomes a new entry inserted at the head of the same
 * list. Tapping an entry opens either the practice paper or its result report, depending on
 * whether the entry carries a result id.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.OrganizeExamAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.OrganizeExam;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class OrganizeExamActivity extends BaseActivity {
    private ListView mListView;
    private TextView organizeExamBtn;
    /**
     * Backing list shared by the adapter, the item click handler and both requests; it is changed
     * in place so that notifyDataSetChanged can refresh the view.
     */
    private List<OrganizeExam.OrganizeExamList> mOrganizeExamList;
    private OrganizeExamAdapter mOrganizeExamAdapter;
    /**
     * Last parsed list response. It stays null until a list reply other than "0" arrives, which is
     * why the assemble button checks it before reading power; item clicks also read the shared
     * time limit from it.
     */
    private OrganizeExam mOrganizeExam;
    /**
     * Progress dialog shown only while a paper is being assembled; remindWords, progressBar and
     * animationDrawable are views looked up inside it.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private ImageButton backBtn;
    private String subjectTitle;
    /**
     * Subject id from the launching intent (0 if absent); it goes into both request URLs and is
     * passed on as subject_id or course_id.
     */
    private int subjectId;
    private String levelName;
    private int classLevel;
    /**
     * Forwarded unchanged to the practice and report screens as is_need_verify.
     */
    private boolean isNeedVerify;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // A result id of 0 sends the tap to the practice paper screen with every exam id and
            // the shared time limit; any other value opens the report for that result. Both
            // branches take the time limit from mOrganizeExam, not from the tapped entry.
            if (mOrganizeExamList.get(position).getExam_result_id() == 0) {
                intent.setClass(OrganizeExamActivity.this, ChapterPracticePaperActivity.class);
                intent.putExtra("subject_id", subjectId);
                intent.putExtra("chapter_title", mOrganizeExamList.get(position).getExam_title());
                intent.putExtra("object_title", mOrganizeExamList.get(position).getExam_title());
                intent.putExtra("exam_id", mOrganizeExamList.get(position).getExam_id());
                intent.putExtra("exam2_id", mOrganizeExamList.get(position).getExam2_id());
                intent.putExtra("exam3_id", mOrganizeExamList.get(position).getExam3_id());
                intent.putExtra("time_limit", mOrganizeExam.getTime_limit());
                // paper_model, practice_mode and the two group ids are fixed values for this
                // screen; the group ids are passed as strings, not ints.
                intent.putExtra("paper_model", 1);
                intent.putExtra("practice_mode", 2);
                intent.putExtra("group_question_id", "0");
                intent.putExtra("group_module_id", "0");
                intent.putExtra("exam_type", mOrganizeExamList.get(position).getType());
                intent.putExtra("object_id", mOrganizeExamList.get(position).getObject_id());
                intent.putExtra("object_type", mOrganizeExamList.get(position).getObject_type());
                intent.putExtra("is_need_verify", isNeedVerify);
            } else {
                intent.setClass(OrganizeExamActivity.this, QuestionReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", mOrganizeExamList.get(position).getExam_id());
                bundle.putInt("exam2_id", mOrganizeExamList.get(position).getExam2_id());
                bundle.putInt("exam3_id", mOrganizeExamList.get(position).getExam3_id());
                bundle.putInt("course_id", subjectId);
                bundle.putString("exam_tltle", mOrganizeExamList.get(position).getExam_title());
                bundle.putInt("exam_result_id", mOrganizeExamList.get(position).getExam_result_id());
                bundle.putInt("exam_type", mOrganizeExamList.get(position).getType());
                bundle.putLong("time_limit", mOrganizeExam.getTime_limit());
                // object_id and object_type go on the intent directly while the rest go in the
                // bundle; putExtras merges the bundle into the same extras, so the report screen
                // receives them all together.
                intent.putExtra("object_id", mOrganizeExamList.get(position).getObject_id());
                intent.putExtra("object_type", mOrganizeExamList.get(position).getObject_type());
                bundle.putBoolean("is_need_verify", isNeedVerify);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.organize_exam_back_btn:
                    finish();
                    break;
                case R.id.organize_exam_btn:
                    //检查用户权限
                    if (mOrganizeExam == null) {
                        break;
                    }
                    // Only a power value of 1 lets the user assemble; any other value shows the
                    // purchase-required toast.
                    if (mOrganizeExam.getPower() == 1) {
                        startOrganizeExam();
                    } else {
                        Toast.makeText(OrganizeExamActivity.this, "你没有权限，请购买后再学习~", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_exam);
        // Init must run first, because the request below uses userId, collegeType and subjectId
        // and touches mUnusualView, all of which are set there.
        initOrganizeExam();
        requestOrganizeExam();
    }

    private void initOrganizeExam() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        classLevel = intent.getIntExtra("class_level", 0);
        subjectTitle = intent.getStringExtra("subject_title");
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        // mMyApplication, userId, collegeType, mParentLayout, mUnusualView and mUnusualTv are not
        // declared in this class, so they are inherited fields that this method fills.
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";

        mListView = (ListView) findViewById(R.id.organize_exam_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mOrganizeExamList = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.organize_exam_parent_layout);

        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        organizeExamBtn = (TextView) findViewById(R.id.organize_exam_btn);
        organizeExamBtn.setOnClickListener(mOnClickListener);
        // The dialog's child views and its animation are looked up once here and reused by every
        // assemble request.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        backBtn = (ImageButton) findViewById(R.id.organize_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestOrganizeExam() {
        // Always asks for page 1 with 100 items per page, so only one page is ever loaded.
        String url = String.format(RequestUrl.ORGANIZE_EXAM_LIST2, userId, collegeType, subjectId, 1, 100);
        XUtil.Get(url, null, new MyCallBack(OrganizeExamActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier empty or error view when a request, including a retry, begins.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means there is nothing to list; making the view
                // non-clickable stops a retry listener left by an earlier failure from firing on
                // tap.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无组卷");
                    mUnusualView.setClickable(false);
                } else {
                    mOrganizeExam = new Gson().fromJson(result, OrganizeExam.class);
                    // Items are appended to whatever the list already holds, and a new adapter is
                    // then built on that same list.
                    mOrganizeExamList.addAll(mOrganizeExam.getList());
                    mOrganizeExamAdapter = new OrganizeExamAdapter(OrganizeExamActivity.this, mOrganizeExamList);
                    mListView.setAdapter(mOrganizeExamAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Each failure installs a listener that re-runs this request; on success the retry
                // appends into the same shared list.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestOrganizeExam();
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

    private void startOrganizeExam() {
        HashMap<String, Object> mParam = new HashMap<>();
        // Unlike the list request, only user, college type and subject go into the URL, and the
        // parameter map stays empty.
        String url = String.format(RequestUrl.ORGANIZE_EXAM2, userId, collegeType, subjectId);
        XUtil.Get(url, mParam, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog and its animation stay up until onSuccess or onError dismisses them.
                mDialog.show();
                remindWords.setText("正在组卷，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // Reply bodies are checked in order: a missing-user message is ignored, a reply
                // containing "error:" shows the text after it, "0" means assembly failed, and
                // anything else is taken as the new paper's object id.
                if (result.contains("user id is empty")) {

                } else if (result.contains("error:")) {
                    // substring(6) drops the first six characters, the length of "error:", so a
                    // reply of "error:xyz" shows "xyz".
                    Toast.makeText(OrganizeExamActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                } else if (result.equals("0")) {
                    Toast.makeText(OrganizeExamActivity.this, "组卷失败", Toast.LENGTH_LONG).show();
                } else {
                    OrganizeExam organizeExam = new OrganizeExam();
                    OrganizeExam.OrganizeExamList newExam = organizeExam.new OrganizeExamList();
                    // addtime is whole seconds since the epoch as a string, e.g. 1234567 ms gives
                    // "1234".
                    newExam.setAddtime("" + System.currentTimeMillis() / 1000);
                    // The number in the title is one more than the current list size, e.g. with 3
                    // papers listed the new one is titled with (4).
                    newExam.setExam_title("《" + subjectTitle + "》组卷练习(" + (mOrganizeExamList.size() + 1) + ")");
                    // The reply body becomes the object id, and every paper made here gets object
                    // type 7.
                    newExam.setObject_id(Integer.parseInt(result));
                    newExam.setObject_type(7);

                    //将新生成的组卷置于最前面
                    Collections.reverse(mOrganizeExamList);
                    // Reversing, appending and reversing back puts the new item at index 0 and
                    // keeps the others in order: [A,B] becomes [B,A], then [B,A,N], then [N,A,B].
                    mOrganizeExamList.add(newExam);
                    Collections.reverse(mOrganizeExamList);

                    // Refresh the existing adapter if the list request already built one;
                    // otherwise hide the empty view and attach a new adapter on the shared list.
                    if (mOrganizeExamAdapter != null) {
                        mOrganizeExamAdapter.notifyDataSetChanged();
                    } else {
                        mUnusualView.setVisibility(View.GONE);
                        mOrganizeExamAdapter = new OrganizeExamAdapter(OrganizeExamActivity.this, mOrganizeExamList);
                        mListView.setAdapter(mOrganizeExamAdapter);
                    }

                    Toast.makeText(OrganizeExamActivity.this, "组卷成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Failures also close the dialog and stop the animation, and the toast appends the
                // exception message to the failure text.
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(OrganizeExamActivity.this, "组卷失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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

/*
 * Shows a subject's practice chapters and sections in an expandable list, with counts of questions
 * done, and opens the practice filter screen for a chosen chapter, section or the last practice.
 * onCreate binds views and reads the launch extras in initChapterPractice, then calls
 * requestChapter to fetch the chapter list over HTTP. Its success callback parses the JSON with
 * Gson into mChapterPractice, which the click handlers read later. An inner receiver is registered
 * during setup and unregistered in onDestroy; it repeats the request when an exam_update or
 * finish_activity broadcast arrives, so the counts refresh after practice done elsewhere.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ChapterPracticeAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ChapterPractice;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 此类用于章节练习页
 */
public class ChapterPracticeActivity extends BaseActivity {
    private int learnType; //1：章节 2：小节 3：上次练习
    /**
     * Kept in a field so onDestroy can unregister the same instance that initChapterPractice
     * registered.
     */
    private UpdateReceiver mReceiver;
    /**
     * From the is_my_course extra. When true, the click handlers skip the power and cost_type
     * access check, so any chapter or section can be opened.
     */
    private boolean isMyCourse;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Passed unchanged as is_need_verify to the practice screen on every launch path.
     */
    private boolean isNeedVerify; //判断当前课程是否需认证。true：需认证 false：不需认证

    /**
     * Parsed server response. It is null until the first successful request and is replaced on
     * every refresh.
     */
    private ChapterPractice mChapterPractice;
    private ChapterPracticeAdapter mChapterPracticeAdapter;
    private ExpandableListView mListView;
    private TextView questionTotalNum;
    private TextView questionDoNum;
    private LinearLayout practiceLayout;
    private LinearLayout practiceTipsLayout;
    private LinearLayout lastPracticeLayout;
    private TextView lastPracticePosition;
    private TextView continuePracticeBtn;
    private TextView practiceFinish;
    private TextView practiceUndo;
    private ImageButton backBtn;
    public UserInfo mUserInfo;
    private int mukeType;
    /**
     * From the subject_id extra, 0 if missing. It fills the list URL and is sent with every
     * practice launch.
     */
    private int subjectId;
    private int isPay;
    private int isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_practice);
        // Sets a white status bar with light mode, so the status icons are drawn dark and stay
        // visible on white.
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // Order matters here: views, listeners and the receiver must exist before requestChapter,
        // because its callback writes into them.
        initChapterPractice();
        requestChapter();
    }

    private void initChapterPractice() {
        mMyApplication = (MyApplication) getApplication();
        collegeType = "20413";
        // Reads the id through a chain of getters on the application's user info, so user info
        // must already be set before this screen starts.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        Intent intent = getIntent();
        intent.getExtras();
        // Each int extra falls back to 0 and each boolean extra falls back to false when the
        // starting intent left it out.
        mukeType = intent.getIntExtra("student_type", 0);
        subjectId = intent.getIntExtra("subject_id", 0);
        isPay = intent.getIntExtra("is_pay", 0);
        isFree = intent.getIntExtra("is_free", 0);
        this.isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        isMyCourse = intent.getBooleanExtra("is_my_course", false);
        mListView = (ExpandableListView) findViewById(R.id.chapter_practice_list);
        //设置分组点击监听器
        mListView.setOnGroupClickListener(mGroupClickListener);
        //设置孩子点击监听器
        mListView.setOnChildClickListener(mOnChildClickListener);
        // These inherited views are passed to MyCallBack in requestChapter. The success path also
        // reuses mUnusualView and mUnusualTv for the no-questions message.
        mParentLayout = (RelativeLayout) findViewById(R.id.chapter_practice_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        questionTotalNum = (TextView) findViewById(R.id.question_total_num);
        questionDoNum = (TextView) findViewById(R.id.question_do_num);
        practiceLayout = (LinearLayout) findViewById(R.id.practice_layout);
        practiceTipsLayout = (LinearLayout) findViewById(R.id.practice_tips_layout);
        lastPracticeLayout = (LinearLayout) findViewById(R.id.last_practice_layout);
        lastPracticePosition = (TextView) findViewById(R.id.last_practice_position);
        continuePracticeBtn = (TextView) findViewById(R.id.continue_practice_btn);
        // The continue button and the last-position text share one switch case, so both open the
        // last practice.
        continuePracticeBtn.setOnClickListener(mOnClickListener);
        lastPracticePosition.setOnClickListener(mOnClickListener);
        practiceFinish = (TextView) findViewById(R.id.practice_finish);   //练习完成提示
        practiceUndo = (TextView) findViewById(R.id.practice_undo);  //练习尚未开始提示
        backBtn = (ImageButton) findViewById(R.id.chapter_practice_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // Registers against this activity's context and stays registered until onDestroy.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();


        //正在加载框
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast needs the dialog layout to give this image an AnimationDrawable background; any
        // other drawable type throws here during setup.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void requestChapter() {
        // Fills the format placeholders of RequestUrl.CHAPTER_LIST2 in order with userId,
        // collegeType and subjectId. The query asks for action=all.
        String url = String.format(RequestUrl.CHAPTER_LIST2,
                userId, collegeType, subjectId);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        // mOnClickListener is handed to the callback, and its reload case calls this method again.
        // The receiver also calls it, so each refresh takes this same path.
        XUtil.Get(url, params, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView,
                false, "题目", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" ends handling before parsing. The previous list, counts
                // and visibility stay as they were.
                if (result.equals("0")) {
                    return;
                }
                // Each success builds a fresh model and a fresh adapter, so a broadcast refresh
                // rebuilds the whole list.
                mChapterPractice = new Gson().fromJson(result, ChapterPractice.class);
                mChapterPracticeAdapter = new ChapterPracticeAdapter(ChapterPracticeActivity.this, mChapterPractice.getChapter());
                mListView.setAdapter(mChapterPracticeAdapter);

                // When there are no questions at all, the empty view shows a fixed message, the
                // reload button is hidden and the practice summary is not shown.
                if (mChapterPractice.getQuestion_total() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无题目内容");
                    reload.setVisibility(View.GONE);
                } else {
                    practiceLayout.setVisibility(View.VISIBLE);
                    questionTotalNum.setText(mChapterPractice.getQuestion_total() + "");
                    questionDoNum.setText(mChapterPractice.getQuestion_do_total() + "");

                    // There are three states. A done count of 0 shows the not-started tip. A done
                    // count equal to the total, such as 40 of 40, shows the finished tip. Anything
                    // between, such as 12 of 40, shows the last-practice row.
                    if (mChapterPractice.getQuestion_do_total() == 0) {
                        lastPracticePosition.setText("还未开始，快去做题吧");
                        practiceUndo.setVisibility(View.VISIBLE);
                        practiceTipsLayout.setVisibility(View.VISIBLE);
                        lastPracticeLayout.setVisibility(View.GONE);
                    } else if (mChapterPractice.getQuestion_do_total() == mChapterPractice.getQuestion_total()) {
                        lastPracticePosition.setText("恭喜你，已完成本科目所有题目");
                        practiceFinish.setVisibility(View.VISIBLE);
                        practiceTipsLayout.setVisibility(View.VISIBLE);
                        lastPracticeLayout.setVisibility(View.GONE);
                        practiceUndo.setVisibility(View.GONE);
                    } else {
                        // This is the only branch that reads exam_result_last, taking its title
                        // for the row that the continue button sits in.
                        lastPracticeLayout.setVisibility(View.VISIBLE);
                        practiceTipsLayout.setVisibility(View.VISIBLE);
                        lastPracticePosition.setText(mChapterPractice.getExam_result_last().getExam_title());
                        practiceFinish.setVisibility(View.GONE);
                        practiceUndo.setVisibility(View.GONE);

                    }


                    // Expands every chapter group so sections show without tapping. It loops over
                    // the same chapter list given to the adapter, so the group indexes line up.
                    for (int i = 0; i < mChapterPractice.getChapter().size(); i++) {
                        mListView.expandGroup(i);
                    }

                }

            }

            // Error, cancel and finish only delegate to MyCallBack, which was given the layouts
            // and views it needs for those states.
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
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
     * Every path returns true, which consumes the click. Tapping a chapter therefore opens or
     * refuses practice but never collapses the group expanded by requestChapter.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            learnType = 1; //1:开始章测试
            Intent intent = new Intent();
            // A chapter with zero questions ignores the tap silently, with no message.
            if (mChapterPractice.getChapter().get(groupPosition).getQuestion_num() == 0) {
                return true;
            }
            // Access is refused only when all three conditions hold. For example, power 0 with
            // cost_type 2 on a course not owned shows the toast, while power 1 alone, cost_type 1
            // alone, or isMyCourse alone lets the launch go ahead.
            if (mChapterPractice.getChapter().get(groupPosition).getPower() != 1
                    && mChapterPractice.getChapter().get(groupPosition).getCost_type() != 1
                    && !isMyCourse) {
                Toast.makeText(ChapterPracticeActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return true;
            }
            // object_type, object_id and object_title come from the tapped chapter. The target
            // screen receives the same five keys from every launch path here.
            intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("object_type", mChapterPractice.getChapter().get(groupPosition).getObject_type());
            intent.putExtra("object_id", mChapterPractice.getChapter().get(groupPosition).getObject_id());
            intent.putExtra("object_title", mChapterPractice.getChapter().get(groupPosition).getExam_title());
            intent.putExtra("is_need_verify", isNeedVerify);
            startActivity(intent);

            return true;
        }
    };

    /**
     * ChildView的点击事件监听器。
     */
    ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

        // Uses the same three-way access rule as chapters, but reads power and cost_type from the
        // tapped section. There is no zero-question check. It returns true when access is refused
        // and false after launching.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {

            learnType = 2; //2:开始小节测试
            Intent intent = new Intent();
            if (mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getPower() != 1
                    && mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getCost_type() != 1
                    && !isMyCourse) {
                Toast.makeText(ChapterPracticeActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return true;
            }
            intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("object_type", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getObject_type());
            intent.putExtra("object_id", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getObject_id());
            intent.putExtra("object_title", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getExam_title());
            intent.putExtra("is_need_verify", isNeedVerify);
            startActivity(intent);

            return false;
        }
    };

    /**
     * Shared by the back button, the two last-practice views and the reload control passed to
     * MyCallBack, dispatching on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.reload:
                    // Reruns the full list request, which rebuilds the adapter and the summary.
                    requestChapter();
                    break;
                case R.id.chapter_practice_back_btn:
                    finish();
                    break;
                case R.id.last_practice_position:
                case R.id.continue_practice_btn:
                    // Reads exam_result_last to build the launch. These views are visible only in
                    // the in-progress state, which is the state where that object was already read
                    // for the title.
                    learnType = 3; //3:开始上次测试
                    intent = new Intent();
                    intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("object_type", mChapterPractice.getExam_result_last().getObject_type());
                    intent.putExtra("object_id", mChapterPractice.getExam_result_last().getObject_id());
                    intent.putExtra("object_title", mChapterPractice.getExam_result_last().getExam_title());
                    intent.putExtra("is_need_verify", isNeedVerify);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Gathers the three launch paths behind learnType. Type 1 opens a chapter, with the
     * zero-question and access checks. Type 2 opens a section, with the access check. Any other
     * value opens the last practice. childPosition is read only for type 2, and groupPosition only
     * for types 1 and 2.
     */
    private void enterLearn(int learnType, int groupPosition, int childPosition) {
        Intent intent = new Intent();
        if (learnType == 1) {
            if (mChapterPractice.getChapter().get(groupPosition).getQuestion_num() == 0) {
                return;
            }
            if (mChapterPractice.getChapter().get(groupPosition).getPower() != 1
                    && mChapterPractice.getChapter().get(groupPosition).getCost_type() != 1
                    && !isMyCourse) {
                Toast.makeText(ChapterPracticeActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("object_type", mChapterPractice.getChapter().get(groupPosition).getObject_type());
            intent.putExtra("object_id", mChapterPractice.getChapter().get(groupPosition).getObject_id());
            intent.putExtra("object_title", mChapterPractice.getChapter().get(groupPosition).getExam_title());
            intent.putExtra("is_need_verify", isNeedVerify);
            startActivity(intent);
        } else if (learnType == 2) {
            if (mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getPower() != 1
                    && mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getCost_type() != 1
                    && !isMyCourse) {
                Toast.makeText(ChapterPracticeActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("object_type", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getObject_type());
            intent.putExtra("object_id", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getObject_id());
            intent.putExtra("object_title", mChapterPractice.getChapter().get(groupPosition).getSection().get(childPosition).getExam_title());
            intent.putExtra("is_need_verify", isNeedVerify);
            startActivity(intent);
        } else {
            intent.setClass(ChapterPracticeActivity.this, ChapterPracticeFiltrateActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("object_type", mChapterPractice.getExam_result_last().getObject_type());
            intent.putExtra("object_id", mChapterPractice.getExam_result_last().getObject_id());
            intent.putExtra("object_title", mChapterPractice.getExam_result_last().getExam_title());
            intent.putExtra("is_need_verify", isNeedVerify);
            startActivity(intent);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering inside try means an exception, such as the receiver not being registered,
        // is printed instead of breaking teardown.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 广播接收器
     *
     */
    class UpdateReceiver extends BroadcastReceiver {
        /**
         * The context the receiver registers with. The activity passes itself, so registration
         * lasts until the activity unregisters it.
         */
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * Both custom actions lead to the same refresh, so either broadcast reloads the chapter
         * list and counts.
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("exam_update");
            filter.addAction("finish_activity");
            context.registerReceiver(this, filter);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with a null action throws here, and that exception, like any failure
                // from the refresh, is caught and printed instead of reaching the system.
                if (intent.getAction().equals("exam_update") || intent.getAction().equals("finish_activity")) {
                    requestChapter();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

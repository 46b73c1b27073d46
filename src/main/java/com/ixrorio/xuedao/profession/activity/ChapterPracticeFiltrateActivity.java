/*
 * Lets the user filter a chapter's questions before starting practice. It loads question types and
 * their counts from the server for the chosen done-state, lists them in a grid with an "all" entry
 * first, and hands the choices to ChapterPracticePaperActivity. The done-state radio group sets
 * doType and reloads. A grid tap sets moduleId and moduleQuestionNum, and the two mode buttons
 * read those fields to build the launch intent. initPracticeFiltrate must run before any listener
 * fires, because every listener uses the views and the dialog it prepares.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.QuestionTypeGvAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ChapterPracticeFiltrate;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;

import org.xutils.common.Callback;

/**
 * 选择题目类型、章节练习、考试 页面
 */
public class ChapterPracticeFiltrateActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private RadioButton wrongQuestion;
    private TextView showAnswer;
    private ScrollView mScrollView;
    private GridViewForScrollView mGridViewForScrollView;
    private RelativeLayout practiceModeBtn;
    private RelativeLayout examModeBtn;
    private TextView practiceType;
    private TextView examType;
    private TextView chapterTitle;
    private QuestionTypeGvAdapter mQuestionTypeGvAdapter;
    private ChapterPracticeFiltrate mChapterPracticeFiltrate;
    private AnimationDrawable animationDrawable;//动画集合
    private TextView remindWords;
    private RelativeLayout mainLayout;
    private ImageView registerProgressBar;
    private ImageButton backBtn;

    /**
     * Loading dialog shared by onStarted and onFinished of each request started with isDialog
     * true.
     */
    private Dialog mDialog;

    private String groupQuestionId;// 大题id(考试用)
    private int subjectId;// 学科id
    private int objectId;// 章id
    private String objectTitleStr;// 章节名称
    private int objectType;// 类型
    private int examId;// 试卷id(考试用)
    private int type;// 进入页面的标记，如果等于6则是进入查看错题页面，默认为0
    private int doType;// 题目练习类型（0：全部； 1：未做； 2:已做；3：错题）
    private boolean doError;// 是否是查看错题页面(如果为TRUE，直接进入错题页面，不需要加载)
    private int moduleId;// 题目分类id
    private int currentPosition;// 记录题型的position值

    private LinearLayout practiceStartLayout;
    private boolean showDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_practice_filtrate);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initPracticeFiltrate();
    }

    /**
     * Reads the launch extras, binds views and listeners, and prepares the dialog. It ends by
     * either preselecting the wrong-question filter or loading data directly. Every view must be
     * bound before that final branch, because both paths lead to requestFiltrate, which writes to
     * them.
     */
    private void initPracticeFiltrate() {
        mMyApplication = (MyApplication) getApplication();
        // collegeType and userId are inherited fields that requestFiltrate formats into the
        // request URL.
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();

        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectTitleStr = intent.getStringExtra("object_title");
        objectType = intent.getIntExtra("object_type", 0);
        type = intent.getIntExtra("type", 0);
        doError = intent.getBooleanExtra("do_error", false);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        doType = 0;// 默认是全部
        moduleId = 0;// 默认是全部分类

        mParentLayout = (RelativeLayout) findViewById(R.id.chapter_practice_filtrate_parent_layout);

        // Bound before any request, since requestFiltrate passes mParentLayout and mUnusualView to
        // MyCallBack together with mOnClickListener.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mGridViewForScrollView = (GridViewForScrollView) findViewById(R.id.question_type_gv);
        mGridViewForScrollView.setOnItemClickListener(mOnItemClickListener);
        chapterTitle = (TextView) findViewById(R.id.chapter_title);
        practiceType = (TextView) findViewById(R.id.practice_mode);
        practiceType.setOnClickListener(mOnClickListener);
        examType = (TextView) findViewById(R.id.exam_mode);
        examType.setOnClickListener(mOnClickListener);
        practiceModeBtn = (RelativeLayout) findViewById(R.id.practice_mode_btn);
        examModeBtn = (RelativeLayout) findViewById(R.id.exam_mode_btn);
        practiceModeBtn.setOnClickListener(mOnClickListener);
        examModeBtn.setOnClickListener(mOnClickListener);
        // The dialog is built once for the activity's lifetime. Its text view and animated image
        // are looked up once here, so each request only sets the text and restarts the animation.
        mDialog = CustomProgressDialog.createDialogType3(ChapterPracticeFiltrateActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        registerProgressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) registerProgressBar.getBackground();

        // The user cannot dismiss it, so it stays up until onFinished of the request that showed
        // it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mainLayout = (RelativeLayout) findViewById(R.id.chapter_practice_filtrate_main_layout);
        mRadioGroup = (RadioGroup) findViewById(R.id.question_do_type);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        wrongQuestion = (RadioButton) findViewById(R.id.wrong_question);
        backBtn = (ImageButton) findViewById(R.id.mock_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        showAnswer = (TextView) findViewById(R.id.show_answer);

        mScrollView = (ScrollView) findViewById(R.id.my_score);

        practiceStartLayout = (LinearLayout) findViewById(R.id.practice_start_layout);

        // Checking wrongQuestion reaches mOnCheckedChangeListener when the button belongs to
        // mRadioGroup. Its R.id.wrong_question case makes the request, so this branch makes none
        // itself.
        if (type == 6 || doError) {// 如果进来时查看错题页面，默认选择题目练习类型为3 ,直接开始练习
            doType = 3;
            wrongQuestion.setChecked(true);
        } else {
            // The first load shows no dialog. showDialog is later reused by the radio listener and
            // by the reload case.
            showDialog = false;
            requestFiltrate(false);// 请求数据并初始化界面
        }
    }

    // 题目分类名称和数量
    private String[] questionType;
    private String[] questionNum;
    /**
     * Question count of the grid entry currently selected. The mode buttons refuse to start while
     * it is 0, which is also its value before any data arrives.
     */
    private int moduleQuestionNum;
    /**
     * Read from the launch intent and passed unchanged to ChapterPracticePaperActivity.
     */
    private boolean isNeedVerify;

    /**
     * 请求题目分类数据
     *
     * @param isDialog 是否显示加载对话框
     */
    private void requestFiltrate(final boolean isDialog) {
        // The URL filters only by doType. moduleId is not sent here; it only goes to the next
        // screen as the module_id extra.
        XUtil.Get(String.format(RequestUrl.CHAPTER_PRACTICE_FILTRATE2, userId, collegeType, subjectId, objectType, objectId, doType),
                null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "题目", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // isDialog is captured once, so onFinished dismisses exactly the dialog this
                // request showed.
                if (isDialog) {
                    mDialog.show();
                    remindWords.setText("请稍后...");
                    registerProgressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" returns early and leaves the layout and the existing grid as they
                // were.
                if (result.equals("0"))
                    return;

                mainLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                practiceStartLayout.setVisibility(View.VISIBLE);
                mChapterPracticeFiltrate = new Gson().fromJson(result, ChapterPracticeFiltrate.class);
                // This condition and the one below test the same two flags. When either flag is 0
                // the no-answer notice is shown and the wrong-question option is hidden.
                if (mChapterPracticeFiltrate.getShow_answer() == 0 || mChapterPracticeFiltrate.getHave_answer() == 0) {// 没有答案
                    showAnswer.setVisibility(View.VISIBLE);
                }
                // 1、展示页面左侧选择按钮
                if (mChapterPracticeFiltrate.getHave_answer() == 0 || mChapterPracticeFiltrate.getShow_answer() == 0) {// 没有答案
                    wrongQuestion.setVisibility(View.GONE);
                }

                // 2、展示顶部章节名称
                chapterTitle.setText(objectTitleStr);
                // 3、设置，题目分类数据
                questionType = new String[mChapterPracticeFiltrate.getModule().size() + 1];
                // Slot 0 is reserved for "all", and the loop reads module i - 1 for every later
                // slot. With two modules of 5 and 3 questions, the arrays become ["全部", first
                // title, second title] and ["8道", "5道", "3道"].
                questionNum = new String[mChapterPracticeFiltrate.getModule().size() + 1];
                int count = 0;
                for (int i = 0; i < mChapterPracticeFiltrate.getModule().size() + 1; i++) {
                    if (i != 0) {
                        count += mChapterPracticeFiltrate.getModule().get(i - 1).getQuestion_num();

                        questionType[i] = mChapterPracticeFiltrate.getModule().get(i - 1).getModule_title();
                        questionNum[i] = mChapterPracticeFiltrate.getModule().get(i - 1).getQuestion_num() + "道";
                    }
                }
                // This total only belongs to the "all" entry. Picking a single type overwrites it
                // with that type's count, and every reload resets it to the total and the type to "all".
                moduleQuestionNum = count;
                moduleId = 0;

                questionType[0] = "全部";
                questionNum[0] = moduleQuestionNum + "道";

                // A fresh adapter replaces the old one on every successful load, in step with
                // moduleId being reset to 0 above.
                mQuestionTypeGvAdapter = new QuestionTypeGvAdapter(ChapterPracticeFiltrateActivity.this, questionType, questionNum);
                mGridViewForScrollView.setAdapter(mQuestionTypeGvAdapter);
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
                if (isDialog) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                }

            }
        });
    }

    // ①、左侧题型选择RadioButton的监听事件
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        // Each change sets doType and reloads the data. The first three cases set showDialog true,
        // and it stays true afterwards. The wrong-question case sets it only when the content is
        // already visible; otherwise it keeps its previous value, which is still false on the
        // direct wrong-question entry.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.all_question:
                    showDialog = true;
                    doType = 0;
                    break;
                case R.id.undone_question://未做题
                    showDialog = true;
                    doType = 1;
                    break;
                case R.id.done_question://已做题
                    showDialog = true;
                    doType = 2;
                    break;
                case R.id.wrong_question:
                    if (mScrollView.getVisibility()==View.VISIBLE) {
                        showDialog = true;
                    }
                    doType = 3;
                    break;

                default:
                    break;
            }
            // 点击请求接口获取数据
            requestFiltrate(showDialog);

        }
    };

    // ②、监听事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mode buttons and their labels share cases. The two intents differ only in
            // practice_mode (1 or 2) and in the toast text shown for an empty category.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.practice_mode:
                case R.id.practice_mode_btn:// 跳转到做题页面
                    // Blocks starting on a category with no questions. This also covers the state
                    // before any data has loaded, since moduleQuestionNum starts at 0.
                    if (moduleQuestionNum == 0) {
                        Toast.makeText(ChapterPracticeFiltrateActivity.this, "此分类无试题，请选择其它分类进行练习", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.setClass(ChapterPracticeFiltrateActivity.this, ChapterPracticePaperActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("object_title", objectTitleStr);
                    intent.putExtra("exam_type", objectType);
                    intent.putExtra("paper_model", 1); //1:练习模式  2：考试模式
                    intent.putExtra("practice_mode", 1);//题型练习类型：1：顺序练习； 2：考卷模式
                    intent.putExtra("do_type", doType);// 练习方式（0：全部； 1：未做； 2:已做；3：错题）
                    intent.putExtra("module_id", moduleId);//题型id
                    intent.putExtra("is_need_verify", isNeedVerify);
                    startActivity(intent);
                    // finish() removes this screen, so going back from the paper activity does not
                    // return to the filter.
                    finish();
                    break;
                case R.id.exam_mode:
                case R.id.exam_mode_btn:// 选择考试模式
                    if (moduleQuestionNum == 0) {
                        Toast.makeText(ChapterPracticeFiltrateActivity.this, "暂无试题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.setClass(ChapterPracticeFiltrateActivity.this, ChapterPracticePaperActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("object_title", objectTitleStr);
                    intent.putExtra("exam_type", objectType);
                    intent.putExtra("paper_model", 1);
                    intent.putExtra("practice_mode", 2);//题型练习类型：1：顺序练习； 2：考试模式
                    intent.putExtra("do_type", doType);// 练习方式（0：全部； 1：未做； 2:已做；3：错题）
                    intent.putExtra("module_id", moduleId);
                    intent.putExtra("is_need_verify", isNeedVerify);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.reload:
                    // The content stays hidden until a successful response makes it visible again.
                    // Whether a dialog shows follows the current showDialog value.
                    mScrollView.setVisibility(View.GONE);
                    practiceStartLayout.setVisibility(View.GONE);
                    requestFiltrate(showDialog);
                    break;
                case R.id.mock_exam_back_btn:
                    finish();
                    break;
            }
        }
    };

    /**
     * Grid position maps to module index position - 1. For modules of 5 and 3 questions, tapping
     * position 2 sets moduleId to the second module's id and moduleQuestionNum to 3.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Choosing "all" resets moduleQuestionNum to the total of every type.
            // currentPosition is written only here.
            if (position == 0) {
                moduleId = 0;
                currentPosition = position;
                int total = 0;
                for (int i = 0; i < mChapterPracticeFiltrate.getModule().size(); i++) {
                    total += mChapterPracticeFiltrate.getModule().get(i).getQuestion_num();
                }
                moduleQuestionNum = total;
            } else {
                moduleId = mChapterPracticeFiltrate.getModule().get(position - 1).getModule_id();
                moduleQuestionNum = mChapterPracticeFiltrate.getModule().get(position - 1).getQuestion_num();
            }
            // notifyData receives the grid position, not the module index.
            mQuestionTypeGvAdapter.notifyData(position);
        }
    };
}

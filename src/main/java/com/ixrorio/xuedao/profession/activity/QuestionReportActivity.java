/*
 * Shows the result report of a submitted paper by chaining two GET requests: the report request
 * loads scores, the pass ratio and per-module counts into mExamReport, and only after it succeeds
 * does the paper request load the questions into mExamPaper. The paper is then flattened into
 * mExamPaperList, and each module records its offset in that list so a tap in any module's grid
 * maps to one global question index. For every module a card with counts and a grid is added, and
 * a score-breakdown chip is added for some exam types. Buttons leave, redo the paper, or open the
 * analysis; the question list and paper reach ChapterPracticePaperActivity through static
 * ExamConstants setters rather than through the intent.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.QuestionReportAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.ExamConstants;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class QuestionReportActivity extends BaseActivity {

    private ImageButton backBtn;
    /**
     * Read from the "course_id" extra and sent as "subject_id" to the practice screen; also
     * formatted into every request URL.
     */
    public int subjectId;
    private int chapterId;
    public int examId;
    public int exam2Id;
    public int exam3Id;
    /**
     * Picks the request endpoint when objectType is not 7, 10 or 102, and also decides whether the
     * per-module score breakdown is built (types 0, 3 and 4 skip it).
     */
    private int examType;			//记录题目类型
    /**
     * Result identifier formatted as the last argument of both request URLs.
     */
    private String examResultId;			//记录题目唯一标识
    private String chapterTitle;			//记录题目标题
    public int practiceMode;
    /**
     * Only passed through to the redo screen as "time_limit".
     */
    private Long timeLimit;			//考试时长
    /**
     * Filled by an unchecked cast of the serializable extra; it is null when the extra is absent.
     */
    private HashMap<Integer, String> essayQuestionHashMap;

    private boolean doError;
    private boolean isNeedVerify;

    private GridViewForScrollView mGridView;		//答题卡布局
    private View mScoreView;
    private View mQuestionPerformance;

    private ScrollView mScrollView;
    private LinearLayout bottomLayout;

    private LinearLayout myScoreLayout, questionReportLayout;
    private TextView myTotalScore,scoreTips;
    private RelativeLayout totalScoreLayout;
    private LinearLayout myScoreHsv;
    private TextView questionType,questionScore,plus;			//题型统计
    private TextView moduleTitle,moduleScore;
    private TextView rightNo,errorNo;
    private TextView arrearNo,doneNo;
    private TextView accuracy;				//正确率
    private TextView choiceTips;
    private QuestionReportAdapter mQuestionReportAdapter;
    /**
     * One adapter per module, added in module order, so index k here belongs to module k;
     * ExpandOnClickListener relies on that alignment.
     */
    private List<QuestionReportAdapter> mAdapterList;
    /**
     * A module's grid shows this many questions before it must be expanded; the expand button only
     * appears when a module holds more than this and the paper has more than one module.
     */
    private int defaultNumShow = 30;

    /**
     * Together with highestScore, decides whether a redo carries the previous "exam_result_id": if
     * either is non-zero, the id is sent.
     */
    private int examRecord;
    private int highestScore;

    private TextView learnContinue;
    private TextView quizAgain, allAnalysis;
    private TextView examTitle,spendTime, submitTime;// 试卷标题

    private Handler mHandler;

    /**
     * Every question of every module in paper order; a module's questions start at that module's
     * start_index.
     */
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    public ExamPaper mExamPaper;
    /**
     * Parsed from the report request and read during paper parsing, so it must be set before
     * requestPaper runs.
     */
    public ExamPaper mExamReport;//考试报告

    private int objectId;//对象ID
    /**
     * Values 7, 10 and 102 pick dedicated report and result endpoints ahead of examType.
     */
    public int objectType;

    public int doType;
    public int moduleId=0;
    private int courseIdBj=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_report);
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
        // Views and extras must be ready first because the request callbacks write into those
        // views and use ids read here.
        initQuestionReport();
        requestReport();
    }

    private void initQuestionReport() {
        // getExtras() is used without a null check, so this screen expects to be started with
        // extras.
        Bundle extras = getIntent().getExtras();
        subjectId = extras.getInt("course_id",0);
        examId = extras.getInt("exam_id",0);
        exam2Id = extras.getInt("exam2_id",0);
        exam3Id = extras.getInt("exam3_id",0);
        examResultId = extras.getString("exam_result_id");
        // The key is spelled "exam_tltle" and must match whatever puts it into the intent.
        chapterTitle = extras.getString("exam_tltle");
        chapterId = extras.getInt("chapter_id",0);
        examType = extras.getInt("exam_type",0);
        practiceMode= extras.getInt("practice_mode",0);
        timeLimit= extras.getLong("time_limit",0);
        examRecord=extras.getInt("exam_record",0);
        highestScore=extras.getInt("exam_highest_score",0);

        objectType=extras.getInt("object_type",0);
        objectId=extras.getInt("object_id",0);

        essayQuestionHashMap = (HashMap<Integer, String>) extras.getSerializable("essay_question");

        isNeedVerify = extras.getBoolean("is_need_verify",false);
        doType=extras.getInt("do_type",0);

        //获取moduleID
        moduleId=extras.getInt("module_id",0);
        courseIdBj = extras.getInt("course_id_bj",0);
        LogUtil.e("QuestionReportActivity","courseIdBj="+courseIdBj);
        // mMyApplication, userId, collegeType, mParentLayout, mUnusualView and mUnusualTv are not
        // declared in this class, so they come from BaseActivity.
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        mParentLayout = (RelativeLayout) findViewById(R.id.question_report_parent_layout);

        // The empty/error view is reused by both requests for the no-content and load-failure
        // states.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        mScrollView = (ScrollView) findViewById(R.id.report_sv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        questionReportLayout = (LinearLayout) findViewById(R.id.question_report_layout);

        mHandler = new Handler();

        examTitle = (TextView) findViewById(R.id.homework_title);
        spendTime = (TextView) findViewById(R.id.spend_time);
        submitTime = (TextView) findViewById(R.id.submit_time);
        quizAgain = (TextView) findViewById(R.id.quiz_again);
        allAnalysis = (TextView) findViewById(R.id.all_analysis);
        learnContinue=(TextView)findViewById(R.id.learn_continue);
        quizAgain.setOnClickListener(mOnClickListener);
        allAnalysis.setOnClickListener(mOnClickListener);
        learnContinue.setOnClickListener(mOnClickListener);
        mExamPaperList=new ArrayList<>();

        myScoreLayout= (LinearLayout) findViewById(R.id.my_score_layout);
        myTotalScore = (TextView) findViewById(R.id.total_score);
        scoreTips=(TextView)findViewById(R.id.score_tips);
        myScoreHsv= (LinearLayout) findViewById(R.id.my_score_hsv);
        totalScoreLayout=(RelativeLayout) findViewById(R.id.total_score_layout);

        // The total score layout is shown before any data arrives; its text is filled once the
        // paper loads.
        totalScoreLayout.setVisibility(View.VISIBLE);


        quizAgain.setText("再做一次");

        doError=false;
        backBtn = (ImageButton)findViewById(R.id.question_report_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Created empty here and filled in module order while the paper response is processed.
        mAdapterList=new ArrayList<>();
    }

    /**
     * Loads the paper's questions and builds the report cards; it reads mExamReport throughout, so
     * it is only called from the report request's success path.
     */
    private void requestPaper() {
        String url="";
        // When no branch matches (for example examType 0 with another objectType), url stays an
        // empty string and is still passed to XUtil.Get.
        if(objectType==7) {
            url = String.format(RequestUrl.EXAM_RESULT_ORGANIZE, userId,collegeType,subjectId, examResultId);
        }else if(objectType==10){
            url = String.format(RequestUrl.EXAM_RESULT_ONLINE_SYSTEM, userId,collegeType,subjectId, examResultId);
        }else if(objectType==102){
            url = String.format(RequestUrl.EXAM_RESULT_DAILY, userId,collegeType,subjectId, examResultId);
        }else {
            switch (examType) {
                case 1:
                case 2:
                    url = String.format(RequestUrl.EXAM_RESULT, userId,collegeType,subjectId, examResultId);
                    break;
                case 3:
                case 4:
                    url = String.format(RequestUrl.EXAM_RESULT_MOCK, userId,collegeType, subjectId,examResultId);
                    break;
                case 5:
                case 6:
                    url = String.format(RequestUrl.EXAM_RESULT_MOCK_ERROR, userId,collegeType,subjectId, examResultId);
                    break;
            }
        }
        XUtil.Get(url, null,new MyCallBack<String>(QuestionReportActivity.this,
                mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is treated as no content; anything else is parsed as JSON
                // into ExamPaper.
                if(result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                }else {
                    Gson gson = new Gson();
                    mExamPaper = gson.fromJson(result, ExamPaper.class);

                    mScrollView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    // Running total that gives each module the global index of its first question;
                    // with modules of 5, 8 and 3 questions the start indexes become 0, 5 and 13.
                    int start_index=0;
                    for(int i=0;i<mExamPaper.getModule().size();i++) {
                        mExamPaper.getModule().get(i).setStart_index(start_index);
                        start_index+=mExamPaper.getModule().get(i).getQuestion().size();
                        for(int j=0;j<mExamPaper.getModule().get(i).getQuestion().size();j++) {
                            // Module-level and paper-level values are copied onto each question so
                            // the practice screen can use a question without its module; the two
                            // answer flags come from the report, not the paper.
                            mExamPaper.getModule().get(i).getQuestion().get(j).setModule_id(mExamPaper.getModule().get(i).getModule_id());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setModule_title(mExamPaper.getModule().get(i).getModule_title());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setHas_material(mExamPaper.getModule().get(i).getHas_material());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setResult_id(mExamPaper.getResult_id());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setReprint_prohibited(mExamPaper.getReprint_prohibited());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setHave_answer(mExamReport.getHave_answer());
                            mExamPaper.getModule().get(i).getQuestion().get(j).setShow_answer(mExamReport.getShow_answer());

                            mExamPaperList.add(mExamPaper.getModule().get(i).getQuestion().get(j));
                        }

                    }

                    examTitle.setText(mExamPaper.getExam_title());

                    // spend_time and addtime arrive as seconds in strings and are scaled to
                    // milliseconds; Long.parseLong throws if either is not a plain integer.
                    spendTime.setText("做题用时："+ TimeUtil.getTime11(Long.parseLong(mExamPaper.getSpend_time()) * 1000));
                    submitTime.setText("交卷时间："+TimeUtil.getTime4(Long.parseLong(mExamReport.getAddtime()) * 1000));

                    myTotalScore.setText(""+mExamReport.getGet_score());

                    // bill is compared as a ratio: 0.6 or more passes, so for example 0.55 shows
                    // the not-passed message.
                    if(mExamReport.getBill()>=0.6){
                        scoreTips.setText("合格，请继续下一章节学习");
                    }else {
                        scoreTips.setText("不合格，成绩需达60%才能继续学习");
                    }

                    // One card per module; report module k is read alongside paper module k, so
                    // both lists must have the same modules in the same order.
                    for (int k = 0; k < mExamPaper.getModule().size(); k++) {
                        mQuestionPerformance = View.inflate(QuestionReportActivity.this, R.layout.view_question_report, null);
                        mGridView = (GridViewForScrollView) mQuestionPerformance.findViewById(R.id.choice_question_card_gv);

                        // The listener keeps this module's start index, turning a grid position
                        // into an index into mExamPaperList.
                        mGridView.setOnItemClickListener(new MyItemClickListener(mExamPaper.getModule().get(k).getStart_index()));

                        final TextView expandBtn = (TextView) mQuestionPerformance.findViewById(R.id.expand_btn);
                        // Index k is copied into a final local so the expand listener finds this
                        // module's adapter in mAdapterList.
                        final int position=k;
                        expandBtn.setOnClickListener(new ExpandOnClickListener(QuestionReportActivity.this, position, expandBtn));
                        if (mExamPaper.getModule().get(k).getQuestion().size() > defaultNumShow && mExamPaper.getModule().size()>1) {
                            expandBtn.setVisibility(View.VISIBLE);
                        } else {
                            expandBtn.setVisibility(View.GONE);
                        }


                        moduleTitle = (TextView) mQuestionPerformance.findViewById(R.id.choice_question_type);
                        rightNo = (TextView) mQuestionPerformance.findViewById(R.id.right_no);
                        errorNo = (TextView) mQuestionPerformance.findViewById(R.id.error_no);
                        arrearNo = (TextView) mQuestionPerformance.findViewById(R.id.arrear_no);
                        doneNo=(TextView)mQuestionPerformance.findViewById(R.id.done_no);
                        accuracy = (TextView) mQuestionPerformance.findViewById(R.id.choice_question_accuracy);
                        moduleScore = (TextView) mQuestionPerformance.findViewById(R.id.choice_question_score);
                        choiceTips = (TextView) mQuestionPerformance.findViewById(R.id.choice_tips);

                        // Added to the layout before its texts are set; the view is the same
                        // object, so later updates still show.
                        questionReportLayout.addView(mQuestionPerformance);//添加报告
                        rightNo.setText("正确"+mExamReport.getModule().get(k).getRight_num());
                        errorNo.setText("错误"+mExamReport.getModule().get(k).getWrong_num());
                        arrearNo.setText("未做"+mExamReport.getModule().get(k).getNot_do_num());
                        errorNo.setVisibility(View.VISIBLE);
                        rightNo.setVisibility(View.VISIBLE);
                        doneNo.setVisibility(View.GONE);
                        moduleScore.setText(Html.fromHtml("<font color='#999999'>得分：</font>"+"<font color='#ff7173'>"+  mExamReport.getModule().get(k).getScore() +"</font>"));

                        moduleTitle.setText(mExamPaper.getModule().get(k).getModule_title());
                        mQuestionReportAdapter = new QuestionReportAdapter(QuestionReportActivity.this, mExamPaper.getModule().get(k).getQuestion(), mExamPaper.getModule().get(k), defaultNumShow, mExamPaper.getModule().size());
                        mGridView.setAdapter(mQuestionReportAdapter);
                        // Added at index k, keeping mAdapterList aligned with module order for the
                        // expand listener.
                        mAdapterList.add(mQuestionReportAdapter);

                        //设置答案解析隐藏或显示
                        if (mExamReport.getHave_answer() == 0) {
                            mGridView.setVisibility(View.GONE);
                            choiceTips.setVisibility(View.VISIBLE);
                            choiceTips.setText(Html.fromHtml("<font color='#999999'>得分：</font>"+"<font color='#999999'>"+  mExamReport.getModule().get(k).getScore() +"分</font>"));
                        }else {
                            if(mExamReport.getShow_answer() == 0) {
                                mGridView.setVisibility(View.GONE);
                                choiceTips.setVisibility(View.VISIBLE);
                                choiceTips.setText(Html.fromHtml("<font color='#999999'>得分：</font>"+"<font color='#999999'>"+  mExamReport.getModule().get(k).getScore() +"分</font>"));
                            }

                        }
                        // Exam types 0, 3 and 4 get no entry in the score breakdown; continue
                        // skips only that part, the card above is already added.
                        if (examType == 0 || examType == 4 || examType == 3) {
                            continue;
                        }
                        mScoreView = View.inflate(QuestionReportActivity.this, R.layout.view_score_report, null);
                        questionType = (TextView) mScoreView.findViewById(R.id.question_type);
                        questionScore = (TextView) mScoreView.findViewById(R.id.question_score);
                        plus=(TextView)mScoreView.findViewById(R.id.plus);
                        questionType.setText(mExamPaper.getModule().get(k).getModule_title());
                        questionScore.setText(""+mExamPaper.getModule().get(k).getTotal_score());
                        // The separating plus sign is hidden after the last module; when the last
                        // module's type is skipped, no chip is built for it at all.
                        if(k==mExamPaper.getModule().size()-1){
                            plus.setVisibility(View.GONE);
                        }
                        myScoreLayout.addView(mScoreView);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The view is made clickable only on failure, and not clickable for the no-content
                // case.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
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
     * Opens the analysis screen at the tapped question; startIndex is the module's offset in
     * mExamPaperList.
     */
    public class MyItemClickListener implements AdapterView.OnItemClickListener {
        int startIndex;
        public MyItemClickListener(int startIndex) {
            this.startIndex=startIndex;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing unless the report both has answers and allows showing them.
            if(mExamReport.getShow_answer()==0||mExamReport.getHave_answer()==0){
                return;
            }else {
                Intent intent = new Intent();
                intent.setClass(QuestionReportActivity.this,ChapterPracticePaperActivity.class);
                intent.putExtra("exam_type", examType);
                intent.putExtra("subject_id", subjectId);
                intent.putExtra("paper_model",2);
                intent.putExtra("chapter_title", mExamPaper.getExam_title());
                intent.putExtra("exam_id", examId);
                intent.putExtra("exam2_id",exam2Id);
                intent.putExtra("exam3_id",exam3Id);
                intent.putExtra("exam_result_id", mExamPaper.getResult_id());
                intent.putExtra("object_id", objectId);
                intent.putExtra("object_type", objectType);
                intent.putExtra("is_need_verify", false);
                // The question list and paper are handed over through static setters, so they must
                // be set before startActivity.
                ExamConstants.setmExamPaperList(mExamPaperList);
                ExamConstants.setmExamPaper(mExamPaper);
                // The global index is startIndex + position: in a module starting at 5, the third
                // tile (position 2) opens question 7.
                intent.putExtra("current_no", startIndex+position);
                // For a material question, current_no is replaced by its 1-based large_number
                // minus one, and material_no gives the 0-based sub-question, so large_number 4 and
                // small_number 2 open group 3 at sub-question 1.
                if(mExamPaperList.get(startIndex+position).getHas_material()==1){
                    intent.putExtra("current_no", mExamPaperList.get(startIndex+position).getLarge_number()-1);
                    intent.putExtra("material",true);
                    intent.putExtra("material_no",mExamPaperList.get(position+startIndex).getSmall_number()-1);
                }else {
                    intent.putExtra("current_no", position+startIndex);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Toggles one module's grid between the first defaultNumShow questions and all of them; the
     * field keeps the name posotion.
     */
    private class ExpandOnClickListener implements View.OnClickListener {
        Context context;
        int posotion;
        TextView expandBtn;
        public ExpandOnClickListener(Context context,int posotion,TextView expandBtn){
            this.context=context;
            this.posotion=posotion;
            this.expandBtn=expandBtn;
        }

        @Override
        public void onClick(View v) {
            // The label and arrow are chosen from the adapter's state before the toggle: a
            // collapsed grid gets "收起" and an up arrow because it is about to expand.
            if (mAdapterList.get(posotion).isExpand == false) {
                expandBtn.setText("收起");
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_up_grey);
                // Bounds are set by hand because setCompoundDrawables draws with the drawable's
                // own bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                expandBtn.setCompoundDrawables(null, null, drawable, null);
            } else {
                expandBtn.setText("展开");
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                expandBtn.setCompoundDrawables(null, null, drawable, null);
            }
            // The adapter's flag flips only here, after the label change, so the check above
            // always sees the old state.
            mAdapterList.get(posotion).extendAndRetract(defaultNumShow);
        }
    }

    /**
     * First request of the screen; it loads the report and, only on success with content, chains
     * requestPaper.
     */
    private void requestReport() {
        String url="";
        // Same endpoint selection as requestPaper, using the report URLs instead of the result
        // URLs.
        if(objectType==7) {
            url = String.format(RequestUrl.EXAM_REPORT_ORGANIZE, userId,collegeType,subjectId, examResultId);
        }else if(objectType==10){
            url = String.format(RequestUrl.EXAM_REPORT_ONLINE_SYSTEM, userId,collegeType,subjectId, examResultId);
        }else if(objectType==102){
            url = String.format(RequestUrl.EXAM_REPORT_DAILY, userId,collegeType,subjectId, examResultId);
        }else {
            switch (examType) {
                case 1:
                case 2:
                    url = String.format(RequestUrl.EXAM_REPORT2, userId,collegeType,subjectId, examResultId);
                    break;
                case 3:
                case 4:
                    url = String.format(RequestUrl.EXAM_REPORT_MOCK, userId,collegeType, subjectId,examResultId);
                    break;
                case 5:
                case 6:
                    url = String.format(RequestUrl.EXAM_REPORT_MOCK_ERROR, userId,collegeType,subjectId, examResultId);
                    break;
            }
        }
        XUtil.Get(url, null,new MyCallBack<String>(QuestionReportActivity.this,
                mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                }else {
                    Gson gson = new Gson();
                    mExamReport = gson.fromJson(result, ExamPaper.class);
                    // Both answer flags are overwritten with 0 right after parsing, so the check
                    // below always hides the analysis button and the grids and taps see "no
                    // answers".
                    mExamReport.setHave_answer(0);
                    mExamReport.setShow_answer(0);
                    if(mExamReport.getHave_answer() == 0||mExamReport.getShow_answer()==0){
                        allAnalysis.setVisibility(View.GONE);
                    }

                    // Chained here so that mExamReport exists before the paper callback copies its
                    // flags and reads its module scores.
                    requestPaper();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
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
     * Returns a runnable with an empty body.
     */
    private Runnable createRunnable() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        return runnable;
    }

    /**
     * Handles the back, continue, redo and analysis buttons that initQuestionReport registers.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            // The bundle stays empty; putExtras with it below adds nothing to the intent.
            Bundle bundle=new Bundle();
            switch(v.getId()){
                case R.id.question_report_back_btn:
                    finish();
                    break;
                case R.id.learn_continue://继续学习
                    Intent playEndIntent = new Intent();
                    // The broadcast is limited to this app's package and carries play_state 2
                    // before the screen closes.
                    playEndIntent.setAction("update_play_state");
                    playEndIntent.setPackage("com.ixrorio.xuedao.profession");
                    playEndIntent.putExtra("play_state", 2);
                    sendBroadcast(playEndIntent);
                    finish();
                    break;
                case R.id.quiz_again://再做一次
                    intent.setClass(QuestionReportActivity.this,ChapterPracticePaperActivity.class);
                    intent.putExtra("subject_id",subjectId);
                    // mExamPaper is read here, so tapping before the paper request succeeds would
                    // fail on a null paper.
                    intent.putExtra("object_title",mExamPaper.getExam_title());
                    intent.putExtra("exam_type",examType);
                    intent.putExtra("exam_id",examId);
                    intent.putExtra("exam2_id",exam2Id);
                    intent.putExtra("exam3_id",exam3Id);
                    // paper_model 1 opens a fresh attempt; the tap and analysis paths use 2.
                    intent.putExtra("paper_model",1);
                    intent.putExtra("practice_mode",practiceMode);
                    intent.putExtra("time_limit",timeLimit);
                    intent.putExtra("group_question_id","0");
                    intent.putExtra("group_module_id","0");
                    intent.putExtra("object_id",objectId);
                    intent.putExtra("object_type",objectType);
                    intent.putExtra("is_need_verify", isNeedVerify);
                    intent.putExtra("do_type",doType);
                    intent.putExtra("module_id",moduleId);
                    intent.putExtra("course_id_bj",courseIdBj);
                    LogUtil.e("QuestionReportActivity","在做一次 courseIdBj="+courseIdBj);
                    if(examRecord!=0||highestScore!=0) {
                        intent.putExtra("exam_result_id", mExamPaper.getResult_id());
                    }
                    startActivity(intent);
                    // The report closes after a redo starts, unlike the analysis path, which
                    // leaves it in the back stack.
                    finish();
                    break;
                case R.id.all_analysis://题目解析
                    intent.setClass(QuestionReportActivity.this,ChapterPracticePaperActivity.class);
                    intent.putExtra("exam_type",examType);
                    intent.putExtra("subject_id",subjectId);
                    intent.putExtra("paper_model",2);
                    intent.putExtra("chapter_title", mExamPaper.getExam_title());
                    intent.putExtra("object_title", mExamPaper.getExam_title());
                    intent.putExtra("exam_id", examId);
                    intent.putExtra("exam2_id",exam2Id);
                    intent.putExtra("exam3_id",exam3Id);
                    intent.putExtra("exam_result_id", mExamPaper.getResult_id());
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_need_verify", false);
                    intent.putExtra("course_id_bj", courseIdBj);
                    // Same static handoff as the tile path, but current_no 0 starts the analysis
                    // at the first question.
                    ExamConstants.setmExamPaperList(mExamPaperList);
                    ExamConstants.setmExamPaper(mExamPaper);
                    intent.putExtra("current_no", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }

        }
    };

}

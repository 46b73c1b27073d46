/*
 * Shows one true/false question in the chapter-practice pager, renders its HTML stem and reference
 * analysis with RichText, and records the learner's choice. initExamPaperJudge reads the question
 * and mode flags from the fragment arguments, binds the views, and draws the current answer state
 * through aboutAnalysis(false). A tap on either option writes "1" or "-1" into both the question
 * object and the host activity's chooseHashMap, then redraws through aboutAnalysis(true). It may
 * also post a delayed message whose handler advances the host's ViewPager. The host must be a
 * ChapterPracticePaperActivity, because getActivity() is cast to it throughout.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.QuestionNotesActivity;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * paperModel 2 acts as a read-only mode here: taps are ignored, the options are disabled, and full
 * answer feedback is drawn, including for unanswered questions.
 */
public class ExamPaperJudgeFragment extends BaseFragment {

    private TextView questionTitle;
    /**
     * The question this page shows; its user_answer is overwritten on each tap so aboutAnalysis
     * always reads the latest choice.
     */
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaper;
    private RadioButton rightSequence, errorSequence;
    private LinearLayout rightSequenceLayout, errorSequenceLayout;
    private ImageView answerState;
    private LinearLayout answerStateLayout;
    //单选之后显示的布局
    private TextView questionNotes, questionAnswer, rightAnswerTv, userAnswerTv;
    private LinearLayout referenceAnswerLayout;
    private TextView questionanAlysis;
    private boolean isClick;
    public String chapterTitle;

    /**
     * Zero-based position taken from getQuestionNo, displayed as relatedPage + 1.
     */
    private int relatedPage;
    /**
     * From the "paper_model" argument. With 2, answering is blocked and feedback is shown; with 1,
     * feedback is shown only when practiceMode is also 1.
     */
    private int paperModel;
    /**
     * From the "practice_mode" argument; value 1 turns on immediate feedback and limits
     * auto-advance to correct answers.
     */
    private int practiceMode;
    private boolean hasMaterial;

    public int examType;
    /**
     * Posts the delayed what=0 message that moves the pager forward; created in initExamPaperJudge
     * before any option row can be tapped.
     */
    private MyHandler mMyHandler;
    private TextView cuttentQuestionNo, totalQuestionNo;

    private RichText mRichQuestion;
    private RichText mRichAnswer;
    private RichText mUserRichAnswer;
    private TextView questionType;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;

    /**
     * Message 0 advances the pager by one page. It runs 500 ms after a tap, so the null check
     * covers the fragment having been detached in the meantime.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (getActivity() == null) {
                        break;
                    }
                    //判断指针
                    if (ExamPaperJudgeFragment.this.currentPage <= ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size() - 1) {
                        //跳转到下一题
                        ((ChapterPracticePaperActivity) getActivity()).mViewPager.setCurrentItem(currentPage + 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles taps on the two option rows and the notes link; the Intent created for every click
     * is only used by the notes case.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.right_sequence:
                case R.id.right_sequence_layout:
                    // In paperModel 2 the answer is fixed, so the tap neither records nor redraws
                    // anything.
                    if (paperModel == 2) {
                        return;
                    }
                    mExamPaper.setUser_answer("1");
                    //记录用户选择值
                    ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaper.getQuestion_id(), "1");
                    // With immediate feedback, a wrong answer keeps the page open so the analysis
                    // can be read, and only a correct one auto-advances. Example: in paperModel 1
                    // with right_answer "-1", tapping 'true' posts nothing and aboutAnalysis draws
                    // the red wrong-answer state.
                    if (practiceMode == 1 && mExamPaper.getHave_answer() != 0) {
                        //跳转
                        if (mExamPaper.getRight_answer().equals("1")) {
                            mMyHandler.sendEmptyMessageDelayed(0, 500);
                        }
                        aboutAnalysis(true);
                    } else {
                        //跳转
                        mMyHandler.sendEmptyMessageDelayed(0, 500);
                        // Redraws only after recording, because aboutAnalysis reads the
                        // user_answer set just above.
                        aboutAnalysis(true);
                    }
                    break;
                case R.id.error_sequence:
                case R.id.error_sequence_layout:
                    if (paperModel == 2) {
                        return;
                    }
                    // Mirror of the 'true' branch, with "-1" stored as the value for 'false'.
                    mExamPaper.setUser_answer("-1");
                    //记录用户选择值
                    ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaper.getQuestion_id(), "-1");
                    if (practiceMode == 1 && mExamPaper.getHave_answer() != 0) {
                        //跳转
                        if (mExamPaper.getRight_answer().equals("-1")) {
                            mMyHandler.sendEmptyMessageDelayed(0, 500);
                        }
                        aboutAnalysis(true);
                    } else {
                        //跳转
                        mMyHandler.sendEmptyMessageDelayed(0, 500);
                        aboutAnalysis(true);
                    }
                    break;

                // Opens the notes screen, passing the chapter title and the question, result and
                // module ids, plus the host's subject, exam and object identifiers.
                case R.id.question_notes:
                    intent.putExtra("chapter_title", chapterTitle);
                    intent.putExtra("subject_id", ((ChapterPracticePaperActivity) getActivity()).subjectId);
                    intent.putExtra("question_id", mExamPaper.getQuestion_id());
                    //练习结果
                    intent.putExtra("exam_result_id", mExamPaper.getResult_id());
                    //大题模块
                    intent.putExtra("exam_module_id", mExamPaper.getModule_id());
                    intent.putExtra("exam_type", ((ChapterPracticePaperActivity) getActivity()).examType);
                    intent.putExtra("exam_id", ((ChapterPracticePaperActivity) getActivity()).examId);
                    intent.putExtra("exam2_id", ((ChapterPracticePaperActivity) getActivity()).exam2Id);
                    intent.putExtra("object_id", ((ChapterPracticePaperActivity) getActivity()).objectId);
                    intent.putExtra("object_type", ((ChapterPracticePaperActivity) getActivity()).objectType);
                    intent.setClass(getActivity(), QuestionNotesActivity.class);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_paper_judge, container, false);
        initExamPaperJudge(rootView);
        return rootView;
    }

    private void initExamPaperJudge(View rootView) {
        // The arguments must contain "exam_paper"; otherwise mExamPaper is null and the first call
        // on it below throws.
        Bundle paperFragmentArgs = getArguments();
        mExamPaper = (ExamPaper.ExamPaperModule.ExamPaperList) paperFragmentArgs.getSerializable("exam_paper");
        mExamPaperList = (List<ExamPaper.ExamPaperModule.ExamPaperList>) paperFragmentArgs.getSerializable("exam_paper_list");
        currentPage = paperFragmentArgs.getInt("current_page");
        paperModel = paperFragmentArgs.getInt("paper_model");
        practiceMode = paperFragmentArgs.getInt("practice_mode");
        hasMaterial = paperFragmentArgs.getBoolean("has_material");
        // examType is copied from the host rather than the arguments; below, it decides whether
        // material text is prepended.
        examType = ((ChapterPracticePaperActivity) getActivity()).examType;

        //大题中的题目序号
        relatedPage = mExamPaper.getQuestionNo();
        questionTitle = (TextView) rootView.findViewById(R.id.question_title);
        rightSequence = (RadioButton) rootView.findViewById(R.id.right_sequence);
        rightSequenceLayout = (LinearLayout) rootView.findViewById(R.id.right_sequence_layout);
        errorSequence = (RadioButton) rootView.findViewById(R.id.error_sequence);
        errorSequenceLayout = (LinearLayout) rootView.findViewById(R.id.error_sequence_layout);
        //点击监听
        rightSequenceLayout.setOnClickListener(mOnClickListener);
        errorSequenceLayout.setOnClickListener(mOnClickListener);
        answerState = (ImageView) rootView.findViewById(R.id.answer_state);
        answerStateLayout = (LinearLayout) rootView.findViewById(R.id.answer_state_layout);
        questionNotes = (TextView) rootView.findViewById(R.id.question_notes);
        questionNotes.setOnClickListener(mOnClickListener);
        questionAnswer = (TextView) rootView.findViewById(R.id.choice_question_answer);
        rightAnswerTv = (TextView) rootView.findViewById(R.id.right_answer);
        userAnswerTv = (TextView) rootView.findViewById(R.id.user_answer);
        referenceAnswerLayout = (LinearLayout) rootView.findViewById(R.id.reference_answer_layout);
        questionanAlysis = (TextView) rootView.findViewById(R.id.reference_answer);
        mMyHandler = new MyHandler(mHandlerMessage);
        Document htmlDocument;
        // For examType 7, any shared material is placed above the question stem, separated by a
        // line break; a null material falls back to the stem alone.
        if (examType == 7) {
            if (mExamPaper.getMaterial_content() == null) {
                htmlDocument = Jsoup.parse(mExamPaper.getQuestion_title());
            } else {
                htmlDocument = Jsoup.parse(mExamPaper.getMaterial_content() + "<br/>" + mExamPaper.getQuestion_title());
            }
        } else {
            htmlDocument = Jsoup.parse(mExamPaper.getQuestion_title());
        }
        // Image sources that begin with "/" after trimming are site-relative and are made absolute
        // by prefixing the site's base address; all other sources are left unchanged.
        Elements imgEles = htmlDocument.select("img[src]");
        for (Element ele : imgEles) {
            String imgUrl = ele.attr("src");
            if (imgUrl.trim().startsWith("/")) {
                String src = "https://www.learning-portal.example/" + imgUrl;
                ele.attr("src", src);
            }
        }
        questionType = (TextView) rootView.findViewById(R.id.question_type);
        questionType.setText(mExamPaper.getModule_title());
        // Assigned before aboutAnalysis(false) runs at the end, since that method paints this
        // layout's background.
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.judge_que_parent_layout);
        // The rewritten document, not the raw title, is rendered, so the absolute image links are
        // the ones loaded.
        mRichQuestion = RichText.from(htmlDocument.toString())
                .autoFix(false)
                .scaleType(3)
                .fix(new ImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder holder) {

                    }

                    @Override
                    public void onLoading(ImageHolder holder) {

                    }

                    @Override
                    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

                    }

                    @Override
                    public void onImageReady(ImageHolder holder, int imageWidth, int imageHeight) {
                        //适配屏幕
                        int maxWidth = ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 15 * 2);
                        maxWidth = imageWidth * 2 > maxWidth ? maxWidth : imageWidth * 2;

                        holder.setWidth(maxWidth);
                        holder.setHeight(imageHeight * 2);
                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {

                    }
                })
                .into(questionTitle);
        //当前题目序号
        cuttentQuestionNo = (TextView) rootView.findViewById(R.id.cuttent_question_no);
        //所有题数
        totalQuestionNo = (TextView) rootView.findViewById(R.id.total_question_no);
        // Question numbers are zero-based, so the display adds one: questionNo 0 shows as 1.
        cuttentQuestionNo.setText("" + (relatedPage + 1));
        // The total comes from the host activity's list and is prefixed with a slash, so the pair
        // reads like 1/20.
        totalQuestionNo.setText("/" + ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size());
        // A null or empty analysis shows the placeholder 'no analysis content' and skips RichText,
        // leaving mRichAnswer null.
        if (mExamPaper.getRefer_answer() == null || mExamPaper.getRefer_answer().length() == 0) {
            questionanAlysis.setText("无解析内容");
        } else {
            // Analysis images get the same relative-to-absolute rewrite as the question stem.
            Document document = Jsoup.parse(mExamPaper.getRefer_answer());
            Elements elesAnalysis = document.select("img[src]");
            for (Element eleAnalysis : elesAnalysis) {
                String imgUrlAnalysis = eleAnalysis.attr("src");
                if (imgUrlAnalysis.trim().startsWith("/")) {
                    String src = "https://www.learning-portal.example/" + imgUrlAnalysis;
                    eleAnalysis.attr("src", src);
                }
            }
            // Same image sizing rule as the question stem; only the scale type passed to RichText
            // differs.
            mRichAnswer = RichText.from(document.toString())
                    .autoFix(false)
                    .scaleType(6)
                    .fix(new ImageFixCallback() {
                        @Override
                        public void onInit(ImageHolder holder) {

                        }

                        @Override
                        public void onLoading(ImageHolder holder) {

                        }

                        @Override
                        public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
                        }

                        @Override
                        public void onImageReady(ImageHolder holder, int imageWidth, int imageHeight) {
                            //适配屏幕
                            int maxWidth = ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 15 * 2);
                            maxWidth = imageWidth * 2 > maxWidth ? maxWidth : imageWidth * 2;

                            holder.setWidth(maxWidth);
                            holder.setHeight(imageHeight * 2);
                        }

                        @Override
                        public void onFailure(ImageHolder holder, Exception e) {

                        }
                    })
                    .into(questionanAlysis);
        }
        // Disables just the radio buttons; taps on the rows are already stopped by the early
        // return in the click handler.
        if (paperModel == 2) {
            //禁用选项点击
            rightSequence.setEnabled(false);
            errorSequence.setEnabled(false);

        }
        // Draws whatever user_answer the question already carries, such as full feedback for a
        // reviewed paper in paperModel 2.
        aboutAnalysis(false);
    }

    /**
     * Full feedback (grey background, notes link, analysis, result labels and icon) appears only
     * when have_answer is non-zero and either paperModel is 2 or both modes are 1; in every other
     * case only the chosen option row is highlighted.
     */
    private void aboutAnalysis(boolean isFirstClick) {
        if ((paperModel == 2 || (paperModel == 1 && practiceMode == 1)) && mExamPaper.getHave_answer() != 0) {
            // User chose 'true' ("1"); correctness comes from a string comparison with
            // right_answer.
            if (mExamPaper.getUser_answer().equals("1")) {
                mParentLayout.setBackgroundColor(0xfff0f0f0);
                //显示“笔记”和“参考答案”项
                questionNotes.setVisibility(View.VISIBLE);
                referenceAnswerLayout.setVisibility(View.VISIBLE);
                // Correct: green user label and tick icon, and only the 'true' button gets the
                // right-answer background.
                if (mExamPaper.getRight_answer().equals("1")) {
                    questionAnswer.setText("回答正确");
                    rightAnswerTv.setText("对");
                    userAnswerTv.setText("对");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_green));
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_right_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                    rightSequence.setTextColor(Color.WHITE);
                    rightSequence.setText("");
                } else {
                    questionAnswer.setText("回答错误");
                    rightAnswerTv.setText("错");
                    userAnswerTv.setText("对");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_wrong_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
                    rightSequence.setTextColor(Color.WHITE);
                    errorSequence.setTextColor(Color.WHITE);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_error2);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    rightSequence.setText("");
                    errorSequence.setText("");
                }
            } else if (mExamPaper.getUser_answer().equals("-1")) {
                mParentLayout.setBackgroundColor(0xfff0f0f0);
                //显示“笔记”和“参考答案”项
                questionNotes.setVisibility(View.VISIBLE);
                referenceAnswerLayout.setVisibility(View.VISIBLE);
                if (mExamPaper.getRight_answer().equals("-1")) {
                    questionAnswer.setText("回答正确");
                    rightAnswerTv.setText("错");
                    userAnswerTv.setText("错");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_green));
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_right_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
                    errorSequence.setTextColor(Color.WHITE);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                    errorSequence.setText("");
                } else {
                    questionAnswer.setText("回答错误");
                    rightAnswerTv.setText("对");
                    userAnswerTv.setText("错");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_wrong_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
                    rightSequence.setTextColor(Color.WHITE);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    errorSequence.setTextColor(Color.WHITE);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_error2);
                    rightSequence.setText("");
                    errorSequence.setText("");
                }
            } else if (mExamPaper.getUser_answer().equals("") && paperModel == 2) {
                mParentLayout.setBackgroundColor(0xfff0f0f0);
                //显示“笔记”和“参考答案”项
                questionNotes.setVisibility(View.VISIBLE);
                referenceAnswerLayout.setVisibility(View.VISIBLE);
                // Unanswered: the user label reads 'none' (无) in red, and only the correct option
                // is highlighted, with the other row reset to normal.
                if (mExamPaper.getRight_answer().equals("-1")) {
                    questionAnswer.setText("你未作答");
                    rightAnswerTv.setText("错");
                    userAnswerTv.setText("无");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
                    answerState.setImageResource(R.drawable.icon_no_answer);
                    errorSequence.setTextColor(Color.WHITE);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                    errorSequence.setText("");
                } else {
                    questionAnswer.setText("你未作答");
                    rightAnswerTv.setText("对");
                    userAnswerTv.setText("无");
                    userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
                    answerState.setImageResource(R.drawable.icon_no_answer);
                    rightSequence.setTextColor(Color.WHITE);
                    rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                    errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                    rightSequence.setText("");
                }
            }
        } else {
            // No feedback here, just a marker on the chosen row; an empty user_answer leaves both
            // backgrounds as they are.
            if (mExamPaper.getUser_answer().equals("1")) {
                rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
            } else if (mExamPaper.getUser_answer().equals("-1")) {
                errorSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                rightSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
            }
        }
    }
}

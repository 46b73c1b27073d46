/*
 * Shows one fill-in-the-blank exam question and records the user's answers to its blanks.
 * SpansManager draws the title with clickable blank spans into the title view and moves a single
 * shared EditText onto whichever blank is tapped. Each edit made while that field has focus is
 * joined into one string, which is written both to the host activity's essayQuestionHashMap under
 * the question id and to the question object. Depending on paper_model and practice_mode, the
 * reference answer, notes link and a right/wrong/unanswered badge are shown at once or only after
 * "check answer" is tapped. The fragment must be hosted by ChapterPracticePaperActivity, because
 * it casts getActivity() to that class throughout.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.QuestionNotesActivity;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.SpansManager;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.widget.ReplaceSpan;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 填空题fragment
 */

public class ExamPaperFillBlankFragment extends BaseFragment implements
        ReplaceSpan.OnClickListener {

    private TextView questionTitle;
    private EditText mEtInput;
    private TextView cuttentQuestionNo;
    private TextView totalQuestionNo;
    private SpansManager mSpansManager;
    private TextView questionType;
    private ScrollView mScrollView;
    /**
     * Pixel threshold for the root layout's bottom edge; a change larger than this is treated as
     * the soft keyboard opening or closing.
     */
    private int keyHeight = 250;
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaper;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    private int paperModel;
    private TextView checkAnswer;
    private LinearLayout referenceAnswerLayout;
    private TextView referenceAnswer;
    private TextView questionNotes;
    private int practiceMode;
    private boolean isVisibleToUser;
    private TextView questionanAlysis;
    /**
     * The span most recently tapped, kept from OnClick.
     */
    ReplaceSpan mspan;
    private RichText mRichReferenceAnswer;
    private TextView rightAnswer;
    private LinearLayout rightAnswerLayout;
    private LinearLayout answerStateLayout;
    private ImageView answerStateIv;
    private TextView answerState;
    /**
     * Start offset of the blank currently being edited, as passed to OnClick.
     */
    private int currentSpan;
    public int examType;
    private boolean hasMaterial;
    /**
     * Zero-based question number from the question object; the header shows it plus one, so 0
     * displays as 1.
     */
    private int relatedPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_paper_fill_blank, container, false);
        initFillBlank(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Reads the arguments, binds every view and then applies the mode rules below, so it has to
     * run before any listener can fire. The arguments must include "exam_paper"; otherwise
     * mExamPaper stays null and the first call on it fails.
     */
    private void initFillBlank(View view) {
        Bundle bundle = getArguments();
        mExamPaper = (ExamPaper.ExamPaperModule.ExamPaperList) bundle.getSerializable("exam_paper");
        mExamPaperList = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("exam_paper_list");
        currentPage = bundle.getInt("current_page");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");
        examType = ((ChapterPracticePaperActivity) getActivity()).examType;
        hasMaterial = bundle.getBoolean("has_material");
        relatedPage = mExamPaper.getQuestionNo();
        mScrollView = (ScrollView) view.findViewById(R.id.fill_blank_que_sv);
        questionTitle = (TextView) view.findViewById(R.id.question_title);
        mEtInput = (EditText) view.findViewById(R.id.et_input);
        // Registered before doFillBlank runs, but the watcher only saves text while the field has
        // focus.
        mEtInput.addTextChangedListener(mTextWatcher);
        TextPaint tp = mEtInput.getPaint();
        if (!tp.isFakeBoldText()) {
            tp.setFakeBoldText(true);
        }
        cuttentQuestionNo = (TextView) view.findViewById(R.id.cuttent_question_no);
        totalQuestionNo = (TextView) view.findViewById(R.id.total_question_no);
        cuttentQuestionNo.setText((relatedPage + 1) + "");
        // The total comes from the activity's list rather than the "exam_paper_list" argument.
        totalQuestionNo.setText("/" + ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size());
        // The manager is given this fragment as the ReplaceSpan click listener, so taps on blanks
        // arrive in OnClick.
        mSpansManager = new SpansManager(this, questionTitle, mEtInput);
        mSpansManager.doFillBlank(mExamPaper.getQuestion_title(), mExamPaper.getUser_answer());
        mSpansManager.setLastCheckedSpanText(mEtInput.getText().toString());
        questionType = (TextView) view.findViewById(R.id.question_type);
        questionType.setText(mExamPaper.getModule_title());
        mParentLayout = (RelativeLayout) view.findViewById(R.id.fill_blank_que_parent_layout);
        mParentLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
        checkAnswer = (TextView) view.findViewById(R.id.check_answer);
        checkAnswer.setOnClickListener(mOnClickListener);
        referenceAnswerLayout = (LinearLayout) view.findViewById(R.id.reference_answer_layout);
        referenceAnswer = (TextView) view.findViewById(R.id.reference_answer);
        questionNotes = (TextView) view.findViewById(R.id.question_notes);
        rightAnswer = (TextView) view.findViewById(R.id.right_answer);
        rightAnswerLayout = (LinearLayout) view.findViewById(R.id.right_answer_layout);
        // An empty right answer hides its whole row instead of showing a blank label.
        if (!mExamPaper.getRight_answer().equals("")) {
            rightAnswer.setText(Html.fromHtml(mExamPaper.getRight_answer()));
        } else {
            rightAnswerLayout.setVisibility(View.GONE);
        }
        answerStateIv = (ImageView) view.findViewById(R.id.answer_state_iv);
        answerStateLayout = (LinearLayout) view.findViewById(R.id.answer_state_layout);
        answerState = (TextView) view.findViewById(R.id.answer_state_tv);
        // Builds the reference answer and sets the answer badge up front, even while their layouts
        // may still be hidden.
        showReferenceAnswer();
        // Mode 2 always reveals the answer and locks input; mode 1 does so only once an answer
        // exists and practice_mode is 1. A mode 1 question with no answer in practice mode 1 shows
        // the "check answer" button instead.
        if (paperModel == 2 || (paperModel == 1 && !mExamPaper.getUser_answer().equals(""))) {
            if (paperModel == 2) {
                mEtInput.setClickable(false);
                // With the field disabled, OnClick returns at once, so the blanks cannot be
                // edited.
                mEtInput.setEnabled(false);
            }
            if (paperModel == 2 || (paperModel == 1 && practiceMode == 1)) {
                referenceAnswerLayout.setVisibility(View.VISIBLE);
                questionNotes.setVisibility(View.VISIBLE);
                questionNotes.setOnClickListener(mOnClickListener);
                mParentLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            if (mExamPaper.getUser_answer() != null && mExamPaper.getUser_answer().length() == 0) {

            }
        } else if (practiceMode == 1) {
            checkAnswer.setVisibility(View.VISIBLE);
            mParentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }


    /**
     * Handles the two clickable views; any other id does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.check_answer:
                    referenceAnswerLayout.setVisibility(View.VISIBLE);
                    checkAnswer.setVisibility(View.GONE);
                    mParentLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    // Runs again here so the badge reflects what the user has typed since the
                    // fragment was created.
                    showAnswerState();
                    break;
                case R.id.question_notes:
                    // Passes the question's own ids and the activity's exam and object ids to the
                    // notes screen.
                    Intent intent = new Intent();
                    intent.putExtra("chapter_title", ((ChapterPracticePaperActivity) getActivity()).objectTitle);
                    intent.putExtra("subject_id", ((ChapterPracticePaperActivity) getActivity()).subjectId);
                    intent.putExtra("question_id", mExamPaper.getQuestion_id());
                    intent.putExtra("exam_result_id", mExamPaper.getResult_id());
                    intent.putExtra("exam_module_id", mExamPaper.getModule_id());
                    intent.putExtra("exam_type", ((ChapterPracticePaperActivity) getActivity()).examType);
                    intent.putExtra("exam_id", ((ChapterPracticePaperActivity) getActivity()).examId);
                    intent.putExtra("exam2_id", ((ChapterPracticePaperActivity) getActivity()).exam2Id);
                    intent.putExtra("object_id", ((ChapterPracticePaperActivity) getActivity()).objectId);
                    intent.putExtra("object_type", ((ChapterPracticePaperActivity) getActivity()).objectType);
                    intent.setClass(getActivity(), QuestionNotesActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Both bottoms must be nonzero so that the first layout pass is ignored. For example,
            // a bottom that drops from 1800 to 1100 is a 700 px shrink, which is above 250, so the
            // activity's operation bar is hidden.
            if (oldBottom != 0 && bottom != 0 &&
                    (oldBottom - bottom > keyHeight)) {
                ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.GONE);
                mScrollView.requestLayout();
            } else if (oldBottom != 0 && bottom != 0 &&
                    (bottom - oldBottom > keyHeight) && ((ChapterPracticePaperActivity) getActivity()).mViewPager.getCurrentItem() == currentPage) {
                ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.VISIBLE);
                mScrollView.requestLayout();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes made while the field lacks focus are not stored.
            if (mEtInput.hasFocus()) {
                String answer = StringUtils.ListToString(getMyAnswer());
                ((ChapterPracticePaperActivity) getActivity()).essayQuestionHashMap.put(mExamPaper.getQuestion_id(), answer);
                mExamPaper.setUser_answer(answer);
                Log.e("ffff", answer);
            }
        }
    };

    private List getMyAnswer() {
        // The EditText's current text is written into the blank at mOldSpan first, so the blank
        // being edited is included in the list that is returned.
        mSpansManager.setLastCheckedSpanText2(mSpansManager.mOldSpan, mEtInput.getText()
                .toString());
        String inputTemp = null;
        inputTemp = mEtInput.getText().toString();
        return mSpansManager.getMyAnswer();
    }


    @Override
    public void OnClick(TextView mTextView, int begin, ReplaceSpan mSpan) {
        // Taps are ignored once input is disabled (paper_model 2).
        if (!mEtInput.isEnabled())
            return;
        this.mspan = mSpan;
        // Hands the EditText's current text to the manager together with the previous blank's
        // offset before mOldSpan is moved to the tapped blank.
        mSpansManager.setData(mEtInput.getText().toString(), null, mSpansManager.mOldSpan);
        mSpansManager.mOldSpan = begin;
        currentSpan = begin;
        // Loads the tapped blank's text into the field, with the cursor placed at its end, then
        // clears the span's own text.
        mEtInput.setText(TextUtils.isEmpty(mSpan.mText) ? "" : mSpan.mText);
        Editable etext = mEtInput.getText();
        Selection.setSelection(etext, mSpan.mText.length());
        mSpan.mText = "";

        // The span's on-screen rectangle is used to place the EditText over the blank, and the
        // tapped blank is then marked as checked.
        RectF srcRectf = mSpansManager.drawSpanRect(mSpan);

        mSpansManager.setEtXY(srcRectf);
        mSpansManager.setSpanChecked(begin);
    }


    private void showAnswerState() {
        // Does nothing unless the answer is shown in this mode and the question's have_answer flag
        // is nonzero.
        if ((paperModel == 2 || (paperModel == 1 && practiceMode == 1)) && mExamPaper.getHave_answer() != 0) {
            // A null or empty user answer takes the "not answered" branch rather than being
            // compared.
            if (mExamPaper.getUser_answer() != null && !mExamPaper.getUser_answer().equals("")) {
                // The right answer is rendered from HTML to plain text first; the match removes
                // plain spaces from both sides and non-breaking spaces only from the right
                // answer, then compares exactly. Case and full-width spaces still count.
                if (Html.fromHtml(mExamPaper.getRight_answer()).toString().trim().replaceAll(" ", "").replaceAll("\u00a0", "").equals(mExamPaper.getUser_answer().replaceAll(" ", ""))) {
                    answerState.setText("回答正确");
                    answerStateIv.setImageResource(R.drawable.icon_right_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
                } else {
                    answerState.setText("回答错误");
                    answerStateIv.setImageResource(R.drawable.icon_wrong_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
                }
            } else {
                answerState.setText("你未作答");
                answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
                answerStateIv.setImageResource(R.drawable.icon_no_answer);
            }
        }
    }

    private void showReferenceAnswer() {
        showAnswerState();
        // A null or empty reference answer shows a placeholder text instead.
        if (mExamPaper.getRefer_answer() == null || mExamPaper.getRefer_answer().length() == 0) {
            referenceAnswer.setText("无解析内容");
        } else {
            // Parses the HTML so that every img src beginning with "/" can be given the site's
            // base URL before rendering.
            final Document document = Jsoup.parse(mExamPaper.getRefer_answer());
            Elements images = document.select("img[src]");
            for (Element element : images) {
                String path = element.attr("src");
                if (path.trim().startsWith("/")) {
                    element.attr("src", "https://www.edu-portal.example/" + path);
                }
            }
            //关闭autoFix，图片宽高在回调中设置
            mRichReferenceAnswer = RichText.from(document.toString()).autoFix(false).scaleType(6)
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
                        public void onImageReady(ImageHolder holder, int width, int height) {
                            // Images are drawn at twice their loaded size, with the width capped
                            // at screen width minus 30 dp. On a 1080 px screen at density 3, the
                            // cap is 990: a 400×300 image becomes 800×600, while a 600×300 image
                            // becomes 990×600, since the height is always doubled.
                            if (width * 2 > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                                holder.setWidth(ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30));
                            } else {
                                holder.setWidth(width * 2);
                            }
                            holder.setHeight(height * 2);
                        }

                        @Override
                        public void onFailure(ImageHolder holder, Exception e) {

                        }
                    }).into(referenceAnswer);
        }
    }
}

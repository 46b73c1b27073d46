/*
 * Shows one multiple-choice question from an exam paper and handles how the user answers it. The
 * question title, with the material text prepended when examType is 7, is rendered as rich text
 * with site-relative image paths made absolute. The options are listed through
 * MultipleChoiceQuestionAdapter. Each tap toggles an option, keeps the chosen keys sorted in
 * currentAnswer, and writes the joined string back to the question's user answer and to the host
 * activity's multipChooseHashMap1 entry for this question. In practice mode 1, a check-answer
 * footer calls aboutAnalysis, which marks every option in the adapter's statusAnalysisHashMap and
 * fills the result footer. The host must be ChapterPracticePaperActivity, and the isCheckAnswer
 * and isCheckOption flags survive recreation through the saved-state bundle.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.QuestionNotesActivity;
import com.ixrorio.xuedao.profession.adapter.MultipleChoiceQuestionAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 多选题
 */
public class ExamPaperMultipleFragment extends BaseFragment {

    /**
     * Holds a header row for the question and at most the footers added below, so adapter position
     * p shows option p-1.
     */
    private ListView mListView;
    public ExamPaper mExamPaper;
    /**
     * The adapter owns statusHashMap (checked state in practice mode 2) and statusAnalysisHashMap
     * (marks in practice mode 1 and after checking), both keyed by option key.
     */
    private MultipleChoiceQuestionAdapter mQuestionAdapter;

    /**
     * Rich-text handles for the rendered question title and the rendered reference answer.
     */
    private RichText mRichQuestionTitle, mRichAnswer;
    private TextView questionTitle, questionType, cuttentQuestionNo, totalQuestionNo, rightAnswerTv, userAnswerTv, questionAnswer, questionanAlysis;

    private View headerView;

    /**
     * The question shown on this page; its user answer is read at startup and rewritten on every
     * option toggle.
     */
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList;

    /**
     * Wraps mHandlerMessage, which moves the pager to the next page on message 0.
     */
    private MyHandler mMyHandler;
    private int paperModel;     // 为2时不可作答，直接显示答案和解析
    /**
     * 1 toggles options through statusAnalysisHashMap and offers a check-answer footer; 2 toggles
     * through statusHashMap, driven by the row's radio button state.
     */
    private int practiceMode;
    /**
     * Taken from the question number and shown plus one, so it is zero-based.
     */
    private int relatedPage;
    private boolean hasMaterial;    //是否有材料题

    public String chapterTitle;
    public int subjectId, examType, moduleId, examId;
    public String groupQuestionId;

    /**
     * Becomes true once aboutAnalysis has marked the options, and is mirrored into the adapter.
     */
    private boolean isCheckAnswer = false;
    private ImageView correctError, collect, answerState;
    private TextView questionNotes;
    private LinearLayout answerStateLayout;

    //用来存取当前页用户选择的答案
    private List<String> currentAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Only the list id is looked up in this layout, so it is shared with the single-choice
        // fragment.
        final View view = inflater.inflate(R.layout.fragment_exam_paper_single, container, false);

        // Both flags are restored before initChoiceQuestion because it reads isCheckOption to
        // decide whether to show the check footer again.
        if(savedInstanceState != null) {
            isCheckAnswer = savedInstanceState.getBoolean("is_CheckAnswer");
            isCheckOption = savedInstanceState.getBoolean("is_CheckOption");
        }

        initChoiceQuestion(view);
        return view;
    }

    /**
     * True while practice mode 1 has a selection that has not been checked yet; set on selection
     * and cleared when check is tapped.
     */
    private boolean isCheckOption = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_CheckAnswer", isCheckAnswer);
        outState.putBoolean("is_CheckOption", isCheckOption);
    }

    private View footerView, checkFooterView, noteFooterView;

    /**
     * Builds the whole page in order: arguments and host fields, adapter, header, footers,
     * restored state, then setAdapter. The adapter maps are filled before setAdapter so the first
     * render already shows them.
     */
    private void initChoiceQuestion(View view) {

        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getActivity().getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();

        mListView = (ListView) view.findViewById(R.id.choice_question_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        Bundle arguments = getArguments();
        // Arguments must carry "exam_paper"; without arguments or that entry, the dereferences
        // below throw.
        mExamPaperList = (ExamPaper.ExamPaperModule.ExamPaperList) arguments.getSerializable("exam_paper");
        currentPage = arguments.getInt("current_page");
        paperModel = arguments.getInt("paper_model");
        hasMaterial = arguments.getBoolean("has_material");
        relatedPage = mExamPaperList.getQuestionNo();
        // Each of these casts fails unless the fragment is attached to
        // ChapterPracticePaperActivity.
        chapterTitle = ((ChapterPracticePaperActivity) getActivity()).chapterTitle;
        practiceMode = ((ChapterPracticePaperActivity) getActivity()).practiceMode;
        subjectId = ((ChapterPracticePaperActivity) getActivity()).subjectId;
        examId = ((ChapterPracticePaperActivity) getActivity()).examId;
        examType = ((ChapterPracticePaperActivity) getActivity()).examType;
        groupQuestionId = ((ChapterPracticePaperActivity) getActivity()).groupQuestionId;

        // Created early so the restoration loops and aboutAnalysis can fill its maps before it is
        // attached.
        mQuestionAdapter = new MultipleChoiceQuestionAdapter(getActivity(), mExamPaperList, paperModel, practiceMode);

        headerView = View.inflate(getActivity(), R.layout.header_choice_question, null);
        questionTitle = (TextView) headerView.findViewById(R.id.question_title);

        currentAnswer = new ArrayList<>();

        Document questionTitleDoc;
        // When examType is 7, any material content comes first, separated from the title by a line
        // break.
        if(examType == 7) {
            if(mExamPaperList.getMaterial_content() == null) {
                questionTitleDoc = Jsoup.parse(mExamPaperList.getQuestion_title());
            } else {
                questionTitleDoc = Jsoup.parse(mExamPaperList.getMaterial_content() + "<br/>" + mExamPaperList.getQuestion_title());
            }

        } else {
            questionTitleDoc = Jsoup.parse(mExamPaperList.getQuestion_title());
        }

        // Image sources starting with "/" get the fixed site prefix so RichText can load them;
        // other sources are left unchanged.
        Elements questionTitleEle = questionTitleDoc.select("img[src]");
        for (Element element : questionTitleEle) {
            String item = element.attr("src");
            String replaceHeadStr = "";
            if (item.trim().startsWith("/")) {
                replaceHeadStr = "https://www.exam-site.example/" + item;
                element.attr("src", replaceHeadStr);
            }
        }
        // Removes the paragraph tags from Jsoup's serialized document before rendering; automatic
        // image sizing is turned off in favour of the callback.
        mRichQuestionTitle = RichText.from(questionTitleDoc.toString().replace("<p>", "").replace("</p>", ""))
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
                    public void onImageReady(ImageHolder holder, int width, int height) {

                        // Images are shown at double size, capped at screen width minus 30dp. For
                        // example, with a 1080px screen and 30dp = 90px, the cap is 990: a
                        // 400-wide image becomes 800 and a 600-wide one becomes 990. Height is
                        // always doubled, so a 600x300 image becomes 990x600.
                        holder.setWidth(width * 2 > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30) ? ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30) : width * 2);
                        holder.setHeight(height * 2);

                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {
                    }
                }).into(questionTitle);

        questionType = (TextView) headerView.findViewById(R.id.question_type);
        questionType.setText(mExamPaperList.getModule_title());
        cuttentQuestionNo = (TextView) headerView.findViewById(R.id.cuttent_question_no);
        totalQuestionNo = (TextView) headerView.findViewById(R.id.total_question_no);
        // Evaluated left to right, so the number is added before becoming text: relatedPage 4
        // shows "5".
        cuttentQuestionNo.setText(relatedPage + 1 + "");

        // The total comes from the host activity's question list, not from this question.
        totalQuestionNo.setText("/" + ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size());

        // footerView shows the result and analysis, and checkFooterView holds the check button;
        // the code swaps one for the other as the state changes.
        footerView = View.inflate(getActivity(), R.layout.footer_choice_question, null);
        checkFooterView = View.inflate(getActivity(), R.layout.footer_check_answer, null);
        questionAnswer = (TextView) footerView.findViewById(R.id.choice_question_answer);
        questionanAlysis = (TextView) footerView.findViewById(R.id.choice_question_analysis);
        questionNotes = footerView.findViewById(R.id.question_notes);
        answerState = footerView.findViewById(R.id.answer_state);
        answerStateLayout = footerView.findViewById(R.id.answer_state_layout);
        questionNotes.setOnClickListener(mOnClickListener);
        rightAnswerTv = (TextView) footerView.findViewById(R.id.right_answer);
        userAnswerTv = (TextView) footerView.findViewById(R.id.user_answer);
        checkAnswer = (TextView) checkFooterView.findViewById(R.id.check_answer);
        checkAnswer.setOnClickListener(mOnClickListener);

        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);

        //恢复isCheckAnswer
        if (practiceMode == 1 && (mExamPaperList.getUser_answer().equals("") || isCheckOption)) {
            // Shows the check button in practice mode 1 when the question is unanswered or a
            // pending selection was restored, and resets the check state.
            mListView.addFooterView(checkFooterView);
            checkAnswer.setVisibility(View.VISIBLE);
            isCheckAnswer = false;
            mQuestionAdapter.isCheckAnswer = false;
        }
        // Shows the analysis at once for paperModel 2 or an answered mode-1 question. If the check
        // footer was just made visible, aboutAnalysis only marks the selected options and returns.
        if (paperModel == 2 || (paperModel == 1 && practiceMode == 1 && !mExamPaperList.getUser_answer().equals(""))) {
            aboutAnalysis();
        } else if (practiceMode == 2 || (paperModel == 1 && practiceMode == 1 && !mExamPaperList.getUser_answer().equals(""))) {
            //恢复用户已选的选项
            String userAnswer = mExamPaperList.getUser_answer().replaceAll(" ", "");
            // Matches each character of the space-free user answer against the option keys. For
            // example, "A C" becomes "AC", which marks A and C true and adds them to currentAnswer
            // in option order.
            for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                for (int j = 0; j < userAnswer.length(); j++) {
                    if (mExamPaperList.getOption().get(i).getKey().equals(userAnswer.charAt(j) + "")) {
                        mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), true);
                        currentAnswer.add(mExamPaperList.getOption().get(i).getKey());
                    }
                }
            }
        }
        // Attached last so the header, footers and map entries are all in place for the first
        // render.
        mListView.setAdapter(mQuestionAdapter);
        // A question without an answer never offers the check button, although its footer stays
        // attached.
        if (mExamPaperList.getHave_answer() == 0) {
            checkAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a row tap into an option toggle. Position 0 is the header and position
     * options.size()+1 is the first footer, so both are ignored, as is every tap when paperModel
     * is 2.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (paperModel == 2) {
                return;
            }
            if (position == 0) {
                return;
            }
            if (position == mExamPaperList.getOption().size() + 1) {
                return;
            }

            // In practice mode 2, this row's checked state before the tap decides whether the
            // option is added or removed.
            RadioButton radioButton = view.findViewById(R.id.single_choice_sequence);

            // A tap in mode 1 after the answer was already checked starts over. The result footer
            // is replaced by the check footer and the background returns to white. Every mark is
            // cleared except the tapped option, which is marked "right". For example, tapping
            // position 3 among A–D leaves only C marked and sets the user answer to "C".
            if (practiceMode == 1 && mListView.getFooterViewsCount() == 1 && checkAnswer.getVisibility() == View.GONE && mExamPaperList.getHave_answer() == 1) {
                isCheckAnswer = false;
                mQuestionAdapter.isCheckAnswer = false;

                mListView.removeFooterView(footerView);
                mListView.addFooterView(checkFooterView);
                checkAnswer.setVisibility(View.VISIBLE);
                mListView.setBackgroundColor(0xffffffff);
                currentAnswer.clear();
                for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                    if (i != position - 1) {
                        // The activity's map must already hold an entry for this question id, or
                        // the chained put throws.
                        mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "");

                        ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), "");
                    } else {
                        mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");

                        ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), mExamPaperList.getOption().get(i).getKey());

                        currentAnswer.add(mExamPaperList.getOption().get(i).getKey());
                        Collections.sort(currentAnswer);
                        mExamPaperList.setUser_answer(TextUtils.join("", currentAnswer));
                        isCheckOption = true;
                    }
                }
                mQuestionAdapter.notifyDataSetChanged();
                return;
            }

            // Mode 1 uses the mark itself as the selection state: "" becomes "right" and the key
            // is added, any other mark is cleared and the key is removed. Every option key must
            // already have a mark, or equals is called on null.
            if (practiceMode == 1) {
                for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                    if (i == position - 1) {
                        if (mQuestionAdapter.statusAnalysisHashMap.get(mExamPaperList.getOption().get(i).getKey()).equals("")) {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");

                            ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), mExamPaperList.getOption().get(i).getKey());
                            currentAnswer.add(mExamPaperList.getOption().get(i).getKey());
                            // Sorting keeps the joined answer in key order: picking C then A
                            // stores "AC", the form aboutAnalysis compares with the right answer.
                            Collections.sort(currentAnswer);

                            mExamPaperList.setUser_answer(TextUtils.join("", currentAnswer));
                            isCheckOption = true;
                        } else {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "");

                            ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), "");

                            currentAnswer.remove(mExamPaperList.getOption().get(i).getKey());
                            mExamPaperList.setUser_answer(TextUtils.join("", currentAnswer));
                        }
                    }
                }
            }

            // Same toggle for mode 2, but it flips statusHashMap according to the radio button
            // instead of reading a mark.
            if (practiceMode == 2) {
                for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                    if (i == position - 1) {
                        if (!radioButton.isChecked()) {
                            mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), true);

                            ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), mExamPaperList.getOption().get(i).getKey());

                            currentAnswer.add(mExamPaperList.getOption().get(i).getKey());
                            Collections.sort(currentAnswer);
                            mExamPaperList.setUser_answer(TextUtils.join("", currentAnswer));
                        } else {
                            mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), false);

                            ((ChapterPracticePaperActivity) getActivity()).multipChooseHashMap1.get(mExamPaperList.getQuestion_id()).put(mExamPaperList.getOption().get(i).getKey(), "");

                            currentAnswer.remove(mExamPaperList.getOption().get(i).getKey());
                            mExamPaperList.setUser_answer(TextUtils.join("", currentAnswer));
                        }
                    }
                }
            }
            // Redraws the rows after any toggle so the new marks or check states show.
            mQuestionAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Message 0 advances the pager by one page.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                if (currentPage <= ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size() - 1) {
                    ((ChapterPracticePaperActivity) getActivity()).mViewPager.setCurrentItem(currentPage + 1);
                }
            }
        }
    };

    /**
     * Handles the notes link and the check button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // Opens the notes screen with this question's ids and the host's exam ids.
                case R.id.question_notes:
                    intent.putExtra("chapter_title", chapterTitle);
                    intent.putExtra("subject_id", ((ChapterPracticePaperActivity) getActivity()).subjectId);
                    intent.putExtra("question_id", mExamPaperList.getQuestion_id());
                    intent.putExtra("exam_result_id", mExamPaperList.getResult_id());
                    intent.putExtra("exam_module_id", mExamPaperList.getModule_id());
                    intent.putExtra("exam_type", ((ChapterPracticePaperActivity) getActivity()).examType);
                    intent.putExtra("exam_id", ((ChapterPracticePaperActivity) getActivity()).examId);
                    intent.putExtra("exam2_id", ((ChapterPracticePaperActivity) getActivity()).exam2Id);
                    intent.setClass(getActivity(), QuestionNotesActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.check_answer:
                    // Checking needs at least one selected option; otherwise only a short toast is
                    // shown.
                    if (currentAnswer.size() == 0) {
                        Toast.makeText(getActivity(), "选择选项后才能查看答案", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button must be hidden before aboutAnalysis runs, because a visible
                        // button makes it only mark the selections and return.
                        checkAnswer.setVisibility(View.GONE);
                        mListView.removeFooterView(checkFooterView);
                        // The notes entry stays hidden when examType is 200.
                        if(((ChapterPracticePaperActivity) getActivity()).examType != 200) {
                            questionNotes.setVisibility(View.VISIBLE);
                        }

                        aboutAnalysis();
                        mQuestionAdapter.notifyDataSetChanged();
                        // The selection is no longer pending once it has been checked.
                        isCheckOption = false;
                    }
                    break;
            }
        }
    };

    private TextView checkAnswer;

    //显示答案和解析
    private void aboutAnalysis() {
        // Both answers are compared as plain letter strings, so "A, C" and "AC" are treated alike.
        String rightAnswer = mExamPaperList.getRight_answer().replaceAll(" ", "").replaceAll(",", "");
        String userAnswer = mExamPaperList.getUser_answer().replaceAll(" ", "").replaceAll(",", "");
        //未点击查看答案时，只标记用户选中的选项
        if (checkAnswer.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                for (int j = 0; j < userAnswer.length(); j++) {
                    // Uses contains, so a key is marked "selected" if it contains any of the
                    // user's letters.
                    if (mExamPaperList.getOption().get(i).getKey().contains(userAnswer.charAt(j) + "")) {
                        mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "selected");
                    }

                }
            }
            return;
        }

        //题目没有答案时，只标记用户选中的选项
        if (mExamPaperList.getHave_answer() == 0) {
            for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                if (mExamPaperList.getUser_answer().contains(mExamPaperList.getOption().get(i).getKey())) {
                    mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "selected");
                }
            }
            return;
        }

        boolean isAllConsistent = false;

        // Holds the length of the normalized right answer and is compared with rightOptionTime.
        int userRighAnswerNum = rightAnswer.length();

        //统计用户答案中属于正确答案的个数
        int rightOptionTime = 0;
        // Each user letter found in the right answer counts once per occurrence.
        for (int j = 0; j < userAnswer.length(); j++) {
            if (rightAnswer.contains(userAnswer.charAt(j) + "")) {
                rightOptionTime += 1;
            }
        }

        //一个正确答案都没选中，或正确答案个数与正确答案长度相等时，不按半对处理
        if (rightOptionTime == 0 || rightOptionTime == userRighAnswerNum) {
            isAllConsistent = true;
        }

        for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
            // With right "AC": user "AC" or "ACD" marks A and C "right", while user "D" marks A
            // and C "correct_options".
            if (isAllConsistent) {
                if (rightAnswer.contains(mExamPaperList.getOption().get(i).getKey()) && rightOptionTime == userRighAnswerNum) {
                    mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");
                }
                if (rightAnswer.contains(mExamPaperList.getOption().get(i).getKey()) && rightOptionTime == 0) {
                    mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "correct_options");
                }
            }

            for (int j = 0; j < userAnswer.length(); j++) {
                if (isAllConsistent) {
                    //选项被选中但选错了，就标记为错误的；
                    if (mExamPaperList.getOption().get(i).getKey().equals(userAnswer.charAt(j) + "") && !rightAnswer.contains(userAnswer.charAt(j) + "")) {
                        mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "error");
                    }
                } else {
                    //选项被选中且选对了就标记为half
                    if (mExamPaperList.getOption().get(i).getKey().equals(userAnswer.charAt(j) + "")) {
                        if (rightAnswer.contains(userAnswer.charAt(j) + "")) {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "half");
                            break;
                        } else {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "error");
                        }
                    } else {
                        if (rightAnswer.contains(mExamPaperList.getOption().get(i).getKey())) {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "correct_options");
                        }
                    }
                }
            }
        }
        // The verdict compares the normalized strings exactly, so it relies on selections being
        // stored in sorted key order.
        if (userAnswer.equals("")) {
            // An empty answer shows the right answer, "无" in red, and the no-answer icon.
            questionAnswer.setText("你未作答");
            rightAnswerTv.setText(rightAnswer);
            userAnswerTv.setText("无");
            userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
            answerState.setImageResource(R.drawable.icon_no_answer);
        } else if (!userAnswer.equals(rightAnswer)) {
            // Any difference, including extra or missing letters, is shown as a wrong answer with
            // the user's letters in red.
            questionAnswer.setText("回答错误");
            rightAnswerTv.setText(rightAnswer);
            userAnswerTv.setText(userAnswer);
            userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_red));
            answerState.setVisibility(View.VISIBLE);
            answerState.setImageResource(R.drawable.icon_wrong_answer);
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
        } else {
            // Only an exact match shows green text and the correct icon.
            questionAnswer.setText("回答正确");
            rightAnswerTv.setText(rightAnswer);
            userAnswerTv.setText(userAnswer);
            userAnswerTv.setTextColor(getActivity().getResources().getColor(R.color.common_green));
            answerState.setVisibility(View.VISIBLE);
            answerState.setImageResource(R.drawable.icon_right_answer);
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
        }
        // The reference answer gets the same image-path and sizing treatment as the title; when it
        // is null or empty, a fixed no-analysis text is shown.
        if (mExamPaperList.getRefer_answer() != null && mExamPaperList.getRefer_answer().length() != 0) {
            Document mParse = Jsoup.parse(mExamPaperList.getRefer_answer());
            Elements mReferEle = mParse.select("img[src]");
            for (Element element : mReferEle) {
                String item = element.attr("src");
                String replaceHeadStr = "";
                if (item.trim().startsWith("/")) {
                    replaceHeadStr = "https://www.exam-site.example/" + item;
                    element.attr("src", replaceHeadStr);
                }
            }
            mRichAnswer = RichText.from(mParse.toString()).autoFix(false).scaleType(6).fix(new ImageFixCallback() {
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

                    // Same double-size rule as the title: width is capped at screen width minus
                    // 30dp and height is always doubled.
                    holder.setWidth(width * 2 > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30) ? ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30) : width * 2);
                    holder.setHeight(height * 2);
                }

                @Override
                public void onFailure(ImageHolder holder, Exception e) {

                }
            }).into(questionanAlysis);
        } else {
            questionanAlysis.setText("无解析内容");
        }

        // These flags tell the adapter to draw the analysis marks.
        isCheckAnswer = true;
        mQuestionAdapter.isCheckAnswer = true;

        // isCheckAnswer was just set, so the result footer is attached here and the list switches
        // to the grey background that the restart path resets to white.
        if (isCheckAnswer || mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(this.footerView);
            mListView.setBackgroundColor(0xfff0f0f0);
        }
    }
}

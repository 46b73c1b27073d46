/*
 * Shows one single-choice exam question as a ListView. A header holds the rich-text stem, with the
 * shared material added for exam type 7. Each option is a row from SingleChoiceQuestionAdapter,
 * and a footer shows the answer verdict and analysis. Setup reads the question from the fragment
 * arguments and the session ids from the hosting ChapterPracticePaperActivity, which every access
 * casts to. Depending on practiceMode and have_answer, an item click either reveals right and
 * wrong marks at once or only records the choice; both paths write the pick into the question
 * object and into the activity's chooseHashMap, keyed by question id. A correct or newly recorded
 * pick posts a delayed message whose handler turns the activity's ViewPager to the next page.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.QuestionNotesActivity;
import com.ixrorio.xuedao.profession.adapter.SingleChoiceQuestionAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Each instance shows one question page. The rows change their look only through the adapter's
 * statusHashMap (selected flags) and statusAnalysisHashMap ("right", "error" or "" marks), both
 * keyed by option key.
 */
public class ExamPaperSingleFragment extends BaseFragment {

    private ListView mListView;
    private SingleChoiceQuestionAdapter mQuestionAdapter;
    /**
     * The question shown. Clicks rewrite its user_answer, so later reads in this fragment see the
     * latest pick.
     */
    private ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList;
    private View headerView;
    private View footerView;
    private TextView questionType;
    private TextView cuttentQuestionNo;
    private TextView totalQuestionNo;
    /**
     * Question number from the data, treated as zero-based: it is shown to the user as relatedPage
     * + 1.
     */
    private int relatedPage;
    private TextView questionAnswer;
    private TextView questionanAlysis;
    private TextView questionNotes;

    private ImageView answerState;
    private LinearLayout answerStateLayout;
    private TextView rightAnswer;
    private TextView userAnswer;
    public int examId;
    public String chapterTitle;
    public int examType;
    public String groupQuestionId;
    public ExamPaper mExamPaper;
    private RichText mRichQuestionTitle;
    private RichText mRichAnswer;
    private TextView questionTitle;
    public int subjectId;
    public int moduleId;
    /**
     * When true, the delayed auto-advance to the next page is skipped.
     */
    private boolean hasMaterial;
    /**
     * A value of 2 runs aboutAnalysis at creation and makes the rows ignore clicks. A value of 1
     * runs it only when practiceMode is 1 and an answer is already saved.
     */
    private int paperModel;
    /**
     * A value of 1 together with have_answer 1 reveals the marks on click. Any other combination
     * only records the choice, and 2 also pre-selects a saved answer at creation.
     */
    private int practiceMode;
    private MyHandler mMyHandler;//延迟跳转到下一题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_paper_single, container, false);
        initChoiceQuestion(view);
        return view;
    }

    /**
     * Builds the whole view once, and the order matters. Arguments and activity fields are read
     * before the adapter is built. The header is added before setAdapter, because older ListView
     * versions reject headers added afterwards. Saved answers go into the adapter maps before it
     * is attached, so the first draw already shows them.
     */
    private void initChoiceQuestion(View view) {
        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getActivity().getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();

        mListView = (ListView) view.findViewById(R.id.choice_question_list);
        //题目列表的item监听
        mListView.setOnItemClickListener(mOnItemClickListener);
        Bundle mBundle = getArguments();
        // The arguments bundle and its "exam_paper" entry are required; without them the next
        // lines fail with a NullPointerException.
        mExamPaperList = (ExamPaper.ExamPaperModule.ExamPaperList) mBundle.getSerializable("exam_paper");
        currentPage = mBundle.getInt("current_page");
        paperModel = mBundle.getInt("paper_model");
        hasMaterial = mBundle.getBoolean("has_material");
        relatedPage = mExamPaperList.getQuestionNo();
        //试卷标题
        chapterTitle = ((ChapterPracticePaperActivity) getActivity()).objectTitle;
        practiceMode = ((ChapterPracticePaperActivity) getActivity()).practiceMode;
        subjectId = ((ChapterPracticePaperActivity) getActivity()).subjectId;
        examId = ((ChapterPracticePaperActivity) getActivity()).examId;
        examType = ((ChapterPracticePaperActivity) getActivity()).examType;
        groupQuestionId = ((ChapterPracticePaperActivity) getActivity()).groupQuestionId;

        //初始化adapter
        mQuestionAdapter = new SingleChoiceQuestionAdapter(getActivity(), mExamPaperList, paperModel, practiceMode);
        //初始化头部和脚部
        headerView = View.inflate(getActivity(), R.layout.header_choice_question, null);
        //题目标题
        questionTitle = (TextView) headerView.findViewById(R.id.question_title);
        //加载图片
        Document document;
        // For exam type 7, the shared material, when present, is shown above the stem with a line
        // break between them.
        if (examType == 7) {
            if (mExamPaperList.getMaterial_content() == null) {
                document = Jsoup.parse(mExamPaperList.getQuestion_title());
            } else {
                document = Jsoup.parse(mExamPaperList.getMaterial_content() + "<br/>" + mExamPaperList.getQuestion_title());
            }
        } else {
            document = Jsoup.parse(mExamPaperList.getQuestion_title());
        }

        // Relative image paths such as "/img/a.png" are prefixed with the site root so the
        // rich-text loader can fetch them. Paths not starting with "/" are left unchanged.
        Elements elements = document.select("img[src]");
        String imgSrc;
        for (Element element : elements) {
            imgSrc = element.attr("src");
            if (imgSrc.trim().startsWith("/")) { //图片地址是相对路径
                element.attr("src", "https://www.exam-site.example/" + imgSrc);
            }
        }
        // toString yields the whole parsed document, including the html/head/body wrappers Jsoup
        // adds. Only exact "<p>" and "</p>" tags are then dropped, so paragraph tags that carry
        // attributes stay.
        String realTitle = document.toString();
        realTitle = realTitle.replace("<p>", "").replace("</p>", "");
        // autoFix is off, so image sizes come only from onImageReady below.
        mRichQuestionTitle = RichText.from(realTitle)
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
                        // Doubles the reported width but caps it at the screen width minus 30 dp;
                        // the height is always doubled. Example: with a cap of 990 px, a 400x300
                        // image becomes 800x600, while a 600x300 image becomes 990x600, so capped
                        // images lose their aspect ratio.
                        if ((imageWidth * 2) > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                            imageWidth = ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30);
                        } else {
                            imageWidth *= 2;
                        }
                        holder.setWidth(imageWidth);//解决了高清图太大显示不下的问题
                        holder.setHeight(imageHeight * 2);
                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {

                    }
                })
                .into(questionTitle);
        //题目题型
        questionType = (TextView) headerView.findViewById(R.id.question_type);
        questionType.setText(mExamPaperList.getModule_title().replaceAll("\n", ""));
        //当前题号
        cuttentQuestionNo = (TextView) headerView.findViewById(R.id.cuttent_question_no);
        //题目总数
        totalQuestionNo = (TextView) headerView.findViewById(R.id.total_question_no);
        //设置题号
        cuttentQuestionNo.setText((relatedPage + 1) + "");
        // The total is the size of the activity's question list, not of this fragment's data.
        totalQuestionNo.setText("/" + ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size());
        //脚部的布局
        footerView = View.inflate(getActivity(), R.layout.footer_choice_question, null);
        questionAnswer = (TextView) footerView.findViewById(R.id.choice_question_answer);
        questionanAlysis = (TextView) footerView.findViewById(R.id.choice_question_analysis);
        questionNotes = (TextView) footerView.findViewById(R.id.question_notes);
        answerState = (ImageView) footerView.findViewById(R.id.answer_state);
        answerStateLayout = (LinearLayout) footerView.findViewById(R.id.answer_state_layout);
        questionNotes.setOnClickListener(mOnClickListener);
        rightAnswer = (TextView) footerView.findViewById(R.id.right_answer);
        userAnswer = (TextView) footerView.findViewById(R.id.user_answer);
        //添加标题到listview中
        mListView.addHeaderView(headerView);
        //添加脚部试题解析
        if (paperModel == 2 || (paperModel == 1 && practiceMode == 1 && !(mExamPaperList.getUser_answer().equals("")))) {
            // Exam type 200 gets no notes entry.
            if (((ChapterPracticePaperActivity) getActivity()).examType != 200) {
                //去加笔记
                questionNotes.setVisibility(View.VISIBLE);
            }
            aboutAnalysis();
        } else if (practiceMode == 2) {
            for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getUser_answer())) {
                    mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), true);
                }
            }
        }
        // Copies an answer saved earlier into the activity's chooseHashMap, so questions not
        // touched in this session are still recorded there.
        if (!(mExamPaperList.getUser_answer().equals(""))) {
            ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaperList.getQuestion_id(), mExamPaperList.getUser_answer());
        }
        mListView.setAdapter(mQuestionAdapter);
    }

    //列表项监听
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Paper model 2 is read-only.
            if (paperModel == 2) {
                return;
            }
            if (position == 0) { //标题不可点击
                return;
            }
            if (position == (mExamPaperList.getOption().size() + 1)) { //脚部不可点击
                return;
            }
            // Read before the maps change, so isChecked reflects the row's state before this
            // click.
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.single_choice_sequence);
            // Instant-reveal path: stores the pick, then marks every option. The correct one gets
            // "right", the pick gets "error" if it is wrong, and all others get "".
            if (practiceMode == 1 && (mExamPaperList.getHave_answer() == 1)) { //点选后立即显示解析
                for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                    if (i == position - 1) {
                        mExamPaperList.setUser_answer(mExamPaperList.getOption().get(i).getKey());
                        ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaperList.getQuestion_id(), mExamPaperList.getOption().get(i).getKey());
                        // Only a correct pick queues the 500 ms auto-advance; after a wrong pick
                        // the page stays.
                        if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getRight_answer())) { //若点击的为正确答案
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");
                            mMyHandler.sendEmptyMessageDelayed(0, 500);
                        } else if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getUser_answer()) && !(mExamPaperList.getUser_answer().equals(mExamPaperList.getRight_answer()))) { //若点击的为错误答案
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "error");
                        }
                    } else {
                        if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getRight_answer())) { //选项为正确答案
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");
                        } else {
                            mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), ""); //选项非正确非错误
                        }
                    }
                }
                if (mExamPaperList.getUser_answer().equals("")) {
                    questionAnswer.setText("你未作答");
                    rightAnswer.setText(mExamPaperList.getRight_answer());
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
                    userAnswer.setText("无");
                    userAnswer.setTextColor(0xFFFA943A);
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_no_answer);
                } else if (!(mExamPaperList.getUser_answer().equals(mExamPaperList.getRight_answer()))) {
                    questionAnswer.setText("回答错误");
                    rightAnswer.setText(mExamPaperList.getRight_answer());
                    userAnswer.setText(mExamPaperList.getUser_answer());
                    userAnswer.setTextColor(getActivity().getResources().getColor(R.color.common_red));
                    answerState.setVisibility(View.VISIBLE);
                    answerState.setImageResource(R.drawable.icon_wrong_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
                } else {
                    questionAnswer.setText("回答正确");
                    rightAnswer.setText(mExamPaperList.getRight_answer());
                    userAnswer.setText(mExamPaperList.getUser_answer());
                    answerState.setVisibility(View.VISIBLE);
                    userAnswer.setTextColor(getActivity().getResources().getColor(R.color.common_green));
                    answerState.setImageResource(R.drawable.icon_right_answer);
                    answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
                }
                //答案解析在这里设置
                if (mExamPaperList.getRefer_answer() == null || mExamPaperList.getRefer_answer().length() == 0) {
                    questionanAlysis.setText("暂无解析内容");
                } else {
                    questionanAlysis.setText(Html.fromHtml(mExamPaperList.getRefer_answer().replace("<p>", "").replace("</p>", "")));

                }
                // Repeated clicks re-run this path; the count check keeps the footer from being
                // added twice.
                if (mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(footerView);
                }
                // The grey background marks that the analysis is now shown, as aboutAnalysis also
                // does.
                mListView.setBackgroundColor(0xFFF0F0F0);
                mQuestionAdapter.notifyDataSetChanged();
            } else { //仅记录选择
                for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
                    if (i == position - 1) {
                        // Selecting stores the key, unchecks all other options in the loop's else
                        // branch and queues the auto-advance. Tapping the checked row clears it
                        // and stores "". Example: options A to D with B checked: tapping B leaves
                        // nothing selected, while tapping C checks C, unchecks B and moves on
                        // after 500 ms.
                        if (!(radioButton.isChecked())) {
                            mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), true);
                            ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaperList.getQuestion_id(), mExamPaperList.getOption().get(i).getKey());
                            mExamPaperList.setUser_answer(mExamPaperList.getOption().get(i).getKey());
                            mMyHandler.sendEmptyMessageDelayed(0, 500);
                        } else { //可取消选中
                            mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), false);
                            ((ChapterPracticePaperActivity) getActivity()).chooseHashMap.put(mExamPaperList.getQuestion_id(), "");
                            mExamPaperList.setUser_answer("");
                        }
                    } else {
                        mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), false);
                    }
                }
                mQuestionAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs 500 ms after a pick. By then the fragment may be detached, which the null check covers.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            // Only message 0 is ever sent. currentPage is this page's index from the arguments,
            // and pages with material never auto-advance. Example: with 10 questions and
            // currentPage 3, the pager moves to page 4.
            if ((msg.what == 0) && (currentPage <= ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size() - 1) && !hasMaterial) {
                ((ChapterPracticePaperActivity) getActivity()).mViewPager.setCurrentItem(currentPage + 1);
            }
        }
    };

    //试题解析
    private void aboutAnalysis() {
        for (int i = 0; i < mExamPaperList.getOption().size(); i++) {
            if (mExamPaperList.getHave_answer() == 0) {
                if (mExamPaperList.getUser_answer().equals("")) {
                    return;
                } else if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getUser_answer())) {
                    mQuestionAdapter.statusHashMap.put(mExamPaperList.getOption().get(i).getKey(), true);//标记用户所选答案
                    return;
                }
            }
            if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getRight_answer())) {//正确答案
                mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "right");//标记标准答案
            } else if (mExamPaperList.getOption().get(i).getKey().equals(mExamPaperList.getUser_answer()) && !(mExamPaperList.getUser_answer().equals(mExamPaperList.getRight_answer()))) {
                mQuestionAdapter.statusAnalysisHashMap.put(mExamPaperList.getOption().get(i).getKey(), "error");//标记用户的错误答案
            }
        }
        // This method runs only from initChoiceQuestion, once per view, so the footer is attached
        // here without a count check.
        mListView.addFooterView(footerView);
        mListView.setBackgroundColor(0xFFF0F0F0);
        // Three-way verdict. An empty or null answer shows an orange "无" with the unanswered icon.
        // A mismatch shows red text with the wrong icon. Otherwise the text is green with the
        // right icon, and the right answer is shown in every case.
        if (mExamPaperList.getUser_answer() == null || mExamPaperList.getUser_answer().equals("")) {
            questionAnswer.setText("你未作答");
            rightAnswer.setText(mExamPaperList.getRight_answer());
            userAnswer.setText("无");
            userAnswer.setTextColor(0xFFFA943A);
            answerState.setVisibility(View.VISIBLE);
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_undone);
            answerState.setImageResource(R.drawable.icon_no_answer);
        } else if (!(mExamPaperList.getUser_answer().equals(mExamPaperList.getRight_answer()))) {
            questionAnswer.setText("回答错误");
            rightAnswer.setText(mExamPaperList.getRight_answer());
            userAnswer.setText(mExamPaperList.getUser_answer());
            userAnswer.setTextColor(getActivity().getResources().getColor(R.color.common_red));
            answerState.setVisibility(View.VISIBLE);
            answerState.setImageResource(R.drawable.icon_wrong_answer);
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_error);
        } else {
            questionAnswer.setText("回答正确");
            answerState.setVisibility(View.VISIBLE);
            rightAnswer.setText(mExamPaperList.getRight_answer());
            userAnswer.setText(mExamPaperList.getUser_answer());
            userAnswer.setTextColor(getActivity().getResources().getColor(R.color.common_green));
            answerState.setImageResource(R.drawable.icon_right_answer);
            answerStateLayout.setBackgroundResource(R.drawable.bg_answer_state_correct);
        }
        // A null or empty reference answer shows placeholder text instead of the analysis.
        if (mExamPaperList.getRefer_answer() == null || mExamPaperList.getRefer_answer().length() == 0) {
            questionanAlysis.setText("暂无解析内容");
        } else {
            // Same image path rewrite and size rule as the stem, but here the <p> tags are kept.
            Document document = Jsoup.parse(mExamPaperList.getRefer_answer());
            Elements elements = document.select("img[src]");
            String imgSrc;
            for (Element element : elements) {
                imgSrc = element.attr("src");
                if (imgSrc.trim().startsWith("/")) { //图片地址是相对路径
                    element.attr("src", "https://www.exam-site.example/" + imgSrc);
                }
            }
            String html = document.toString();
            mRichAnswer = RichText.from(html)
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
                            if ((imageWidth * 2) > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                                imageWidth = ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30);
                            } else {
                                imageWidth *= 2;
                            }
                            holder.setWidth(imageWidth);//解决了高清图太大显示不下的问题
                            holder.setHeight(imageHeight * 2);
                        }

                        @Override
                        public void onFailure(ImageHolder holder, Exception e) {

                        }
                    })
                    .into(questionanAlysis);
        }
    }

    /**
     * Only the notes button is wired to this listener. It opens QuestionNotesActivity with the
     * question's ids and the session ids.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.question_notes:
                    intent.putExtra("chapter_title", chapterTitle);
                    // Reads the activity's fields at click time rather than the copies stored in
                    // this fragment, so it sees their current values.
                    intent.putExtra("subject_id", ((ChapterPracticePaperActivity) getActivity()).subjectId);
                    intent.putExtra("question_id", mExamPaperList.getQuestion_id());
                    intent.putExtra("exam_result_id", mExamPaperList.getResult_id());
                    intent.putExtra("exam_module_id", mExamPaperList.getModule_id());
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
}

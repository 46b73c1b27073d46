/*
 * Shows one short-answer or essay question of a practice paper, renders the question and its
 * answers as rich HTML, lets the learner type an answer or attach photos, and shows the reference
 * answer according to the paper and practice mode. onCreateView calls initExamPaperEssayQue, which
 * reads the fragment arguments and fields of the hosting ChapterPracticePaperActivity. Tapping the
 * answer area opens an overlay editor, or the parent material fragment's editor when hasMaterial
 * is set; saving writes the text to the activity's essayQuestionHashMap and to the model, then
 * showAnswer re-renders it. For photos, a camera or album click, or aboutCamera/aboutPhoto, builds
 * a progress dialog and starts the picker with request 120. onActivityResult posts message 1 or 2
 * to mMyHandler, and its handler corrects the image and calls uploadPhoto, which appends an img
 * tag to the editor text. The dialog fields must be set before uploadPhoto runs, because its
 * callbacks use them.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.QuestionNotesActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ImageUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;

/**
 * 简答论述刷题
 */
public class ExamPaperEssayQueFragment extends BaseFragment {
    /**
     * Rendered question HTML goes here; when examType is 7, any material text is shown above the
     * question.
     */
    private TextView questionTitle;
    private TextView cuttentQuestionNo, totalQuestionNo;
    /**
     * Shows the learner's saved answer through showAnswer, or "未作答" in review mode when there is
     * none; a tap opens the editor.
     */
    private TextView answerContent;
    private LinearLayout rightAnswerLayout;
    private TextView checkAnswer;
    private LinearLayout referenceAnswerLayout;
    private TextView referenceAnswer, rightAnswer, referTip;
    private LinearLayout editLayout;
    private ImageView iamgeData;
    private RelativeLayout iamgeDataLayout;
    private InputMethodManager imm;
    private EditText answerEdit;
    private EditText mEditText;
    private TextView myScore, saveBtn, cancelBtn, totalScore, totalScore1;
    private ScrollView mScrollView, editScorll;
    private TextView questionType, questionNotes;
    public String chapterTitle;
    /**
     * Question model from the "exam_paper" argument; its user answer is overwritten on save, so
     * the activity sees the same edit when it holds this object.
     */
    public ExamPaper.ExamPaperModule.ExamPaperList mExamPaper;
    public int examType;
    private SeekBar mSeekbar;
    /**
     * keyHeight is a third of the screen height in pixels and is the threshold the layout listener
     * compares a bottom shift against; for a 1920 px screen it is 640.
     */
    private int keyHeight = 0, screenHeight = 0;
    private View maskView, uploadingView;
    private ImageView photoBtn, cameraBtn;
    /**
     * Result of the last picker run; only element 0 is read, since every picker start sets a
     * select limit of 1.
     */
    private ArrayList<ImageItem> images;
    /**
     * mDialog, remindWords, progressBar and animationDrawable are assigned together before each
     * picker start and are read by uploadPhoto's callbacks to show and stop the upload progress.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;
    private ImageView progressBar;
    private List<String> imageChoice;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    /**
     * 1 or 2; 2 is a read-only review in which the editor never opens, and 1 with a saved answer
     * also shows the answer on entry.
     */
    private int paperModel;
    private RichText mRichQuestion, mRichAnswer, mUserRichAnswer;
    /**
     * relatedPage is the question's zero-based number from the model; practiceMode 1 allows the
     * reference answer to be revealed during practice.
     */
    private int relatedPage, practiceMode;
    private boolean isSelfEvaluation;
    /**
     * Set only when hasMaterial is true, so every access to it below sits behind a hasMaterial
     * check.
     */
    private MaterialQuestionParentFragment mParentFragment;
    private boolean hasMaterial;
    /**
     * Built around mHandlerMessage, so the message numbers sent from onActivityResult select the
     * branch there.
     */
    private MyHandler mMyHandler;
    /**
     * Items of the long-press dialog; index 0 copies and index 1 only closes the dialog.
     */
    private List<String> copyItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in initExamPaperEssayQue right after inflation, so the listeners
        // exist before the view is returned.
        View view = inflater.inflate(R.layout.fragment_exam_paper_essay_que, container, false);
        initExamPaperEssayQue(view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any result carrying the picker's result code is
        // handled as a picked image.
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Message 1 targets this fragment's own editor and message 2 the material parent's
                // editor; both then upload the first picked image.
                if (!hasMaterial) {
                    mMyHandler.sendEmptyMessage(1);
                } else {
                    mMyHandler.sendEmptyMessage(2);
                }
            }
        }


    }


    private void initExamPaperEssayQue(View view) {
        // Created first because onActivityResult and the upload path send messages through it.
        mMyHandler = new MyHandler(mHandlerMessage);
        Bundle bundle = getArguments();
        mExamPaper = (ExamPaper.ExamPaperModule.ExamPaperList) bundle.getSerializable("exam_paper");
        mExamPaperList = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("exam_paper_list");
        currentPage = bundle.getInt("current_page");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");
        isSelfEvaluation = bundle.getBoolean("self_evaluation");
        // The cast requires the host to be ChapterPracticePaperActivity; the exam type, list size,
        // notes extras and examOperate bar are all read from it.
        examType = ((ChapterPracticePaperActivity) getActivity()).examType;
        hasMaterial = bundle.getBoolean("has_material");
        relatedPage = mExamPaper.getQuestionNo();
        editScorll = view.findViewById(R.id.edit_scorll);
        copyItem = new ArrayList<>();
        copyItem.add("复制答案");
        copyItem.add("取消");
        questionTitle = view.findViewById(R.id.question_title);
        answerContent = view.findViewById(R.id.answer_content);
        answerContent.setOnClickListener(mOnClickListener);
        // 添加题目
        String question = "";
        Document doc;
        // For examType 7 with material text, the material and the question are parsed as one
        // document joined by a line break, so both render in questionTitle.
        if (examType == 7) {
            if (mExamPaper.getMaterial_content() == null) {
                doc = Jsoup.parse(mExamPaper.getQuestion_title());
            } else {
                doc = Jsoup.parse(mExamPaper.getMaterial_content() + "<br/>" + mExamPaper.getQuestion_title());
            }
        } else {
            doc = Jsoup.parse(mExamPaper.getQuestion_title());
        }

        // Image sources starting with "/" are site-relative and are prefixed with the site root so
        // that RichText can download them; absolute sources are left as they are.
        Elements elements = doc.select("img[src]");
        for (Element e : elements) {
            String attr = e.attr("src");
            if (attr.trim().startsWith("/")) {
                e.attr("src", "https://www.eduapp.example/" + attr);
            }
        }
        question = doc.toString();
        questionType = view.findViewById(R.id.question_type);
        questionType.setText(mExamPaper.getModule_title());
        mParentLayout = view.findViewById(R.id.essay_que_parent_layout);
        if (hasMaterial) {
            // The material parent is the grandparent fragment: this fragment sits in a
            // MaterialQuestionBottomFragment, which in turn sits in the
            // MaterialQuestionParentFragment.
            mParentFragment = (MaterialQuestionParentFragment) ((MaterialQuestionBottomFragment) getParentFragment()).getParentFragment();
        }

        // Images are sized by the fix callback rather than automatically, because autoFix is
        // turned off here.
        mRichQuestion = RichText.from(question).autoFix(false).scaleType(3).fix(new ImageFixCallback() {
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
            public void onFailure(ImageHolder holder, Exception e) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // The width is doubled but capped at the screen width minus the pixel value of
                // DensityUtil.dip2px for 30; with a 990 px limit, a 400 px image becomes 800 wide
                // and a 600 px image stops at 990. The height is doubled in both branches,
                // independent of the cap.
                if ((2 * width) > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                    holder.setWidth(ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30));
                } else {
                    holder.setWidth(2 * width);
                }
                holder.setHeight(2 * height);
            }
        }).into(questionTitle);
        cuttentQuestionNo = view.findViewById(R.id.cuttent_question_no);
        totalQuestionNo = view.findViewById(R.id.total_question_no);
        // The stored number is zero-based, so question 0 shows "1", and the total comes from the
        // activity's list, for example "/20".
        cuttentQuestionNo.setText("" + (relatedPage + 1));
        totalQuestionNo.setText("/" + ((ChapterPracticePaperActivity) getActivity()).mExamPaperList.size());

        checkAnswer = view.findViewById(R.id.check_answer);
        checkAnswer.setOnClickListener(mOnClickListener);
        referenceAnswerLayout = view.findViewById(R.id.reference_answer_layout);
        referenceAnswer = view.findViewById(R.id.reference_answer);
        referenceAnswer.setOnLongClickListener(mOnLongClickListener);
        referTip = view.findViewById(R.id.refer_tip);
        rightAnswer = view.findViewById(R.id.choice_question_answer);
        rightAnswerLayout = view.findViewById(R.id.right_answer_layout);
        rightAnswer.setOnLongClickListener(mOnLongClickListener);
        // A non-empty right answer is shown and relabels the reference section as "解析"; otherwise
        // its layout is hidden and the section is titled "参考答案". This label also chooses the
        // placeholder text below.
        if (!mExamPaper.getRight_answer().equals("")) {
            rightAnswer.setText(Html.fromHtml("<font color='#333333'>" + mExamPaper.getRight_answer() + "</font>"));
            referTip.setText("解析");
        } else {
            rightAnswerLayout.setVisibility(View.GONE);
            referTip.setText("参考答案");
        }

        // Reference HTML gets the same relative-image rewrite and size fix as the question; null
        // or empty content falls through to a placeholder text.
        if (mExamPaper.getRefer_answer() != null && mExamPaper.getRefer_answer().length() != 0) {
            Document docChoice = Jsoup.parse(mExamPaper.getRefer_answer());
            Elements select = docChoice.select("img[src]");
            for (Element e : select) {
                String attr = e.attr("src");
                if (attr.trim().startsWith("/")) {
                    e.attr("src", "https://www.eduapp.example/" + attr);
                }
            }
            String choiceAnswer = docChoice.toString();
            mRichAnswer = RichText.from(choiceAnswer).autoFix(false).scaleType(6).fix(new ImageFixCallback() {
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
                public void onFailure(ImageHolder holder, Exception e) {

                }

                @Override
                public void onImageReady(ImageHolder holder, int width, int height) {
                    if ((2 * width) > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                        holder.setWidth(ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30));
                    } else {
                        holder.setWidth(2 * width);
                    }
                    holder.setHeight(2 * height);
                }
            }).into(referenceAnswer);
        } else {
            // The placeholder follows the label set above, so a question with a right answer but
            // no reference says there is no analysis.
            if (referTip.getText().toString().equals("解析")) {
                referenceAnswer.setText("暂无解析内容");
            } else {
                referenceAnswer.setText("暂无参考答案");
            }
        }


        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        iamgeData = view.findViewById(R.id.iamge_data);
        iamgeData.setOnClickListener(mOnClickListener);
        iamgeDataLayout = view.findViewById(R.id.iamge_data_layout);
        maskView = view.findViewById(R.id.mask);
        maskView.setOnTouchListener(mOnTouchListener);
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        // A layout bottom change larger than this third of the screen height is treated as the
        // soft keyboard appearing or disappearing.
        keyHeight = screenHeight / 3;
        editLayout = view.findViewById(R.id.essay_question_edit_layout);
        mEditText = view.findViewById(R.id.short_answer_edit);
        mScrollView = view.findViewById(R.id.essay_que_sv);
        cancelBtn = view.findViewById(R.id.short_answer_cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        saveBtn = view.findViewById(R.id.short_answer_keep_btn);
        saveBtn.setOnClickListener(mOnClickListener);
        photoBtn = view.findViewById(R.id.photo_btn);
        cameraBtn = view.findViewById(R.id.camera_btn);
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        imageChoice = new ArrayList<>();
        imageChoice.add("拍照");
        imageChoice.add("相册");
        questionNotes = view.findViewById(R.id.question_notes);


        // Review branch: always taken for paperModel 2, and for paperModel 1 only when an answer
        // was already saved. The reference appears at once for paperModel 2, or for paperModel 1
        // in practiceMode 1, and only when the question has an answer.
        if (paperModel == 2 || (paperModel == 1 && !mExamPaper.getUser_answer().equals(""))) {
            if ((paperModel == 2 || ((paperModel == 1 && practiceMode == 1))) && mExamPaper.getHave_answer() != 0) {
                referenceAnswerLayout.setVisibility(View.VISIBLE);
                questionNotes.setVisibility(View.VISIBLE);
                questionNotes.setOnClickListener(mOnClickListener);
                mParentLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            // The editor is pre-filled so that reopening it in paperModel 1 continues from the
            // saved text; in paperModel 2 it never opens.
            mEditText.setText(mExamPaper.getUser_answer());
            // Only paperModel 2 can get here with an empty answer, because paperModel 1 requires a
            // saved answer to enter this branch.
            if (mExamPaper.getUser_answer() == null || mExamPaper.getUser_answer().length() == 0) {
                answerContent.setText("未作答");
                answerContent.setTextColor(Color.parseColor("#999999"));
            } else {
                showAnswer();
            }

        } else {
            // Unanswered question: the reveal button appears only in practiceMode 1 and only when
            // the question has an answer, so in other modes the reference stays hidden.
            if (practiceMode == 1) {
                if (mExamPaper.getHave_answer() != 0) {
                    checkAnswer.setVisibility(View.VISIBLE);
                }
            }
            mParentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.camera_btn: //相机
                    // When the permission explanation is shown, the picker is not started; the
                    // dialog fields are then left as they were.
                    if (PermissExplainUtils.showPermissExplain(getActivity(), getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                        return;
                    }
                    // The progress dialog is built before the picker starts, because uploadPhoto's
                    // callbacks use mDialog, remindWords, progressBar and animationDrawable.
                    mDialog = CustomProgressDialog.createDialogType4(getActivity());
                    remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
                    progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
                    animationDrawable = (AnimationDrawable) progressBar.getBackground();
                    intent = new Intent(getActivity(), ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    // Opens the camera directly instead of the gallery grid; the album case below
                    // omits this extra.
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, 120);
                    break;
                case R.id.photo_btn://相册
                    if (PermissExplainUtils.showPermissExplain(getActivity(), getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
                        return;
                    }
                    mDialog = CustomProgressDialog.createDialogType4(getActivity());
                    remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
                    progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
                    animationDrawable = (AnimationDrawable) progressBar.getBackground();
                    ImagePicker.getInstance().setSelectLimit(1);
                    intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 120);
                    break;
                case R.id.check_answer: //查看参考答案
                    // Reveals the reference answer, the grey page background and the notes link
                    // together; the button hides itself, so it fires once per view.
                    referenceAnswerLayout.setVisibility(View.VISIBLE);
                    checkAnswer.setVisibility(View.GONE);
                    mParentLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    questionNotes.setVisibility(View.VISIBLE);
                    questionNotes.setOnClickListener(mOnClickListener);
                    break;
                case R.id.question_notes: //笔记
                    // The notes screen gets the chapter, subject and exam identifiers from the
                    // host activity and the question, result and module ids from the model.
                    Intent intentQuestionNotes = new Intent();
                    intentQuestionNotes.putExtra("chapter_title", ((ChapterPracticePaperActivity) getActivity()).chapterTitle);
                    intentQuestionNotes.putExtra("subject_id", ((ChapterPracticePaperActivity) getActivity()).subjectId);
                    intentQuestionNotes.putExtra("question_id", mExamPaper.getQuestion_id());
                    intentQuestionNotes.putExtra("exam_result_id", mExamPaper.getResult_id());
                    intentQuestionNotes.putExtra("exam_module_id", mExamPaper.getModule_id());
                    intentQuestionNotes.putExtra("exam_type", ((ChapterPracticePaperActivity) getActivity()).examType);
                    intentQuestionNotes.putExtra("exam_id", ((ChapterPracticePaperActivity) getActivity()).examId);
                    intentQuestionNotes.putExtra("exam2_id", ((ChapterPracticePaperActivity) getActivity()).exam2Id);
                    intentQuestionNotes.setClass(getActivity(), QuestionNotesActivity.class);
                    getActivity().startActivity(intentQuestionNotes);
                    break;
                case R.id.answer_content: //输入答案
                    // An editor already open, shown by the visible mask, or paperModel 2, where
                    // answers are read-only, makes the tap do nothing.
                    if (maskView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (paperModel == 2) {
                        return;
                    }
                    ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.GONE);
                    // With material, the parent fragment's editor is used and the local overlay
                    // stays hidden; examOperate has already been hidden by then.
                    if (hasMaterial) {
                        mParentFragment.showEdit();
                        return;
                    }
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The mask is shown with the editor so that a touch outside it closes the
                    // editor through mOnTouchListener.
                    editLayout.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                    maskView.setVisibility(View.VISIBLE);
                    editScorll.setVisibility(View.VISIBLE);
                    break;
                case R.id.short_answer_cancel_btn:
                    // Cancel closes the editor without saving; the text stays in mEditText and the
                    // model is unchanged.
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    editLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    mScrollView.requestLayout();
                    editScorll.setVisibility(View.GONE);
                    ((ChapterPracticePaperActivity) getActivity()).examOperate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                    break;
                case R.id.short_answer_keep_btn://保存输入的文字
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    ((ChapterPracticePaperActivity) getActivity()).essayQuestionHashMap.put(mExamPaper.getQuestion_id(), mEditText.getText().toString());
                    mExamPaper.setUser_answer(mEditText.getText().toString());
                    editLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    mScrollView.requestLayout();
                    showAnswer();
                    editScorll.setVisibility(View.GONE);
                    ((ChapterPracticePaperActivity) getActivity()).examOperate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    break;

            }
        }
    };

    public void showAnswer() {
        // Renders the model's user answer, including img tags added by uploads, into
        // answerContent, with the same relative-image rewrite as the question.
        Document docAnswer = Jsoup.parse(mExamPaper.getUser_answer());
        Elements select = docAnswer.select("img[src]");
        for (Element e : select) {
            String attr = e.attr("src");
            if (attr.trim().startsWith("/")) {
                e.attr("src", "https://www.eduapp.example/" + attr);
            }
        }
        String choiceAnswer = docAnswer.toString();
        // Unlike the question and reference renderers, autoFix is on here, and the same fix
        // callback also sizes the images.
        mUserRichAnswer = RichText.from(choiceAnswer).autoFix(true).scaleType(6).fix(new ImageFixCallback() {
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
            public void onFailure(ImageHolder holder, Exception e) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                if ((2 * width) > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) {
                    holder.setWidth(ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30));
                } else {
                    holder.setWidth(2 * width);
                }
                holder.setHeight(2 * height);
            }
        }).into(answerContent);
    }


    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch-down on the mask closes the editor like cancel, without saving; returning
            // false leaves the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                editLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                mScrollView.requestLayout();
                editScorll.setVisibility(View.GONE);
                ((ChapterPracticePaperActivity) getActivity()).examOperate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((ChapterPracticePaperActivity) getActivity()).examOperate.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
            return false;
        }
    };

    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 布局底部上移超过阈值时重置输入区内边距
            if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
                editLayout.setPadding(0, 0, 0, 0);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.reference_answer://参考答案，解析
                    // Null reference content, or reprint_prohibited set to 1, blocks the copy
                    // dialog; every path still returns false, so the long press is not consumed.
                    if (mExamPaper.getRefer_answer() == null) { //无解析
                        return false;
                    }
                    if (mExamPaper.getReprint_prohibited() == 1) { //禁止复制
                        return false;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .items(copyItem)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (which == 0) {
                                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The raw reference string is copied, so any HTML tags in
                                        // it go to the clipboard as they are.
                                        cmb.setPrimaryClip(ClipData.newPlainText("Label", mExamPaper.getRefer_answer()));
                                        Toast.makeText(getActivity(), "答案已复制", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                    break;
                case R.id.choice_question_answer: //正确答案
                    // An empty right answer means there is nothing to copy; this matches the
                    // hidden right-answer layout from setup.
                    if (mExamPaper.getRight_answer().equals("")) { //题目没答案
                        return false;
                    }
                    if (mExamPaper.getReprint_prohibited() == 1) {
                        return false;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .items(copyItem)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (which == 0) {
                                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setPrimaryClip(ClipData.newPlainText("Label", mExamPaper.getRight_answer()));
                                        Toast.makeText(getActivity(), "答案已复制", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                    break;
            }
            return false;
        }
    };


    /**
     * Public album entry for the material parent, doing the same steps as the album click:
     * permission check, dialog fields, then the picker with request 120.
     */
    public void aboutPhoto() {
        if (PermissExplainUtils.showPermissExplain(getActivity(), getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
            return;
        }
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, 120);
    }

    /**
     * Public camera entry for the material parent, matching the camera click, including the
     * direct-camera extra and the single-image limit.
     */
    public void aboutCamera() {
        if (PermissExplainUtils.showPermissExplain(getActivity(), getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
            return;
        }
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        ImagePicker.getInstance().setSelectLimit(1);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        startActivityForResult(intent, 120);
    }

    //设置状态栏显隐
    private void setStatusBarVisible(boolean visible) {
        if (visible) {// 显示出状态栏
            // Shown: only the stable-layout and sticky-immersive flags remain, so the status bar
            // is visible again; hidden adds the fullscreen flags.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {// 隐藏状态栏
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * Inflates the upload indicator, centres it in the given container and replaces progressBar
     * and animationDrawable with its own spinner.
     */
    private void addProgressView(RelativeLayout container) {
        uploadingView = View.inflate(getActivity(), R.layout.uploading_question_photo, null);
        progressBar = uploadingView.findViewById(R.id.uploading_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        re.addRule(RelativeLayout.CENTER_IN_PARENT);
        uploadingView.setLayoutParams(re);
        container.addView(uploadingView);
    }


    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 only re-renders the saved answer; 1 and 2 come from onActivityResult.
                case 0:
                    showAnswer();
                    break;
                case 1:
                    // Corrects the picked file at its path before upload, then schedules the
                    // keyboard for the local editor after 200 ms.
                    ImageUtil.correctImage(getActivity(), images.get(0).path);
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(mEditText, 0);
                        }
                    }, 200);
                    uploadPhoto();
                    break;
                case 2:
                    // Same as message 1, but the keyboard is scheduled for the material parent's
                    // editor, since that is where the uploaded image tag goes.
                    ImageUtil.correctImage(getActivity(), images.get(0).path);
                    mParentFragment.mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(mParentFragment.mEditText, 0);
                        }
                    }, 200);
                    uploadPhoto();
                    break;
            }
        }
    };

    private void uploadPhoto() {
        // The upload URL is formed by inserting userId into the UPLOAD_FILE pattern; the single
        // picked file is sent under the "file" key.
        String url = String.format(RequestUrl.UPLOAD_FILE, userId);
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(images.get(0).path));
        XUtil.UpLoadFile(url, params, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                // This relies on the dialog fields set by the click handler or
                // aboutPhoto/aboutCamera before the picker started.
                mDialog.show();
                remindWords.setText("正在上传，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            // 上传成功动作
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing "error" or equal to "0" is dropped without a message; the
                // dialog is still dismissed in onFinished.
                if (result.contains("error")) {
                    return;
                }
                if (result.equals("0")) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must carry "url" and "title"; if either is missing, JSONException
                    // skips the append and the success toast.
                    String picAddress = jsonObject.getString("url");
                    Log.e("ffff", picAddress);
                    String title = jsonObject.getString("title");
                    String editStr = mEditText.getText().toString();
                    if (!hasMaterial) {
                        // Appends a paragraph with an img tag to the end of the current editor
                        // text, so an image always goes after the text, not at the cursor.
                        mEditText.setText(mEditText.getText().toString() + "<p><img src=\"" + picAddress + "\" title=\"" + title + "\" alt=\"ar\"/></p>");
                    } else {
                        mParentFragment.mEditText.setText(mParentFragment.mEditText.getText().toString() + "<p><img src=\"" + picAddress + "\" title=\"" + title + "\" alt=\"ar\"/></p>");
                    }
                    Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // 上传中
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.e("ffff", "11111111111");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only a toast is shown here; the dialog and animation are cleaned up in
                // onFinished.
                Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success, error or cancel: it dismisses the dialog, stops the
                // animation and brings the keyboard back to whichever editor received the image.
                mDialog.dismiss();
                animationDrawable.stop();
                if (!hasMaterial) {
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(mEditText, 0);
                        }
                    }, 200);
                } else {
                    mParentFragment.mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(mParentFragment.mEditText, 0);
                        }
                    }, 200);
                }
            }
        });
    }

}

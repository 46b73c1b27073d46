/*
 * Runs one paper of questions, such as a chapter practice, mock or online exam, note paper, video
 * test or read-only review, in a ViewPager whose pages come from ExamPaperPagerAdapter. The paper
 * is fetched as JSON and flattened into mExamPaperList, passed in the intent for video tests
 * (examType 200), or read from ExamConstants statics for review (paperModel 2). Answers live in
 * three maps keyed by question id, which are filled by buildPaper, saved on rotation and copied to
 * a PracticeDao cache when submission fails. A MyHandler message loop drives the timer, the
 * auto-submit countdown and the periodic face-verification prompt, and face checks run in separate
 * activities whose result codes are handled in onActivityResult. Submission posts one
 * user_selection field per question, then syncs course status and opens QuestionReportActivity.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ExamPaperPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.ExamConstants;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.PracticeDao;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.domain.FaceLiveCheck;
import com.ixrorio.xuedao.profession.domain.PracticeAnswer;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.Veriface;
import com.ixrorio.xuedao.profession.domain.VerifaceResult;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 章节练习-试卷
 */

public class ChapterPracticePaperActivity extends BaseActivity implements ExamPaperPagerAdapter.PrimaryItemInterface {

    public ViewPager mViewPager;
    public ExamPaperPagerAdapter mPagerAdapter;
    public RelativeLayout bottomLayout;
    public LinearLayout questionSwitch;
    public LinearLayout examOperate;
    public TextView questionCard;
    /**
     * Flat list of every question across all modules, built in requestPaper or requestNotePaper;
     * the collect and correct-error handlers index it with currentNo.
     */
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    private ImageButton questionLast, questionNext;
    private TextView submitBtn, questionSubmit;
    private TextView practiceTimer, examTitle;
    private ImageButton collect, correctError;
    /**
     * Both are in seconds. currentTime counts down when examType equals objectType and that type
     * is 3, 4 or 10, and counts up otherwise; originalTime keeps the start value so time spent can
     * be worked out as originalTime minus currentTime.
     */
    private long currentTime, originalTime;
    public ExamPaper mExamPaper;
    private MyHandler mMyHandler;
    /**
     * practiceMode comes from the intent but requestPaper forces it to 2 when the paper has
     * show_answer 0 and examType is 1 to 4.
     */
    public int examId, exam2Id, exam3Id, practiceMode, materialNo, subjectId, objectType, moduleId;
    public int examType, objectId, questionId, examResultId, materialNoReport;
    public String groupModuleId, groupQuestionId, chapterTitle;
    /**
     * paperModel 1 enables the answer card and the exit confirmation; paperModel 2 is the review
     * path that reads the paper from ExamConstants.
     */
    private int noteId, chapterId, paperModel, currentNo;
    public String objectTitle;
    private String majorCode, cardId, verifyResult;
    public UserInfoDao mUserInfoDao;
    /**
     * Question id to answer string. chooseHashMap serves question types 1 and 4,
     * essayQuestionHashMap every type other than 1, 2 and 4. buildPaper puts an entry for each
     * question id, which finishNum and the submit code need because they call equals on the
     * looked-up value.
     */
    public HashMap<Integer, String> chooseHashMap, essayQuestionHashMap;
    public List<HashMap<String, String>> multipChooseHashMap;
    /**
     * Question id to a map of option key to that key when it is chosen or "" when it is not, for
     * question type 2. For options A to D with A and C chosen it holds {A:"A", B:"", C:"C", D:""}.
     */
    public HashMap<Integer, HashMap<String, String>> multipChooseHashMap1;
    /**
     * Set only by onRestoreInstanceState; it makes buildPaper copy answers from the restored maps
     * back into the questions instead of seeding the maps again.
     */
    public boolean recoverData;
    private boolean isFiltrate, isNeedVerify;
    private PracticeDao mPracticeDao;
    private SharedPreferences mShared;
    private MaterialDialog autoMaterialDialog; // 考试时间到，自动提交
    /**
     * Seconds shown in the auto-submit dialog; message 9 lowers it once a second and submits after
     * it drops below zero.
     */
    private int autoSubmitTime = 3; // 自动提交倒计时
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Value posted as spend_time, worked out at the start of postExamExercise with the same rule
     * the answer-card handler uses.
     */
    private Long spendTime; // 上传的做题时间
    private ProjectModule mProjectModule;
    public int doType;
    private int courseIdBj;
    private UpdateReceiver mReceiver;
    /**
     * Face-check thresholds read from the "permission" preferences with a default of 0; checkScale
     * and liveConfidence are passed on to the answer card.
     */
    private float checkScale, liveConfidence, faceliveness;
    private boolean material;
    int materialNoCard;
    private ImageButton backBtn, playBtn;
    public LinearLayout titleBar;
    private LinearLayout listeningLayout;
    private SeekBar playerSeekbar;
    private MaterialDialog mWaittingDialog;
    private MaterialDialog mVerifyShowDialog; //人脸识别验证弹框

    private TXVodPlayer mLivePlayer; // 听力音频
    private TXVodPlayConfig mPlayConfig;
    private TextView currentPlayTime, totalPlayTime;
    /**
     * preparePlayer becomes true on the player's PLAY_EVT_PLAY_BEGIN event and false on error or
     * end. isEnterCard is true while the answer card is open, and message 9 does nothing while it
     * is set. isGetCurrent lets primaryItem stop the next onPageSelected from overwriting its
     * arrow icons. isPrepareSubmit marks that submission was asked for, which changes how
     * verification results are handled.
     */
    private boolean preparePlayer, isExamOver, isResumeTip, isSucceed, isEnterCard, isGetCurrent, isFinished, isPrepareSubmit;
    private NiftyDialogBuilder niftyDialogBuilder, pauseNiftyDialog;

    private String imagePath = "";
    //活体检测
    private String mVerifaceJson;
    /**
     * Live-detection state. needAliLiveCheck is set when the project's face_check list has im_id
     * 191 and is passed on to the answer card.
     */
    private FaceLiveCheck mFaceLiveResult;
    private boolean needAliLiveCheck;
    private Veriface mVeriface;
    private VerifaceResult mVerifaceResult;
    /**
     * verifyStatus is only read, in onActivityResult, where 0 lets a failed verification bring the
     * prompt back.
     */
    private int verifyStatus;
    private MaterialDialog liveExamDialog; // 在线考试开始弹框
    /**
     * verifySwitch becomes 1 when the face_check list has the im_id that matches this objectType
     * (see the loop at the end of initChapterPracticePaper); while it is 1 the timer waits for a
     * successful verification.
     */
    private int faceidCheck, verifySwitch;
    private boolean showExit; //活体检测是显示退出
    /**
     * cache is copied from the downloaded paper. When it is non-zero, answers are read from and
     * written to PracticeDao under the composite key built from examType, objectType and objectId.
     */
    private int cache; //是否缓存
    private int identifyType; //鉴定类型
    /**
     * Seconds counted by message 10 since the last face check in an online exam; at 1500 seconds
     * (25 minutes) the prompt is shown again.
     */
    private long verifyTime;
    /**
     * verifaceAction is taken from the veriface_classify entry whose type is 2; a value of 1 sends
     * verification to BdFaceDetectActivity, any other value to BdFaceLivenessActivity.
     */
    private int verifaceAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_practice_paper);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // Must run first: it reads examType, paperModel, isNeedVerify and verifySwitch from the
        // intent and project settings, and every branch below depends on them.
        initChapterPracticePaper();
        // Note papers hide the timer, answer card, submit controls and bottom bar, then load
        // asynchronously; the timer starts in requestNotePaper's success handler.
        if (examType == 100) { // 笔记试卷
            bottomLayout.setVisibility(View.GONE);
            questionCard.setVisibility(View.GONE);
            practiceTimer.setVisibility(View.GONE);
            examOperate.setVisibility(View.GONE);
            requestNotePaper();
        } else if (examType == 200) { // 视频测试题
            // For video tests initChapterPracticePaper has already filled mExamPaperList from the
            // intent, so the pages can be built at once without a request.
            buildPaper();
        } else {
            // Review reuses the paper another screen stored in ExamConstants; if it is missing the
            // activity closes before any view is bound to null data.
            if (paperModel == 2) { //回顾考试
                getIntent().getExtras();
                mExamPaper = ExamConstants.getmExamPaper();
                mExamPaperList = ExamConstants.getmExamPaperList();
                examOperate.setVisibility(View.VISIBLE);
                if (mExamPaper == null) {
                    this.finish();
                    return;
                }
                buildPaper();
                aboutAnalysis();
            } else {
                // All other papers load asynchronously; the timer and, for objectType 10, the
                // start dialog begin in requestPaper's success handler.
                requestPaper();
            }
        }
        //跳转过来需要重新验证身份
        if (isNeedVerify) {
            if (verifySwitch != 0) {
                if (objectType == 10) {
                    this.identifyType = 7;
                    collect.setVisibility(View.GONE);
                    showFaceVerify(true, 7, false, false);
                } else {
                    this.identifyType = 2;
                    showFaceVerify(true, 2, false, false);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes from ChoiceQuestionCardActivity. For a material question, message 6
        // moves to the chosen sub-question 150 ms later, once the pager has switched pages.
        if (resultCode == 2) { // 答题卡返回
            currentNo = data.getIntExtra("current_no", 0);
            mViewPager.setCurrentItem(currentNo);
            isFiltrate = data.getBooleanExtra("is_filtrate", false);
            if (data.getBooleanExtra("material", false)) {
                materialNoCard = data.getIntExtra("material_no", 0);
                mMyHandler.sendEmptyMessageDelayed(6, 150);
            }
        }
        //活体检测返回
        if (resultCode == 3 || resultCode == 42) {
            //人脸识别验证未通过
            if (verifyStatus == 0) {
                if (isNeedVerify) {
                    if (!isPrepareSubmit) {
                        showExit = data.getBooleanExtra("show_exit", false);
                        showFaceVerify(showExit, identifyType, false, false);
                    }
                }
            }
        }
        //活体检测通过
        if (resultCode == 32) {
            if (!isPrepareSubmit) {
                Toast.makeText(this, "人脸识别验证成功,可以做题啦", Toast.LENGTH_LONG).show();
                if (!mMyHandler.hasMessages(0)) {
                    mMyHandler.sendEmptyMessageDelayed(0, 1000);
                }
                if (!mMyHandler.hasMessages(10)) {
                    mMyHandler.sendEmptyMessageDelayed(10, 1000);
                }
            } else {
                postExamExercise();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the page and all three answer maps across recreation so onRestoreInstanceState can
        // set recoverData.
        outState.putInt("current_no", currentNo);
        outState.putSerializable("chooseHashMap", chooseHashMap);
        outState.putSerializable("multipChooseHashMap", multipChooseHashMap1);
        outState.putSerializable("essayQuestionHashMap", essayQuestionHashMap);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate and onStart, so papers built inside onCreate (video
        // test and review) are built before recoverData is set; papers loaded by request are
        // usually built later, from the restored maps.
        super.onRestoreInstanceState(savedInstanceState);
        currentNo = savedInstanceState.getInt("current_no");
        chooseHashMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("chooseHashMap");
        multipChooseHashMap1 = (HashMap<Integer, HashMap<String, String>>) savedInstanceState.getSerializable("multipChooseHashMap");
        essayQuestionHashMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("essayQuestionHashMap");
        recoverData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set when the answer card was opened; message 9 reads it on each tick.
        isEnterCard = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initChapterPracticePaper() {
        mMyApplication = (MyApplication) getApplication();
        mProjectModule = mMyApplication.getProjectModule();
        mUserInfoDao = new UserInfoDao();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        mViewPager = (ViewPager) findViewById(R.id.chapter_practice_viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The receiver listens for page-jump and close broadcasts from other screens; onDestroy
        // unregisters it.
        mReceiver = new UpdateReceiver(ChapterPracticePaperActivity.this);
        mReceiver.registerAction();
        mPracticeDao = new PracticeDao(ChapterPracticePaperActivity.this);
        isPrepareSubmit = false;
        //人脸识别数据
        mShared = ChapterPracticePaperActivity.this.getSharedPreferences("permission", Context.MODE_PRIVATE);
        majorCode = mShared.getString("user_major_code", "");
        cardId = mShared.getString("student_id_card", "");
        checkScale = mShared.getFloat("face_check_scale", 0);
        liveConfidence = mShared.getFloat("face_check_living", 0);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        practiceMode = intent.getIntExtra("practice_mode", 0);
        examType = intent.getIntExtra("exam_type", 0);
        subjectId = intent.getIntExtra("subject_id", 0);
        examId = intent.getIntExtra("exam_id", 0);
        exam2Id = intent.getIntExtra("exam2_id", 0);
        exam3Id = intent.getIntExtra("exam3_id", 0);
        groupModuleId = intent.getStringExtra("group_module_id");
        moduleId = intent.getIntExtra("module_id", 0);
        groupQuestionId = intent.getStringExtra("group_question_id");
        questionId = intent.getIntExtra("question_id", 0);
        paperModel = intent.getIntExtra("paper_model", 0);
        objectTitle = intent.getStringExtra("object_title");
        objectId = intent.getIntExtra("object_id", 0);
        // Starting time limit in seconds; requestPaper replaces it with the paper's exam_minute
        // times 60.
        currentTime = intent.getLongExtra("time_limit", 0);
        originalTime = currentTime;
        examResultId = intent.getIntExtra("exam_result_id", 0);
        currentNo = intent.getIntExtra("current_no", 0);
        mExamPaperList = new ArrayList<>();
        objectType = intent.getIntExtra("object_type", 0);
        noteId = intent.getIntExtra("note_id", 0);
        doType = intent.getIntExtra("do_type", 0);
        courseIdBj = intent.getIntExtra("course_id_bj", 0);
        LogUtil.e("ChapterPracticePaperActivity", "courseIdBj=" + courseIdBj);
        material = intent.getBooleanExtra("material", false);
        // Both start with the same extra, but materialNo is later overwritten with the bottom
        // fragment's position, while materialNoReport keeps the value message 4 uses to reopen
        // that sub-question.
        materialNo = intent.getIntExtra("material_no", 0);
        materialNoReport = intent.getIntExtra("material_no", 0);
        mParentLayout = findViewById(R.id.chapter_practice_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        chooseHashMap = new HashMap<>();
        essayQuestionHashMap = new HashMap<>();
        multipChooseHashMap = new ArrayList<>();
        multipChooseHashMap1 = new HashMap<>();
        questionSwitch = (LinearLayout) findViewById(R.id.choice_question_switch);
        questionLast = (ImageButton) findViewById(R.id.choice_question_last);
        questionNext = (ImageButton) findViewById(R.id.choice_question_next);
        questionCard = (TextView) findViewById(R.id.choice_question_card);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        questionLast.setOnClickListener(mOnClickListener);
        questionNext.setOnClickListener(mOnClickListener);
        questionCard.setOnClickListener(mOnClickListener);
        submitBtn.setOnClickListener(mOnClickListener);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        examOperate = (LinearLayout) findViewById(R.id.exam_operate);
        practiceTimer = (TextView) findViewById(R.id.practice_timer);
        practiceTimer.setOnClickListener(mOnClickListener);
        // Message codes: 0 timer tick, 4 reapply the current page, 6 jump to a material
        // sub-question, 9 auto-submit countdown, 10 online-exam verification interval, 11 show the
        // online-exam start dialog.
        mMyHandler = new MyHandler(mHandlerMessage);
        questionSubmit = (TextView) findViewById(R.id.question_submit);
        questionSubmit.setOnClickListener(mOnClickListener);
        titleBar = (LinearLayout) findViewById(R.id.chapter_practice_title_bar);
        collect = (ImageButton) findViewById(R.id.collect);
        correctError = (ImageButton) findViewById(R.id.correct_error);
        collect.setOnClickListener(mOnClickListener);
        correctError.setOnClickListener(mOnClickListener);
        examTitle = (TextView) findViewById(R.id.exam_title);
        // One progress dialog serves both submit paths; remindWords and the animated progressBar
        // are its child views.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        listeningLayout = (LinearLayout) findViewById(R.id.listening_layout);
        playBtn = (ImageButton) findViewById(R.id.listening_player_play_btn);
        playerSeekbar = (SeekBar) findViewById(R.id.listening_player_seekbar);
        playerSeekbar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        currentPlayTime = (TextView) findViewById(R.id.listening_player_current_play_time);
        totalPlayTime = (TextView) findViewById(R.id.listening_player_total_play_time);
        // Player for the paper's listening audio; mITXVodPlayListener feeds its events to the seek
        // bar, time labels and play button.
        mLivePlayer = new TXVodPlayer(ChapterPracticePaperActivity.this);
        TXCloudVideoView mVideoView = (TXCloudVideoView) ChapterPracticePaperActivity.this.findViewById(
                R.id.video_view);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setVodListener(mITXVodPlayListener);
        playBtn.setOnClickListener(mOnClickListener);
        // Built once and reused by showFaceVerify. It is not cancelable and does not auto-dismiss,
        // so only its own buttons close it.
        mVerifyShowDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_verify_face, false)
                .cancelable(false).autoDismiss(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        // 视频测试题
        if (examType == 200) {
            // Video tests receive their questions in the intent; each answer is cleared so the
            // test starts blank, and the timer, navigation, answer card, collect and correct-error
            // controls are hidden in favour of questionSubmit.
            mExamPaperList = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("exam_paper");
            for (int i = 0; i < mExamPaperList.size(); i++) {
                mExamPaperList.get(i).setUser_answer("");
            }
            questionSwitch.setVisibility(View.GONE);
            questionCard.setVisibility(View.GONE);
            questionSubmit.setVisibility(View.VISIBLE);
            practiceTimer.setVisibility(View.GONE);
            collect.setVisibility(View.GONE);
            correctError.setVisibility(View.GONE);
            examTitle.setVisibility(View.VISIBLE);
            examTitle.setText("视频测试");
        }
        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.chapter_practice_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // The image picker is a shared singleton; here it is set to pick a single image without
        // cropping.
        ImagePicker mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        mImagePicker.setShowCamera(false);                      //显示拍照按钮
        mImagePicker.setCrop(false);                            //允许裁剪（单选才有效）
        mImagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        mImagePicker.setSelectLimit(1);              //选中数量限制
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        mImagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        mImagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        // Scans the project's face_check entries: im_id 191 sets needAliLiveCheck; for objectType
        // 10 im_id 129 turns verification on, for other types im_id 113 does. Once set, the flags
        // stay set for the rest of the loop.
        for (int i = 0; i < mProjectModule.getFace_check().size(); i++) {
            if (mProjectModule.getFace_check().get(i).getIm_id() == 191) {
                needAliLiveCheck = true;
            }
            if (objectType == 10) { //在线考试
                if (mProjectModule.getFace_check().get(i).getIm_id() == 129) {
                    verifySwitch = 1;
                }
            } else { //章节，模拟考试
                if (mProjectModule.getFace_check().get(i).getIm_id() == 113) {
                    faceidCheck = 0;
                    verifySwitch = 1;
                }
            }
        }

        //获取verifaceAction值
        for (int i = 0; i < mProjectModule.getVeriface_classify().size(); i++) {
            if (mProjectModule.getVeriface_classify().get(i).getVeriface_type() == 2) {
                verifaceAction = mProjectModule.getVeriface_classify().get(i).getVeriface_action();
            }
        }
    }

    /**
     * Fills and shows the shared verify dialog. The parameters shadow the fields of the same
     * names, so both click listeners use the identifyType and isPrepareSubmit values of this call;
     * only showExit is also copied to the field. With the calls shown here isPrepareSubmit is
     * always false.
     */
    private void showFaceVerify(boolean showExit, int identifyType, boolean isPrepareSubmit, boolean showMessage) {
        if (isFinished) {
            return;
        }
        String cancelText = null;
        this.showExit = showExit;
        // With showExit false the cancel button's text is empty; objectType 10 always gets the
        // exit-exam label, other types an exit or cancel label chosen by isPrepareSubmit.
        if (showExit) {
            if (objectType == 10) {
                cancelText = "退出考试";
            } else {
                if (!isPrepareSubmit) {
                    cancelText = "退出练习";
                } else {
                    cancelText = "取消验证";
                }
            }
        } else {
            cancelText = "";
        }
        //针对验证未通过提示语
        String tipsText;
        if (showMessage) {
            tipsText = "你的人脸识别验证没有通过，请重新认证";
        } else {
            tipsText = "为确保是你本人做题，请拍摄你的面部头像，进行人脸识别验证";
        }
        View customView = mVerifyShowDialog.getCustomView();
        TextView veriface_tips = (TextView) customView.findViewById(R.id.veriface_tips);
        TextView veriface_cancel_btn = (TextView) customView.findViewById(R.id.veriface_cancel_btn);
        TextView veriface_btn = (TextView) customView.findViewById(R.id.veriface_btn);
        veriface_cancel_btn.setText(cancelText);
        veriface_tips.setText(tipsText);
        // Setting a listener replaces the previous one, so reusing the dialog does not stack
        // handlers from earlier calls.
        veriface_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification screen needs the paper's user image, so capture is refused
                // until the paper has loaded.
                if (mExamPaper == null) {
                    Toast.makeText(ChapterPracticePaperActivity.this, "试卷加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("identify_type", identifyType);
                intent.putExtra("object_id", objectId);
                intent.putExtra("object_name", objectTitle);
                intent.putExtra("user_image", mExamPaper.getUser_image());
                intent.putExtra("show_exit", showExit);

                if (verifaceAction==1){
                    intent.setClass(ChapterPracticePaperActivity.this, BdFaceDetectActivity.class);
                }else {
                    intent.setClass(ChapterPracticePaperActivity.this,BdFaceLivenessActivity.class);
                }
                // The result comes back as code 3 or 42 (failed) or 32 (passed) and is handled in
                // onActivityResult.
                startActivityForResult(intent, 100);
                mVerifyShowDialog.dismiss();
            }
        });
        veriface_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an online exam, cancelling needs two presses within two seconds
                // (doubleClickExit); other papers close the dialog and, unless a submission is
                // pending, the activity.
                if (objectType == 10) {
                    doubleClickExit();
                } else {
                    mVerifyShowDialog.dismiss();
                    if (!isPrepareSubmit) {
                        finish();
                    }

                }
            }
        });
        mVerifyShowDialog.show();
    }

    /**
     * Chooses the endpoint by objectType first (7, 10, 102) and only then by examType; an examType
     * outside 1 to 6 leaves the URL empty. The format arguments differ per endpoint, so they must
     * stay in the order each RequestUrl template expects.
     */
    private void requestPaper() {
        String url = "";
        if (objectType == 7) { // 组合考试
            url = String.format(RequestUrl.EXAM_PAPER_ORGANIZE, userId, collegeType, subjectId, examType, objectType, objectId);
        } else if (objectType == 10) { // 在线考试
            url = String.format(RequestUrl.EXAM_PAPER_ONLINE_SYSTEM, userId, collegeType, subjectId, examType, objectType, objectId);
        } else if (objectType == 102) { // 每日一练
            url = String.format(RequestUrl.EXAM_PAPER_DAILY, userId, collegeType, subjectId, examType, objectType, objectId);
        } else {
            switch (examType) {
                case 1: // 章节
                case 2:
                    url = String.format(RequestUrl.EXAM_PAPER_CHAPTER, userId, collegeType, subjectId, objectType, objectId, practiceMode, doType, moduleId);
                    break;
                case 3:
                case 4: // 模拟
                    url = String.format(RequestUrl.EXAM_PAPER_MOCK, userId, collegeType, subjectId, objectType, objectId);
                    break;
                case 5:
                case 6: // 错题练习
                    url = String.format(RequestUrl.EXAM_PAPER_ERROR, userId, collegeType, subjectId, examType, objectType, objectId);
                    break;
            }
        }
        // The MyCallBack variant used here is given the parent layout, the empty view and
        // mOnClickListener, whose reload case calls requestPaper again.
        XUtil.Get(url, null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "试题", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" means the server returned nothing; the method returns without
                // building the pager.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                mExamPaper = gson.fromJson(result, ExamPaper.class);
                // Clearing first keeps a reload from adding the questions twice.
                mExamPaperList.clear();
                cache = mExamPaper.getCache();
                // Flattens modules into one list and copies module and paper-level fields (title,
                // id, has_material, reprint, have_answer, show_answer) onto each question, so
                // later code can read them from the question alone.
                for (int i = 0; i < mExamPaper.getModule().size(); i++) {
                    for (int j = 0; j < mExamPaper.getModule().get(i).getQuestion().size(); j++) {
                        mExamPaper.getModule().get(i).getQuestion().get(j).setModule_title(mExamPaper.getModule().get(i).getModule_title());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setModule_id(mExamPaper.getModule().get(i).getModule_id());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setHas_material(mExamPaper.getModule().get(i).getHas_material());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setReprint_prohibited(mExamPaper.getReprint_prohibited());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setHave_answer(mExamPaper.getHave_answer());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setShow_answer(mExamPaper.getShow_answer());
                        mExamPaperList.add(mExamPaper.getModule().get(i).getQuestion().get(j));
                    }
                }
                examId = mExamPaper.getExam_id();
                exam3Id = mExamPaper.getExam3_id();
                // When the paper hides answers, chapter and mock types (1 to 4) are switched to
                // practice mode 2.
                if (mExamPaper.getShow_answer() == 0 && (examType == 1 || examType == 2 || examType == 3 || examType == 4)) {
                    practiceMode = 2;
                }
                if (mExamPaperList != null && mExamPaperList.size() != 0) {
                    buildPaper();
                    examOperate.setVisibility(View.VISIBLE);
                    // exam_minute is converted to seconds, e.g. 90 minutes gives 5400; the label
                    // is formatted from 5,400,000 ms.
                    currentTime = mExamPaper.getExam_minute() * 60L;
                    originalTime = currentTime;
                    practiceTimer.setText(TimeUtil.dealPlayTime(currentTime * 1000));
                    // 需要人脸验证或在线考试时暂不计时
                    if ((!isNeedVerify || verifySwitch == 0) && objectType != 10) {
                        mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    if (objectType == 10) {
                        mMyHandler.sendEmptyMessage(11);
                    }
                } else {
                    // A paper with no questions shows a non-clickable empty view and hides the
                    // reload button.
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无试题");
                    ChapterPracticePaperActivity.this.mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                }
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
            }
        });
    }

    /**
     * Builds the pager from mExamPaperList and lines up the answer maps with it. On a fresh start
     * every map is seeded with "" for each question (and each option of type 2 questions) and then
     * filled from the local cache or the server's user_answer; when recovering, each question's
     * user_answer is rebuilt from the restored maps instead.
     */
    private void buildPaper() {
        if (mExamPaperList.size() == 0) {
            return;
        }
        // With only one question the next arrow gets its end-of-list icon straight away, since
        // onPageSelected does not fire for the first page.
        if (mExamPaperList.size() == 1) {
            questionNext.setImageResource(R.drawable.icon_question_next_enable);
        }

        for (int i = 0; i < mExamPaperList.size(); i++) {
            if (!recoverData) {
                chooseHashMap.put(mExamPaperList.get(i).getQuestion_id(), "");
                essayQuestionHashMap.put(mExamPaperList.get(i).getQuestion_id(), "");
                HashMap<String, String> multipleHashMap = new HashMap<>();
                if (mExamPaperList.get(i).getQuestion_type() == 2) {
                    for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                        multipleHashMap.put(mExamPaperList.get(i).getOption().get(j).getKey(), "");
                    }
                }
                multipChooseHashMap1.put(mExamPaperList.get(i).getQuestion_id(), multipleHashMap);
            }
            String answerCacheStr = "";
            // Cache rows are keyed by user, by examType, objectType and objectId joined as digits
            // (types 1 and 1 with object 25 give "1125"), and by question id. A stored row
            // replaces the server's answer.
            if (cache != 0) { //有缓存
                if (mPracticeDao.isPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id())) {
                    PracticeAnswer mPracticeAnswer = mPracticeDao.getPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id());
                    if (mPracticeAnswer == null) {
                        mPracticeAnswer = new PracticeAnswer(0, "");
                    }
                    answerCacheStr = mPracticeAnswer.getAnswer_content();
                    // The first non-empty cached answer shows the restored-answers toast once and,
                    // for online exams, offers to resubmit through resumeSubmit.
                    if (!isResumeTip) {
                        if (answerCacheStr.length() > 0) {
                            isResumeTip = true;
                            Toast.makeText(ChapterPracticePaperActivity.this, "上次提交练习失败，已恢复作答内容", Toast.LENGTH_LONG).show();
                            resumeSubmit();
                        }
                    }
                    mExamPaperList.get(i).setUser_answer(mPracticeAnswer.getAnswer_content());
                } else {
                    answerCacheStr = mExamPaperList.get(i).getUser_answer();
                }
            } else {
                answerCacheStr = mExamPaperList.get(i).getUser_answer();
            }
            if (mExamPaperList.get(i).getQuestion_type() == 1 || mExamPaperList.get(i).getQuestion_type() == 4) { // 单选、判断
                if (!recoverData) {
                    chooseHashMap.put(mExamPaperList.get(i).getQuestion_id(), answerCacheStr);
                    mExamPaperList.get(i).setCache(true);
                } else {
                    mExamPaperList.get(i).setUser_answer(chooseHashMap.get(mExamPaperList.get(i).getQuestion_id()));
                }
            } else if (mExamPaperList.get(i).getQuestion_type() == 2) { // 多选
                // The cached string is matched one character at a time against option keys, so
                // "A,C" marks A and C, the comma matches no key, and a key longer than one
                // character is never matched. When recovering, the answer is rebuilt in option
                // order with the trailing comma removed, giving "A,C" again.
                StringBuilder multipleChoose = new StringBuilder();
                for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                    for (int k = 0; k < answerCacheStr.length(); k++) {
                        if (!recoverData) {
                            if (mExamPaperList.get(i).getOption().get(j).getKey().equals("" + answerCacheStr.charAt(k))) {
                                multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).put(mExamPaperList.get(i).getOption().get(j).getKey(), "" + answerCacheStr.charAt(k));
                            }
                        }
                    }
                    if (recoverData) {
                        if (!multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()).equals("")) {
                            multipleChoose.append(multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()));
                            multipleChoose.append(",");
                        }
                    }
                }
                if (recoverData) {
                    if (multipleChoose.length() != 0) {
                        String multipleChooseStr = multipleChoose.toString().substring(0, multipleChoose.toString().length() - 1);
                        mExamPaperList.get(i).setUser_answer(multipleChooseStr);
                    }
                }
            } else { // 问答
                if (!recoverData) {
                    essayQuestionHashMap.put(mExamPaperList.get(i).getQuestion_id(), answerCacheStr);
                } else {
                    mExamPaperList.get(i).setUser_answer(essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()));
                }
            }
        }
        // The adapter gets the paper mode, practice mode and exam type, which decide how each
        // question page is drawn.
        mPagerAdapter = new ExamPaperPagerAdapter(getSupportFragmentManager(), mExamPaperList, paperModel, practiceMode, examType);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to five pages on each side alive, so nearby question fragments hold their state
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(currentNo);
        // Message 4 runs 50 ms later to apply currentNo (and, for a material question,
        // materialNoReport) once the adapter's fragments exist.
        mMyHandler.sendEmptyMessageDelayed(4, 50);
        mPagerAdapter.setPrimaryItemListener(this);
        // The listening player bar appears only when the paper has a non-empty ie_mp3 address.
        if (mExamPaper != null && mExamPaper.getIe_mp3() != null && mExamPaper.getIe_mp3().length() != 0) {
            listeningLayout.setVisibility(View.VISIBLE);
        }
        if (objectType == 10) { //在线考试不显示收藏标记
            collect.setVisibility(View.GONE);
        }
        // Video-test questions have no collection state, so the collect icon is set from the first
        // question for other types only.
        if (examType != 200) {
            if (mExamPaperList.get(0).getIs_collection() == 0) {
                collect.setImageResource(R.drawable.collect_normal);
            } else {
                collect.setImageResource(R.drawable.collect_checked);
            }
        }
    }

    /**
     * Only review papers are changed: the card button is relabelled as a report and the timer and
     * submit button are hidden. In this mode the card button closes the activity, since the card
     * screen opens only when paperModel is 1.
     */
    private void aboutAnalysis() {
        if (paperModel == 2) { //考试分析
            questionCard.setText("答题报告");
            practiceTimer.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a note paper by noteId; unlike requestPaper it copies only module title and id onto
     * each question and does not read cache from the response.
     */
    private void requestNotePaper() {
        String url = String.format(RequestUrl.NOTE_PAPER2, userId, collegeType, subjectId, noteId);
        XUtil.Get(url, null, new MyCallBack(ChapterPracticePaperActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Bodies containing "error:" are dropped without a message, while "0" shows a
                // non-clickable empty view.
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;
                }
                Gson gson = new Gson();
                mExamPaper = gson.fromJson(result, ExamPaper.class);
                for (int i = 0; i < mExamPaper.getModule().size(); i++) {
                    for (int j = 0; j < mExamPaper.getModule().get(i).getQuestion().size(); j++) {
                        mExamPaper.getModule().get(i).getQuestion().get(j).setModule_title(mExamPaper.getModule().get(i).getModule_title());
                        mExamPaper.getModule().get(i).getQuestion().get(j).setModule_id(mExamPaper.getModule().get(i).getModule_id());
                        mExamPaperList.add(mExamPaper.getModule().get(i).getQuestion().get(j));
                    }
                }
                buildPaper();
                // The object id, type and exam id are known only from the response, so they are
                // filled in here and used later by the collect and correct-error requests.
                objectId = mExamPaper.getObject_id();
                objectType = mExamPaper.getObject_type();
                examId = mExamPaper.getExam_id();
                // The note timer counts up and starts only when no verification was requested.
                if (!isNeedVerify) {
                    mMyHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the empty view shows a retry message and is made clickable.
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
     * Posts video-test answers. Type 1 and type 2 questions write the plain key user_selection, so
     * the map keeps one such value, while other types use user_selection followed by the question
     * id. The question_id field is always the first question's id.
     */
    private void postExercise() {
        String url = String.format(RequestUrl.SUBMIT_VIDEO_EXAM, userId); // 视频习题
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("question_id", mExamPaperList.get(0).getQuestion_id());
        for (int i = 0; i < mExamPaperList.size(); i++) {
            if (mExamPaperList.get(i).getQuestion_type() == 1) { // 单选
                parameters.put("user_selection", chooseHashMap.get(mExamPaperList.get(i).getQuestion_id()));
            } else if (mExamPaperList.get(i).getQuestion_type() == 2) { // 多选
                // Type 2 answers are read from multipChooseHashMap by list position i, not from
                // multipChooseHashMap1 by question id as the exam submit does.
                StringBuilder multipleChoose = new StringBuilder();
                for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                    if (!multipChooseHashMap.get(i).get(mExamPaperList.get(i).getOption().get(j).getKey()).equals("")) {
                        multipleChoose.append(multipChooseHashMap.get(i).get(mExamPaperList.get(i).getOption().get(j).getKey()));
                        multipleChoose.append(",");
                    }
                }
                String multipleChooseStr = "";
                if (multipleChoose.length() != 0) {
                    multipleChooseStr = multipleChoose.toString().substring(0, multipleChoose.toString().length() - 1);
                }
                parameters.put("user_selection", multipleChooseStr);
            } else { // 问答
                parameters.put("user_selection" + mExamPaperList.get(i).getQuestion_id(), essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()));
                essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()).equals("");
            }
        }
        XUtil.Post(url, parameters, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // The checks run in order: an empty-user reply, "error:" replies (the toast shows
                // the text after the six-character prefix, so "error:timeout" shows "timeout"),
                // multi-login or no-login replies, and "0" as failure; anything else counts as
                // success.
                if (result.contains("user id is empty")) {
                    return;
                }
                if (result.contains("error:")) {
                    Toast.makeText(ChapterPracticePaperActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                if (result.equals("0")) {
                    Toast.makeText(ChapterPracticePaperActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(ChapterPracticePaperActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                // After success the adapter is told to refresh its pages, and isSucceed turns the
                // submit button into a return action that sets result 2220 and finishes.
                mPagerAdapter.notice();
                questionSubmit.setText("继续看视频");
                isSucceed = true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(ChapterPracticePaperActivity.this, "提交失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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

    private void submitConfirm() {
        // The request starts before the dialog is dismissed; the progress dialog from
        // postExercise's onStarted takes over the screen.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交练习？", "提交",
                "确定", "取消", false, true);
        Button mensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        mensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postExercise();
                niftyDialogBuilder.dismiss();
            }
        });
        final Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    // 收藏
    private void requestCollect() {
        // Marks the current question as collected. objectType 102 sends the literal exam_id 102
        // instead of examId, and the question id always comes from mExamPaperList at currentNo.
        String url = String.format(RequestUrl.COLLECT2, userId, collegeType, subjectId);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("exam_title", objectTitle);
        parameters.put("subject_id", subjectId);
        if (objectType == 102) { // 每日一练
            parameters.put("exam_id", 102);
        } else {
            parameters.put("exam_id", examId);
        }
        parameters.put("exam2_id", exam2Id);
        parameters.put("object_id", objectId);
        parameters.put("object_type", objectType);
        parameters.put("question_id", mExamPaperList.get(currentNo).getQuestion_id());
        XUtil.Post(url, parameters, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0") || result.contains("FAIL")) {
                    Toast.makeText(ChapterPracticePaperActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a body containing SUCCESS changes the icon and the local is_collection
                // flag; that flag is what onPageSelected and the collect click read later.
                if (result.contains("SUCCESS")) {
                    collect.setImageResource(R.drawable.collect_checked);
                    mExamPaperList.get(currentNo).setIs_collection(1);
                    Toast.makeText(ChapterPracticePaperActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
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
            }
        });
    }

    // 取消收藏
    private void requestCancelCollect() {
        // Uses the same URL and parameters as requestCollect; on SUCCESS it sets the icon and the
        // local is_collection flag back to 0.
        String url = String.format(RequestUrl.COLLECT2, userId, collegeType, subjectId);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("exam_title", objectTitle);
        parameters.put("subject_id", subjectId);
        if (objectType == 102) { // 每日一练
            parameters.put("exam_id", 102);
        } else {
            parameters.put("exam_id", examId);
        }
        parameters.put("exam2_id", exam2Id);
        parameters.put("object_id", objectId);
        parameters.put("object_type", objectType);
        parameters.put("question_id", mExamPaperList.get(currentNo).getQuestion_id());
        XUtil.Post(url, parameters, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0") || result.contains("FAIL")) {
                    Toast.makeText(ChapterPracticePaperActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.contains("SUCCESS")) {
                    collect.setImageResource(R.drawable.collect_normal);
                    mExamPaperList.get(currentNo).setIs_collection(0);
                    Toast.makeText(ChapterPracticePaperActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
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
            }
        });
    }

    /**
     * One listener serves the toolbar, navigation arrows, timer, submit and collect buttons, the
     * reload view, the player button and the buttons inside the online-exam start dialog, told
     * apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.chapter_practice_back_btn:
                    // After a successful video-test submit the back button only sets result 2220;
                    // otherwise paperModel 1 asks before leaving and every other mode closes at
                    // once.
                    if (ChapterPracticePaperActivity.this.isSucceed) {
                        setResult(2220, intent);
                    } else {
                        if (paperModel == 1) {
                            submitExit();
                        } else {
                            finish();
                        }
                    }
                    break;
                case R.id.choice_question_card: // 答题卡
                    // The answer card gets the answer maps and settings in the bundle, while the
                    // question list and modules go through ExamConstants statics. It is opened
                    // with request code 1 and returns result code 2, handled in onActivityResult.
                    if (paperModel == 1) {
                        try {
                            intent.setClass(ChapterPracticePaperActivity.this, ChoiceQuestionCardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("single_choose", chooseHashMap);
                            bundle.putSerializable("multiple_choose", multipChooseHashMap1);
                            bundle.putSerializable("essay_question", essayQuestionHashMap);
                            ExamConstants.setmExamPaperList(mExamPaperList);
                            ExamConstants.setmExamPaperModule(mExamPaper.getModule());
                            bundle.putInt("exam_id", examId);
                            bundle.putInt("exam2_id", exam2Id);
                            bundle.putInt("exam3_id", exam3Id);
                            bundle.putInt("subject_id", subjectId);
                            bundle.putString("group_module_id", groupModuleId);
                            bundle.putString("group_question_id", groupQuestionId);
                            bundle.putString("chapter_title", chapterTitle);
                            bundle.putInt("chapter_id", chapterId);
                            bundle.putInt("exam_type", examType);
                            bundle.putLong("time_limit", originalTime);
                            bundle.putInt("exam_result_id", examResultId);
                            bundle.putInt("cache", cache);
                            bundle.putInt("object_id", objectId);
                            bundle.putInt("object_type", objectType);
                            bundle.putString("object_title", objectTitle);
                            bundle.putInt("practice_mode", practiceMode);
                            bundle.putBoolean("is_filtrate", isFiltrate);
                            bundle.putBoolean("is_need_verify", isNeedVerify);
                            bundle.putInt("current_no", currentNo);
                            bundle.putFloat("check_scale", checkScale);
                            bundle.putFloat("live_confidence", liveConfidence);
                            bundle.putInt("verify_switch", verifySwitch); //是否验证
                            bundle.putInt("show_answer", mExamPaper.getShow_answer());
                            bundle.putBoolean("ali_live", needAliLiveCheck);
                            bundle.putInt("veriface_action",verifaceAction);
                            // Countdown papers send the time used, e.g. 5400 minus 5000 gives 400
                            // seconds; count-up papers send currentTime as it is.
                            if (examType == objectType && (objectType == 3 || objectType == 4 || objectType == 10)) {
                                bundle.putLong("spend_time", originalTime - currentTime);
                            } else {
                                bundle.putLong("spend_time", currentTime);
                            }
                            bundle.putLong("original_time", originalTime);
                            bundle.putLong("current_time", currentTime);
                            intent.putExtras(bundle);
                            // Marks the card as open so the auto-submit countdown (message 9) does
                            // nothing while the user is there.
                            isEnterCard = true;
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            String msg = e.getMessage();
                        }
                    } else {
                        ChapterPracticePaperActivity.this.finish();
                    }
                    break;
                case R.id.choice_question_last:
                    if (mPagerAdapter == null) {
                        break;
                    }
                    // On a material question (type 19) the arrow first steps back through the
                    // bottom fragment's sub-questions and moves to the previous page only from the
                    // first one.
                    if (mPagerAdapter.mValidExamPaperList.get(currentNo).getQuestion_type() == 19 && mPagerAdapter.getCurrentFragment().mBottomFragment.currentNo > 0) {
                        mPagerAdapter.getCurrentFragment().mBottomFragment.toLastPage();
                    } else {
                        if (currentNo > 0) {
                            mViewPager.setCurrentItem(currentNo - 1);
                        } else {
                            Toast.makeText(ChapterPracticePaperActivity.this, "没有上一题了", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.choice_question_next:
                    if (mPagerAdapter == null) {
                        break;
                    }
                    // Mirrors the back arrow: it steps through sub-questions until the last index,
                    // size minus one, and then moves to the next page, bounded by the adapter's
                    // valid list.
                    if (mPagerAdapter.mValidExamPaperList.get(currentNo).getQuestion_type() == 19 && mPagerAdapter.getCurrentFragment().mBottomFragment.currentNo < mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.size() - 1) {
                        mPagerAdapter.getCurrentFragment().mBottomFragment.toNextPage();
                    } else {
                        if (mViewPager.getCurrentItem() < mPagerAdapter.mValidExamPaperList.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else {
                            Toast.makeText(ChapterPracticePaperActivity.this, "没有下一题了", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.submit_btn: // 提交练习
                    // Setting isPrepareSubmit before the dialog means a failed verification no
                    // longer brings the prompt back, and a passed one (code 32) posts the answers.
                    isPrepareSubmit = true;
                    submitExamConfirm();
                    break;
                case R.id.practice_timer: // 暂停
                    if (mExamPaper == null) {
                        return;
                    }
                    if (objectType == 10) { // 在线考试
                        return;
                    }
                    // Pausing removes the pending tick; the dialog's dismiss listener schedules a
                    // new tick one second later, so any way of closing it resumes the clock.
                    // Online exams cannot be paused.
                    mMyHandler.removeMessages(0);
                    pauseNiftyDialog = CustomAlertDialog.
                            niftyDialogType2(ChapterPracticePaperActivity.this, "休息一下，马上回来", "休息一下", "继续做题", "",
                                    true);
                    pauseNiftyDialog.setOnDismissListener(mOnDismissListener);
                    Button mensureBtn = (Button) pauseNiftyDialog.findViewById(R.id.alert_dialog_ensure);
                    mensureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pauseNiftyDialog.dismiss();
                        }
                    });
                    break;
                case R.id.question_submit:
                    // 提交视频测试题答案
                    if (!isSucceed) {
                        submitConfirm();
                    } else {
                        ChapterPracticePaperActivity.this.setResult(2220, intent);
                        finish();
                    }
                    break;
                case R.id.collect: // 收藏
                    if (mExamPaper == null) {
                        return;
                    }
                    // The local is_collection flag of the current question decides whether this
                    // press collects or un-collects.
                    if (mExamPaperList.get(currentNo).getIs_collection() == 0) {
                        requestCollect();
                    } else {
                        requestCancelCollect();
                    }
                    break;
                case R.id.correct_error: // 纠错
                    if (mExamPaper == null) {
                        return;
                    }
                    intent.setClass(ChapterPracticePaperActivity.this, CorrectErrorActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("exam_id", examId);
                    intent.putExtra("exam2_id", exam2Id);
                    intent.putExtra("exam3_id", exam3Id);
                    intent.putExtra("exam_title", objectTitle);
                    // For a material question the report uses the sub-question open in the bottom
                    // fragment, and materialNo is updated to that position on the way.
                    if (mExamPaperList.get(currentNo).getHas_material() != 1) {
                        intent.putExtra("module_title", mExamPaperList.get(currentNo).getModule_title());
                        intent.putExtra("module_id", mExamPaperList.get(currentNo).getModule_id());
                        intent.putExtra("question_id", mExamPaperList.get(currentNo).getQuestion_id());
                        intent.putExtra("question_title", mExamPaperList.get(currentNo).getQuestion_title());
                    } else {
                        materialNo = mPagerAdapter.getCurrentFragment().mBottomFragment.currentNo;
                        intent.putExtra("module_title", mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getModule_title());
                        intent.putExtra("module_id", mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getModule_id());
                        intent.putExtra("question_id", mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getQuestion_id());
                        intent.putExtra("question_title", mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getQuestion_title());
                    }
                    startActivity(intent);
                    break;
                case R.id.reload:
                    requestPaper();
                    break;
                case R.id.listening_player_play_btn:
                    // The button has three states: before the first PLAY_EVT_PLAY_BEGIN event it
                    // starts playback from the paper's mp3 address, while playing it pauses, and
                    // otherwise it resumes.
                    if (!preparePlayer) {
                        mLivePlayer.startPlay(mExamPaper.getIe_mp3());
                        playBtn.setImageResource(R.drawable.icon_listenling_stop);
                    } else if (mLivePlayer.isPlaying()) {
                        mLivePlayer.pause();
                        playBtn.setImageResource(R.drawable.icon_listenling_play);
                    } else {
                        mLivePlayer.resume();
                        playBtn.setImageResource(R.drawable.icon_listenling_stop);
                    }
                    break;
                // Both start-dialog buttons only start the timer when verification is off; with
                // verification on the clock starts after a passed check (code 32). The hasMessages
                // check stops a second tick chain.
                case R.id.start_btn: // 进入考试
                    liveExamDialog.dismiss();
                    if (verifySwitch != 1 && !mMyHandler.hasMessages(0)) { // 无需验证时开始计时
                        mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case R.id.btn_choose_close:
                    liveExamDialog.dismiss();
                    if (verifySwitch != 1 && !mMyHandler.hasMessages(0)) {
                        mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            try {
                currentNo = i;
                // primaryItem sets isGetCurrent when it has already set the arrows for a material
                // page, so this update is skipped once; the flag is cleared at the end of the
                // method.
                if (!isGetCurrent) { // 判断是否为材料题
                    // Plain questions (no material sub-questions) use the end-of-range arrow icons
                    // at index 0 and at the last valid index.
                    if (mPagerAdapter.mValidExamPaperList.get(currentNo).getMaterial_question().size() == 0) {
                        if (currentNo == 0) {
                            questionLast.setImageResource(R.drawable.icon_question_last_enable);
                        } else {
                            questionLast.setImageResource(R.drawable.icon_question_last);
                        }
                        if (mViewPager.getCurrentItem() == mPagerAdapter.mValidExamPaperList.size() - 1) {
                            questionNext.setImageResource(R.drawable.icon_question_next_enable);
                        } else {
                            questionNext.setImageResource(R.drawable.icon_question_next);
                        }
                    }
                }
                // Material questions take their collect icon from the open sub-question in
                // primaryItem or the receiver, so only plain questions are updated here.
                if (mExamPaperList.get(currentNo).getHas_material() != 1) {
                    if (mExamPaperList.get(currentNo).getIs_collection() == 0) {
                        collect.setImageResource(R.drawable.collect_normal);
                    } else {
                        collect.setImageResource(R.drawable.collect_checked);
                    }
                }
                isGetCurrent = false;
            } catch (Exception e) {
                String msg = e.getMessage();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Countdown tick: each tick lowers currentTime by one second and reschedules
                    // itself. At zero an online exam starts the auto-submit countdown, while types
                    // 3 and 4 stop rescheduling and the clock stays at zero. Every other case
                    // counts up with no limit.
                    if (examType == objectType && (objectType == 3 || objectType == 4 || objectType == 10)) {
                        if (currentTime > 0) {
                            currentTime--;
                            practiceTimer.setText(TimeUtil.dealPlayTime(currentTime * 1000));
                            mMyHandler.sendEmptyMessageDelayed(0, 1000);
                        } else if (currentTime == 0 && objectType == 10) {
                            isExamOver = true;
                            // The auto-submit dialog first shows 3; message 9 then shows 3, 2, 1,
                            // 0 and posts the answers on the following tick, about five seconds
                            // after time ran out.
                            autoSubmitTime = 3;
                            mMyHandler.removeMessages(0);
                            autoSubmit();
                            mMyHandler.sendEmptyMessageDelayed(9, 1000);
                        }
                    } else {
                        currentTime++;
                        practiceTimer.setText(TimeUtil.dealPlayTime(currentTime * 1000));
                        mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case 4:
                    // When opened on a material question, the pager is moved and the bottom
                    // fragment is sent to the sub-question from the intent's material_no.
                    if (material) {
                        mViewPager.setCurrentItem(currentNo);
                        mPagerAdapter.getCurrentFragment().mBottomFragment.toCurrentPage(materialNoReport);
                    } else {
                        mViewPager.setCurrentItem(currentNo);
                    }
                    break;
                case 6:
                    // Goes to the sub-question chosen in the answer card; if the current page has
                    // no bottom fragment nothing happens.
                    if (mPagerAdapter.getCurrentFragment().mBottomFragment != null) {
                        mPagerAdapter.getCurrentFragment().mBottomFragment.toCurrentPage(materialNoCard);
                    }
                    break;
                case 9:
                    // While the answer card is open the tick does nothing and is not rescheduled,
                    // so the countdown stops.
                    if (!isEnterCard) {
                        if (autoSubmitTime >= 0) {
                            autoMaterialDialog.setContent("答题时间已结束，试卷即将自动提交\n" + autoSubmitTime + "s\n");
                            autoSubmitTime--;
                            mMyHandler.sendEmptyMessageDelayed(9, 1000);
                        } else {
                            mMyHandler.removeMessages(9);
                            // 自动提交试题
                            postExamExercise();
                        }
                    }
                    break;
                case 10: // 在线考试定时人脸验证
                    // Counts 1500 one-second ticks (25 minutes) in an online exam, then asks for a
                    // new face check with identify type 7 and stops; a passed check (code 32)
                    // starts the count again.
                    if (examType == objectType && objectType == 10) {
                        if (verifyTime < 1500) {
                            verifyTime++;
                            mMyHandler.sendEmptyMessageDelayed(10, 1000);
                        } else {
                            verifyTime = 0;
                            showFaceVerify(false, 7, false, false);
                            mMyHandler.removeMessages(10);
                        }
                    }
                    break;
                case 11:
                    // Shows the online-exam start dialog, posted by requestPaper once the paper
                    // has loaded.
                    liveExamTips();
            }
        }
    };

    /**
     * Attached only to the pause dialog; closing it in any way resumes the timer one second later.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mMyHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    private void postExamExercise() {
        String url = "";
        // Countdown papers send the elapsed seconds (originalTime minus currentTime), count-up
        // papers the count itself; this matches the value the answer card receives.
        spendTime = (examType == objectType && (objectType == 3 || objectType == 4 || objectType == 10)) ? (originalTime - currentTime) : currentTime;
        // Same routing as requestPaper. Types 1 to 4 have two submit endpoints chosen by
        // collegeType "20409", which also decides later which sync method runs.
        if (objectType == 7) { // 组合考试
            url = String.format(RequestUrl.SUBMIT_EXAM_ORGANIZE, userId, collegeType, subjectId);
        } else if (objectType == 10) { // 在线考试
            url = String.format(RequestUrl.SUBMIT_EXAM_ONLINE_SYSTEM, userId, collegeType, subjectId);
        } else if (objectType == 102) { // 每日一练
            url = String.format(RequestUrl.SUBMIT_EXAM_Daily, userId, collegeType, subjectId);
        } else {
            switch (examType) {
                case 1: // 章节
                case 2:
                case 3:
                case 4: // 模拟
                    if (collegeType.equals("20409")) {
                        url = String.format(RequestUrl.SUBMIT_EXAM_CC, userId, collegeType, subjectId);
                    } else {
                        url = String.format(RequestUrl.SUBMIT_EXAM2, userId, collegeType, subjectId);
                    }
                    break;
                case 5:
                case 6: // 错题练习
                    url = String.format(RequestUrl.SUBMIT_EXAM_ERROR, userId, collegeType, subjectId);
                    break;
            }
        }
        Map<String, Object> parameters = new HashMap<>();
        // exam_id is sent as a string while the other ids are sent as integers; subject_bj_id
        // passes the course value received in the intent.
        parameters.put("exam_id", String.valueOf(examId));
        parameters.put("exam3_id", exam3Id);
        parameters.put("type", examType);
        parameters.put("object_type", objectType);
        parameters.put("object_id", objectId);
        parameters.put("subject_id", subjectId);
        parameters.put("exam_title", mExamPaper.getExam_title());
        parameters.put("pattern", practiceMode);
        parameters.put("spend_time", spendTime);
        parameters.put("port", 2);
        //学习报告的bj
        parameters.put("subject_bj_id", courseIdBj + "");
        LogUtil.e("提交练习-->", "subject_bj_id=" + courseIdBj);
        // Each question becomes a user_selection field named with its question id. Type 2 answers
        // are joined in option order, so {A:"A", B:"", C:"C"} becomes "A,C" and no choice gives
        // "". Types 1 and 4 and all other types send the stored string.
        for (int i = 0; i < mExamPaperList.size(); i++) {
            if (mExamPaperList.get(i).getQuestion_type() == 1 || mExamPaperList.get(i).getQuestion_type() == 4) { // 单选
                parameters.put("user_selection" + mExamPaperList.get(i).getQuestion_id(), chooseHashMap.get(mExamPaperList.get(i).getQuestion_id()));
            } else if (mExamPaperList.get(i).getQuestion_type() == 2) { // 多选
                StringBuilder multipleChoose = new StringBuilder();
                for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                    if (!multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()).equals("")) {
                        multipleChoose.append(multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()));
                        multipleChoose.append(",");
                    }
                }
                String multipleChooseStr = "";
                if (multipleChoose.length() != 0) {
                    multipleChooseStr = multipleChoose.toString().substring(0, multipleChoose.toString().length() - 1);
                }
                parameters.put("user_selection" + mExamPaperList.get(i).getQuestion_id(), multipleChooseStr);
            } else { // 问答
                parameters.put("user_selection" + mExamPaperList.get(i).getQuestion_id(), essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()));
                essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()).equals("");
            }
        }
        LogUtil.e("提交练习-->", "url=" + url);
        LogUtil.e("提交练习-->", "map=" + parameters.toString());
        XUtil.Post(url, parameters, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("提交练习-->", "result=" + result);
                // An "error:" body, a "0" body or a network error keeps the progress dialog from
                // staying up, saves answers locally through keepPractice when caching is on, and
                // shows a failure toast.
                if (result.contains("error:")) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                    keepPractice();
                    if (cache != 0) { // 有缓存
                        Toast.makeText(ChapterPracticePaperActivity.this, "提交失败。但作答内容已保存，退出不会丢失作答内容", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChapterPracticePaperActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (result.equals("0")) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                    keepPractice(); // 保持作答状态
                    if (cache != 0) { // 有缓存
                        Toast.makeText(ChapterPracticePaperActivity.this, "提交失败。但作答内容已保存，退出不会丢失作答内容", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChapterPracticePaperActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Cache rows are removed as soon as the body is neither an error nor "0",
                    // before its state is checked; if the state then is not SUCCESS,
                    // dealSubmitFailure writes them again through keepPractice.
                    if (cache != 0) { // 提交成功，清除缓存
                        for (int i = 0; i < mExamPaperList.size(); i++) {
                            if (mPracticeDao.isPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id())) {
                                mPracticeDao.deletePractice(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id());
                            }
                        }
                    }
                    String exam_result_id = "";
                    String status = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        status = jsonObject.getString("state");
                        exam_result_id = jsonObject.getString("exam_result_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    // On SUCCESS the progress dialog stays up; the sync request closes it in
                    // onFinished and then opens the report.
                    if (status.equals("SUCCESS")) {
                        // 首先同步课程学习状态，然后跳转报告页
                        if (collegeType.equals("20409")) {
                            learnSynchron(exam_result_id);
                        } else {
                            learnSynchron2(exam_result_id);
                        }
                    } else if (status.equals("-2")) {
                        Toast.makeText(ChapterPracticePaperActivity.this, "当前课程不在学习期内，该考试结果无效", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setAction("course_expire");
                        intent.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        mDialog.dismiss();
                        animationDrawable.stop();
                        dealSubmitFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                keepPractice();
                if (cache != 0) { // 有缓存
                    Toast.makeText(ChapterPracticePaperActivity.this, "提交失败。但作答内容已保存，退出不会丢失作答内容", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChapterPracticePaperActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }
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
     * Handles a rejected submission: answers are cached when caching is on, and online exams get a
     * retry-or-leave dialog. The auto-submit dialog is closed first because it cannot be cancelled
     * and would otherwise cover this one.
     */
    private void dealSubmitFailure() {
        keepPractice();
        if (cache != 0) { // 有缓存
            Toast.makeText(ChapterPracticePaperActivity.this, "提交失败。但作答内容已保存，退出不会丢失作答内容", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ChapterPracticePaperActivity.this, "提交失败", Toast.LENGTH_LONG).show();
        }
        if (objectType == 10) {
            if (autoMaterialDialog != null) {
                autoMaterialDialog.dismiss();
            }
            MaterialDialog mMaterialDialog = new MaterialDialog.Builder(ChapterPracticePaperActivity.this)
                    .title("提交失败")
                    .content("试卷提交失败，但作答内容已保存")
                    .contentColor(Color.parseColor("#333333"))
                    .positiveText("重新提交")
                    .positiveColor(getResources().getColor(R.color.common_green))
                    .negativeColor(Color.parseColor("#999999"))
                    .negativeText("退出，稍后提交")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            postExamExercise();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).show();
            mMaterialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mMaterialDialog.getTitleView().getPaint().setFakeBoldText(true);
            mMaterialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Saves answers only when the paper enables caching; the database writes run on a new thread,
     * not the main thread.
     */
    private void keepPractice() {
        if (cache == 0) { //没有缓存
            return;
        }
        new Thread(new MyRunnable()).start();
    }

    /**
     * Builds each question's answer string the same way postExamExercise does and inserts or
     * updates one PracticeDao row per question under the user, the composite
     * examType/objectType/objectId key and the question id.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            for (int i = 0; i < mExamPaperList.size(); i++) {
                String answerCacheStr = "";
                if (mExamPaperList.get(i).getQuestion_type() == 1 || mExamPaperList.get(i).getQuestion_type() == 4) { // 单选
                    answerCacheStr = chooseHashMap.get(mExamPaperList.get(i).getQuestion_id());
                } else if (mExamPaperList.get(i).getQuestion_type() == 2) { // 多选
                    StringBuilder multipleChoose = new StringBuilder();
                    for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                        if (!multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()).equals("")) {
                            multipleChoose.append(multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()));
                            multipleChoose.append(",");
                        }
                    }
                    String multipleChooseStr = "";
                    if (multipleChoose.length() != 0) {
                        multipleChooseStr = multipleChoose.toString().substring(0, multipleChoose.toString().length() - 1);
                    }
                    answerCacheStr = multipleChooseStr;
                } else { // 问答
                    answerCacheStr = essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id());
                }
                if (!mPracticeDao.isPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id())) {
                    mPracticeDao.insertPracticeInfo(ChapterPracticePaperActivity.this, userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id(), answerCacheStr, "");
                } else {
                    mPracticeDao.updatePracticeInfo(ChapterPracticePaperActivity.this, userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id(), answerCacheStr, "");
                }
            }
        }
    }

    /**
     * Non-cancelable dialog whose text message 9 rewrites every second until the answers are
     * posted.
     */
    private void autoSubmit() {
        autoMaterialDialog = new MaterialDialog.Builder(ChapterPracticePaperActivity.this)
                .title("提交")
                .content("答题时间已结束，试卷即将自动提交\n" + autoSubmitTime + "s\n")
                .cancelable(false)
                .show();
        autoMaterialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        autoMaterialDialog.getTitleView().getPaint().setFakeBoldText(true);
        autoMaterialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Called from buildPaper when the first cached answer is found; only online exams get this
     * prompt, offering to post the restored answers at once or to leave.
     */
    private void resumeSubmit() {
        if (objectType == 10) {
            MaterialDialog mMaterialDialog = new MaterialDialog.Builder(ChapterPracticePaperActivity.this)
                    .title("重新提交")
                    .content("上次提交试卷失败，是否重新提交")
                    .contentColor(Color.parseColor("#333333"))
                    .positiveText("重新提交")
                    .positiveColor(getResources().getColor(R.color.common_green))
                    .negativeColor(Color.parseColor("#999999"))
                    .negativeText("退出，稍后提交")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            postExamExercise();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).show();
            mMaterialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mMaterialDialog.getTitleView().getPaint().setFakeBoldText(true);
            mMaterialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key behaves like the toolbar back button. The method returns false for every key
        // and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ChapterPracticePaperActivity.this.isSucceed) {
                setResult(2220, new Intent());
            } else {
                if (paperModel == 1) {
                    submitExit();
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    private void submitExamConfirm() {
        // The count is of unanswered questions despite the name; e.g. two blanks gives a prompt
        // naming 2 questions, and zero gives the all-done prompt.
        final int finishNum = finishNum();
        String contentDialog;
        if (finishNum == 0) {
            contentDialog = "你的题目已全部完成,确定要提交吗？";
        } else {
            contentDialog = "你还有" + finishNum + "道题没有作答，确定要提交吗？";
        }
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, contentDialog, "提交",
                "确定", "取消", false, true);
        Button mensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        mensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postExamExercise();
                niftyDialogBuilder.dismiss();
            }
        });
        final Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    // 未作答题目数
    private int finishNum() {
        // A question counts as unanswered when its single or essay entry is "", or for type 2 when
        // every option value is "". It relies on buildPaper having seeded every question id.
        int finishNum = 0;
        for (int i = 0; i < mExamPaperList.size(); i++) {
            if (mExamPaperList.get(i).getQuestion_type() == 1 || mExamPaperList.get(i).getQuestion_type() == 4) { // 单选
                if (chooseHashMap.get(mExamPaperList.get(i).getQuestion_id()).equals("")) {
                    finishNum++;
                }
            } else if (mExamPaperList.get(i).getQuestion_type() == 2) { // 多选
                boolean finish = false;
                for (int j = 0; j < mExamPaperList.get(i).getOption().size(); j++) {
                    if (!multipChooseHashMap1.get(mExamPaperList.get(i).getQuestion_id()).get(mExamPaperList.get(i).getOption().get(j).getKey()).equals("")) {
                        finish = true;
                    }
                }
                if (!finish) {
                    finishNum++;
                }
            } else { // 问答
                if (essayQuestionHashMap.get(mExamPaperList.get(i).getQuestion_id()).equals("")) {
                    finishNum++;
                }
            }
        }

        return finishNum;
    }

    /**
     * Asked before leaving paperModel 1 papers; confirming closes the activity without saving or
     * submitting.
     */
    private void submitExit() {
        String contentDialog;
        String exitTile;
        if (objectType == 10) { // 在线考试
            contentDialog = "直接退出考试不会保存结果,是否直接退出考试？";
            exitTile = "退出考试";
        } else {
            contentDialog = "是否直接退出练习,是否直接退出练习？";
            exitTile = "退出练习";
        }
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(ChapterPracticePaperActivity.this,
                contentDialog, exitTile, "确定", "取消", false, true);
        Button mensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        mensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
                finish();
            }
        });
        final Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * A new start dialog is built each time message 11 fires; its start and close buttons go
     * through mOnClickListener, which starts the timer when verification is off. The tips show the
     * paper's exam_minute.
     */
    private void liveExamTips() {
        liveExamDialog = new MaterialDialog.Builder(ChapterPracticePaperActivity.this)
                .customView(R.layout.dialog_live_exam_start, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        View customView = liveExamDialog.getCustomView();
        TextView examTips = customView.findViewById(R.id.exam_tips);
        TextView startBtn = customView.findViewById(R.id.start_btn);
        startBtn.setOnClickListener(mOnClickListener);
        TextView examTitle = (TextView) customView.findViewById(R.id.exam_title);
        examTitle.setText(objectTitle);
        ImageButton chooseClose = (ImageButton) customView.findViewById(R.id.btn_choose_close);
        chooseClose.setOnClickListener(mOnClickListener);
        examTips.setText("考试说明：\n1、考试总时长" + mExamPaper.getExam_minute() + "分钟，建议您认真完成所有题目后提交试卷。 \n2、考试过程中请遵守考试规则独立完成");
        liveExamDialog.show();
    }

    /**
     * Called by the adapter when a page becomes primary; only pages with a bottom fragment
     * (material questions) are handled. Arrows account for both the page and the sub-question: the
     * first-position icon shows only at page 0 and sub-question 0, the last-position icon only on
     * the last page's last sub-question.
     */
    @Override
    public void primaryItem() {
        try {
            if (mPagerAdapter.getCurrentFragment().mBottomFragment != null) {
                isGetCurrent = true;
                materialNo = mPagerAdapter.getCurrentFragment().mBottomFragment.currentNo;
                if (mViewPager.getCurrentItem() == 0 && materialNo == 0) {
                    questionLast.setImageResource(R.drawable.icon_question_last_enable);
                } else {
                    questionLast.setImageResource(R.drawable.icon_question_last);
                }
                if (mViewPager.getCurrentItem() == mPagerAdapter.mValidExamPaperList.size() - 1 && materialNo == mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.size() - 1) {
                    questionNext.setImageResource(R.drawable.icon_question_next_enable);
                } else {
                    questionNext.setImageResource(R.drawable.icon_question_next);
                }
                if (mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getIs_collection() == 0) {
                    collect.setImageResource(R.drawable.collect_normal);
                } else {
                    collect.setImageResource(R.drawable.collect_checked);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reacts to three broadcasts: update_page jumps to a page, finish_activity closes the
     * activity, and update_material_page refreshes the collect and arrow icons for the
     * sub-question whose index it carries.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_page");
            intentFilter.addAction("finish_activity");
            intentFilter.addAction("update_material_page");
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_page")) {
                currentNo = intent.getIntExtra("current_no", 0);
                mViewPager.setCurrentItem(currentNo);
            }
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
            if (intent.getAction().equals("update_material_page")) {
                materialNo = intent.getIntExtra("material_page", 0);
                try {
                    if (mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getIs_collection() == 0) {
                        collect.setImageResource(R.drawable.collect_normal);
                    } else {
                        collect.setImageResource(R.drawable.collect_checked);
                    }
                    // Arrow icons for material pages are chosen by comparing the sub-question's id
                    // with the first and last ids in mExamPaperList.
                    if (mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getQuestion_id() ==mExamPaperList.get(0).getQuestion_id()) {
                        questionLast.setImageResource(R.drawable.icon_question_last_enable);
                    } else {
                        questionLast.setImageResource(R.drawable.icon_question_last);
                    }
                    if (mPagerAdapter.getCurrentFragment().mBottomFragment.mMaterialExamPaper.get(materialNo).getQuestion_id() ==mExamPaperList.get(mExamPaperList.size()-1).getQuestion_id()) {
                        questionNext.setImageResource(R.drawable.icon_question_next_enable);
                    } else {
                        questionNext.setImageResource(R.drawable.icon_question_next);
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Exits on a second press within 2000 ms of the first. firstTime starts at 0, so the first
     * press always shows the warning; e.g. presses at 10,000 ms and 11,500 ms are 1,500 ms apart,
     * so the second one exits.
     */
    private void doubleClickExit() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - firstTime > 2000) {
            if (objectType == 10) {
                Toast.makeText(ChapterPracticePaperActivity.this, "再按一次退出考试，若退出考试结果不会保存", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ChapterPracticePaperActivity.this, "再按一次退出练习，若退出练习结果不会保存", Toast.LENGTH_LONG).show();
            }
            firstTime = currentMillis;
        } else {
            mVerifyShowDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除handler
        mMyHandler.removeMessages(0);
        mMyHandler.removeMessages(8);
        mMyHandler.removeMessages(9);
        mMyHandler.removeMessages(10);
        mMyHandler.removeMessages(11);

        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 同步课程学习状态（get），然后跳转报告页
    public void learnSynchron(final String exam_result_id) {
        // Syncs course status with a GET: objectType 1 sends chapter_id to one endpoint, every
        // other type sends course_id to another. Its onSuccess only shows the server's msg text.
        Map<String, Object> mapParams = new HashMap<>();
        String url;
        if (objectType == 1) { // 章节
            url = String.format(RequestUrl.COURSE_REGULATE, userId, collegeType, subjectId);
            mapParams.put("chapter_id", objectId + "");
        } else {
            url = String.format(RequestUrl.COURSE_GRADUATE, userId, collegeType, subjectId);
            mapParams.put("course_id", objectId + "");
        }
        XUtil.Get(url, mapParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String doResult) {
                super.onSuccess(doResult);
                try {
                    JSONObject jsonObject = new JSONObject(doResult);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ChapterPracticePaperActivity.this, msg + "", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
                // xUtils calls onFinished after success, error and cancel alike, so the report
                // opens whether the sync worked or not, once the cache rows are cleared again.
                super.onFinished();

                if (cache != 0) { // 提交成功，清除缓存
                    for (int i = 0; i < mExamPaperList.size(); i++) {
                        if (mPracticeDao.isPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id())) {
                            mPracticeDao.deletePractice(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id());
                        }
                    }
                }
                //发送更新广播
                if (examType == 1 || examType == 2 || examType == 3 || examType == 4 || examType == 10 || examType == 102) {
                    Intent intent = new Intent();
                    intent.setAction("exam_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                }
                Intent intent = new Intent();
                // The report screen gets subjectId under course_id and the title under the key
                // "exam_tltle" as written; course_id_bj is put straight on the intent and the
                // bundle's entries are added to the same extras.
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", examId);
                bundle.putInt("exam2_id", exam2Id);
                bundle.putInt("exam3_id", exam3Id);
                bundle.putInt("course_id", subjectId);
                bundle.putString("exam_tltle", objectTitle);
                bundle.putString("exam_result_id", exam_result_id);
                bundle.putInt("exam_type", examType);
                bundle.putInt("practice_mode", practiceMode);
                bundle.putString("chapter_title", chapterTitle);
                bundle.putInt("chapter_id", chapterId);
                bundle.putSerializable("essay_question", essayQuestionHashMap);
                bundle.putInt("object_type", objectType);
                bundle.putInt("object_id", objectId);
                bundle.putInt("do_type", doType);
                bundle.putInt("module_id", moduleId);
                intent.putExtra("course_id_bj",courseIdBj);  //报告页需要bj的值
                intent.putExtras(bundle);
                intent.setClass(ChapterPracticePaperActivity.this, QuestionReportActivity.class);
                ChapterPracticePaperActivity.this.startActivity(intent);
                ChapterPracticePaperActivity.this.finish();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    // 同步课程学习状态（post），然后跳转报告页
    public void learnSynchron2(final String exam_result_id) {
        // Same as learnSynchron but posts through XUtil.Post2 to the _RS endpoints;
        // postExamExercise calls it when collegeType is not "20409".
        Map<String, Object> mapParams = new HashMap<>();
        String url;
        if (objectType == 1) { // 章节
            url = String.format(RequestUrl.COURSE_REGULATE_RS, userId, collegeType, subjectId);
            mapParams.put("chapter_id", objectId + "");
        } else {
            url = String.format(RequestUrl.COURSE_GRADUATE_RS, userId, collegeType, subjectId);
            mapParams.put("course_id", objectId + "");
        }
        XUtil.Post2(url, mapParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String doResult) {
                super.onSuccess(doResult);
                try {
                    JSONObject jsonObject = new JSONObject(doResult);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ChapterPracticePaperActivity.this, msg + "", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
                // As in learnSynchron, this runs after any outcome: it clears the cache,
                // broadcasts the update and replaces this screen with the report.
                super.onFinished();

                if (cache != 0) { // 提交成功，清除缓存
                    for (int i = 0; i < mExamPaperList.size(); i++) {
                        if (mPracticeDao.isPracticeInfo(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id())) {
                            mPracticeDao.deletePractice(userId, "" + examType + objectType + objectId, mExamPaperList.get(i).getQuestion_id());
                        }
                    }
                }
                //发送更新广播
                if (examType == 1 || examType == 2 || examType == 3 || examType == 4 || examType == 10 || examType == 102) {
                    Intent intent = new Intent();
                    intent.setAction("exam_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", examId);
                bundle.putInt("exam2_id", exam2Id);
                bundle.putInt("exam3_id", exam3Id);
                bundle.putInt("course_id", subjectId);
                bundle.putString("exam_tltle", objectTitle);
                bundle.putString("exam_result_id", exam_result_id);
                bundle.putInt("exam_type", examType);
                bundle.putInt("practice_mode", practiceMode);
                bundle.putString("chapter_title", chapterTitle);
                bundle.putInt("chapter_id", chapterId);
                bundle.putSerializable("essay_question", essayQuestionHashMap);
                bundle.putInt("object_type", objectType);
                bundle.putInt("object_id", objectId);
                bundle.putInt("do_type", doType);
                bundle.putInt("module_id", moduleId);
                intent.putExtra("course_id_bj",courseIdBj);  //报告页需要bj的值
                intent.putExtras(bundle);
                intent.setClass(ChapterPracticePaperActivity.this, QuestionReportActivity.class);
                ChapterPracticePaperActivity.this.startActivity(intent);
                ChapterPracticePaperActivity.this.finish();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    SeekBar.OnSeekBarChangeListener playSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar's maximum is the track length in whole seconds, so the progress is a
            // time in seconds; e.g. a 185.6-second track gives a maximum of 185.
            mLivePlayer.seek(seekBar.getProgress());
        }
    };

    private ITXVodPlayListener mITXVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
            // PLAY_EVT_PLAY_BEGIN marks the player ready, which switches the play button to pause
            // and resume, and fixes the total time label and seek bar range.
            if (i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { // 开始播放
                preparePlayer = true;
                totalPlayTime.setText("/" + TimeUtil.dealPlayTime(Long.valueOf((long) txVodPlayer.getDuration()) * 1000));
                playerSeekbar.setMax((int) txVodPlayer.getDuration());
            } else if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) { // 播放进度
                currentPlayTime.setText(TimeUtil.dealPlayTime(Long.valueOf((long) txVodPlayer.getCurrentPlaybackTime()) * 1000));
                playerSeekbar.setProgress((int) txVodPlayer.getCurrentPlaybackTime());
            } else if (i == -2305 || i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || i == 2103) { // 播放出错
                mLivePlayer.stopPlay(true);
                preparePlayer = false;
                playBtn.setImageResource(R.drawable.icon_listenling_play);
            } else if (i == TXLiveConstants.PLAY_EVT_PLAY_END) { // 播放结束
                // At the end of the track the bar returns to 0 and preparePlayer is cleared, so
                // the next press restarts the track.
                playerSeekbar.setProgress(0);
                mLivePlayer.stopPlay(true);
                preparePlayer = false;
                playBtn.setImageResource(R.drawable.icon_listenling_play);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };

    /**
     * Time of the last first press for doubleClickExit, in milliseconds since the epoch.
     */
    private long firstTime = 0;
}

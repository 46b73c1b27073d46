/*
 * Shows the details of one group exam for a subject and lets the user start it. onCreate reads the
 * subject from the launching intent, wires the views and a notice dialog, registers a broadcast
 * receiver, then loads the exam record. The response fills the page, the notice dialog and
 * mOnlineExamRecord, which the start button checks before asking the server to generate a paper
 * and opening the paper screen. Tapping a past record opens its report. The "exam_update" and
 * "finish_activity" broadcasts and the reload button repeat the load without showing the notice
 * dialog again, and onDestroy unregisters the receiver.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.OnlineExamRecordAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.OnlineExamRecord;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 集团考试详情页
 */
public class OnlineExamDetailsActivity extends BaseActivity {
    private RelativeLayout examEmptyLayout;
    private ImageButton backBtn;
    private TextView subjectTitle;
    private TextView examTimes;
    private TextView examTime;
    private TextView highestScore;
    private TextView examStartBtn;
    private ListViewForScrollView mListView;
    /**
     * Progress dialog shown while a paper is generated; remindWords, progressBar and
     * animationDrawable are views and the animation taken from it.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private ScrollView myScore;
    private LinearLayout examInfo;
    /**
     * Last parsed response, or null until a non-"0" body has been parsed; the start button reads
     * its flags and counts.
     */
    private OnlineExamRecord mOnlineExamRecord;
    /**
     * One list instance, cleared and refilled on each load; the adapter displays it and the item
     * click indexes into it, so list positions match rows.
     */
    private List<OnlineExamRecord.OnlineExamRecordList> mOnlineExamRecordList;
    private OnlineExamRecordAdapter mOnlineExamRecordAdapter;
    /**
     * Notice dialog whose title, time and attempt texts are set in step with the page's own texts.
     */
    private MaterialDialog mMaterialDialog;
    private TextView dialogTitle;
    private TextView dialogeExamTime;
    private TextView dialogeExamTimes;
    private UpdateReceiver mReceiver;

    /**
     * Read from the "subject_id" extra, 0 if absent; used in both request URLs and passed on to
     * the paper and report screens.
     */
    private int subjectId;
    private int examType;
    private String title;//专业名字
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_details);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green), 0);
        // Views and the receiver must exist before the first request, because its callbacks write
        // to them.
        initOnlineExamDetails();
        requestOnlineExamRecords(true);
    }

    /**
     * 初始化
     */
    private void initOnlineExamDetails() {
        Intent intent = getIntent();
        intent.getExtras();
        subjectId = intent.getIntExtra("subject_id", 0);
        examType = intent.getIntExtra("exam_type", 0);
        title = intent.getStringExtra("subject_title");
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        // The same fixed college type string fills both the details and the create request URLs.
        collegeType = "20413";

        mOnlineExamRecordList = new ArrayList<>();
        mListView = (ListViewForScrollView) findViewById(R.id.exam_recode_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        examTime = (TextView) findViewById(R.id.exam_time);
        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_details_parent_layout);
        examEmptyLayout = (RelativeLayout) findViewById(R.id.exam_empty_layout);
        // Built once and reused; cancelable(false) means back and outside taps do not close it,
        // only the have_know button through mOnClickListener.
        mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_exam_center,false)
                .cancelable(false)
                .build();
        View mView = mMaterialDialog.getCustomView();
        mView.findViewById(R.id.have_know).setOnClickListener(mOnClickListener);
        dialogTitle = (TextView) mView.findViewById(R.id.exam_title);
        dialogeExamTime = (TextView) mView.findViewById(R.id.exam_time);
        dialogeExamTimes = (TextView) mView.findViewById(R.id.exam_times);
        highestScore = (TextView) findViewById(R.id.highest_score);
        examStartBtn = (TextView) findViewById(R.id.exam_start_btn);
        examStartBtn.setOnClickListener(mOnClickListener);
        subjectTitle = (TextView) findViewById(R.id.subject_title);//主修专业
        examTimes = (TextView) findViewById(R.id.exam_times);
        subjectTitle.setText(title);
        dialogTitle.setText(title);
        myScore = (ScrollView) findViewById(R.id.my_score);
        examInfo = (LinearLayout) findViewById(R.id.exam_info);
        backBtn = (ImageButton) findViewById(R.id.online_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress bar's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Registered here and unregistered in onDestroy; both listed actions trigger a reload.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 获取集团考试详情
     */
    private void requestOnlineExamRecords(boolean isFirst) {
        // The URL template is filled in order with user id, college type, subject id and the fixed
        // values 1 and 100.
        String url1 = String.format(RequestUrl.ONLINE_EXAM_DETAILS, userId, collegeType, subjectId, 1, 100);
        // isFirst is true only from onCreate; reloads pass false so the notice dialog appears at
        // most once per screen.
        XUtil.Get(url1, null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, true, "考试暂未发布", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                examEmptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means no record data: the empty layout shows and the
                // highest score reads "--", while mOnlineExamRecord keeps any earlier value.
                if(result.equals("0")){
                    examEmptyLayout.setVisibility(View.VISIBLE);
                    highestScore.setText("最高分：--");
                }else{
                    Gson gson = new Gson();
                    mOnlineExamRecord = gson.fromJson(result, OnlineExamRecord.class);
                    // An unpublished exam shows the unusual view and returns before the list,
                    // times and button are touched, so they keep whatever an earlier load set.
                    if(mOnlineExamRecord.getIs_public()==0){
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("考试暂未发布");
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        mUnusualView.setClickable(false);
                        reload.setVisibility(View.GONE);
                        return;
                    }
                    mOnlineExamRecordList.clear();
                    mOnlineExamRecordList.addAll(mOnlineExamRecord.getList());
                    // A new adapter is created on every successful load rather than notifying the
                    // old one.
                    mOnlineExamRecordAdapter = new OnlineExamRecordAdapter(OnlineExamDetailsActivity.this,mOnlineExamRecordList);
                    mListView.setAdapter(mOnlineExamRecordAdapter);
                    // With no past attempts the highest score is hidden; otherwise it shows the
                    // server's big_score, e.g. 85 gives "最高分：85分".
                    if(mOnlineExamRecordList.size()== 0){
                        examEmptyLayout.setVisibility(View.VISIBLE);
                        highestScore.setVisibility(View.GONE);
                    }else{
                        examEmptyLayout.setVisibility(View.GONE);
                        highestScore.setVisibility(View.VISIBLE);
                        highestScore.setText("最高分："+mOnlineExamRecord.getBig_score()+"分");
                    }
                    // Times arrive as second strings and are multiplied by 1000 for millisecond
                    // formatting; with no end time only the start is shown.
                    if (mOnlineExamRecord.getGroup_end_time()==null||mOnlineExamRecord.getGroup_end_time().length()==0){
                        examTime.setText("考试开始时间：" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000));
                        dialogeExamTime.setText("考试开始时间：" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000));
                    }else{
                        examTime.setText("考试时间：" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000) + "至" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_end_time())*1000));
                        dialogeExamTime.setText("考试时间：" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000) + "至" + TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_end_time())*1000));
                    }
                    // A group_more of 0 means unlimited attempts. For group_more 3 and surplus 1
                    // the text reads "考试总次数：3 次，还剩余：1 次", with the counts in a different color.
                    if (mOnlineExamRecord.getGroup_more()!=0){
                        examTimes.setText(Html.fromHtml("<font color='#333333'>考试总次数：</font><font color='#ff7173'>"+ mOnlineExamRecord.getGroup_more() +"</font><font color='#333333'> 次，</font><font color='#333333'>还剩余：</font><font color='#ff7173'>" + mOnlineExamRecord.getGroup_surplus_more() + "</font><font color='#333333'> 次</font>"));
                        dialogeExamTimes.setText(Html.fromHtml("<font color='#333333'>考试总次数：</font><font color='#ff7173'>"+ mOnlineExamRecord.getGroup_more() +"</font><font color='#333333'> 次，</font><font color='#333333'>还剩余：</font><font color='#ff7173'>" + mOnlineExamRecord.getGroup_surplus_more() + "</font><font color='#333333'> 次</font>"));
                    }else{
                        examTimes.setText("本次考试不限制考试次数");
                        dialogeExamTimes.setText("本次考试不限制考试次数");
                    }
                    // Example with start "100" and end "200": before 100000 ms the button reads
                    // not started, from 100000 up to 199999 it reads start, from 200000 on it
                    // reads ended; with no end time the window never closes.
                    if(System.currentTimeMillis()<Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000) {//当前时间小于考试开始时间，考试未开始
                        examStartBtn.setText("考试未开始");
                        // Only the background changes here; the click handler still runs and
                        // decides from server flags, not the local clock.
                        examStartBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                    }else if(System.currentTimeMillis()>=Long.parseLong(mOnlineExamRecord.getGroup_start_time())*1000&&(mOnlineExamRecord.getGroup_end_time()==null||mOnlineExamRecord.getGroup_end_time().length()==0||System.currentTimeMillis()<Long.parseLong(mOnlineExamRecord.getGroup_end_time())*1000)){
                        examStartBtn.setText("开始考试");
                        // The notice dialog is shown only on the first load and only while the
                        // exam window is open.
                        if(isFirst){
                            mMaterialDialog.show();
                        }
                    }else{
                        examStartBtn.setText("考试已结束");
                        examStartBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any request failure shows the empty layout.
                examEmptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, bringing back the score and info areas that the
                // reload button hides.
                myScore.setVisibility(View.VISIBLE);
                examInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 生成集团考试
     */
    private void createExam() {
        // The create URL uses the same user, college type and subject as the details request, plus
        // a from_where value of "2".
        String url = String.format(RequestUrl.ONLINE_EXAM_CREAT, userId, collegeType, subjectId);
        Map<String,String> map=new HashMap<>();
        map.put("from_where","2");
        XUtil.Get(url,map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The progress dialog and its animation start here and are stopped in both
                // onSuccess and onError.
                mDialog.show();
                remindWords.setText("正在生成试卷，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // An error body carries its message after the six-character "error:" prefix, so
                // "error:closed" shows "closed".
                if(result.contains("error:")){
                    Toast.makeText(OnlineExamDetailsActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                }else if(result.equals("0")){
                    Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                }else{
                    String exam_title="";
                    String examId="";
                    // If parsing fails, examId stays empty and is treated as a failure. A returned
                    // id of "0" means no paper was created.
                    try {
                        JSONObject json = new JSONObject(result);
                        exam_title = json.getString("exam_title");
                        examId = json.getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (examId.length() == 0 || examId.equals("0")) {
                        Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The new paper id becomes object_id on the paper screen.
                    startExam(Integer.parseInt(examId),exam_title);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败"+ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * 集团考试开考
     */
    private void startExam(int examId,String title) {
        // Opens the paper screen for a new group exam: exam_id is 0 and the created paper is
        // identified by object_id with object_type 10 and exam_type 10, with the paper title used
        // as both chapter and object title.
        Intent intent = new Intent();
        intent.setClass(this, ChapterPracticePaperActivity.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("chapter_title", title);
        intent.putExtra("object_title", title);
        intent.putExtra("exam_id", 0);
        intent.putExtra("paper_model", 1);
        intent.putExtra("practice_mode", 2);
        intent.putExtra("group_question_id", "0");
        intent.putExtra("group_module_id", "0");
        intent.putExtra("exam_type", 10);
        intent.putExtra("object_id", examId);
        intent.putExtra("object_type", 10);
        intent.putExtra("is_need_verify", true);
        startActivity(intent);
    }

    /**
     * One listener serves the start button, the back button, the notice dialog's have_know button
     * and the reload button passed to the request callback.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.exam_start_btn:
                    // The checks run in a fixed order and stop at the first failure, so the user
                    // only sees one reason. Permission comes first, then homework, time window,
                    // exam way, remaining attempts, and unfinished tests. mOnlineExamRecord is
                    // null until a successful non-"0" response, so this branch does nothing until
                    // that response has arrived.
                    if(mOnlineExamRecord==null){
                        return;
                    }
                    if(mOnlineExamRecord.getPower()==0){
                        Toast.makeText(OnlineExamDetailsActivity.this, "你没有考试权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(mOnlineExamRecord.getIs_finish_work()==0){
                        Toast.makeText(OnlineExamDetailsActivity.this, "你该科目作业未完成，不能进行考试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(mOnlineExamRecord.getIs_group_time()==0){
                        Toast.makeText(OnlineExamDetailsActivity.this, "不在考试时间内,不能进行考试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(mOnlineExamRecord.getExam_way()==2){
                        Toast.makeText(OnlineExamDetailsActivity.this, "请在机房进行考试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The remaining-attempt check applies only when the exam has a limit, since
                    // group_more 0 means unlimited.
                    if(mOnlineExamRecord.getGroup_more()!=0){
                        if(mOnlineExamRecord.getGroup_surplus_more()==0) {
                            Toast.makeText(OnlineExamDetailsActivity.this, "你没有剩余考试次数", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if(mOnlineExamRecord.getIs_finish_exam()==0){
                        Toast.makeText(OnlineExamDetailsActivity.this, "你有测试未完成，不能组卷~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Reached only when every check passes; the paper screen opens only after the
                    // server returns a usable id.
                    createExam();
                    break;
                case R.id.online_exam_back_btn:
                    finish();
                    break;
                case R.id.have_know:
                    mMaterialDialog.dismiss();
                    break;
                case R.id.reload:
                    // The score and info areas are hidden until the new request's onFinished shows
                    // them again.
                    myScore.setVisibility(View.GONE);
                    examInfo.setVisibility(View.GONE);
                    requestOnlineExamRecords(false);
                    break;
            }
        }
    };
    /**
     * Opens the report for the tapped past attempt, passing its exam, result and object ids
     * together with the current subject id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            OnlineExamRecord.OnlineExamRecordList record = mOnlineExamRecordList.get(position);
            intent.setClass(OnlineExamDetailsActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("exam_id", record.getExam_id());
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", record.getExam_title());
            bundle.putString("chapter_title", record.getExam_title());
            // The result id is sent as a string built from the record's value.
            bundle.putString("exam_result_id", record.getExam_result_id()+"");
            bundle.putInt("exam_type", record.getType());
            bundle.putInt("practice_mode", 2);
            intent.putExtra("object_id",record.getObject_id());
            intent.putExtra("object_type",record.getObject_type());
            intent.putExtra("is_need_verify",true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * unregisterReceiver throws if the receiver is not registered; the catch keeps that from
     * breaking destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if(mReceiver!=null) {
                unregisterReceiver(mReceiver);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Inner class, so onReceive can call the activity's requestOnlineExamRecords directly; the
     * context passed in is the activity itself.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }
        /** 注册要接收的Action */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("exam_update");
            filter.addAction("finish_activity");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action would throw here; the catch logs it instead of crashing. Both
                // actions only refresh the data without the notice dialog, and neither closes this
                // screen.
                if (intent.getAction().equals("exam_update")||intent.getAction().equals("finish_activity")) {
                    requestOnlineExamRecords(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a rating-and-comment form for one evaluation target, chosen through intent extras, and
 * posts it to the server. initEvaluate reads the extras and builds the views: the star bar, a
 * photo grid of up to 9 items, a one-item video grid, the photo/camera bottom sheet and a confirm
 * dialog. With operation_type 2 it fills the form read-only from a serialized past evaluation.
 * Picked media return through onActivityResult, which calls uploadFile once per file; successful
 * uploads store their server URLs in uploadPhotoUrl or uploadVideoUrl, and the shared counter
 * uploadDoneCount closes the progress dialog and refreshes the grid when the whole batch is done.
 * Submitting checks the score and text, asks for confirmation, then postEvaluate sends everything
 * and finishes with result code 10 on success.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.EvaluateCourseAdapter;
import com.ixrorio.xuedao.profession.adapter.Grid9ImageAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.EvaluateCourse;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.FullyGridLayoutManager;
import com.ixrorio.xuedao.profession.helper.GlideEngine;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Description:   评价
 */
public class EvaluateActivity extends BaseActivity {
    /**
     * Star widget; its click handler copies the rating into objectScore, which is what gets
     * submitted.
     */
    private MyRatingBar mMyRatingBar;
    /**
     * Course rows: filled from the server by requestCourse, or in read-only mode copied from the
     * past evaluation's course stars.
     */
    private List<EvaluateCourse.EvaluateCourseInfo> mEvaluateCourseInfo;
    private EvaluateCourseAdapter mEvaluateCourseAdapter;
    private ListView mListView;
    private NestedScrollView mScrollView;
    private TextView starTip,submitBtn, photoBtn,cameraBtn,cancelBtn,subjectTitleView, mainTitle, objectTip;
    private EditText evaluateEdit;
    /**
     * Titles from the extras: subjectTitle is shown and sent for course and class targets,
     * mechanismTitle for institution and enterprise targets.
     */
    private String subjectTitle,mechanismTitle;
    /**
     * Ids from the extras, each defaulting to 0; mechanismId is always sent as eSchoolId, and
     * courseIdBj is the object id for course and class targets.
     */
    private int subjectId, mechanismId,courseIdBj;
    /**
     * Frame animation on the progress dialog's spinner; started whenever mDialog is shown and
     * stopped whenever it is dismissed.
     */
    private AnimationDrawable animationDrawable;
    private ImageView progressBar,imageData;
    private TextView remindWords;
    /**
     * Single progress dialog shared by file uploads and submission; its text is rewritten before
     * each show.
     */
    private Dialog mDialog;
    private BottomSheetDialog mBottomSheetDialog;
    private RelativeLayout imageLayout;
    private PictureParameterStyle mPictureParameterStyle;
    /**
     * The first adapter holds the photos, the second holds the single video.
     */
    private Grid9ImageAdapter mGrid9ImageAdapter,mGrid9ImageAdapter2;
    private MaterialDialog ensureDialog;
    /**
     * operationType 1 is a new evaluation and 2 is read-only viewing; objectScore stays 0 until a
     * star is tapped, and 0 blocks submission; fileType (1 photo, 2 video) is set before a picker
     * opens so onActivityResult knows which grid and which URL field the result belongs to.
     */
    private int evaluateType, operationType,objectScore,fileType;
    public int courseType, schoolType;  //courseType：2-项目   3-多门课程；schoolType: 1-机构   2-企业
    private RecyclerView mRecyclerView,mRecyclerView2;
    private MyEvaluate.MyEvaluateInfo myEvaluateInfo;
    /**
     * Maps each selected photo's LocalMedia id to its uploaded URL; cleared at the start of every
     * photo batch, and joined by StringUtils.getMapToString into ePhotoUrl on submit.
     */
    private HashMap<Object, Object> uploadPhotoUrl;
    /**
     * Empty until a video upload succeeds; sent unchanged as eEvaluationVideoUrl, so it is the
     * empty string when no video was added.
     */
    public String uploadVideoUrl="";
    private String courseScore;
    /**
     * Reset to 0 for each batch in onActivityResult and raised in each upload's onFinished; for 3
     * photos the third finish brings it to 3, which equals size and ends the batch.
     */
    private int uploadDoneCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initEvaluate, because initEvaluate looks up every view by
        // id; the status bar is set to white with light mode so its icons stay readable.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initEvaluate();
    }

    private void initEvaluate() {
        // The user id is read from the application's logged-in user; it is later formatted into
        // the upload URL and sent as eOperationId.
        mMyApplication = (MyApplication) getApplication();
        userId=mMyApplication.getUserInfo().getPublicUser().getUId();
        Intent intent = getIntent();
        subjectTitle = intent.getStringExtra("subject_title");
        subjectId = intent.getIntExtra("subject_id", 0);
        mechanismId = intent.getIntExtra("mechanism_id",0);
        courseIdBj = intent.getIntExtra("course_id_bj",0);
        mechanismTitle = intent.getStringExtra("mechanism_title");
        subjectTitleView = (TextView) findViewById(R.id.subject_title);
        objectTip=(TextView) findViewById(R.id.object_tip);
        evaluateType=intent.getIntExtra("evaluate_type", 0);
        operationType=intent.getIntExtra("operation_type", 1);
        LogUtil.e("operation_type","operationType---"+ operationType);
        courseType= intent .getIntExtra("course_type", 1);
        schoolType= intent .getIntExtra("school_type", 1);
        // The past evaluation is read only in read-only mode and in the add-picture listeners'
        // read-only guards.
        myEvaluateInfo= (MyEvaluate.MyEvaluateInfo) intent .getExtras().getSerializable("evaluate" );
        mListView = (ListView)findViewById(R.id.course_list);
        mScrollView=(NestedScrollView)findViewById(R.id.scrollview);

        // The sheet's view is inflated once and reused; its three buttons share mOnClickListener,
        // which dispatches by view id.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);
        photoBtn=(TextView)view.findViewById(R.id.photo_btn);
        cameraBtn=(TextView)view.findViewById(R.id.camera_btn);
        cancelBtn=(TextView)view.findViewById(R.id.cancel_btn);
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(view);

        imageLayout=(RelativeLayout)findViewById(R.id.image_data_layout);
        imageLayout .setOnClickListener(mOnClickListener);
        imageData=(ImageView)findViewById(R.id.image_data);
        // Created before the photo adapter, because for a new evaluation the adapter is given this
        // same map.
        uploadPhotoUrl=new HashMap<>();


        mRecyclerView = (RecyclerView)findViewById(R.id.photo_recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EvaluateActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Only new evaluations pass uploadPhotoUrl to the adapter; any other operationType uses
        // the constructor with the true flag instead.
        if (operationType == 1){
            mGrid9ImageAdapter = new Grid9ImageAdapter(this, onAddPicClickListener, 1,uploadPhotoUrl);
        } else {
            mGrid9ImageAdapter = new Grid9ImageAdapter(this, onAddPicClickListener, 1, true);
        }
        // Three columns with 8 dp spacing between cells, matching the layout manager's span count
        // of 3.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        mRecyclerView.setAdapter(mGrid9ImageAdapter);
        mGrid9ImageAdapter.setOnItemClickListener(mPhotoOnItemClickListener);

        mRecyclerView2 = (RecyclerView)findViewById(R.id.video_recycler);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(EvaluateActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager2);
        if (operationType == 1) {
            mGrid9ImageAdapter2 = new Grid9ImageAdapter(this, onAddPicClickListener2, 2);
        }else {
            mGrid9ImageAdapter2 = new Grid9ImageAdapter(this, onAddPicClickListener2, 2, true);
        }
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        // The video grid accepts one item, matching maxVideoSelectNum(1) in the video picker.
        mGrid9ImageAdapter2.setSelectMax(1);
        mRecyclerView2.setAdapter(mGrid9ImageAdapter2);
        mGrid9ImageAdapter2.setOnItemClickListener(mVideoOnItemClickListener);

        mainTitle = (TextView) findViewById(R.id.main_title);
        // Labels follow evaluateType first, then courseType or schoolType; for example
        // evaluateType 2 with courseType 3 shows the project labels, since only courseType 1 gets
        // the course labels.
        if(evaluateType==2||evaluateType==3){ // 课程
            subjectTitleView.setText(subjectTitle);
            if(courseType==1){  //1-单课程   2-项目   3-多门课
                objectTip.setText("被评课程：");
                mainTitle.setText("评价课程");
            }else {
                objectTip.setText("被评项目：");
                mainTitle.setText("评价项目");
            }
        }else if(evaluateType==1||evaluateType==4){ //1-机构 2-课程 3-班级 4-企业评价
            subjectTitleView.setText(mechanismTitle);
            if(schoolType==1){  //1-机构   2-企业
                objectTip.setText("被评培训机构：");
                mainTitle.setText("评价培训机构");
            }else{
                objectTip.setText("被评企业：");
                mainTitle.setText("评价企业");
            }
        }else{
            objectTip.setText(Html.fromHtml("<font color='#666666'>你在使用的过程中对 </font><font color='#319cee'>学到职业技能培训平台 </font><font color='#666666'>的满意程度如何呢？</font>"));
            mainTitle.setText("评价我们");
            subjectTitleView.setVisibility(View.GONE);
        }

        // The parent layout, empty view and its text are handed to MyCallBack in requestCourse.
        mParentLayout = (RelativeLayout) findViewById(R.id.evaluate_title_parent_layout);
        mUnusualView= findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn=(ImageButton)findViewById(R.id.evaluate_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mMyRatingBar=(MyRatingBar)findViewById(R.id.my_rating_bar);
        // Starting at 0 stars keeps the display in step with objectScore, which also starts at 0.
        mMyRatingBar.setStarRating(0);
        mMyRatingBar.setOnClickListener(mOnClickListener);
        starTip=(TextView)findViewById(R.id.star_tip);
        evaluateEdit=(EditText)findViewById(R.id.evaluate_edit);

        // The dialog's text view and spinner are looked up once here and reused by both
        // postEvaluate and uploadFile.
        mDialog= CustomProgressDialog.createDialogType5(this);
        remindWords=(TextView)mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        submitBtn=(TextView)findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);

        // The confirm dialog has a transparent background; its cancel and ensure buttons are
        // routed to mOnClickListener.
        ensureDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        ((TextView)ensureDialog.findViewById(R.id.submit_cancel)).setOnClickListener(mOnClickListener);
        ((TextView)ensureDialog.findViewById(R.id.submit_ensure)).setOnClickListener(mOnClickListener);
        ((TextView)ensureDialog.findViewById(R.id.title)).setText("提交评价");
        ((TextView)ensureDialog.findViewById(R.id.content)).setText("确定要提交评价吗?");

        // Read-only mode: stars and text come from the past evaluation and input is disabled;
        // objectScore is not set, but the submit button is disabled below anyway.
        if (operationType == 2){
            mMyRatingBar.setIsIndicator(true);
            mMyRatingBar.setStarRating(myEvaluateInfo.geteEvaluationScore());
            evaluateEdit.setText(myEvaluateInfo.geteContent());
            evaluateEdit.setEnabled(false);
            mMyRatingBar.setClickable(false);
            showStarTips(myEvaluateInfo.geteEvaluationScore());
            // The stored photo string is split by StringUtils.getTransform; each entry becomes a
            // LocalMedia with only its path, and the grid's maximum is set to the count so exactly
            // those photos show.
            if (myEvaluateInfo.getePhotoUrl()!=null&&myEvaluateInfo.getePhotoUrl().length()!=0){
                List<LocalMedia> photoList=new ArrayList<>();
                List list= StringUtils.getTransform(myEvaluateInfo.getePhotoUrl());
                for (int i=0;i<list.size();i++){
                    LocalMedia media=new LocalMedia();
                    media.setPath((String) list.get(i));
                    photoList.add(media);
                }
                mGrid9ImageAdapter.setList(photoList);
                mRecyclerView.setAdapter(mGrid9ImageAdapter);
                mGrid9ImageAdapter.setSelectMax(list.size());
            }
            if (myEvaluateInfo.geteEvaluationVideoUrl()!=null
                    &&myEvaluateInfo.geteEvaluationVideoUrl().length()!=0){
                List<LocalMedia> videoList=new ArrayList<>();
                LocalMedia media=new LocalMedia();
                if(myEvaluateInfo.geteEvaluationVideoUrl().contains("http://")||myEvaluateInfo.geteEvaluationVideoUrl().contains("https://")){
                    media.setPath(myEvaluateInfo.geteEvaluationVideoUrl());
                }else{
                    media.setPath("http://"+myEvaluateInfo.geteEvaluationVideoUrl());
                }
                videoList.add(media);
                mGrid9ImageAdapter2.setList(videoList);
                mRecyclerView2.setAdapter(mGrid9ImageAdapter2);
                mGrid9ImageAdapter2.setSelectMax(1);
            }

            // Course stars are copied into EvaluateCourseInfo objects built from course id, name
            // and score; the loop calls size() directly, so the list is expected to be present.
            List<MyEvaluate.MyEvaluateInfo.CourseStar> mCourseStar =myEvaluateInfo.getCourseDOS();
            mEvaluateCourseInfo=new ArrayList<>();
            for(int i=0;i<mCourseStar.size();i++){
               EvaluateCourse.EvaluateCourseInfo mEvaluateCourseInfo2= new EvaluateCourse().new
                       EvaluateCourseInfo(mCourseStar.get(i).getEcCourseId(),
                       mCourseStar.get(i).getEcCourseName(),mCourseStar.get(i).getEcEvaluateScore());
                mEvaluateCourseInfo.add(mEvaluateCourseInfo2);
            }
            // The button is disabled, greyed and relabelled so the evaluation cannot be sent
            // again.
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
            submitBtn.setText("已提交");
            submitBtn.setTextColor(Color.WHITE);
            
        }else{
            // New evaluations get an interactive star bar.
            mMyRatingBar.setIsIndicator(false);
        }
    }

    private void requestCourse() {
        // Fetches the course list for subjectId, formatted into EVALUATE_COURSE.
        String url= String.format(RequestUrl.EVALUATE_COURSE,subjectId);
        Map map=new HashMap<>();
        XUtil.Get(url, null, new MyCallBack(this
                ,mParentLayout,true, true, true, mUnusualView
                ,"评价",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means no data and leaves the views as they are.
                if(result.equals("0")){
                    return;
                }
                // The JSON is parsed with Gson, its course list is shown through
                // EvaluateCourseAdapter, and only then are the scroll view and submit button made
                // visible.
                EvaluateCourse mEvaluateCourse =new Gson().fromJson(result,
                        EvaluateCourse.class);
                mEvaluateCourseInfo=mEvaluateCourse.getVideoCourse();
                mEvaluateCourseAdapter=new EvaluateCourseAdapter(EvaluateActivity.this,
                        mEvaluateCourseInfo,false);
                mListView.setAdapter(mEvaluateCourseAdapter);
                mScrollView.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);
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
     * Builds the submission form from the activity's fields; the object type sent is the field
     * evaluateType, and the target id and name follow the same branches as the titles in
     * initEvaluate.
     */
    private void postEvaluate(int evaluateType) {
        String url= String.format(RequestUrl.KEEP_EVALUATE2);
        Map map=new HashMap<>();
        map.put("eEvaluationObject",this.evaluateType);
        map.put("eSchoolId",mechanismId);
        if(this.evaluateType==2||this.evaluateType==3){ // 课程
            map.put("eEvaluationObjectId",courseIdBj);
            map.put("eEvaluationObjectName",subjectTitle);
        }else if(this.evaluateType==1||this.evaluateType==4){ //1-机构 2-课程 3-班级 4-企业评价
            map.put("eEvaluationObjectId",mechanismId);
            map.put("eEvaluationObjectName",mechanismTitle);
        }else{
            // A platform evaluation has no object id, so an empty string is sent with a fixed
            // name.
            map.put("eEvaluationObjectId","");
            map.put("eEvaluationObjectName","学到职业技能培训平台");
        }
        map.put("eContent",evaluateEdit.getText().toString());
        map.put("eEvaluationScore",objectScore);
        // Only URLs of uploads that succeeded are present, so photos that failed to upload are
        // left out of ePhotoUrl.
        map.put("ePhotoUrl",StringUtils.getMapToString(uploadPhotoUrl));
        map.put("eEvaluationVideoUrl",uploadVideoUrl);
        // The user type is always sent as 2; the operator id and name come from the logged-in
        // user.
        map.put("eUserType",2);
        map.put("eOperationId",userId);
        map.put("eOperationName",mMyApplication.getUserInfo().getPublicUser().getUName());
        LogUtil.e("提交评价-->","url-->"+url);
        LogUtil.e("提交评价-->","map-->"+map.toString());
        XUtil.Post2(url,map, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
                // Shows the shared progress dialog with the submitting message and starts its
                // spinner.
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("提交评价-->","result-->"+result.toString());
                JSONObject json = null;
                String status="";
                String msg="";
                // If the body is not valid JSON, status stays "" and the failure toast below is
                // shown, with msg possibly empty.
                try {
                    json = new JSONObject(result);
                    status=json.getString("status");
                    msg=json.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The inner lookup only runs when the outer parse set status to "success", so json
                // is already parsed at that point.
                if(status.equals("success")) {
                    try {
                        status=json.getJSONObject("data").getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success needs both levels, e.g.
                    // {"status":"success","data":{"status":"200"}}; any other inner status shows
                    // the failure toast and keeps the form open.
                    if (status.equals("200")) {
                        Intent returnIntent = new Intent();
                        // Returns result code 10 with an empty intent to the launching activity
                        // before closing.
                        EvaluateActivity.this.setResult(10, returnIntent);
                        EvaluateActivity.this.finish();
                        Toast.makeText(EvaluateActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EvaluateActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(EvaluateActivity.this, msg+",提交失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or server errors show the exception message after the failure text.
                Toast.makeText(EvaluateActivity.this, "提交失败"+ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the dialog never stays open.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * One listener serves the activity's buttons, the bottom sheet and the confirm dialog,
     * dispatching on view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.photo_btn:
                    // When showPermissExplain returns true the click stops here; the gallery opens
                    // only when it returns false.
                    if (PermissExplainUtils.showPermissExplain(EvaluateActivity.this,getResources()
                            .getString(R.string.permission_explain4),Permission.Group.STORAGE)) {
                        return;
                    }
                    // 进入相册
                    pictureConfigure(1);
                    break;
                case R.id.camera_btn:
                    // The camera needs both camera and storage permission groups before it opens.
                    if (PermissExplainUtils.showPermissExplain(EvaluateActivity.this,getResources()
                            .getString(R.string.permission_explain1),Permission.Group.CAMERA,Permission.Group.STORAGE)) {
                        return;
                    }
                    // 打开相机
                    pictureConfigure(2);
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.evaluate_back_btn:
                    finish();
                    break;
                case R.id.image_data_layout:
                    // 选择图片
                    fileType=1;
                    mBottomSheetDialog.show();
                    break;
                case R.id.my_rating_bar:
                    // The rating is read when the bar is clicked and cast to int, so 4.0 stars
                    // give 4.
                    objectScore=(int)mMyRatingBar.getStarRating();
                    showStarTips(objectScore);
                    break;
                case R.id.submit_btn:
                    // Score is checked before text, so an empty form reports the missing score
                    // first.
                    if (objectScore==0){
                        Toast.makeText(EvaluateActivity.this, "你还未评分", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (evaluateEdit.getText().toString()==null||evaluateEdit.getText().toString().length()==0){
                        Toast.makeText(EvaluateActivity.this, "请输入评价内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ensureDialog.show();
                    break;
                case R.id.submit_cancel:
                    ensureDialog.dismiss();
                    break;
                case R.id.submit_ensure:
                    // The request runs asynchronously, so the confirm dialog closes right away
                    // while the progress dialog takes over.
                    postEvaluate(evaluateType);
                    ensureDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * When the finger lifts from the comment box, the parent may intercept touches again;
     * returning false leaves the event for the view itself.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 抬起手指时交还父布局的触摸拦截
            if (v.getId() == R.id.evaluate_edit && event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * In read-only mode the photo add button does nothing unless the past evaluation had photos;
     * otherwise it marks the result as photos and opens the sheet.
     */
    private Grid9ImageAdapter.onAddPicClickListener onAddPicClickListener = new Grid9ImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (operationType == 2){
                if (myEvaluateInfo.getePhotoUrl()==null||myEvaluateInfo.getePhotoUrl().length()==0){
                    return;
                }
            }
            fileType=1;
            mBottomSheetDialog.show();
        }
    };

    /**
     * Same read-only guard for the video, then a storage permission check; the video picker opens
     * directly without the sheet.
     */
    private Grid9ImageAdapter.onAddPicClickListener onAddPicClickListener2 = new Grid9ImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (operationType == 2){
                if (myEvaluateInfo.geteEvaluationVideoUrl()==null||myEvaluateInfo.geteEvaluationVideoUrl().length()==0){
                    return;
                }
            }
            if (PermissExplainUtils.showPermissExplain(EvaluateActivity.this,getResources()
                    .getString(R.string.permission_explain1),Permission.Group.STORAGE)) {
                return;
            }
            fileType=2;
            pictureConfigure(3);
        }
    };

    // type: 1-相册图片  2-拍照  3-相册视频
    private void pictureConfigure(int type) {
        // All three branches finish with forResult(CHOOSE_REQUEST), so onActivityResult cannot
        // tell them apart by request code and relies on fileType instead.
        if (type==1){
            // Gallery images: up to 9, with the photo grid's current items passed as already
            // selected so the picker starts with them.
            PictureSelector.create(EvaluateActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阈值列表是否启用蒙层效果
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .selectionData(mGrid9ImageAdapter.getData())// 是否传入已选图片
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名、 注意这个只在Android Q之前有效
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (type==2){
            // Camera: one photo, also starting from the photo grid's items.
            PictureSelector.create(EvaluateActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阈值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .queryMaxFileSize(10) // 只查多少M以内的图片、视频、音频  单位M
                    .selectionData(mGrid9ImageAdapter.getData())// 是否传入已选图片
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名、 注意这个只在Android Q之前有效
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (type==3){
            // Video gallery: one video, with the camera button shown, starting from the video
            // grid's item.
            PictureSelector.create(EvaluateActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阈值列表是否启用蒙层效果
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .queryMaxFileSize(10) // 只查多少M以内的图片、视频、音频  单位M
                    .selectionData(mGrid9ImageAdapter2.getData())// 是否传入已选图片
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名、 注意这个只在Android Q之前有效
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
        // The sheet is closed in every case, including type 3 where it was not open and any other
        // type value, which launches nothing.
        mBottomSheetDialog.dismiss();
    }

    private OnItemClickListener mPhotoOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Opens a full-screen preview of the whole photo list starting at the tapped position;
            // an empty list does nothing.
            List<LocalMedia> selectList = mGrid9ImageAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                PictureSelector.create(EvaluateActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向
                        .isNotPreviewDownload(false)  //是否可以预览下载 默认false
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);

            }
        }
    };

    private OnItemClickListener mVideoOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Plays the tapped video, preferring its Android Q copy path when that is non-empty
            // and otherwise its original path.
            List<LocalMedia> selectList = mGrid9ImageAdapter2.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);

                PictureSelector.create(EvaluateActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ?
                                media.getPath() : media.getAndroidQToPath());
            }
        }
    };

    // 显示评分标语
    private void showStarTips(int objectScore) {
        // Maps scores 1 to 5 to a label; any other value, such as 0, shows the tip with whatever
        // text it already had.
        starTip.setVisibility(View.VISIBLE);
        if(objectScore==1){
            starTip.setText("非常差");
        }else if(objectScore==2){
            starTip.setText("差");
        }else if(objectScore==3){
            starTip.setText("一般");
        }else if(objectScore==4){
            starTip.setText("满意");
        }else if(objectScore==5){
            starTip.setText("非常满意");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST is handled; cancelled pickers and other request codes
        // change nothing.
        List<LocalMedia> selectList=new ArrayList<>();
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The counter is reset before any upload starts, so every onFinished of this
                    // batch counts against the new size.
                    uploadDoneCount=0;
                    if (fileType==1){
                        // Clearing drops the previous batch's URLs; because the picker starts with
                        // the grid's items selected, kept photos come back in this batch and are
                        // uploaded again.
                        uploadPhotoUrl.clear();
                        // Each photo uploads its compressed file when one exists, else its Android
                        // Q copy path when non-empty, else its original path; every index gets
                        // exactly one upload, so the counter reaches selectList.size().
                        for (int i=0;i<selectList.size();i++){
                            if (!TextUtils.isEmpty(selectList.get(i).getAndroidQToPath())){
                                if (selectList.get(i).isCompressed()) {
                                    uploadFile(selectList,i,selectList.size(), 1, selectList.get(i).getCompressPath());
                                } else {
                                    uploadFile(selectList,i,selectList.size(), 1, selectList.get(i).getAndroidQToPath());
                                }
                            }else{
                                if (selectList.get(i).isCompressed()) {
                                    uploadFile(selectList,i,selectList.size(), 1, selectList.get(i).getCompressPath());
                                } else {
                                    uploadFile(selectList,i,selectList.size(), 1, selectList.get(i).getPath());
                                }
                            }
                        }
                    }else{
                        // 10*1024*1024 is 10485760 bytes, so a video over 10 MB is rejected before
                        // any upload, and the counter and grid are not touched.
                        if (selectList.get(0).getSize()>10*1024*1024){
                            Toast.makeText(this,"视频尺寸太大",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only the first item is uploaded, with size 1, so one finished call ends
                        // the batch; the path choice matches the photo loop.
                        if (!TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())){
                            if (selectList.get(0).isCompressed()) {
                                uploadFile(selectList,0,1,2, selectList.get(0).getCompressPath());
                            }
                            else {
                                uploadFile(selectList,0,1,2, selectList.get(0).getAndroidQToPath());
                            }
                        }else {
                            if (selectList.get(0).isCompressed()) {
                                uploadFile(selectList,0,1, 2, selectList.get(0).getCompressPath());
                            } else {
                                uploadFile(selectList,0,1, 2, selectList.get(0).getPath());
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    protected void uploadFile(final List<LocalMedia> selectList, final int position, final int size, final int type, String path) {
        // The upload URL is formatted from UPLOAD_FILE2 with the user id and two fixed strings;
        // the file goes in the "file" part.
        String url= String.format(RequestUrl.UPLOAD_FILE2,userId, "BUCKET_NAME-APP_ID","ap-guangzhou");
        Map<String, Object> params=new HashMap<>();
        File file=new File(path);
        params.put("file",file);
        XUtil.UpLoadFile(url,params,new MyCallBack(){

            @Override
            public void onStarted() {
                super.onStarted();
                // Only the first file of a batch opens the dialog, so a batch of several files
                // shows one dialog.
                if (position==0) {
                    mDialog.show();
                    remindWords.setText("正在上传");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error", or exactly "0", ends the call with a toast and no
                // stored URL. The grid is not updated for that file either.
                if (result.contains("error")||result.equals("0")){
                    Toast.makeText(EvaluateActivity.this,"上传失败",Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject object=new JSONObject(result);
                    // The upload counts only when state is "SUCCESS" and the reported size is
                    // within 10485760 bytes.
                    if(object.getString("state").equals("SUCCESS")){
                        if (object.getInt("size")>10*1024*1024){
                            Toast.makeText(EvaluateActivity.this,"视频尺寸太大",Toast.LENGTH_LONG).show();
                            return;
                        }
                        String uUrl=object.getString("url");
                        uUrl=uUrl.replaceFirst("^http://","https://");
                        if (type==1){
                            // Keyed by media id, so each selected photo keeps one URL and a retry
                            // replaces it rather than adding a second.
                            uploadPhotoUrl.put(selectList.get(position).getId(),uUrl);
                        } else {
                            uploadVideoUrl=uUrl;
                        }
                        // The grid is refreshed in onFinished once every upload of the batch has
                        // finished.
                        if (position==size-1){
                            Toast.makeText(EvaluateActivity.this,"上传成功",Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Any other state shows the server's msg with the failure text.
                    String msg=object.getString("msg");
                    Toast.makeText(EvaluateActivity.this,msg+"，上传失败",Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EvaluateActivity.this,"上传失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only logs; the batch still advances, because onFinished runs after errors too.
                Log.e("ffff",String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog closes and the grid is refreshed when every call of the batch has
                // finished, whether the last one succeeded or failed.
                if(++uploadDoneCount==size) {
                    // The grid receives the whole selection, including files whose upload failed;
                    // only uploadPhotoUrl tells which ones succeeded.
                    if (type==1){
                        mGrid9ImageAdapter.setList(selectList);
                        mGrid9ImageAdapter.notifyDataSetChanged();
                    } else {
                        mGrid9ImageAdapter2.setList(selectList);
                        mGrid9ImageAdapter2.notifyDataSetChanged();
                    }
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            }
        });
    }

    public void setCourseScore(String courseScore) {
        this.courseScore =courseScore;
    }
}

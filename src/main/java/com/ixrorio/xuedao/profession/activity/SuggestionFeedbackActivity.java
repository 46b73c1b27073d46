/*
 * Collects a feedback text, a phone number and up to nine pictures, uploads each picked picture,
 * then posts the feedback with the uploaded picture URLs. Picking starts at the grid adapter's add
 * tile, which opens a bottom sheet. From there a permission check leads to PictureSelector with
 * request code 188, and onActivityResult clears the URL map and starts one upload per picture.
 * Each successful upload stores its URL in uploadPhotoUrl under the picture's id, while
 * uploadFinishedCount tells when the whole batch is done. Submitting checks the fields and asks
 * for confirmation, then sends the map's contents with the text and phone; on server success the
 * activity finishes with result code 10.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.Grid9ImageAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.FullyGridLayoutManager;
import com.ixrorio.xuedao.profession.helper.GlideEngine;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 反馈和建议
 */
public class SuggestionFeedbackActivity extends BaseActivity {

    private EditText photoEdit, suggestionEdit;
    private RecyclerView mRecyclerView;
    private Grid9ImageAdapter mGrid9ImageAdapter;
    private BottomSheetDialog mBottomSheetDialog;
    private TextView photoBtn, cameraBtn, cancelBtn;
    /**
     * Maps each picked picture's LocalMedia id to its uploaded https URL. It is cleared on each
     * new picker result, filled only by successful uploads, handed to the grid adapter and
     * serialized into fPhotoUrls on submit, so a picture whose upload failed has no entry.
     */
    private HashMap<Object, Object> uploadPhotoUrl;
    private MaterialDialog ensureDialog;
    private TextView submitBtn;
    /**
     * One progress dialog is reused by the upload batch and by the submit request. remindWords and
     * progressBar are looked up inside it once, and its text is reset each time it is shown.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private LinearLayout feedbackPhone;
    /**
     * Counts the upload callbacks of the current batch that reached onFinished; it is reset to 0
     * together with the map so that each new selection counts from zero.
     */
    private int uploadFinishedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_feedback);
        //状态栏白色背景、深色字体
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initSuggestionFeedback();
    }

    /**
     * Reads the current user's id for the upload URL and builds the three-column picture grid, the
     * picker bottom sheet, the progress dialog and the confirmation dialog. Every button is routed
     * through mOnClickListener. This must run before any click or result arrives, since those
     * paths use the fields set here; mMyApplication, userId and backBtn are inherited from
     * BaseActivity.
     */
    private void initSuggestionFeedback() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        uploadPhotoUrl = new HashMap<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.photo_recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(SuggestionFeedbackActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // The adapter receives the same map instance that the uploads fill, and calls
        // onAddPicClickListener when its add tile is tapped.
        mGrid9ImageAdapter = new Grid9ImageAdapter(this, onAddPicClickListener, 1, uploadPhotoUrl);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mRecyclerView.setAdapter(mGrid9ImageAdapter);

        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);

        photoBtn = (TextView) view.findViewById(R.id.photo_btn);
        cameraBtn = (TextView) view.findViewById(R.id.camera_btn);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);

        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);

        mBottomSheetDialog.setContentView(view);

        backBtn = (ImageButton) findViewById(R.id.suggestion_feedback_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        photoEdit = (EditText) findViewById(R.id.photo_edit);
        suggestionEdit = (EditText) findViewById(R.id.suggestion_edit);


        mDialog = CustomProgressDialog.createDialogType5(SuggestionFeedbackActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, otherwise this cast
        // throws; it is started and stopped around each request.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(SuggestionFeedbackActivity.this);
        // Alpha 00 in the colour makes the dialog's own background fully transparent, and
        // cancelable lets back or an outside tap close it without submitting.
        ensureDialog = builder.customView(R.layout.dialog_submit_ensure, false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();

        TextView cancel = (TextView) ensureDialog.findViewById(R.id.submit_cancel);
        cancel.setOnClickListener(mOnClickListener);
        TextView ensure = (TextView) ensureDialog.findViewById(R.id.submit_ensure);
        ensure.setOnClickListener(mOnClickListener);
        TextView titleTxt = (TextView) ensureDialog.findViewById(R.id.title);
        titleTxt.setText("反馈");
        TextView Content = (TextView) ensureDialog.findViewById(R.id.content);
        Content.setText("确定要提交反馈吗?");

        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);


        //联系我们
        feedbackPhone = (LinearLayout)findViewById(R.id.feedback_phone);
        feedbackPhone.setOnClickListener(mOnClickListener);
    }

    /**
     * 图片拍照/相册选择监听
     */
    private Grid9ImageAdapter.onAddPicClickListener onAddPicClickListener = new Grid9ImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opening this bottom sheet is the only way into the picker; its three buttons are
            // handled in mOnClickListener.
            mBottomSheetDialog.show();
        }
    };

    /**
     * 各个点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the page, the bottom sheet and the confirmation dialog,
            // branching on the view id.
            boolean showPermissExplainDialog = false;
            switch (view.getId()) {

                case R.id.suggestion_feedback_back_btn://返回
                    finish();
                    break;
                case R.id.submit_btn://提交按钮
                    // The checks run in order and stop at the first failure: empty feedback, then
                    // empty phone, then TextUtil.isPhoneNumber. Only when all three pass is the
                    // confirmation shown, and only its ensure button actually posts.
                    if (suggestionEdit.getText().toString() == null || suggestionEdit.getText().toString().length() == 0) {
                        Toast.makeText(SuggestionFeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (photoEdit.getText().toString() == null || photoEdit.getText().toString().length() == 0) {
                        Toast.makeText(SuggestionFeedbackActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtil.isPhoneNumber(photoEdit.getText().toString())) {
                        Toast.makeText(SuggestionFeedbackActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ensureDialog.show();
                    break;
                case R.id.submit_cancel://提交框取消
                    ensureDialog.dismiss();
                    break;
                case R.id.submit_ensure://提交框确定
                    ensureDialog.dismiss();
                    postSuggestionFeedback();
                    break;
                case R.id.photo_btn://从相册选择
                    //权限检测
                    showPermissExplainDialog = PermissExplainUtils.showPermissExplain(SuggestionFeedbackActivity.this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE);
                    // When showPermissExplain returns true, the picker is not opened on this tap
                    // and the bottom sheet stays up, because only pictureConfigure dismisses it.
                    if (showPermissExplainDialog) return;
                    pictureConfigure(1);
                    break;
                case R.id.camera_btn://拍照
                    //权限检测
                    showPermissExplainDialog = PermissExplainUtils.showPermissExplain(SuggestionFeedbackActivity.this, getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE);
                    if (showPermissExplainDialog) return;
                    // Camera capture checks both the camera and storage groups, while the gallery
                    // checks only storage.
                    pictureConfigure(2);
                    break;
                case R.id.cancel_btn://取消按钮
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.feedback_phone://联系我们
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 提交
     */
    private void postSuggestionFeedback() {
        // The form is built from the field values at confirmation time. fPhotoUrls holds only the
        // uploads that have succeeded so far, so pictures still uploading or failed are left out;
        // fType is always 1 here.
        String url = String.format(RequestUrl.FEEDBACK2);
        Map<String, Object> map = new HashMap<>();
        map.put("fContent", suggestionEdit.getText().toString());
        map.put("fPhotoUrls", StringUtils.getMapToString(uploadPhotoUrl));
        map.put("fPhone", photoEdit.getText().toString());
        map.put("fType", 1);
        XUtil.Post2(url, map, new MyCallBack() {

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
                // status and msg start empty so that a malformed body or a missing key falls
                // through to the failure toast. Example: a body without a status key leaves both
                // strings empty, and the toast then shows only the failure suffix.
                String status = "";
                String msg = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A top-level status of success is not enough, because the nested data.status must
                // also equal 200. If data is missing, status keeps the value success and the plain
                // failure toast is shown.
                if (status.equals("success")) {
                    try {
                        status = object.getJSONObject("data").getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status.equals("200")) {
                        Intent intent = new Intent();
                        // Result code 10, with an empty intent, tells the launching activity that
                        // the feedback was accepted.
                        setResult(10, intent);
                        finish();
                        Toast.makeText(SuggestionFeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SuggestionFeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SuggestionFeedbackActivity.this, msg + "，提交失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(SuggestionFeedbackActivity.this, "提交失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the shared dialog and stops the animation started in onStarted.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * 配置pictureSelection
     *
     * @param type 1：相册 2：拍照
     */
    private void pictureConfigure(int type) {
        // Type 1 opens the gallery for up to nine images and type 2 opens the camera for one. Both
        // deliver to request code 188, which onActivityResult handles. Any other type opens
        // nothing but still closes the sheet.
        if (type == 1) {
            PictureSelector.create(SuggestionFeedbackActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)
                    .isUseCustomCamera(false)
                    .isMaxSelectEnabledMask(false)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .imageSpanCount(3)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isOriginalImageControl(false)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .isCompress(false)
                    .isAndroidQTransform(true)// fills getAndroidQToPath, which the upload reads on Android 10 and later
                    .queryMaxFileSize(10f)
                    .selectionData(mGrid9ImageAdapter.getData())
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(188);
        } else if (type == 2) {
            PictureSelector.create(SuggestionFeedbackActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)
                    .isUseCustomCamera(false)
                    .isMaxSelectEnabledMask(false)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .imageSpanCount(3)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isOriginalImageControl(false)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .isCompress(false)
                    .isAndroidQTransform(true)// fills getAndroidQToPath, which the upload reads on Android 10 and later
                    .selectionData(mGrid9ImageAdapter.getData())
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(188);
        }
        //收起选择dialog
        mBottomSheetDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 188 is handled, so a cancelled picker leaves the grid
        // and the map as they were.
        List<LocalMedia> selectList = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The map and counter are cleared before any upload starts so each batch
                    // begins fresh. Because the picker returns the full selection, earlier
                    // pictures are uploaded again along with the new ones.
                    uploadPhotoUrl.clear();
                    uploadFinishedCount = 0;
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // Prefers the Android 10 copy path when the picker set one and falls back to
                    // the media's path otherwise. Example: with three pictures, uploads start for
                    // indices 0, 1 and 2, and each is told that the total is 3.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (!TextUtils.isEmpty(selectList.get(i).getAndroidQToPath())) {
                            uploadFile(selectList, i, selectList.size(), 1, selectList.get(i).getAndroidQToPath());//上传图片到cos
                        } else {
                            uploadFile(selectList, i, selectList.size(), 1, selectList.get(i).getPath());//上传图片到cos
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 上传文件
     *
     * @param selectList 上传文件的照片集合
     * @param position   上传的第几张图片
     * @param size       上传图片的总数
     * @param fileType   文件类型 1为图片
     * @param filePath   文件path
     */
    protected void uploadFile(final List<LocalMedia> selectList, final int position, final int size, int fileType, String filePath) {

        // The URL is built from the user id and two fixed storage parameters, and the file goes in
        // the multipart field named file.
        String url = String.format(RequestUrl.UPLOAD_FILE2, userId, "your-bucket-appid", "ap-guangzhou");
        Map<String, Object> map = new HashMap<>();

        map.put("file", new File(filePath));

        XUtil.UpLoadFile(url, map, new MyCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onStarted() {
                super.onStarted();
                // Only the upload for index 0 opens the dialog, so a batch shows one dialog rather
                // than one per picture.
                if (position == 0) {
                    mDialog.show();
                    remindWords.setText("正在上传");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = null;
                try {
                    // A body containing "error", or equal to "0", ends the callback with a toast
                    // and no map entry, so that picture is left out of fPhotoUrls.
                    if (result.contains("error") || result.equals("0")) {
                        Toast.makeText(SuggestionFeedbackActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    object = new JSONObject(result);
                    // A JSON reply must carry state SUCCESS and a url. A missing key throws and is
                    // reported by the catch below.
                    if (!object.getString("state").equals("SUCCESS")) {
                        String msg = object.getString("msg");
                        Toast.makeText(SuggestionFeedbackActivity.this, msg + "，上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The scheme is switched to https before storing, and keying by picture id
                    // gives one map entry per successful picture.
                    String videoUrl = object.getString("url").replace("http://", "https://");
                    uploadPhotoUrl.put(selectList.get(position).getId(), videoUrl);
                    // The grid is refreshed in onFinished once every request of the batch has
                    // finished.
                    if (position == (size - 1)) {
                        // This toast depends only on the last index succeeding; it does not mean
                        // that every earlier picture in the batch succeeded.
                        Toast.makeText(SuggestionFeedbackActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SuggestionFeedbackActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A transport failure only shows a toast, so the picture gets no URL in the map.
                Toast.makeText(SuggestionFeedbackActivity.this, "上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog opened for index 0 is closed here, once every upload of the batch
                // has finished. This runs whether the uploads succeeded or failed.
                uploadFinishedCount++;
                // Example: with three pictures, the grid and dialog are updated only when the
                // third finished callback brings the count to 3. The grid then shows every
                // selected picture, including any whose upload failed.
                if (uploadFinishedCount == size) {
                    mGrid9ImageAdapter.setList(selectList);
                    mGrid9ImageAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            }
        });
    }
}

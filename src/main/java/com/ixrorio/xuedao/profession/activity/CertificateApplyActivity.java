/*
 * Lets the signed-in user enter a name and a portrait photo and submit a certificate application.
 * onCreate builds the views and dialogs in initCertificate, where the check_type extra decides
 * whether the form starts blank, prefilled with the account name, or filled from the server by
 * requestCertificate and possibly locked. Tapping the photo opens a bottom sheet, and the gallery
 * or camera picker returns through onActivityResult to uploadPhoto, which stores the uploaded path
 * in urlImage. Submitting checks the name and urlImage, asks for confirmation, then
 * postCertificateApply sends both and finishes with result code 30 on success.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.GlideEngine;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 证书申请页面
 */
public class CertificateApplyActivity extends BaseActivity {

    /**
     * Sheet offering gallery, camera or cancel; it is built once in initCertificate and shown when
     * the photo is tapped.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private TextView photoBtn, cameraBtn, cancelBtn;
    /**
     * progressBar is not on the page but inside the progress dialog mDialog; its background is the
     * animation started and stopped around each network call.
     */
    private ImageView userImage, progressBar;
    /**
     * Photo path sent as gaPhotoUrl on submit. It is set either from the server's gaPhotoUrl in
     * requestCertificate or from a successful upload, and submit is refused while it is null or
     * empty.
     */
    private String urlImage;
    private EditText userNameView;
    private TextView submitBtn, certificateTitle, tips;
    // 证书id
    private String certId;
    // 从那个表单过来的申请
    private String formId;
    // 证书名称
    private String certificate;
    // 区分不同证书申请状态
    private int checkType;

    /**
     * Confirmation dialog shown after validation; only its ensure button calls
     * postCertificateApply.
     */
    private MaterialDialog mMaterialDialog;
    private String userName;
    /**
     * Progress dialog shared by uploadPhoto and postCertificateApply; remindWords is its text, set
     * anew for each call.
     */
    private Dialog mDialog;
    private TextView remindWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_apply);
        // 设置沉浸式
        StatusBarUtil.setColor(CertificateApplyActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(CertificateApplyActivity.this);
        // 初始化控件
        initCertificate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 对图片进行处理
        if (resultCode == RESULT_OK) {
            // The gallery and camera pickers both report under CHOOSE_REQUEST, and maxSelectNum(1)
            // means only the first item is read. The compressed file is used whenever compression
            // ran; otherwise the Android Q copy path is used if it is non-empty, else the plain
            // path. For example, an uncompressed pick with a non-empty Q path is uploaded from
            // getAndroidQToPath, and one without it from getPath.
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (!TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                        if (selectList.get(0).isCompressed()) {
                            uploadPhoto(selectList.get(0).getCompressPath());
                        } else {
                            uploadPhoto(selectList.get(0).getAndroidQToPath());
                        }
                    } else {
                        if (selectList.get(0).isCompressed()) {
                            uploadPhoto(selectList.get(0).getCompressPath());
                        } else {
                            uploadPhoto(selectList.get(0).getPath());
                        }
                    }
                    break;
            }
        }
        // Checked for every request code, separately from the RESULT_OK branch: result code 32
        // redisplays whatever urlImage already holds and shows the portrait-check success toast,
        // without changing urlImage.
        if (resultCode == 32) {
            ImageLoader.getInstance().displayImage(urlImage, userImage, ImageLoaderProperty.setCourseImageProperty3(CertificateApplyActivity.this), new AnimateFirstDisplayListener());
            Toast.makeText(CertificateApplyActivity.this, "人像核对成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化证书申请页面
     */
    private void initCertificate() {
        // 获取传入参数
        Intent intent = getIntent();
        // cert_id and form_id are sent with the application, certificate becomes the page title,
        // and check_type defaults to 0 when absent, which leaves an empty, editable form.
        certId = intent.getStringExtra("cert_id");
        formId = intent.getStringExtra("form_id");
        checkType = intent.getIntExtra("check_type", 0);
        certificate = intent.getStringExtra("certificate");

        // 获取用户信息
        mMyApplication = (MyApplication) getApplication();
        // Two user ids are kept: the public user's id goes into requestCertificate and
        // postCertificateApply, while userId from the xuedao user is used only in the upload URL.
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();

        userNameView = findViewById(R.id.user_name);
        userImage = findViewById(R.id.user_image);
        userImage.setOnClickListener(mOnClickListener);
        certificateTitle = findViewById(R.id.certificate_title);
        // The title comes straight from the certificate extra; a null extra leaves the title
        // empty.
        certificateTitle.setText(certificate);
        tips = findViewById(R.id.tips);


        // 底部弹框
        mBottomSheetDialog = new BottomSheetDialog(CertificateApplyActivity.this);
        // Inflated with a null parent because the bottom sheet, not the activity, becomes its
        // container.
        View view = LayoutInflater.from(CertificateApplyActivity.this).inflate(R.layout.dialog_upload_photo, null);
        photoBtn = view.findViewById(R.id.photo_btn);
        cameraBtn = view.findViewById(R.id.camera_btn);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(view);

        // 获取提交对话框
        mMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        // The dialog is cancelable(false) with a background whose alpha is 00, so only this custom
        // layout is visible and only its cancel and ensure buttons, both routed to
        // mOnClickListener, close it.
        TextView cancel = (TextView) mMaterialDialog.findViewById(R.id.submit_cancel);
        cancel.setOnClickListener(mOnClickListener);
        TextView done = (TextView) mMaterialDialog.findViewById(R.id.submit_ensure);
        done.setOnClickListener(mOnClickListener);
        TextView textView = (TextView) mMaterialDialog.findViewById(R.id.title);
        textView.setText("证书申请");
        TextView content = (TextView) mMaterialDialog.findViewById(R.id.content);
        content.setText("确定要提交申请吗?");

        // 进度显示框
        mDialog = CustomProgressDialog.createDialogType5(CertificateApplyActivity.this);
        // The text and progress image come from the dialog's own layout; the image background must
        // be an AnimationDrawable or the cast below fails.
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();


        // 初始化控件
        mParentLayout = findViewById(R.id.certificate_apply_parent_layout);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        backBtn = findViewById(R.id.certificate_apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // check_type 1 prefills the name from the account but still lets the user edit it and pick
        // a photo.
        if (checkType == 1) {
            userNameView.setText(mUserInfoPublic.getUName());
        }
        // 标记用户已经提交过资料
        if (checkType == 2) {
            // check_type 2 locks the name, photo and submit button, greys the button, then loads
            // the saved name and photo, so the page is read-only.
            userNameView.setEnabled(false);
            userImage.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
            submitBtn.setClickable(false);
            requestCertificate();
        }
        // check_type 3 loads the saved name and photo but leaves everything editable, so the user
        // can change them and resubmit.
        if (checkType == 3) {
            requestCertificate();
        }
    }

    /**
     * 获取证书信息
     */
    public void requestCertificate() {
        // The URL is filled with the public user's id and certId, in that order, and sent without
        // extra parameters.
        String url = String.format(RequestUrl.CERTIFICATE_CHECK, mUserInfoPublic.getUId(), certId);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // If status cannot be read, state stays 0 and nothing on the page changes; a parse
                // failure also shows the failure toast.
                int state = 0;
                String userName = "";
                String photoUrl = "";

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    state = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    JSONObject data = jsonObject.getJSONObject("data");
                    photoUrl = data.getString("gaPhotoUrl");
                    userName = data.getString("uName");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CertificateApplyActivity.this, "证书信息获取失败", Toast.LENGTH_SHORT).show();
                }
                // Only status 200 applies the data. urlImage takes the server's photo path, so a
                // previously uploaded photo passes the submit check without a new upload.
                if (state == 200) {
                    urlImage = photoUrl;
                    // Uses display options 3, while a fresh upload in uploadPhoto uses options 5.
                    ImageLoader.getInstance().displayImage(photoUrl, userImage, ImageLoaderProperty.setCourseImageProperty3(CertificateApplyActivity.this), new AnimateFirstDisplayListener());
                    userNameView.setText(userName);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(CertificateApplyActivity.this, "证书信息获取失败", Toast.LENGTH_SHORT).show();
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // 选择头像
                case R.id.user_image:
                    mBottomSheetDialog.show();
                    break;
                // 选择照片
                case R.id.photo_btn:
                    // When the permission helper returns true, the click ends here and the sheet
                    // stays open; otherwise the gallery opens and the sheet closes.
                    if (PermissExplainUtils.showPermissExplain(CertificateApplyActivity.this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
                        return;
                    }
                    pictureConfigure(1);
                    mBottomSheetDialog.dismiss();
                    break;
                // 拍照
                case R.id.camera_btn:
                    // The camera needs both the camera and storage groups, with the same early
                    // return as the gallery case.
                    if (PermissExplainUtils.showPermissExplain(CertificateApplyActivity.this, getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                        return;
                    }
                    pictureConfigure(2);
                    mBottomSheetDialog.dismiss();
                    break;
                // 取消
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                // 选择头像
                case R.id.user_image_layout:
                    mBottomSheetDialog.show();
                    break;
                case R.id.submit_btn:
                    // Only an empty string is rejected, so a name made of spaces passes; the photo
                    // must already be in urlImage from an upload or a server load.
                    String name = userNameView.getText().toString();
                    if (name == null || name.length() == 0) {
                        Toast.makeText(CertificateApplyActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (urlImage == null || urlImage.length() == 0) {
                        Toast.makeText(CertificateApplyActivity.this, "请上传照片", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Validation only opens the confirmation; nothing is sent until submit_ensure
                    // is tapped.
                    mMaterialDialog.show();
                    break;
                // 返回键
                case R.id.certificate_apply_back_btn:
                    finish();
                    break;
                // 提交确定按钮
                case R.id.submit_ensure:
                    // Closes the confirmation, then posts; the progress dialog appears from the
                    // request's onStarted.
                    mMaterialDialog.dismiss();
                    postCertificateApply();
                    break;
                // 提交取消按钮
                case R.id.submit_cancel:
                    mMaterialDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交申请
     */
    private void postCertificateApply() {
        String url = String.format(RequestUrl.CERTIFICATE_APPLY);
        // gaUsersId is the public user id, gaCourseId the cert_id extra, gaId the form_id extra,
        // gaPhotoUrl the urlImage path, and uName the name as currently typed.
        final Map<String, Object> params = new HashMap<>();
        params.put("gaUsersId", mUserInfoPublic.getUId());
        params.put("gaCourseId", certId);
        params.put("gaPhotoUrl", urlImage);
        params.put("uName", userNameView.getText().toString());
        params.put("gaId", formId);
        XUtil.Post2(url, params, new MyCallBack(

        ) {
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
                // Here the progress dialog is closed in onSuccess and onError, whereas uploadPhoto
                // closes it in onFinished.
                mDialog.dismiss();
                animationDrawable.stop();

                // status stays 0 if the body cannot be parsed, which leads to the failure toast.
                int status = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On status 200 the page finishes with result code 30, which
                // CertificateCenterActivity answers by reloading its list.
                if (status == 200) {
                    Toast.makeText(CertificateApplyActivity.this, "申请提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(30, intent);
                    finish();
                } else {
                    Toast.makeText(CertificateApplyActivity.this, "申请提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended to the failure text.
                Toast.makeText(CertificateApplyActivity.this, "申请提交失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 打开相册或相机选择照片
     */
    private void pictureConfigure(int type) {
        // type 1 opens the gallery and type 2 the camera; any other value opens nothing. Both
        // report back under CHOOSE_REQUEST, so onActivityResult treats them alike.
        if (type == 1) {
            // Only the gallery build renames the compressed file, to the current millisecond time
            // plus .jpg.
            PictureSelector.create(CertificateApplyActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回会true直接关闭页面
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则圆形时需要改变宽高 true为不改变
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为是，圆形时需要改变宽高 true为不改变
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，当selectionMode = 1时有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名 注：当isCompress为true时生效
                    .synOrAsy(true)//压缩图片使用同步还是异步 synOrAsy和sizeMultiplier只能同时存在一个
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else if (type == 2) {
            // Camera capture uses the same settings as the gallery, except that the compressed
            // file is not renamed.
            PictureSelector.create(CertificateApplyActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回会true直接关闭页面
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则圆形时需要改变宽高 true为不改变
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为是，圆形时需要改变宽高 true为不改变
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，当selectionMode = 1时有效
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .synOrAsy(true)//压缩图片使用同步还是异步 synOrAsy和sizeMultiplier只能同时存在一个
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

    }


    /**
     * 上传照片
     */
    private void uploadPhoto(String path) {
        // The URL is filled with userId, the fixed second argument and the certificate folder, in
        // that order; the image goes in the multipart field named file.
        String url = String.format(RequestUrl.UPLOAD_FILE4, userId, "YOUR_COS_BUCKET", "/mohrss/certificate/");
        final Map<String, Object> params = new HashMap<>();
        params.put("file", new File(path));
        XUtil.UpLoadFile(url, params, new MyCallBack(

        ) {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在上传照片");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            // Upload progress is ignored; the dialog shows only its fixed text.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // state, title and url are all read before the check, so a body missing any of
                    // them goes to the catch and shows the same failure toast.
                    String state = jsonObject.getString("state");
                    String title = jsonObject.getString("title");
                    // The time segment comes from the device clock when the response arrives, not
                    // from the server.
                    String time = TimeUtil.getTime16(System.currentTimeMillis());
                    String imageUrl = jsonObject.getString("url");
                    // On SUCCESS, urlImage is built as folder, time segment and returned title,
                    // like mohrss/certificate/time/title. The preview loads the full returned url,
                    // but submit sends the built path.
                    if (state.equals("SUCCESS")) {
                        urlImage = "mohrss/certificate/" + time + "/" + title;
                        ImageLoader.getInstance().displayImage(imageUrl, userImage, ImageLoaderProperty.setCourseImageProperty5(CertificateApplyActivity.this), new AnimateFirstDisplayListener());
                    } else {
                        Toast.makeText(CertificateApplyActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CertificateApplyActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(CertificateApplyActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closing the dialog here covers success, error and cancel alike.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }
}

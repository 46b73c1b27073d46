/*
 * Lets the signed-in user replace their profile photo with one that must pass a face liveness
 * check before it can be saved. Tapping the gallery or camera row opens PictureSelector for one
 * image cropped at 5:7, and the chosen file is uploaded. The returned URL is then passed to
 * BdFaceLivenessActivity. Only when that screen comes back with result code 32 does the URL move
 * from uploadUrl into urlImage and appear in the photo view. The save button asks for
 * confirmation, and confirming posts urlImage as the new photo URL, refreshes the stored and
 * in-memory user data, broadcasts data_update, and closes with result 30.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ImproveInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.helper.GlideEngine;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ImageLoadUtils;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FaceRecognitionPhotosActivity extends BaseActivity {
    private static String TAG = FaceRecognitionPhotosActivity.class.getSimpleName();

    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;

    private String userAccount;
    /**
     * Photo URL that confirming will submit. It starts as the stored profile photo and is replaced
     * by uploadUrl only after result code 32, so an upload whose liveness check never passes is
     * never saved.
     */
    private String urlImage;
    /**
     * URL from the latest successful upload, already rewritten to https, held until the liveness
     * screen reports success.
     */
    private String uploadUrl;
    public static String KEY_USER_FACE_PHOTO_URL = "uPhotoUrl";
    private String userSex;
    private String userEducation;
    private String userProfession;
    private String userCity;

    private boolean uploadWell;
    private ArrayList<ImageItem> images;
    private String cityId;
    private String provinceId;
    private String chooseProvince;
    private String chooseCity;
    private String sexNum;
    private String educationNum;
    private UserInfoDao mUserInfoDao;
    private UserInfoPublic mUserInfoPublic;
    private List<String> educationList;
    private List<String> sexList;
    private String userNickname;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Entries returned by the last picker run; only the first entry is read.
     */
    private List<LocalMedia> selectList;
    private long currentTime;
    private String fileName;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    /**
     * Save confirmation dialog; its cancel and ensure views share mOnClickListener with the back
     * button.
     */
    private MaterialDialog mMaterialDialog;

    /**
     * Uses a plain startActivity, so the calling activity gets no onActivityResult from this
     * screen.
     */
    public static void startFaceRecognitionPhotosActivity(Activity activity){
        Intent intent = new Intent(activity,FaceRecognitionPhotosActivity.class);
        activity.startActivity(intent);
    }
    /**
     * ButterKnife binds the views right after setContentView and before initImproveInfo, because
     * initImproveInfo loads an image into mIvPhoto.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition_photos);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initImproveInfo();
    }

    /**
     * One listener serves the back button and both confirmation-dialog views; each branch builds
     * an empty Intent that only the back branch uses.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.improve_info_back_btn: {
                // Same result code 30 that a successful save sets, with no extras in the Intent.
                setResult(30, mIntent);
                finish();
                break;
            }
            case R.id.submit_ensure: {
                mMaterialDialog.dismiss();
                // With neither a stored nor a verified photo URL there is nothing to send, so
                // confirming only closes the screen.
                if(!TextUtils.isEmpty(urlImage)) {
                    postImproveInfo(urlImage);
                }else {
                    finish();
                }
                break;
            }
            case R.id.submit_cancel: {
                mMaterialDialog.dismiss();
                break;
            }
        }
    };




    /**
     * The gallery row asks for storage, and the camera row asks for camera and storage. When
     * showPermissExplain returns true the method returns early, so pictureConfigure runs only when
     * it returns false.
     */
    @OnClick({R.id.btn_save, R.id.rl_select_camera, R.id.rl_select_local})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Saving goes through the confirmation dialog; the request itself is sent from the
                // ensure branch of mOnClickListener.
                mMaterialDialog.show();
                break;
            case R.id.rl_select_local:
                if (PermissExplainUtils.showPermissExplain(this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
                    return;
                }
                pictureConfigure(1);
                break;
            case R.id.rl_select_camera:
                if (PermissExplainUtils.showPermissExplain(this, getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                    return;
                }
                pictureConfigure(2);
                break;
        }
    }

    /**
     * Handles two returns: a picker result, which starts an upload, and result code 32 from the
     * liveness screen, which accepts the uploaded photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (not RESULT_OK) changes nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // Chooses the file in this order: compressed, then cut, then uncropped. This outer
            // test only decides which uncropped path is used. For example, isCompressed false and
            // isCut true uploads getCutPath in both branches. An uncompressed, uncropped entry
            // uploads getAndroidQToPath when it is set, and getPath otherwise.
            if (!TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                if (selectList.get(0).isCompressed()) {
                    uploadPhoto(selectList.get(0).getCompressPath());
                } else {
                    if (selectList.get(0).isCut()) {
                        uploadPhoto(selectList.get(0).getCutPath());
                    } else {
                        uploadPhoto(selectList.get(0).getAndroidQToPath());
                    }
                }
            } else {
                if (selectList.get(0).isCompressed()) {
                    uploadPhoto(selectList.get(0).getCompressPath());
                } else {
                    if (selectList.get(0).isCut()) {
                        uploadPhoto(selectList.get(0).getCutPath());
                    } else {
                        uploadPhoto(selectList.get(0).getPath());
                    }
                }
            }
        }
        // 32: face liveness check passed
        if (resultCode == 32) {
            // Checked on the result code alone, without request code 31. It promotes the last
            // uploadUrl so a later confirm submits it.
            urlImage = uploadUrl;
            LogUtil.e(TAG, "resultCode == 32--->uploadUrl = " + uploadUrl);
            ImageLoadUtils.loadImage(this, mIvPhoto, urlImage, R.drawable.bg_face_default_photo);
            Toast.makeText(FaceRecognitionPhotosActivity.this, "人像核对成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the current user from the application object and builds the dialogs once.
     * mOnClickListener, onViewClicked and both request callbacks depend on mMaterialDialog,
     * mDialog, remindWords, progressBar and animationDrawable being set here.
     */
    private void initImproveInfo() {
        mMyApplication = (MyApplication) getApplication();
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
        userNickname = mMyApplication.getUserInfo().getPublicUser().getUbNickName();
        // Starting from the stored photo means confirming without a new photo resubmits the
        // existing URL.
        urlImage = mMyApplication.getUserInfo().getPublicUser().getUPhotoUrl();
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        userAccount = mMyApplication.getUserInfo().getPublicUser().getUPhone();
        userSex = mMyApplication.getUserInfo().getPublicUser().getUbSex();
        userEducation = mMyApplication.getUserInfo().getPublicUser().getUbHightestEducation();
        userProfession = mMyApplication.getUserInfo().getPublicUser().getUbProfession();
        userCity = mMyApplication.getUserInfo().getPublicUser().getUbProviceName() +
                mMyApplication.getUserInfo().getPublicUser().getUbCityName();
        provinceId = mUserInfoPublic.getUbProvinceId();
        cityId = mUserInfoPublic.getUbCityId();
        chooseProvince = mUserInfoPublic.getUbProviceName();
        chooseCity = mUserInfoPublic.getUbCityName();
        sexNum = mUserInfoPublic.getUbSex();
        educationNum = mUserInfoPublic.getUbHightestEducation();

        // A stored photo URL is loaded with the default drawable as its fallback; otherwise only
        // the default drawable is loaded.
        if (!TextUtils.isEmpty(mUserInfoPublic.getUPhotoUrl())) {
            ImageLoadUtils.loadImage(this, mIvPhoto, urlImage, R.drawable.bg_face_default_photo);
        }else {
            ImageLoadUtils.loadImage(this, mIvPhoto,  R.drawable.bg_face_default_photo);
        }
        mBottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);
        mBottomSheetDialog.setContentView(bottomSheetView);
        // Not cancelable, so it closes only through the cancel or ensure views. Alpha 00 makes the
        // dialog background fully transparent.
        mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_submit_ensure, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        TextView submitCancel = (TextView) mMaterialDialog.findViewById(R.id.submit_cancel);
        submitCancel.setOnClickListener(mOnClickListener);
        TextView submitBtn = (TextView) mMaterialDialog.findViewById(R.id.submit_ensure);
        submitBtn.setOnClickListener(mOnClickListener);
        // A single progress dialog serves both the upload and the save; each onStarted sets its
        // own text.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The spinner is the animated background of the progress image, started and stopped
        // together with the dialog.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn = (ImageButton) findViewById(R.id.improve_info_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mUserInfoDao = new UserInfoDao();
    }
    /**
     * 上传资料
     */
    private void uploadPhoto(String path) {
        // Sends the local file as the multipart field "file" to an upload URL formatted with
        // userId. A successful upload does not save anything; it sends the user to the liveness
        // check.
        String url = String.format(RequestUrl.UPLOAD_FILE2, userId, "xuedao-file-APP_ID", "ap-guangzhou");
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(path));
        LogUtil.e(TAG, "上传图片--URL-->" + url);
        LogUtil.e(TAG, "上传图片--map-->" + map.toString());
        XUtil.UpLoadFile(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog opens when the request starts and is closed in onFinished, which
                // follows success and error alike.
                mDialog.show();
                remindWords.setText("正在上传头像");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e(TAG, "上传图片--result-->" + result);
                    // getString throws JSONException when state, url or msg is missing; the catch
                    // shows the upload-failed toast.
                    String state = jsonObject.getString("state");
                    LogUtil.e(TAG, "上传图片--state-->" + state);
                    if (state.equals("SUCCESS")) {
                        uploadUrl = jsonObject.getString("url");
                        uploadUrl = uploadUrl.replace("http://", "https://");
                        Intent intent = new Intent();
                        // Extras for the liveness screen: type 401, the user id and nickname, and
                        // the uploaded image URL. Request code 31 is never checked on return.
                        intent.putExtra("identify_type", 401);
                        intent.putExtra("object_id", userId);
                        intent.putExtra("object_name", userNickname);
                        intent.putExtra("user_image", uploadUrl);
                        intent.setClass(FaceRecognitionPhotosActivity.this, BdFaceLivenessActivity.class);
                        startActivityForResult(intent, 31);
                        Toast.makeText(FaceRecognitionPhotosActivity.this, "上传照片前需人脸识别核对", Toast.LENGTH_LONG).show();
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(FaceRecognitionPhotosActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FaceRecognitionPhotosActivity.this, "照片上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(FaceRecognitionPhotosActivity.this, "照片上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog whatever the outcome; onSuccess may already have started the
                // liveness screen by then.
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });

    }

    /**
     * 提交个人信息
     */
    private void postImproveInfo(String photoUrl) {
        // Posts the setBasic action with the public user id, phone and photo URL. On code 0, the
        // returned user objects replace the local copies and the screen closes.
        String url = String.format(RequestUrl.USER_INFO_CHANGE3);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "setBasic");
        map.put("uId", userIdPublic);
        map.put("uPhone", mUserInfoPublic.getUPhone());
        map.put("uPhotoUrl", photoUrl);

        LogUtil.e(TAG, "postImproveInfo.url.-->" + url);
        LogUtil.e(TAG, "postImproveInfo.map.-->" + map);
        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在保存，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Unlike the upload callback, this one closes the dialog itself in onSuccess and
                // onError, and its onFinished adds nothing.
                mDialog.dismiss();
                animationDrawable.stop();
                Gson gson = new Gson();
                // Gson maps the whole response. Code 0 means success; any other code shows getMsg.
                ImproveInfo mImproveInfo = gson.fromJson(result, ImproveInfo.class);
                /*
                 * 打印返回结果
                 */
                LogUtil.e(TAG, "postImproveInfo.onSuccess.result-->" + result);
                if (mImproveInfo.getCode() == 0) {
                    Toast.makeText(FaceRecognitionPhotosActivity.this, "信息修改成功", Toast.LENGTH_SHORT).show();
                    Intent mIntent = new Intent();

                    setResult(30, mIntent);
                    // The token held before the save is copied onto the returned public user
                    // before it is stored.
                    UserInfoPublic publicUser = mImproveInfo.getResult().getPublicUser();
                    publicUser.setUserToken(mUserInfoPublic.getUserToken());
                    mUserInfoDao.addPublicData(publicUser);
                    UserInfoSZ xuedaoUser = mImproveInfo.getResult().getXuedaoUser();
                    mUserInfoDao.addSZData(xuedaoUser);
                    // Only the public user is replaced in memory; the returned xuedao user goes
                    // only to the DAO.
                    mMyApplication.getUserInfo().setPublicUser(publicUser);
                    Intent intent = new Intent();
                    // setPackage limits the data_update broadcast to receivers in this app
                    // package.
                    intent.setAction("data_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    LogUtil.e(TAG, "postImproveInfo.onSuccess.setAction.data_update");
                    finish();
                } else {
                    Toast.makeText(FaceRecognitionPhotosActivity.this, "" + mImproveInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // A null exception message appears as the text "null" in the toast.
                Toast.makeText(FaceRecognitionPhotosActivity.this, "信息修改失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 启动PictureSelector,选择图片
     *
     * @param glideCache 1 相册, 2 相机
     */
    private void pictureConfigure(int glideCache) {
        // Mode 1 opens the gallery and mode 2 the camera. Both allow one image, compress it and
        // crop it at a fixed 5:7. Any other value does nothing. Both return to onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        if (glideCache == 1) {
            // renameCompressFile takes the time at call time, so each picker run names its
            // compressed file differently.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)// 微信风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)//是否显示禁用图片蒙层
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量，
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(SdkVersionUtils.checkedAndroid_Q() ? false : true) // 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置横竖屏显示
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 是否添加放大动画
                    .isCompress(true)// 是否压缩
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名、 最终文件名为PictureSelector+时间戳+文件名
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩

                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .showCropFrame(false)//false是否显示裁剪框
                    .showCropGrid(false)//false是否显示裁剪框网格
                    .withAspectRatio(5, 7)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调 onActivityResult code PictureConfig.CHOOSE_REQUEST
        } else if (glideCache == 2) {
            // Same settings as the gallery chain, except the crop frame and grid are left at the
            // library defaults.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)// 微信风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)//是否显示禁用图片蒙层
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量，
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(SdkVersionUtils.checkedAndroid_Q() ? false : true) // 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置横竖屏显示
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 是否添加放大动画
                    .isCompress(true)// 是否压缩
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")// 重命名压缩文件名、 最终文件名为PictureSelector+时间戳+文件名
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩

                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .withAspectRatio(5, 7)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调 onActivityResult code PictureConfig.CHOOSE_REQUEST
        }
    }
}

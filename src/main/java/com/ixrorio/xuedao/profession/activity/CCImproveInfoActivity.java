/*
 * Lets the signed-in user replace their profile photo and save it to the server. A bottom sheet
 * opens the image picker for the gallery or the camera. The picked image is compressed and posted
 * as base64, and the returned address goes to a face-liveness screen. Only after that screen
 * returns result code 32 is submitting unlocked. Confirming in a dialog posts the new image
 * address, then updates the cached user and the local database and broadcasts "data_update".
 * Requests are tied together through shared fields: images, fileName, uploadUrl, urlImage and
 * uploadWell.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaeger.library.StatusBarUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.AliFaceHelper;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.ImageUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.TokenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 说明：信息完善界面
 */
public class CCImproveInfoActivity extends BaseActivity {
    private RelativeLayout imageLayout;
    private ImageView userImage;
    private TextView userName;
    private TextView submitBtn;
    private UserInfoDao mUserInfoDao;
    /**
     * Gates the submit button; it becomes true only once the face check returns result code 32,
     * and is never reset afterwards.
     */
    private boolean uploadWell;
    private ImageView progressBar;
    private Dialog mDialog;
    private MaterialDialog mMaterialDialog;
    private TextView remindWords;
    /**
     * Starts as the user's current image address and is what postImproveInfo sends; it is
     * overwritten with uploadUrl after a passed face check, or directly by uploadPhoto1.
     */
    private String urlImage;

    /**
     * Items returned by the picker; only index 0 is ever read, because the selection limit is set
     * to 1.
     */
    private ArrayList<ImageItem> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_improve_info);
        // Paints the status bar opaque white with no extra alpha; setLightMode then switches to
        // dark status-bar icons so they stay visible on white.
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(this);
        initImproveInfo();
        editableInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; the picker returns
        // RESULT_CODE_ITEMS with its selected items, whether opened for the gallery or the camera.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {//拍照
            // Unchecked cast of the picker's serializable extra; the code below assumes at least
            // one item, reading index 0 without a size check.
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            currentTime = System.currentTimeMillis() / 1000;
            // Seconds plus the picked name give a per-pick file name; for example, 12345 and
            // "a.jpg" give "12345a.jpg".
            fileName = currentTime + images.get(0).name;
            String compresssImage = ImageUtil.customCompressImage(CCImproveInfoActivity.this, new File(images.get(0).path), currentTime);
            // When compression returns null, the code falls back to correctImage2 on the original
            // file and to the plain picked name. uploadPhoto then reads DownloadMember.savePath +
            // fileName, so fileName is chosen to match the branch taken.
            if(compresssImage == null){
                fileName = images.get(0).name;
                ImageUtil.correctImage2(CCImproveInfoActivity.this, images.get(0).path, images.get(0).name);
            }
            uploadPhoto();
        }
        // Result code 32 comes back from the liveness screen started with request 31. Only here is
        // the server address accepted into urlImage; the preview is drawn from the local path of
        // the picked item, not from the remote address.
        if (resultCode == 32) {
            uploadWell = true;
            urlImage = uploadUrl;
            ImagePicker.getInstance().getImageLoader().displayImage(CCImproveInfoActivity.this, true,
                    images.get(0).path, userImage, 0, 0);
            Toast.makeText(CCImproveInfoActivity.this, "人像核对成功,请提交保存", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Built once in initImproveInfo; the photo, camera and cancel buttons inside it share
     * mOnClickListener with the screen's own buttons.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private TextView photoBtn;
    private TextView cameraBtn;
    private TextView cancelBtn;
    /**
     * One listener serves the screen, the bottom sheet and the confirm dialog, so it dispatches on
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.user_image_layout:
                    mBottomSheetDialog.show();
                    break;
                case R.id.improve_info_back_btn:
                    // Result code 30 is also set after a successful save, so the caller receives
                    // 30 on both back and save.
                    setResult(30, intent);
                    finish();
                    break;
                case R.id.photo_btn:
                    // When the explanation helper returns true, the click ends and the picker is
                    // not opened; the bottom sheet stays visible.
                    if (PermissExplainUtils.showPermissExplain(CCImproveInfoActivity.this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
                        return;
                    }
                    // The limit is set again before each launch because ImagePicker is a shared
                    // singleton whose settings persist between uses.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent2 = new Intent(CCImproveInfoActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent2, 120);
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.camera_btn:
                    if (PermissExplainUtils.showPermissExplain(CCImproveInfoActivity.this, getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                        return;
                    }
                    // Uses the same request code 120 as the gallery path, so both arrive in
                    // onActivityResult through the same branch.
                    Intent intent1 = new Intent(CCImproveInfoActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    intent1.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent1, 120);
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.submit_btn:
                    // Submitting is refused until a photo has passed the face check.
                    if (!uploadWell) {
                        Toast.makeText(CCImproveInfoActivity.this, "请上传图像后保存", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mMaterialDialog.show();
                    break;
                case R.id.submit_cancel:
                    mMaterialDialog.dismiss();
                    break;
                // The dialog is dismissed before posting so it is closed while the progress dialog
                // is shown.
                case R.id.submit_ensure:
                    mMaterialDialog.dismiss();
                    postImproveInfo();
                    break;
                default:
                    break;
            }
        }
    };
    private String userTrueName;
    private long currentTime;
    private String uploadUrl;
    private String fileName;

    /**
     * Loads the user fields from the application's cached UserInfo. It then builds the bottom
     * sheet, the confirm dialog and the progress dialog, binds the views and configures the picker
     * singleton.
     */
    private void initImproveInfo() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        userTrueName = mMyApplication.getUserInfo().getUser_true_name();
        urlImage = mMyApplication.getUserInfo().getUser_image();
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);
        photoBtn = (TextView) view.findViewById(R.id.photo_btn);
        cameraBtn = (TextView) view.findViewById(R.id.camera_btn);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(view);

        imageLayout = (RelativeLayout) findViewById(R.id.user_image_layout);
        imageLayout.setOnClickListener(mOnClickListener);
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);  //是否显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

        // The transparent background colour with alpha 00 leaves only the custom layout visible.
        // With cancelable(false), the dialog closes only through its own cancel or ensure buttons.
        mMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        // This local cancelBtn shadows the bottom sheet's field of the same name; it is the
        // confirm dialog's cancel button.
        TextView cancelBtn = (TextView) mMaterialDialog.findViewById(R.id.submit_cancel);
        TextView ensureBtn = (TextView) mMaterialDialog.findViewById(R.id.submit_ensure);
        cancelBtn.setOnClickListener(mOnClickListener);
        ensureBtn.setOnClickListener(mOnClickListener);

        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast throws;
        // postImproveInfo starts and stops it.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        backBtn = (ImageButton) findViewById(R.id.improve_info_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mUserInfoDao = new UserInfoDao();
    }

    /**
     * Shows the current profile image, loaded by Universal Image Loader from urlImage, and the
     * user's real name.
     */
    private void editableInfo() {
        //设置用户的头像
        ImageLoader.getInstance().displayImage(urlImage, userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        userName.setText(userTrueName);
    }

    /**
     * Multipart upload of a local file. On a "state" of "SUCCESS", it writes the returned "url"
     * straight into urlImage without the face check and without setting uploadWell.
     */
    private void uploadPhoto1(String picturePath) {
        String url = String.format(RequestUrl.UPLOAD_FILE2, userId,"YOUR_BUCKET_NAME", "ap-guangzhou");
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(picturePath));
        XUtil.UpLoadFile(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject mJSONObject = new JSONObject(s);
                    // A reply that is not JSON, or lacks "state" or "url", lands in the catch
                    // block and shows the same failure toast as a non-success state.
                    if (mJSONObject.getString("state").equals("SUCCESS")) {
                        urlImage = mJSONObject.getString("url");
                    } else {
                        Toast.makeText(CCImproveInfoActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CCImproveInfoActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(CCImproveInfoActivity.this, "图像上传成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                Toast.makeText(CCImproveInfoActivity.this, "图像上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Posts the image as a base64 data URI with operType 2. On status 1 it takes the returned
     * address and launches the liveness screen, whose result 32 is handled in onActivityResult.
     */
    private void uploadPhoto() {
        String url = String.format("https://upload.example:8099/common/base64Upload");
        Map<String, Object> map = new HashMap<>();
        // The JPEG data URI prefix is added here; imageToBase64 is given only the file path.
        map.put("base", "data:image/jpeg;base64,"+AliFaceHelper.imageToBase64(DownloadMember.savePath + fileName));
        map.put("operType",2);
        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Plain-text error replies are shown without their first six characters. For a
                // reply starting with "error:", that removes exactly the prefix, so "error:too
                // big" shows "too big".
                if(s.contains("error:")){
                    Toast.makeText(CCImproveInfoActivity.this, s.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                // A bare "0" reply is treated as a failure before any JSON parsing is tried.
                if(s.equals("0")){
                    Toast.makeText(CCImproveInfoActivity.this, "头像获取失败", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.getInt("status");
                    // Success here is status 1, unlike postImproveInfo, where success is status 0.
                    if(status == 1){
                        String filePath = json.getString("filePath");

                        JSONArray jsonArray = new JSONArray(filePath);
                        uploadUrl = (String) jsonArray.get(0);
                        uploadUrl = uploadUrl.replace("http://","https://");
                        Intent intent = new Intent();
                        // The liveness screen receives the user id, real name and uploaded image
                        // address. Request code 31 pairs with the result code 32 checked in
                        // onActivityResult.
                        intent.putExtra("identify_type", 401);
                        intent.putExtra("object_id", userId);
                        intent.putExtra("object_name", userTrueName);
                        intent.putExtra("user_image", uploadUrl);
                        intent.setClass(CCImproveInfoActivity.this,BdFaceLivenessActivity.class);
                        startActivityForResult(intent, 31);
                        Toast.makeText(CCImproveInfoActivity.this, "上传照片前需人脸识别核对", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(CCImproveInfoActivity.this, "头像获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CCImproveInfoActivity.this, "头像获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // The toast appends the throwable's message text to the failure notice.
                Toast.makeText(CCImproveInfoActivity.this, "头像获取失败"+throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Saves the new image address to the user profile. On status 0 it mirrors the change into the
     * cached UserInfo and its public user, persists both and notifies listeners before closing.
     */
    private void postImproveInfo() {
        String url = String.format(RequestUrl.USER_INFO_CHANGE);
        Map<String, Object> map = new HashMap<>();
        map.put("project_type", collegeType);
        map.put("type", "2");
        // The user id is AES-encrypted before sending, and is_encrypt is set to "2" alongside it.
        map.put("user_id", AESUtils.encrypt(userId));
        map.put("user_image", urlImage);
        map.put("is_encrypt", "2");
        map.put("token", TokenUtils.getToken());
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                mDialog.dismiss();
                animationDrawable.stop();
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.getInt("status");
                    // A non-zero status is a failure whose "msg" is shown; a missing "msg" key or
                    // unparsable reply falls to the catch block instead.
                    if (status == 0) {
                        Toast.makeText(CCImproveInfoActivity.this, "头像保存成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(30, intent);

                        UserInfo mUserInfo = mMyApplication.getUserInfo();
                        // The in-memory user is updated before it is written with addUserData, so
                        // the stored row carries the new image.
                        mUserInfo.setUser_image(urlImage);
                        // The public user is updated only when present, before it is saved below.
                        if (mUserInfo.getPublicUser() != null) {
                            mUserInfo.getPublicUser().setUPhotoUrl(urlImage);
                            mUserInfo.getPublicUser().setUser_image(urlImage);
                        }
                        mUserInfoDao.addUserData(mUserInfo);
                        if (mUserInfo.getPublicUser() != null) {
                            mUserInfoDao.addPublicData(mUserInfo.getPublicUser());
                        }

                        Intent intent1 = new Intent();
                        // The broadcast is limited to the app's own package through setPackage, so
                        // only receivers inside the app registered for "data_update" get it.
                        intent1.setAction("data_update");
                        intent1.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent1);
                        // finish runs only on a successful save; on failure the user stays on the
                        // screen and can submit again.
                        finish();
                    } else {
                        String msg = json.getString("msg");
                        Toast.makeText(CCImproveInfoActivity.this, msg + "，保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CCImproveInfoActivity.this, "头像保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(CCImproveInfoActivity.this, "头像保存失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}

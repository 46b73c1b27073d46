/*
 * Lets the signed-in user review and edit a profile (avatar, nickname, sex, highest education,
 * profession, province and city) and sends it to the server. onCreate copies the current values
 * from the application's user record into fields, builds the views and dialogs, and then shows
 * those values. A photo taken with the camera or picked from the gallery comes back through
 * onActivityResult, which uploads the first image and keeps the returned address in urlImage.
 * Choosing a city starts a province lookup; when that finds a match it chains into a city lookup,
 * so provinceId and cityId follow the chosen names. Submitting checks three fields and asks for
 * confirmation before posting everything; on success the new record is stored locally, the
 * application copy is updated, a refresh broadcast is sent and the screen finishes with result
 * code 30.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 完善用户信息的界面
 */
public class ImproveInfoActivity extends BaseActivity {

    private static String TAG = ImproveInfoActivity.class.getSimpleName();

    private RelativeLayout imageLayout;   //设置图片的点击区域
    private ImageView userImage; //用户头像
    private EditText userNicknameView;    //用户名
    private TextView userAccountView;     //用户账户名
    private TextView userSexView;         //用户性别
    private TextView userEducationView;      //用户的学历
    private EditText userProfessionView;    //用户的职业职位
    private TextView userCityView;         //用户的城市
    private ImageView progressBar;        //进度圈

    private String userNickname;  //用户的昵称
    /**
     * Avatar address that is shown and submitted. It starts as the stored head URL and is replaced
     * by each successful upload, or by uploadUrl when a result with code 32 arrives.
     */
    private String urlImage;     //头像的地址
    private String userAccount; //用户账号   也就是用户的手机号
    private String uploadUrl;  //上传图片后生成的路径
    private boolean uploadWell;
    /**
     * The index into this list is sent as sexNum, so index 0 maps to "0" and index 1 to "1".
     * editableInfo relies on that same mapping, so the order must not change.
     */
    private List<String> sexList;  //用户性别清单
    /**
     * Entry i corresponds to educationNum i+1, so reordering the entries would change what every
     * stored value means.
     */
    private List<String> educationList;   //用户学历的清单
    private String userSex;      //用户选择的性别
    private String userEducation;     //用户选择的学历
    private String userProfession;   //用户的职业
    private String userCity;    //用户的城市

    /**
     * Names from the city picker, or from the stored record until a pick is made. The province and
     * city lookups match server entries against these by substring.
     */
    private String chooseProvince;    //选择省
    private String chooseCity;    //选择市
    /**
     * Ids sent with the profile. They change only when a lookup finds a match, so until then they
     * keep the stored values even if the names have changed.
     */
    private String provinceId;  //省的id
    private String cityId;   //市的id

    /**
     * Sex as text, "0" or "1", taken from the position in sexList. It stays null if the stored
     * record has none and nothing is picked.
     */
    private String sexNum;   //用户选择的性别
    /**
     * Education as text from "1" to "6", one more than the position in educationList.
     */
    private String educationNum;    //学历

    /**
     * Progress dialog shared by the upload and the submit. remindWords and progressBar are views
     * inside it, found once in initImproveInfo.
     */
    private Dialog mDialog;   //提交信息时候显示这个对话框的提示
    private TextView remindWords;

    /**
     * User record as loaded at start. postImproveInfo reads from it the fields this screen does
     * not edit: phone, name, ID card, social security number and token.
     */
    private UserInfoPublic mUserInfoPublic; //公用的接口

    private BottomSheetDialog mBottomSheetDialog;   //提供图片选取功能的底部dialog
    private TextView photoBtn;   //选取图库
    private TextView cameraBtn;  //开启相机拍摄图片
    private TextView cancelBtn;   //取消

    private MaterialDialog mMaterialDialog;   //提交信息的dialog

    private TextView submitBtn;   //提交按钮

    private CityPickerView mCityPickerView;


    /**
     * Result of the last pick; only its first entry is uploaded.
     */
    private List<LocalMedia> selectList;

    private ArrayList<ImageItem> images = null;
    private long currentTime;
    private String fileName;

    private UserInfoDao mUserInfoDao;            //数据库操作类

    //界面上的点击事件集合
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Every click on the screen, on the bottom sheet and on the confirmation dialog comes
            // through this one listener and is told apart by view id.
            switch (view.getId()) {
                case R.id.improve_info_back_btn:
                    // Back returns code 30 without saving anything; the same code is set after a
                    // successful save.
                    setResult(30, intent);
                    finish();
                    break;
                case R.id.user_image_layout:  //选择图片
                    // Opening the sheet checks nothing yet; the permission check happens only once
                    // a source is chosen.
                    mBottomSheetDialog.show();
                    break;
                case R.id.photo_btn:

                    // When the helper returns true the handler returns at once, so the sheet stays
                    // open and no picker starts. Otherwise the gallery opens and the sheet is
                    // closed.
                    if (PermissExplainUtils.showPermissExplain(ImproveInfoActivity.this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)) {
                        return;
                    }

                    //弹出图库界面         进行图片的选择上传过程
                    pictureConfigure(1);
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.camera_btn:
                    // The camera path needs both the camera and storage groups and follows the
                    // same early-return rule as the gallery branch.
                    if (PermissExplainUtils.showPermissExplain(ImproveInfoActivity.this, getResources().getString(R.string.permission_explain1), Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                        return;
                    }

                    pictureConfigure(2);
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.user_sex:   //用户性别设置
                    //提供用户选择性别的dialog
                    MaterialDialog mMaterialD = new MaterialDialog.Builder(ImproveInfoActivity.this)
                            .title("请选择性别")
                            .items(sexList)     //提供展示的集合列表
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
                                    userSexView.setText(sexList.get(position));
                                    // The position is stored as text: picking "男" at index 1 gives
                                    // sexNum "1".
                                    sexNum = position + "";

                                }
                            })
                            .show();
                    break;
                case R.id.user_education:
                    MaterialDialog mMaterialDia = new MaterialDialog.Builder(ImproveInfoActivity.this)
                            .title("请选择最高学历")
                            .items(educationList)     //提供展示的集合列表
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
                                    //用户在点击了学历后选择了哪一个学历等级     1 到 6 分别对应 本科及以上、本科、大专（专科）、中专（中校）、高中（职高）、初中及以下
                                    userEducationView.setText(educationList.get(position));
                                    // Shifted by one so the codes run from 1 to 6. Picking
                                    // "大专(专科)" at index 2 gives "3", which editableInfo turns back
                                    // into index 3 - 1 = 2.
                                    educationNum = (position + 1) + "";

                                }
                            })
                            .show();
                    break;
                case R.id.user_city:  //用户的城市
                    mCityPickerView.showCityPicker();
                    break;
                case R.id.submit_btn:
                    // Checks the displayed texts, not the codes, in the order sex, education,
                    // city. Only the first empty one is reported, and the confirmation dialog
                    // opens only when all three are filled. Nickname and profession are not
                    // checked.
                    if (userSexView.getText().toString() == null || userSexView.getText().toString().length() == 0) {
                        Toast.makeText(ImproveInfoActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
                    } else if (userEducationView.getText().toString() == null || userEducationView.getText().toString().length() == 0) {
                        Toast.makeText(ImproveInfoActivity.this, "请选择最高职业", Toast.LENGTH_LONG).show();
                    } else if (userCityView.getText().toString() == null || userCityView.getText().toString().length() == 0) {
                        Toast.makeText(ImproveInfoActivity.this, "请选择所在城市", Toast.LENGTH_LONG).show();
                    } else {
                        mMaterialDialog.show();
                    }
                    break;
                case R.id.submit_cancel:
                    mMaterialDialog.dismiss();
                    break;
                case R.id.submit_ensure:
                    // Closing the confirmation first leaves the progress dialog opened by
                    // postImproveInfo as the only dialog showing.
                    mMaterialDialog.dismiss();
                    postImproveInfo();
                    break;
                default:
                    break;
            }
        }
    };

    //城市选择器的回调
    private OnCityItemClickListener mOnCityItemClickListener = new OnCityItemClickListener() {
        @Override
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            // Only province and city are read. The picker is configured as PRO_CITY, and the
            // district argument is ignored here.
            chooseProvince = province.getName();
            chooseCity = city.getName();
            // The displayed text is the two names joined with no separator. The ids are then
            // refreshed asynchronously by requestProvince and requestCity, so they can lag behind
            // the names until both responses arrive.
            userCityView.setText(chooseProvince + chooseCity);
            //进一步获取选择的省市的id
            requestProvince();
        }

        @Override
        public void onCancel() {
            //这里不作处理
        }
    };

    //设置界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initImproveInfo must run before editableInfo, because editableInfo writes into the views
        // and reads the lists that initImproveInfo creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        //初始化需要设置的界面   使之处于一个可自定义编辑状态
        initImproveInfo();
        //把需要提供用户编辑的地方全部标注出来    提供交互可编辑状态
        editableInfo();
    }

    // 监听 onActivityResult 获得选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick leaves the avatar unchanged.
        // Only the first selected item is used; both picker setups allow one image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code that both pictureConfigure branches pass to forResult.
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回五种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪里面也不管了，因为media.getCutPath()返回路径也为压缩后的路径
                    // 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
                    // 5.如果同时开启裁剪和压缩，则取压缩路径为准因为是先裁剪后压缩
                    //上传图片       只上传第一张
                    if (!TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                        // The two branches differ only in the last fallback: getAndroidQToPath is
                        // used when it is non-empty, and getPath otherwise. Both try the
                        // compressed path first, then the cropped one.
                        if (selectList.get(0).isCompressed()) {
                            uploadPhoto(selectList.get(0).getCompressPath());
                        } else if (selectList.get(0).isCut()) {
                            uploadPhoto(selectList.get(0).getCutPath());
                        } else {
                            uploadPhoto(selectList.get(0).getAndroidQToPath());
                        }
                    } else {
                        if (selectList.get(0).isCompressed()) {
                            uploadPhoto(selectList.get(0).getCompressPath());
                        } else if (selectList.get(0).isCut()) {
                            uploadPhoto(selectList.get(0).getCutPath());
                        } else {
                            uploadPhoto(selectList.get(0).getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Checked separately from RESULT_OK and regardless of request code. A result code of 32
        // from any started activity makes the last uploaded address the avatar.
        if (resultCode == 32) {
            urlImage = uploadUrl;
            ImageLoader.getInstance().displayImage(urlImage, userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
            Toast.makeText(ImproveInfoActivity.this, "人像核对成功", Toast.LENGTH_LONG).show();
        }
    }


    //初始化需要设置的界面   使之处于一个可自定义编辑状态
    private void initImproveInfo() {
        // Every value shown on the screen comes from the application's in-memory user record. The
        // codes and ids are copied as well, so an unchanged profile is submitted as it was.
        mMyApplication = (MyApplication) getApplication();
        mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
        // userId fills the upload URL, while userIdPublic is sent as uId on submit.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();   //用户的id
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();  //公共接口的用户

        userNickname = mMyApplication.getUserInfo().getPublicUser().getUbNickName(); //用户名
        urlImage = mMyApplication.getUserInfo().getPublicUser().getUHeadUrl();  //用户头像
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        userAccount = mMyApplication.getUserInfo().getPublicUser().getUPhone(); //用户账号  就是用户的手机号
        userSex = mMyApplication.getUserInfo().getPublicUser().getUbSex();   //用户的性别
        userEducation = mMyApplication.getUserInfo().getPublicUser().getUbHightestEducation(); //用户的学历
        userProfession = mMyApplication.getUserInfo().getPublicUser().getUbProfession();    //用户的职业
        userCity = mMyApplication.getUserInfo().getPublicUser().getUbProviceName() + mMyApplication.getUserInfo().getPublicUser().getUbCityName();  //用户所在的城市

        provinceId = mUserInfoPublic.getUbProvinceId();   //所在省的id城市id
        cityId = mUserInfoPublic.getUbCityId();

        chooseProvince = mUserInfoPublic.getUbProviceName();    //用户所在的省的名称
        chooseCity = mUserInfoPublic.getUbCityName();      //用户所在的市的名称
        // These hold the stored codes; editableInfo rebuilds the display text from them.
        sexNum = mUserInfoPublic.getUbSex();        //用户的性别   这里的性别是用数值来标注的
        educationNum = mUserInfoPublic.getUbHightestEducation();    //用户的最高学历  这里用数值来记录了

        //打开相机或图库的dialog
        mBottomSheetDialog = new BottomSheetDialog(this);
        //声明出Dialog上的相关内容
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_photo, null);
        //声明出Dialog上的三个按钮
        photoBtn = (TextView) mView.findViewById(R.id.photo_btn);
        cameraBtn = (TextView) mView.findViewById(R.id.camera_btn);
        cancelBtn = (TextView) mView.findViewById(R.id.cancel_btn);
        // All three sheet buttons share mOnClickListener, which tells them apart by id.
        photoBtn.setOnClickListener(mOnClickListener);
        cameraBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
        //把上面设置好的内容加载到Dialog上
        mBottomSheetDialog.setContentView(mView);

        //标注出图片的区域
        imageLayout = (RelativeLayout) findViewById(R.id.user_image_layout);
        imageLayout.setOnClickListener(mOnClickListener);
        //用户头像的设置
        userImage = (ImageView) findViewById(R.id.user_image);
        //用户的名字的设置
        userNicknameView = (EditText) findViewById(R.id.user_name);
        //用户的账号
        userAccountView = (TextView) findViewById(R.id.user_account);
        //性别
        userSexView = (TextView) findViewById(R.id.user_sex);
        userSexView.setOnClickListener(mOnClickListener);
        //用户的学历
        userEducationView = (TextView) findViewById(R.id.user_education);
        userEducationView.setOnClickListener(mOnClickListener);
        //用户的职业
        userProfessionView = (EditText) findViewById(R.id.user_profession);
        //用户所在的城市
        userCityView = (TextView) findViewById(R.id.user_city);
        userCityView.setOnClickListener(mOnClickListener);

        //提交信息的按钮
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);

        //初始化 性别清单和学历清单
        sexList = new ArrayList<String>();
        // The order fixes the codes: index 0 is sent as "0" and index 1 as "1".
        sexList.add("女");
        sexList.add("男");
        educationList = new ArrayList<>();
        // Six levels at indices 0 to 5, sent as "1" to "6".
        educationList.add("本科及以上");
        educationList.add("本科");
        educationList.add("大专(专科)");
        educationList.add("中专(中校)");
        educationList.add("高中(职高)");
        educationList.add("初中及以下");

        //配置城市选择器
        mCityPickerView = new CityPickerView();
        mCityPickerView.init(this);
        //配置城市选择器的内容
        CityConfig mCityConfig = new CityConfig.Builder()
                .title("选择省份")
                .province("北京市")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .confirTextColor("FF319cee")
                .build();
        // Shows only the province and city wheels, opening on the configured default province.
        mCityPickerView.setConfig(mCityConfig);
        //绑定城市选择器的回调
        mCityPickerView.setOnCityItemClickListener(mOnCityItemClickListener);

        //图片选择器的配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Set up for single selection with a circular crop: an 800-pixel focus area, saved at 1000
        // by 1000 pixels.
        imagePicker.setImageLoader(new GlideImageLoader());   //图片加载的代理对象
        imagePicker.setShowCamera(false);   //设置是否开启相机
        imagePicker.setCrop(false);  //设置是否切割
        imagePicker.setSaveRectangle(true);      //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);       //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                      //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                      //保存文件的高度。单位像素


        /***********提交信息的时候提供二次确认**********************/
        mMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();

        // The buttons are looked up on the built dialog because they live in its custom view.
        // Because of cancelable(false), only these two buttons close it.
        TextView dialogCancel = (TextView) mMaterialDialog.findViewById(R.id.submit_cancel);
        dialogCancel.setOnClickListener(mOnClickListener);
        TextView dialogEnsure = (TextView) mMaterialDialog.findViewById(R.id.submit_ensure);
        dialogEnsure.setOnClickListener(mOnClickListener);
        //提交信息的时候的提供的动画
        mDialog = CustomProgressDialog.createDialogType5(this);
        // The text and image are reused for both the upload and the submit messages. The progress
        // image's background must be an AnimationDrawable, or the cast on the next line fails.
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);    //提示文字
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);    //加载动画的图片
        animationDrawable = (AnimationDrawable) progressBar.getBackground();// 获取背景，即AnimationDrawable

        //界面上后退的图标
        backBtn = (ImageButton) findViewById(R.id.improve_info_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        //数据库
        mUserInfoDao = new UserInfoDao();

    }

    //把用户已有的信息显示到界面上
    private void editableInfo() {
        //用户的头像
        ImageLoader.getInstance().displayImage(urlImage, userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        //用户的昵称
        userNicknameView.setText(userNickname);
        //用户账号的也就是手机号
        userAccountView.setText(userAccount);
        //用户的性别
        userSexView.setText(userSex);
        //用户的最高学历
        userEducationView.setText(userEducation);
        //用户的职业领域
        userProfessionView.setText(userProfession);

        // The sex text from the record is shown first and then replaced by the label for code "0"
        // or "1". Any other code leaves the record text in place.
        if (sexNum != null) {
            if (sexNum.equals("0")) {
                userSexView.setText("女");
            } else if (sexNum.equals("1")) {
                userSexView.setText("男");
            }
        }

        // Code N selects educationList entry N - 1, so a stored "1" shows "本科及以上". A code that is
        // not a number throws NumberFormatException, and a number outside 1 to 6 throws
        // IndexOutOfBoundsException.
        if (educationNum != null && educationNum.length() != 0) {
            userEducationView.setText(educationList.get(Integer.parseInt(educationNum) - 1));
        }

        userProfessionView.setText(userProfession);

        // The city is shown only when both names are present.
        if (chooseProvince != null && chooseCity != null) {
            userCityView.setText(chooseProvince + chooseCity);
        }
    }


    /**
     * 上传用户头像图片，成功后显示服务器返回的图片地址
     */
    private void uploadPhoto(String filePath) {

        // Sends the file as the multipart field "file". The URL template is filled with the user
        // id and two fixed values.
        LogUtil.e(TAG, "上传图片--filePath-->" + filePath);
        String url = String.format(RequestUrl.UPLOAD_FILE2, userId, "YOUR_COS_BUCKET", "ap-guangzhou");
        Map<String, Object> params = new HashMap<>();
        File file = new File(filePath);
        params.put("file", file);

        LogUtil.e(TAG, "上传图片--URL-->" + url);
        LogUtil.e(TAG, "上传图片--map-->" + params.toString());

        // The progress dialog is opened in onStarted and closed in onFinished, which xUtils calls
        // after success, error or cancel.
        XUtil.UpLoadFile(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在上传头像");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject obj = new JSONObject(result);
                    LogUtil.e(TAG, "上传图片--result-->" + result);
                    // A reply without "state", or a failed reply without "msg", throws
                    // JSONException and lands in the catch, which shows the generic failure toast.
                    String state = obj.getString("state");
                    LogUtil.e(TAG, "上传图片--state-->" + state);
                    if (!state.equals("SUCCESS")) {
                        //上传失败了
                        String msg = obj.getString("msg");
                        Toast.makeText(ImproveInfoActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    //上传成功了
                    uploadUrl = obj.getString("url");    //上传的服务器的图片地址
                    uploadUrl = uploadUrl.replace("http://", "https://");
                    // postImproveInfo submits urlImage, so the server records the new avatar only
                    // after the profile itself is submitted.
                    urlImage = uploadUrl;
                    LogUtil.e(TAG, "上传图片--urlImage-->" + urlImage);
                    ImageLoader.getInstance().displayImage(urlImage, userImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
                    ToastUtil.getInstance().showToast("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ImproveInfoActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ImproveInfoActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    //提交修改后的用户信息
    private void postImproveInfo() {
        // Runs only after confirmation. Fields this screen does not edit come from
        // mUserInfoPublic; nickname and profession are read from the edit texts at this moment.
        String url = String.format(RequestUrl.USER_INFO_CHANGE3);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "setBasic");
        map.put("uId", userIdPublic);
        map.put("uPhone", mUserInfoPublic.getUPhone());
        map.put("uName", mUserInfoPublic.getUName());
        map.put("uIdcard", mUserInfoPublic.getUIdcard());
        map.put("uHeadUrl", urlImage);
        // Codes and ids are sent, not display text: sexNum "0" or "1", educationNum "1" to "6",
        // and the ids from the lookups or from the stored record.
        map.put("ubSex", sexNum);
        map.put("ubProvinceId", provinceId);
        map.put("ubCityId", cityId);
        map.put("ubProviceName", chooseProvince);
        map.put("ubCityName", chooseCity);
        map.put("ubHightestEducation", educationNum);
        map.put("ubProfession", userProfessionView.getText().toString());
        map.put("ubSocialSecurityNo", mUserInfoPublic.getUbSocialSecurityNo());
        map.put("ubNickName", userNicknameView.getText().toString());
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
                // This request's onFinished does nothing, so onSuccess and onError each close the
                // progress dialog themselves.
                mDialog.dismiss();
                animationDrawable.stop();
                ImproveInfo mImproveInfo = new Gson().fromJson(result, ImproveInfo.class);
                LogUtil.e(TAG, "postImproveInfo.onSuccess.result-->" + result);
                // Code 0 means success. Any other code shows the server's msg and keeps the screen
                // open for another try.
                if (mImproveInfo.getCode() == 0) {
                    Toast.makeText(ImproveInfoActivity.this, "信息修改成功", Toast.LENGTH_SHORT).show();
                    Intent mIntent = new Intent();
                    setResult(30, mIntent);

                    UserInfoPublic userInfoPublic = mImproveInfo.getResult().getPublicUser();
                    // The returned public record gets the token of the current record before it is
                    // saved and installed.
                    userInfoPublic.setUserToken(mUserInfoPublic.getUserToken());
                    // Both returned records are written to the local database. The public one also
                    // replaces the application's copy, so later reads through the application see
                    // the new values.
                    mUserInfoDao.addPublicData(userInfoPublic);

                    UserInfoSZ userInfoSZ = mImproveInfo.getResult().getXuedaoUser();
                    mUserInfoDao.addSZData(userInfoSZ);

                    mMyApplication.getUserInfo().setPublicUser(userInfoPublic);

                    Intent intent = new Intent();
                    // The broadcast is limited to this app's package, so only its own components
                    // can receive "data_update".
                    intent.setAction("data_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    LogUtil.e(TAG, "postImproveInfo.onSuccess.setAction.data_update");


                    // Finishes with result 30, set above.
                    finish();
                } else {
                    //提交完成后返回的信息不为0 所以信息没有提交成功
                    Toast.makeText(ImproveInfoActivity.this, "" + mImproveInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended to the failure toast.
                Toast.makeText(ImproveInfoActivity.this, "信息修改失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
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

    //通过省份名称   反查省份id
    private void requestProvince() {
        String url = String.format(RequestUrl.PROVICE);
        // The province list is fetched without parameters, so the map is null.
        Map<String, Object> map = null;
        XUtil.Get(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A match means the picker name contains the server name as a substring,
                        // for example picker "X省" contains server "X". The first match wins: its
                        // id is stored and the city lookup starts. With no match, provinceId keeps
                        // its old value and requestCity is not called.
                        if (chooseProvince.contains(object.getString("provinceName"))) {
                            provinceId = object.getString("provinceId");
                            requestCity();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed replies are only logged, and the ids stay unchanged.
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
                super.onFinished();
            }
        });
    }

    //通过城市名称   反查城市id   提交用户地址的时候需要
    private void requestCity() {
        // Relies on the provinceId that requestProvince has just set, so it is called only after a
        // province match.
        String url = String.format(RequestUrl.CITY, provinceId);
        Map<String, Object> map = null;
        XUtil.Get(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Same substring rule as for provinces, and the first match wins. Without
                        // a match, cityId keeps its previous value.
                        if (chooseCity.contains(object.getString("cityName"))) {
                            cityId = object.getString("cityId");
                            return;
                        }
                    }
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
                super.onFinished();
            }
        });
    }

    /**
     * 不同类型的选择模式
     */
    private void pictureConfigure(int type) {
        // Type 1 opens the gallery and type 2 the camera; any other value opens nothing.
        if (type == 1) {
            // Requests one image, compresses it asynchronously, crops it to a 1:1 circle and
            // returns it under request code 188 to onActivityResult. The compressed file is named
            // with the time in milliseconds when this chain is built, plus ".jpg".
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)// 如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 指定横竖屏方向
                    .isOriginalImageControl(false)//API29 是否显示原图按钮
                    .selectionMode(2)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true) // 是否可预览图片
                    .isPreviewVideo(true)   // 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)  // 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")            // 重命名压缩文件名、 注：当isCompress为true时
                    .synOrAsy(true)// 同步false或异步true 压缩 默认同步
                    .enableCrop(true)// 是否裁剪
                    .circleDimmedLayer(true)        // 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .rotateEnabled(false)                                               // 裁剪是否可旋转图片
                    .minimumCompressSize(100)// 小于minimumCompressSize（kb） 的图片不压缩
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .forResult(188);//结果回调onActivityResult code
        } else if (type == 2) {
            // Same options as the gallery branch; only the entry point differs.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)// 如果图片有旋转角度则对换宽高,默认为true
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高,默认为false
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 指定横竖屏方向
                    .isOriginalImageControl(false)//API29 是否显示原图按钮
                    .selectionMode(2)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(true) // 是否可预览图片
                    .isPreviewVideo(true)   // 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)  // 图片列表点击 缩放效果 默认true
                    .isCompress(true)// 是否压缩
                    .renameCompressFile(System.currentTimeMillis() + ".jpg")            // 重命名压缩文件名、 注：当isCompress为true时
                    .synOrAsy(true)// 同步false或异步true 压缩 默认同步
                    .enableCrop(true)// 是否裁剪
                    .circleDimmedLayer(true)        // 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .rotateEnabled(false)                                               // 裁剪是否可旋转图片
                    .minimumCompressSize(100)// 小于minimumCompressSize（kb） 的图片不压缩
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .forResult(188);//结果回调onActivityResult code
        }

    }
}

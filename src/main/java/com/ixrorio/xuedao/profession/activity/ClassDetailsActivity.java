/*
 * Shows the detail screen for a major, subject or course, with a collapsing image header, tabs
 * built from server module settings and a bottom bar that offers either buying or learning.
 * onCreate reads the launch extras and builds the views, then requests the certificate details;
 * the response fills the tab fragments and decides the bottom bar. If the user is logged in,
 * learnOpreat then checks the user's majors, sets learnPower and needSig, refreshes the bottom bar
 * and calls userLogin to refresh stored user data. Login, payment and signature broadcasts rerun
 * or patch that same shared state, and both network paths finish the activity when they fail.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.CertificateList;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.SubjectTeacher;
import com.ixrorio.xuedao.profession.domain.UserData;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.UserMajor;
import com.ixrorio.xuedao.profession.fragment.BaseForScrollableFragment;
import com.ixrorio.xuedao.profession.fragment.ClassCourseFragment;
import com.ixrorio.xuedao.profession.fragment.ClassCourseInfoFragment;
import com.ixrorio.xuedao.profession.fragment.ClassCourseLiveFragment;
import com.ixrorio.xuedao.profession.fragment.ClassCourseQuestionFragment;
import com.ixrorio.xuedao.profession.fragment.ClassCourseTextbookFragment;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.ScrollableHelp;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Fields such as mMyApplication, userId, collegeType, mParentLayout, mUnusualView and reload are
 * not declared in this class and come from BaseHeaderActivity.
 */
public class ClassDetailsActivity extends BaseHeaderActivity {

    private ImageButton backBtn;
    private ImageView certificateImage;
    private TextView classTitle;
    private UpdateReceiver mReceiver;
    private TextView topTitle;
    private RelativeLayout titleBar;
    private RelativeLayout scaleLayout;
    private View statusBar;
    private View titleDivider;
    
    private float pivotY;
    private ScrollableLayout mScrollableLayout;
    /**
     * Guards the one-time reduction of the scroll limit in the scroll listener, so the 72dp is
     * subtracted only once rather than on every scroll event.
     */
    private boolean isGetHeight;
    /**
     * Switches the title bar between an overlay look and a solid bar depending on how far the
     * header has collapsed.
     */
    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            // ratio runs from 0 (header fully open) to 1 (fully collapsed); for example y=300 with
            // maxY=600 gives 0.5. If maxY is 0, float division gives NaN or Infinity, so neither
            // branch below runs.
            float ratio = (float) y / maxY;
            if (!isGetHeight) {
                // Runs on the first callback, once the layout reports a max; it lowers the limit
                // by 72dp converted to pixels, so the header stops collapsing that much earlier.
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY() - DensityUtil.dip2px(ClassDetailsActivity.this, 72));
                isGetHeight = true;
            }

            // Only the exact end points change the bar, so any ratio in between keeps whichever
            // state was set last.
            if (ratio == 0) {
                // 0xffffff has a zero alpha byte, so the bar and status bar become fully
                // transparent and the header image shows through.
                titleBar.setBackgroundColor(0xffffff);
                statusBar.setBackgroundColor(0xffffff);
                topTitle.setVisibility(View.GONE);
                backBtn.setImageResource(R.drawable.icon_back_circ);
                titleDivider.setVisibility(View.GONE);
            } else if (ratio == 1) {
                // 0xffffffff is opaque white, which gives the collapsed bar a solid background
                // behind the dark back icon.
                titleBar.setBackgroundColor(0xffffffff);
                topTitle.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(0xffffffff);
                backBtn.setImageResource(R.drawable.btn_common_back_black);
                titleDivider.setVisibility(View.VISIBLE);
            }


        }
    };

    //fragment
    private ClassCourseFragment mClassCourseFragment;
    public ClassCourseInfoFragment mClassCourseInfoFragment;
    private ClassCourseLiveFragment mClassCourseLiveFragment;
    private ClassCourseTextbookFragment mClassCourseTextbookFragment;
    private ClassCourseQuestionFragment mClassCourseQuestionFragment;

    private List<Fragment> mFragments;
    private CommonPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private List<String> mTitlesList;
    private List<String> mouduleList;
    private String[] mTitles;
    /**
     * Whitelist of module ids from the server settings; only ids that are both listed here and
     * handled in dealMoudule become tabs.
     */
    private Integer[] vaidMoudleId;
    private ViewPager mViewPager;
    private LinearLayout viewpagerLayout;
    private View tabDivider;

    public String subjectId;
    public String classId;
    public String majorCode;
    private ProjectModule mProjectModule;
    public CertificateList.CertificateListInfo mCertificateListInfo;
    public List<SubjectTeacher> mClassTeacher;

    /**
     * 1 shows major details, 2 subject details, and any other value course details; the same value
     * picks the module list in dealMoudule and the purchase object id.
     */
    public int learnType;
    private int mukeType;
    private int[] classType;
    /**
     * Set from the launch extras, then overwritten by getPower and getCost_type when the
     * certificate details arrive.
     */
    public int isPay;
    public int isFree;
    public int period;
    private int position;
    public String classTitleStr;
    public String classImageStr;
    public String describe;
    public String majorIntroStr;
    public String price;
    public int docmentNum;
    public String courseNum;
    public String liveNum;
    public String classRelationId;
    public String majorIdBj;

    private SharedPreferences mPermissionShared;
    private SharedPreferences mSharedDate;
    public UserInfo mUserInfo;
    private UserInput mUserInput;
    private UserMajor mUserMajor;
    private UserInfoDao mUserInfoDao;


    //sign
    public boolean needSig;
    /**
     * Turned on by dealMoudule when the agreement modules contain id 214; without it the signature
     * dialog never opens.
     */
    public boolean signatureSwitch;

    private ImageView classImage;

    private LinearLayout learnLayout;
    private ScrollableHelp.CurrentFragment currentFragment;

    private TextView subjectBuy;
    private TextView subjectPrice;
    public int adminUser;
    private MaterialDialog mSignatureDialog;
    private MaterialDialog mImproveDialog;
    private TextView learningBtn;
    private LinearLayout payLayout;
    /**
     * True only after learnOpreat finds majorIdBj among the user's majors, or after a pay_succeed
     * broadcast; it is reset to false at the start of each learnOpreat call.
     */
    public boolean learnPower;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initClassDetails must run before the certificate request and learnOpreat, because their
        // callbacks use the views, dialogs and extras it sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_details);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        initBaseData();
        initClassDetails();
        getCertificateDetails();
        // learnOpreat reads the user's stored input and credentials, so it only runs for a
        // logged-in user; the true second argument keeps this first check silent, without the
        // progress dialog.
        if (mMyApplication.isUserLogin()){
            learnOpreat(true,true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 40 from a launched activity reruns the permission check with the
        // progress dialog shown.
        if (resultCode == 40){
            learnOpreat(false,false);
        }
    }

    /**
     * Leaving out the super call means nothing is written to the bundle, so a recreated activity
     * rebuilds its fragments and state from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    }

    private void initClassDetails() {
        Intent intent = getIntent();
        intent.getExtras();
        mUserInfoDao = new UserInfoDao();
        mMyApplication = (MyApplication) getApplication();
        mUserInfo = mMyApplication.getUserInfo();
        mUserMajor = mMyApplication.getUserMajor();

        //职考标识
        collegeType = "20413";
        majorId = "";
        userStudyType = "";

        mPermissionShared = getSharedPreferences("permission", 0);
        mSharedDate = getSharedPreferences("data_base", 0);
        // student_type is stored as a long in the permission preferences and narrowed to int here;
        // missing keys give 0.
        mukeType = (int) mPermissionShared.getLong("student_type", 0);
        adminUser = mPermissionShared.getInt("admin_user", 0);
        // Missing int extras fall back to 0 and missing string extras to null.
        period = intent.getIntExtra("period", 0);
        classId = intent.getStringExtra("class_id");
        subjectId = intent.getStringExtra("subject_id");
        classType = intent.getIntArrayExtra("class_icon");
        position = intent.getIntExtra("position", 0);

        classTitleStr = intent.getStringExtra("class_title");
        classImageStr = intent.getStringExtra("class_image");

        price = intent.getStringExtra("class_price");
        majorIntroStr = intent.getStringExtra("class_intro");
        isPay = intent.getIntExtra("is_pay",0);
        isFree = intent.getIntExtra("is_free",0);
        majorCode = intent.getStringExtra("major_code");

        classTitle = (TextView) findViewById(R.id.class_title);
        learnType = intent.getIntExtra("learn_type",0);
        majorIdBj = intent.getStringExtra("major_id_bj");

        classTitle.setText(classTitleStr);

        //图片
        certificateImage = (ImageView) findViewById(R.id.certificate_image);
        ImageLoader.getInstance().displayImage(classImageStr, certificateImage, ImageLoaderProperty.setSlideImageProperty(),
                new AnimateFirstDisplayListener());

        mViewPager = (ViewPager) findViewById(R.id.class_details_viewpager);
        mFragments = new ArrayList<>();
        mClassCourseInfoFragment = new ClassCourseInfoFragment();
        mClassCourseFragment = new ClassCourseFragment();
        mClassCourseLiveFragment = new ClassCourseLiveFragment();
        mClassCourseQuestionFragment = new ClassCourseQuestionFragment();
        mClassCourseTextbookFragment = new ClassCourseTextbookFragment();
        mTitlesList = new ArrayList<>();

        // Of these ids, only 174, 175, 176, 177 and 255 map to fragments in dealMoudule; the
        // others pass the filter but add no tab.
        vaidMoudleId = new Integer[]{44, 45, 46, 47, 51, 52, 14, 15, 16, 20, 21,174,175,176,177,255};

        mViewPager.setCurrentItem(0);
        mTabLayout = (TabLayout) findViewById(R.id.class_details_tabLayout);
        // Tabs take their labels from whatever adapter the pager gets later, so they stay empty
        // until the certificate details arrive and set the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mParentLayout = (RelativeLayout) findViewById(R.id.class_details_parent_layout);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.class_details_scrollable_layout);

        topTitle = (TextView) findViewById(R.id.class_details_title);
        titleBar = (RelativeLayout) findViewById(R.id.class_details_title_bar);
        statusBar = findViewById(R.id.status_bar_view);
        titleDivider = findViewById(R.id.title_divider);
        // Registered here and unregistered in onDestroy, so broadcasts reach this screen only
        // while it exists.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();

        backBtn = (ImageButton) findViewById(R.id.class_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        viewpagerLayout = (LinearLayout) findViewById(R.id.class_details_viewpager_layout);
        tabDivider = findViewById(R.id.tab_divider);
        viewpagerLayout.setVisibility(View.VISIBLE);
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);

        subjectBuy = (TextView) findViewById(R.id.subject_buy);
        subjectBuy.setOnClickListener(mOnClickListener);
        subjectPrice = (TextView) findViewById(R.id.subject_price);
        subjectPrice.setText("¥"+price);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        learnLayout = (LinearLayout) findViewById(R.id.learn_layout);
        learningBtn = (TextView)findViewById(R.id.learning_btn);
        learningBtn.setOnClickListener(mOnClickListener);

        // Picks the collapsed title text from learnType, matching the three cases used elsewhere
        // in this class.
        if (learnType == 1){
            topTitle.setText("专业详情");
        }else if (learnType == 2){
            topTitle.setText("科目详情");
        }else {
           topTitle.setText("课程详情");
        }

        //补充资料
        mImproveDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_improve_info,false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        TextView improveCancel = (TextView)mImproveDialog.findViewById(R.id.improve_cancel);
        improveCancel.setOnClickListener(mOnClickListener);
        TextView improveRelogin = (TextView)mImproveDialog.findViewById(R.id.improve_relogin);
        improveRelogin.setOnClickListener(mOnClickListener);

        //签名
        mSignatureDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_signature,false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();

        TextView sigCancel = (TextView)mSignatureDialog.findViewById(R.id.sig_cancel);
        sigCancel.setOnClickListener(mOnClickListener);
        TextView sigRelogin = (TextView)mSignatureDialog.findViewById(R.id.sig_relogin);
        sigRelogin.setOnClickListener(mOnClickListener);

        // Progress dialog shared by learnOpreat and userLogin; its frame animation is started when
        // the dialog opens and stopped whenever it is dismissed.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView)mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView)mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable)progressBar.getBackground();
    }

    /**
     * Loads the certificate for classId, then builds the tabs and the bottom bar from it; the
     * reload button calls this again.
     */
    private void getCertificateDetails() {
        XUtil.Get(String.format(RequestUrl.CERTIFICATE_DETAILS, userId, collegeType, classId),
                null, new MyCallBack(this, mParentLayout, true, true,
                        true, true, mUnusualView, "学习",mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The body is compared as a literal string before parsing, so a "0"
                        // response leaves the pager empty.
                        if (result.equals("0")) {
                            //无数据不作处理
                        } else {
                            Gson gson = new Gson();
                            mCertificateListInfo = gson.fromJson(result, CertificateList.CertificateListInfo.class);
                            classRelationId = mCertificateListInfo.getCertificate_class_relation();
                            describe = mCertificateListInfo.getCertificate_describe();
                            /*
                             * 功能模块入口处需要过滤：
                             */
                            dealMoudule();
                            //模块处理
                            viewpagerLayout.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.VISIBLE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            mClassTeacher = mCertificateListInfo.getLecturer();

                            mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                            mViewPager.setAdapter(mPagerAdapter);
                            // Tracks which pager fragment is visible, so the scroll delegate can
                            // ask that fragment.
                            currentFragment = new ScrollableHelp.CurrentFragmentImpl(mViewPager, getSupportFragmentManager());
                            mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                                @Override
                                public boolean canScrollVertically(int direction) {
                                    // The header collapses or expands only when the visible
                                    // fragment cannot scroll further itself; with no current
                                    // fragment the answer is false.
                                    BaseForScrollableFragment fragment = currentFragment.currentFragment();
                                    return fragment != null && fragment.canScrollVertically(direction);
                                }
                            });

                            //后台数据权限判断

                            isPay = mCertificateListInfo.getPower();
                            isFree = mCertificateListInfo.getCost_type();
                            // Example: price "99" without access shows the pay bar; "99" with
                            // access shows the learn bar; an empty string or "0" matches neither
                            // branch and leaves both bars as they were. learnOpreat repeats this
                            // test, so whichever response arrives last decides.
                            if (!learnPower && (price.length() != 0 && !price.equals("0"))){
                                payLayout.setVisibility(View.VISIBLE);
                                learnLayout.setVisibility(View.GONE);
                            }
                            else if (price.length() != 0 && !price.equals("0")){
                                payLayout.setVisibility(View.GONE);
                                learnLayout.setVisibility(View.VISIBLE);
                            }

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
                        // The reload view from the base class is re-bound after every attempt,
                        // success or failure, so a retry calls this method again.
                        reload.setOnClickListener(mOnClickListener);
                    }
                });
    }

    /**
     * 处理获取的Moudle名
     */
    private void dealMoudule() {
        // Walks the module list for the current learnType and appends one fragment and one title
        // for each supported id, keeping both lists the same length and order. Example: ids 174,
        // 44, 175 give fragments info and course with those two modules' titles; 44 passes the
        // whitelist but adds nothing.
        mProjectModule = mMyApplication.getProjectModule();
        List<ProjectModule.ProjectModuleInfo> classDetail = new ArrayList<>();
        if (learnType == 1){
            classDetail = mProjectModule.getClass_detail();
        }else if (learnType == 2){
            classDetail = mProjectModule.getSubject_detail();
        }else {
            classDetail = mProjectModule.getZs_detail();
        }

        for (int i = 0; i < classDetail.size(); i++) {
            ProjectModule.ProjectModuleInfo projectModuleInfo = classDetail.get(i);
            if (Arrays.asList(vaidMoudleId).contains(projectModuleInfo.getIm_id())) {
                // Comparing the size before and after the checks adds a title only when a fragment
                // was actually added.
                int fragmentCount = mFragments.size();
                if (projectModuleInfo.getIm_id() == 174){
                    mFragments.add(mClassCourseInfoFragment);
                }
                if (projectModuleInfo.getIm_id() == 175) {
                    mFragments.add(mClassCourseFragment);
                }
                if (projectModuleInfo.getIm_id() == 177) {
                    mFragments.add(mClassCourseLiveFragment);
                }
                if (projectModuleInfo.getIm_id() == 176) {
                    mFragments.add(mClassCourseQuestionFragment);
                }
                if (projectModuleInfo.getIm_id() == 255) {
                    mFragments.add(mClassCourseTextbookFragment);
                }
                if (mFragments.size() > fragmentCount) {
                    // The "教材/" part is removed from the module title before it is used as a tab
                    // label.
                    mTitlesList.add(projectModuleInfo.getIm_title().replace("教材/",""));
                }
            }
        }

        mTitles = mTitlesList.toArray(new String[mTitlesList.size()]);
        // Keeps every tab's fragment alive when swiping away, since the limit equals the number of
        // tabs.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        int j = mTitles.length;

        //签名
        for (int i = 0; i <mProjectModule.getAgreement().size() ; i++) {
            ProjectModule.ProjectModuleInfo p = mProjectModule.getAgreement().get(i);
            if (p.getIm_id() == 214){
                signatureSwitch = true;
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null){
            unregisterReceiver(mReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An inner class so its callbacks can change the activity's fields and views directly.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("login_update");
            intentFilter.addAction("logout");
            intentFilter.addAction("update_download_state");
            intentFilter.addAction("pay_succeed");
            intentFilter.addAction("signature_succes");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action would throw here; the catch below prints that and any other
                // exception, so one broken broadcast cannot crash the screen.
                if (intent.getAction().equals("login_update")) {
                    mUserInfo = mMyApplication.getUserInfo();
                    mUserMajor = mMyApplication.getUserMajor();
                    // Picks up the newly logged-in user and reruns the access check silently.
                    learnOpreat(false,true);
                }

                //支付成功
                if (intent.getAction().equals("pay_succeed")) {
                    // Grants access at once without waiting for the server, records majorCode in
                    // the stored user input through the DAO, then rechecks with the progress
                    // dialog shown.
                    isFree = 1;
                    payLayout.setVisibility(View.GONE);
                    learnLayout.setVisibility(View.VISIBLE);
                    learnPower = true;
                    mUserInfo.getUser_input().setMajor_code(majorCode);
                    mUserInfoDao.addInputData(mUserInfo.getUser_input());
                    mMyApplication.setUserInfo(mUserInfo);
                    learnOpreat(true,false);
                }


                //签名成功
                if (intent.getAction().equals("signature_succes")){
                    // Marks every result whose major_id_bj matches as signed (status 1) and saves
                    // the whole major list as JSON under the same user_major key that learnOpreat
                    // writes.
                    needSig = false;
                    mSignatureDialog.dismiss();
                    for (int i = 0; i < mUserMajor.getResult().size(); i++) {
                        //更新签名状态并存到本地
                        if (mUserMajor.getResult().get(i).getMajor_id_bj().equals(majorIdBj)) {
                            mUserMajor.getResult().get(i).setDzqmStatus(1);
                            SharedPreferences.Editor editor = mSharedDate.edit();
                            editor.putString("user_major", new Gson().toJson(mUserMajor));
                            editor.commit();
                            mMyApplication.setUserMajor(mUserMajor);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /*
    *
    *  学习权限入口
    *
     */
    public void learnOpreat(final boolean check, final boolean loginCheck){
        //非静默加载显示Dialog
        if (!loginCheck){
            mDialog.show();
            remindWords.setText("正在加载,请稍后");
            progressBar.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

        // Reset before the request, so until the response arrives the screen behaves as if the
        // user has no access.
        learnPower = false;
        needSig = false;
        // The account and login type go into the URL path with "zs", while the password goes as a
        // post parameter.
        String usermajor_uri = String.format(RequestUrl.USER_MAJOR, mUserInfo.getUser_input().getUser_account(),
                "zs", mUserInfo.getUser_input().getLogin_type());
        Log.e("ffff",usermajor_uri);
        Map<String, String> params = new HashMap<>();
        params.put("password", mUserInfo.getUser_input().getPassword());

        XUtil.Post(usermajor_uri, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            // Left empty without a super call, so the progress dialog stays up and is closed by
            // userLogin instead.
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("ffff",result);
                Gson gson = new Gson();
                mUserMajor = gson.fromJson(result, UserMajor.class);
                SharedPreferences.Editor editor = mSharedDate.edit();
                // Caches the raw response under user_major, so local edits made after a signature
                // broadcast overwrite the same entry.
                editor.putString("user_major", result);
                editor.commit();
                //转换数据处理
                mMyApplication.setUserMajor(mUserMajor);
                // Example: results [A with status 1, B with status 0] and majorIdBj B give
                // learnPower and needSig true; with majorIdBj A, learnPower is true and needSig
                // false. The loop stops at the first matching unsigned entry.
                for (int i = 0; i < mUserMajor.getResult().size(); i++) {
                        if (mUserMajor.getResult().get(i).getMajor_id_bj().equals(majorIdBj)) {
                            learnPower = true; //对比majorIdBj标识是否开通
                            if (mUserMajor.getResult().get(i).getDzqmStatus() == 0) {
                                needSig = true;
                                break;
                            }
                        }
                    }
                //若已付款，按钮变成开始学习
                if (!learnPower && (price.length() != 0 && !price.equals("0"))){
                    payLayout.setVisibility(View.VISIBLE);
                    learnLayout.setVisibility(View.GONE);
                }
                else if (price.length() != 0 && !price.equals("0")){
                    payLayout.setVisibility(View.GONE);
                    learnLayout.setVisibility(View.VISIBLE);
                }

                userLogin(majorCode);

                // The dialog opens only when all three flags are true; any other combination
                // closes it, including after a successful signature.
                if (learnPower && needSig && signatureSwitch){
                    mSignatureDialog.show();
                }else {
                    mSignatureDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed check closes the dialog, stops the animation and finishes the activity,
                // so the user cannot stay on a screen with unknown access.
                Toast.makeText(ClassDetailsActivity.this, "请求学习数据失败", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                animationDrawable.stop();
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }
        });
    }

    /**
     * Refreshes the logged-in user's records for majorCode; the password is sent only when
     * login_type is "B".
     */
    private void userLogin(String majorCode) {
        String user_uri = String.format(RequestUrl.USER_LOGIN);
        Map<String, String> userParams = new HashMap<>();
        userParams.put("user_account", mUserInfo.getUser_input().getUser_account());
        if (mUserInfo.getUser_input().getLogin_type().equals("B")) {
            userParams.put("password", mUserInfo.getUser_input().getPassword());
        }
        userParams.put("login_type", mUserInfo.getUser_input().getLogin_type());
        userParams.put("major_code", majorCode);
        userParams.put("action", "zs");
        userParams.put("port", "2");
        userParams.put("equipment_key", mMyApplication.getLoginKey());
        XUtil.Post(user_uri, userParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onFinished() {
                // Runs after success or error and closes the progress dialog opened by
                // learnOpreat.
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                UserData userData = gson.fromJson(result, UserData.class);
                UserInfo userInfo = userData.getResult();
                // Status 0 means success; any other status shows the server's msg text.
                if (userData.getStatus() == 0) {
                    if (userInfo.getXuedaoUser() != null) {
                        // Each user record is stored through the DAO only when present, so missing
                        // sections leave existing local data alone.
                        mUserInfoDao.addSZData(userInfo.getXuedaoUser());
                    }
                    if (userInfo.getBj_user_info() != null) {
                        mUserInfoDao.addBJData(userInfo.getBj_user_info());
                    }
                    if (userInfo.getPublicUser() != null) {
                        mUserInfoDao.addPublicData(userInfo.getPublicUser());
                    }
                    // The response does not carry the user's input, so it is copied from the
                    // current user to keep the credentials that learnOpreat and later calls read.
                    userInfo.setUser_input(mUserInfo.getUser_input());
                    mMyApplication.setUserInfo(userInfo);

                } else {
                    Toast.makeText(ClassDetailsActivity.this, userData.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ClassDetailsActivity.this, "请求学习数据失败", Toast.LENGTH_LONG).show();
                // As in learnOpreat, a failed refresh shows a toast and closes the screen.
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

        });
    }


    /**
     * One listener serves the back, reload, learning and buy buttons and the buttons inside both
     * dialogs, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.class_details_back_btn:
                    finish();
                    break;

                case R.id.reload:
                    getCertificateDetails();
                    break;

                case  R.id.learning_btn:
                    Intent intent = new Intent();
                    intent.setAction("to_learn_center");
                    // setPackage keeps this broadcast inside the app; this screen then closes so
                    // the learning centre can take over.
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    finish();
                    break;

                //支付
                case R.id.subject_buy:
                    Intent buyIntent = new Intent();
                    // Guests are sent to login first; the purchase does not continue afterward, so
                    // the user has to press buy again.
                    if (!mMyApplication.isUserLogin()) {
                        buyIntent.setClass(ClassDetailsActivity.this, LoginActivity.class);
                        startActivity(buyIntent);
                        return;
                    }
                    buyIntent.putExtra("class_title",classTitleStr);
                    buyIntent.putExtra("class_image",classImageStr);
                    buyIntent.putExtra("class_price",price);
                    // The ordered object depends on learnType: classId for 1, the certificate
                    // relation for 3, and subjectId otherwise.
                    if (learnType == 1){
                        buyIntent.putExtra("object_id",classId);
                    }else if (learnType == 3){
                        // For type 3 the relation comes from the certificate details, so a tap
                        // before they load does nothing.
                        if (mCertificateListInfo == null) {
                            return;
                        }
                        buyIntent.putExtra("object_id",mCertificateListInfo.getCertificate_class_relation());
                    }else {
                        buyIntent.putExtra("object_id",subjectId);
                    }
                    buyIntent.putExtra("learn_type",learnType);
                    buyIntent.putExtra("major_id_bj",majorIdBj);
                    buyIntent.setClass(ClassDetailsActivity.this, ConfirmOrderActivity.class);
                    startActivity(buyIntent);
                    break;

                default:
                    break;
            }
        }
    };
}

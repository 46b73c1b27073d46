/*
 * Shows one course's details and handles enrolling in it. onCreate builds the views and dialogs,
 * then fetches the course by id. When that succeeds, it labels the bottom button by pay status and
 * loads the cover image. It then checks the user's learning list (only when logged in) and fetches
 * the outline, which decides whether the pager has three or four tabs. The bottom button opens
 * login, broadcasts a jump to the learning center, opens order confirmation, dials a consult
 * number or joins a free course. A receiver for login and payment broadcasts keeps the enrolled
 * state current, and a shared element callback retargets the return transition from the image
 * viewer.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.CourseDetails;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.domain.OutlineDoc;
import com.ixrorio.xuedao.profession.fragment.BaseForScrollableFragment;
import com.ixrorio.xuedao.profession.fragment.CourseCatalogueFragment;
import com.ixrorio.xuedao.profession.fragment.CourseDetailsIntroduceFragment;
import com.ixrorio.xuedao.profession.fragment.CourseEvaluateFragment;
import com.ixrorio.xuedao.profession.fragment.CourseInfoFragment;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.ScrollableHelp;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.AppTools;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.ToastUtil;
import com.ixrorio.xuedao.profession.utils.WXShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 课程详情
 */

public class CourseDetailsActivity extends BaseHeaderActivity {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static String TAG = CourseDetailsActivity.class.getSimpleName();

    /**
     * Extra keys written by startCourseDetailsActivity and read back in initCourseDetails, where a
     * missing extra gives 0.
     */
    private static String KEY_COURSE_ID = "course_id";
    private static String KEY_CSZ_COURSE_ID = "cSz_CourseId";

    private BottomSheetDialog mBottomSheetDialog;
    private ImageView courseImage;
    private TextView orderNow;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private RelativeLayout bottomLayout;
    private TextView customerService;
    /**
     * Tab titles set in requestOutlineDoc. They are kept in the same order and count (3 or 4) as
     * mFragments, because the adapter pairs them by index.
     */
    private String[] mTitles;
    /**
     * Pages for the view pager. They are added only after the outline response, never in
     * initCourseDetails.
     */
    private List<Fragment> mFragments;
    private CommonPagerAdapter mPagerAdapter;
    private CourseInfoFragment mCourseInfoFragment;
    private CourseDetailsIntroduceFragment mDetailsIntroduceFragment;
    private CourseCatalogueFragment mCourseCatalogueFragment;
    private CourseEvaluateFragment mCourseEvaluateFragment;
    /**
     * Parsed detail response, null until requestCourseDetails succeeds. The order_now click and
     * requestMyLearning both dereference it, so they need that response to have arrived first.
     */
    public  CourseDetails       mCourseDetails;
    public  int                 courseId;
    public  int                 cSzCourseId;
    /**
     * Copied from the course data's cType on each detail success.
     */
    public  int                 couseType;
    /**
     * Extras copied in onActivityReenter and read once by mCallback, which clears it so later
     * exits use the default mapping.
     */
    public  Bundle              mReenterState;
    public  ScrollableLayout    mScrollableLayout;
    /**
     * Position of the evaluation-list row whose images were opened; it is read to build the
     * transition name and to scroll the list back.
     */
    public  int                 itemPosition;
    /**
     * Last maxY reported by mOnScrollChangedListener.
     */
    int                         max;
    /**
     * Created after the adapter is set, then queried by the vertical-scroll delegate for the page
     * now showing.
     */
    private ScrollableHelp.CurrentFragment currentFragment;
    /**
     * Guards the one-time setup in mOnScrollChangedListener so it runs on the first scroll
     * callback only.
     */
    private boolean                            isGetHeight;
    /**
     * Progress dialog shown while freeCourseOrder runs; remindWords and progressBar are views
     * inside it.
     */
    private Dialog                             mDialog;
    private TextView    remindWords;
    private ImageView                         progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Join-confirmation dialog whose two buttons are routed to mOnClickListener by id.
     */
    private MaterialDialog                    ensureDialog;
    /**
     * True once the user is known to be enrolled: a learning-list match, a free-join success or a
     * pay_succeed broadcast. While true, order_now goes to the learning center instead of buying.
     */
    private boolean                           isOrder;
    private UpdateReceiver                    mReceiver;
    private ImageView                         backBtn;
    /**
     * Set only by the pay_succeed broadcast; when true, leaving by back returns result code 40.
     */
    private boolean                           isOrderScuccss;
    /**
     * Bound by ButterKnife.bind in onCreate; its click reaches onViewClicked.
     */
    @BindView(R.id.rl_share)
    RelativeLayout                            rlShare;

    /**
     * One listener for the bottom bar, back button, share sheet, confirmation dialog buttons and
     * the error view given to MyCallBack; it dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Created on every click, but only the login, order and customer-service branches fill
            // and start it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_cancel:
                    //取消分享
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.course_details_back_btn:
                    // Code 40 with an empty intent is returned only after a payment broadcast, so
                    // the caller can tell a purchase happened here.
                    if(isOrderScuccss) {
                        //设置返回数据
                        Intent data = new Intent();
                        setResult(40, data);
                    }
                    finish();
                    break;
                case R.id.order_now:
                    LogUtil.e(TAG,"-- 立即购买 --");
                    // Login is checked first, so the enrolled and pay-status branches only run for
                    // a logged-in user. This class picks up the new login from the login_update
                    // broadcast, not from result code 20.
                    if(!mMyApplication.isUserLogin()) {
                        intent.setClass(CourseDetailsActivity.this,LoginActivity.class);
                        startActivityForResult(intent, 20);
                    }else if(isOrder) {
                        //已加入学习，直接跳转到学习中心
                        LogUtil.e(TAG,"-- 立即购买 -- isOrder="+isOrder);
                        // setPackage keeps the broadcast inside this app. The screen then finishes
                        // so the learning center is what remains visible.
                        Intent intent1 = new Intent();
                        intent1.setAction("to_learn_center");
                        intent1.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent1);
                        finish();
                    }else{
                        LogUtil.e(TAG,"-- 立即购买 -- isOrder="+isOrder);
                        // Pay status picks the action: 2 buys, 3 consults, and any other value
                        // joins for free. The label set in requestCourseDetails uses the same
                        // mapping.
                        if(mCourseDetails.getData().getcPayStatus() == 2) {//2：立即购买
                            //跳转到订单页面
                            LogUtil.e(TAG,"-- 立即购买 -- mCourseDetails.getData().getcPayStatus() == 2");
                            // Order details for ConfirmOrderActivity. The two ids are sent as
                            // strings by prefixing "", so a cSzCourseId of 57 arrives as "57".
                            intent.putExtra("class_title",mCourseDetails.getData().getcName());
                            intent.putExtra("class_image",mCourseDetails.getData().getcUrl());
                            intent.putExtra("class_price",mCourseDetails.getData().getcPrice());
                            intent.putExtra("object_id",""+mCourseDetails.getData().getcSzCourseId());
                            intent.putExtra("object_id_bj",""+mCourseDetails.getData().getcId());
                            intent.putExtra("cSchool_id",mCourseDetails.getData().getcSchoolId());
                            intent.putExtra("mechanism_title",mCourseDetails.getData().getcSchoolName());
                            intent.putExtra("course_hour",mCourseDetails.getData().getcHour());
                            intent.setClass(CourseDetailsActivity.this,ConfirmOrderActivity.class);
                            startActivity(intent);
                        }else if(mCourseDetails.getData().getcPayStatus() == 3){//3：立即咨询
                            //直接拨打电话
                            LogUtil.e(TAG,"-- 立即购买 -- mCourseDetails.getData().getcPayStatus() == 3");
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mCourseDetails.getData().getcConsultPhone()));
                            startActivity(phoneIntent);
                        }else {//加入学习，免费课直接调用免费课学习接口
                            LogUtil.e(TAG,"-- 立即购买 -- mCourseDetails.getData().getcPayStatus() == "+mCourseDetails.getData().getcPayStatus());
                            // This branch joins straight away; the submit_ensure branch reaches
                            // the same call after the confirmation dialog.
                            freeCourseOrder();
                        }
                    }
                    break;
                case R.id.share_wx_friend:
                    // The scene type, 0 here and 1 for the circle button, is passed unchanged to
                    // WXShareUtils.shareUrl.
                    toShareSceneType(0);
                    break;
                case R.id.share_wx_circle:
                    toShareSceneType(1);
                    break;
                case R.id.customer_service:
                    intent.setClass(CourseDetailsActivity.this, CustomerServiceActivity.class);
                    startActivity(intent);
                    break;
                case R.id.submit_cancel:
                    ensureDialog.dismiss();
                    break;
                case R.id.submit_ensure:
                    ensureDialog.dismiss();
                    freeCourseOrder();
                    break;
            }
        }
    };
    /**
     * Records the latest maximum scroll and, on the first callback only, writes the layout's
     * current max scroll back into it.
     */
    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            max = maxY;
            if (!isGetHeight) {
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY());
                isGetHeight = true;
            }
        }
    };


    /**
     * ButterKnife wires this to rl_share; it opens the share sheet built in initSharePopView.
     */
    @OnClick({R.id.rl_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_share:
                mBottomSheetDialog.show();
                break;
        }
    }


    //返回时把共享元素映射到当前查看的图片
    private final SharedElementCallback mCallback = new SharedElementCallback() {
        // On return from the image viewer, if the user paged to another image, the default names
        // and views are replaced in place. The new entry is the evaluation-list view tagged with
        // that image's transition name, so the return animation lands on it. If no view carries
        // the tag, the default mapping stays.
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (mReenterState != null) {
                // Start and current image positions come from the reenter extras; equal values
                // mean no remapping is needed.
                int startItemPosition = mReenterState.getInt("start_item_image_position");
                int currentItemPosition = mReenterState.getInt("current_item_image_position");
                if (startItemPosition != currentItemPosition) {
                    String newTransitionName = StringUtils.getNameByPosition(itemPosition, currentItemPosition);
                    View newSharedElement = mCourseEvaluateFragment.superviseList.findViewWithTag(newTransitionName);
                    if (newSharedElement != null) {
                        names.clear();
                        names.add(newTransitionName);
                        sharedElements.clear();
                        sharedElements.put(newTransitionName, newSharedElement);
                    }
                }
                mReenterState = null;
            }
        }
    };


    /**
     * Starts this screen with both ids. The requests in this class are built from courseId only;
     * cSzCourseId is just stored in a field.
     */
    public static void startCourseDetailsActivity(Activity activity, int courseId, int cSzCourseId) {
        Intent intent = new Intent(activity, CourseDetailsActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_CSZ_COURSE_ID, cSzCourseId);
        activity.startActivity(intent);
    }


    /**
     * Views must be bound and initialised before requestCourseDetails, because its callbacks write
     * into orderNow, courseImage and the fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        ButterKnife.bind(this);
        // White status bar with dark icons.
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        initCourseDetails();
        requestCourseDetails();
    }


    /**
     * Finds the views, builds the dialogs and registers the receiver. It also caches both user
     * ids, which build the learning-list and free-order URLs and are refreshed on login_update. It
     * reads getUserInfo's user objects without a login check, so those objects must exist even
     * when logged out.
     */
    private void initCourseDetails() {
        initSharePopView();
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
        Intent intent = getIntent();
        courseId = intent.getIntExtra(KEY_COURSE_ID, 0);
        cSzCourseId = intent.getIntExtra(KEY_CSZ_COURSE_ID, 0);
        mParentLayout = (RelativeLayout) findViewById(R.id.course_details_parent_layout);
        // Empty/error view and its text, given to MyCallBack in requestCourseDetails.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.course_details_scrollable_layout);
        // Adds the listener that records the max scroll.
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);

        mViewPager = (ViewPager) findViewById(R.id.course_details_viewpager);
        // All four fragments are created here, but requestOutlineDoc decides which of them join
        // the pager.
        mFragments = new ArrayList<Fragment>();
        mCourseInfoFragment = new CourseInfoFragment();
        mDetailsIntroduceFragment = new CourseDetailsIntroduceFragment();
        mCourseCatalogueFragment = new CourseCatalogueFragment();
        mCourseEvaluateFragment = new CourseEvaluateFragment();
        mTabLayout = (TabLayout) findViewById(R.id.course_details_tabLayout);
        // Linked before any adapter exists; the tabs fill in when requestOutlineDoc sets the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        orderNow = (TextView) findViewById(R.id.order_now);
        orderNow.setOnClickListener(mOnClickListener);
        courseImage = (ImageView) findViewById(R.id.course_image);
        customerService = (TextView) findViewById(R.id.customer_service);
        customerService.setOnClickListener(mOnClickListener);

        // The animation is the progress image's background drawable, started and stopped around
        // the free-order request.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        ensureDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_submit_ensure, false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        TextView submitCancel = (TextView) ensureDialog.findViewById(R.id.submit_cancel);
        submitCancel.setOnClickListener(mOnClickListener);
        TextView submitEnsure = (TextView) ensureDialog.findViewById(R.id.submit_ensure);
        submitEnsure.setOnClickListener(mOnClickListener);
        TextView submitTitle = (TextView) ensureDialog.findViewById(R.id.title);
        submitTitle.setText("加入学习");
        TextView submitContent = (TextView) ensureDialog.findViewById(R.id.content);
        submitContent.setText("确定要加入学习吗?");
        backBtn = (ImageView) findViewById(R.id.course_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the
        // activity's whole life.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
        // Used when this activity exits or re-enters with a shared element transition, for example
        // to an image viewer.
        setExitSharedElementCallback(mCallback);
    }



    /**
     * Builds the bottom share sheet; its three views send clicks to mOnClickListener.
     */
    private void initSharePopView() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
        ImageView tvWechatFriend = (ImageView) view.findViewById(R.id.share_wx_friend);
        ImageView tvWXCircle = (ImageView) view.findViewById(R.id.share_wx_circle);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvWechatFriend.setOnClickListener(mOnClickListener);
        tvWXCircle.setOnClickListener(mOnClickListener);
        cancel.setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(view);
    }


    /**
     * Fetches the course by courseId with an empty parameter map. MyCallBack gets the parent
     * layout, error view and click listener for its own loading and empty-state handling.
     */
    private void requestCourseDetails() {
        String url = String.format(RequestUrl.COURSE_DETAILS, courseId);
        Map<String, String> map = new HashMap<>();

        LogUtil.e(TAG, "课程详情-->url=" + url);
        LogUtil.e(TAG, "课程详情-->map=" + map.toString());
        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "目录", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" leads to no parsing and no follow-up requests.
                if (result.equals("0")) {

                } else {
                    LogUtil.e(TAG, "课程详情-->result=" + result.toString());
                    // Every later step here and in the follow-up requests reads this parsed
                    // object.
                    mCourseDetails = new Gson().fromJson(result, CourseDetails.class);
                    couseType = mCourseDetails.getData().getcType();
                    // Same status mapping as the order_now click: 2 shows "立即购买", 3 shows "立即咨询",
                    // and anything else shows "加入学习".
                    if (mCourseDetails.getData().getcPayStatus() == 2) {
                        orderNow.setText("立即购买");
                    } else if (mCourseDetails.getData().getcPayStatus() == 3) {
                        orderNow.setText("立即咨询");
                    } else {
                        orderNow.setText("加入学习");
                    }
                    ImageLoader.getInstance().displayImage(mCourseDetails.getData().getcUrl(), courseImage, ImageLoaderProperty.setSlideImageProperty(), new AnimateFirstDisplayListener());
                    // The learning-list and outline requests run independently. If the list later
                    // finds this course, it overwrites the label just set with "开始学习".
                    if (mMyApplication.isUserLogin()) {//用户登录了才能判断是否学习过该课程
                        requestMyLearning();
                    }
                    requestOutlineDoc();

                    String detailedIntroduce = mCourseDetails.getData().getcDetailedIntroduce();
                    // The HTML introduction reaches its fragment 500 ms later on this thread's
                    // looper, whether or not the outline response has arrived.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> mDetailsIntroduceFragment.setDetailsH5Introduce(detailedIntroduce), 500);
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
     * Fetches the public user's learning list and scans it in order for an entry whose course id
     * equals this course's cId. The first match sets the label to "开始学习" and isOrder to true, then
     * stops. No match leaves both unchanged. It reads mCourseDetails, so it must run after the
     * detail response.
     */
    public void requestMyLearning() {
        String url = String.format(RequestUrl.MY_LEARN_LIST2, userIdPublic);
        LogUtil.e("请求我的学习列表--", "url=" + url);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("请求我的学习列表--", "result=" + result);
                MyLearningList myLearningList = new Gson().fromJson(result, MyLearningList.class);
                List<MyLearningList.MyLearningListInfo> myLearningListInfos = myLearningList.getData();
                for (int i = 0; i < myLearningListInfos.size(); i++) {
                    LogUtil.e("请求我的学习列表--", "getCourseId=" + myLearningListInfos.get(i).getCourseId());
                    LogUtil.e("请求我的学习列表--", "getcId=" + mCourseDetails.getData().getcId());
                    if (myLearningListInfos.get(i).getCourseId() == mCourseDetails.getData().getcId()) {//已经学习过该课程
                        LogUtil.e("请求我的学习列表--", "getCourseId=getcId");
                        orderNow.setText("开始学习");
                        isOrder = true;
                        break;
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
            }
        });
    }


    //免费课程，订单支付接口
    private void freeCourseOrder() {
        LogUtil.e(TAG, "-- freeCourseOrder -- 免费订单支付 ");
        // The URL is filled from both user ids, courseId and the fixed values 1 and 2, in that
        // order.
        String url = String.format(RequestUrl.FREE_COURSE_ORDER, userId, userIdPublic, courseId, 1, 2);
        Map<String, String> map = new HashMap<String, String>();
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog is shown and the animation started when the request begins;
                // onFinished undoes both.
                mDialog.show();
                remindWords.setText("正在加入");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Status and msg start empty, so unparsable JSON or a missing key falls into the
                // failure branch with the generic message.
                String status ="";
                String msg ="";
                LogUtil.e(TAG, "-- freeCourseOrder -- url--> " + url);
                LogUtil.e(TAG, "-- freeCourseOrder -- result--> " + result);
                try {
                    JSONObject resJsonObject = new JSONObject(result);
                    status = resJsonObject.getString("status");
                    msg = resJsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success marks the course as joined, but leaves isOrderScuccss false, so going
                // back still returns no result.
                if(status.equals("success")) {
                    orderNow.setText("开始学习");
                    isOrder = true;
                    Toast.makeText(CourseDetailsActivity.this, "加入学习成功", Toast.LENGTH_LONG).show();
                }else {
                    // A server message, when present, is shown instead of the generic failure
                    // text.
                    if(!TextUtils.isEmpty(msg)) {
                        Toast.makeText(CourseDetailsActivity.this,msg,Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(CourseDetailsActivity.this, "加入学习失败", Toast.LENGTH_LONG).show();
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
                // Runs after success or error alike, so the progress dialog never stays open.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }


    /**
     * Fetches the outline for courseId; its entry count decides the tab set.
     */
    private void requestOutlineDoc() {
        String url = String.format(RequestUrl.OUTLINE_DOC, courseId);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OutlineDoc mOutlineDoc = new Gson().fromJson(result, OutlineDoc.class);
                List<OutlineDoc.OutlineDocInfo> outlineDocInfo = mOutlineDoc.getData();
                // With at least one outline entry the pager gets four tabs, including the
                // catalogue. With none, the catalogue is left out, giving three titles and three
                // fragments in matching order.
                if (outlineDocInfo.size() > 0) {
                    mFragments.add(mCourseInfoFragment);
                    mFragments.add(mDetailsIntroduceFragment);
                    mTitles = new String[]{"课程简介", "详细介绍", "课程大纲", "课程评价"};
                    mFragments.add(mCourseCatalogueFragment);
                    mFragments.add(mCourseEvaluateFragment);
                } else {
                    mFragments.add(mCourseInfoFragment);
                    mFragments.add(mDetailsIntroduceFragment);
                    mTitles = new String[]{"课程简介", "详细介绍", "课程评价"};
                    mFragments.add(mCourseEvaluateFragment);
                }
                LogUtil.e("-------------------->>>", "");
                // The limit equals the tab count, so every page stays alive while the user
                // switches tabs.
                mViewPager.setOffscreenPageLimit(mTitles.length);
                mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                mViewPager.setAdapter(mPagerAdapter);
                // The scroll area and bottom bar are made visible only once the pager has its
                // adapter.
                mScrollableLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                currentFragment = new ScrollableHelp.CurrentFragmentImpl(mViewPager, getSupportFragmentManager());
                // The scrollable layout asks the page now showing whether it can scroll in the
                // given direction. With no current fragment the answer is false, and the layout
                // handles the scroll itself.
                mScrollableLayout.setCanScrollVerticallyDelegate(direction -> {
                    @SuppressWarnings("ConstantConditions") BaseForScrollableFragment fragment = currentFragment.currentFragment();
                    return fragment != null && fragment.canScrollVertically(direction);
                });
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
     * The share goes out only if AppTools.isWeixinAvilible reports support; otherwise a toast
     * explains. The sheet closes in both cases.
     */
    private void toShareSceneType(int type) {
        if (AppTools.isWeixinAvilible(CourseDetailsActivity.this)) {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_about_us);
            WXShareUtils.getInstance(this).shareUrl("http://www.baidu.com", "男士休闲裤", logo, "我在发现了xxx一个不错的商品，赶快来看看吧。", type);
        } else {
            ToastUtil.getInstance().showToast("手机不支持使用微信");
        }
        mBottomSheetDialog.dismiss();
    }


    /**
     * Runs when returning from the image viewer. It copies the result extras for mCallback and
     * scrolls the evaluation list back if the position changed. It then holds the enter transition
     * until the list's next pre-draw, so the target view is laid out before the animation starts.
     * The result intent must carry extras.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        mReenterState = new Bundle(data.getExtras());
        int startingPosition = mReenterState.getInt("current_item_position");
        if (startingPosition != itemPosition) {
            mCourseEvaluateFragment.superviseList.smoothScrollToPosition(itemPosition);
        }
        postponeEnterTransition();
        mCourseEvaluateFragment.superviseList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs for only one frame.
                mCourseEvaluateFragment.superviseList.getViewTreeObserver().removeOnPreDrawListener(this);
                mCourseEvaluateFragment.superviseList.requestLayout();
                startPostponedEnterTransition();
                return true;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back button: result 40 only after a payment broadcast, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isOrderScuccss) {
                //设置返回数据
                Intent data = new Intent();
                setResult(40, data);
            }
            finish();
        }
        return false;
    }


    /**
     * Inner receiver, so it can update this activity's button, flags and user ids directly.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("login_update");
            filter.addAction("pay_succeed");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A completed payment marks the course as joined and sets the flag that makes
                // leaving return result 40.
                if (intent.getAction().equals("pay_succeed")) {
                    orderNow.setText("开始学习");
                    isOrder = true;
                    isOrderScuccss = true;
                }
                // After a login the cached ids are reloaded and, if now logged in, the learning
                // list is checked again to see whether this course is already joined.
                if (intent.getAction().equals("login_update")) {
                    userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
                    userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
                    if(mMyApplication.isUserLogin()) {
                        requestMyLearning();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unregisters the receiver added in initCourseDetails. The catch keeps a failed unregister,
     * such as one already removed, from throwing during destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

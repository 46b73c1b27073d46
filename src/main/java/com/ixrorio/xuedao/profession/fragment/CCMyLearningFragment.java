package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CCImproveInfoActivity;
import com.ixrorio.xuedao.profession.activity.CCMainActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.MyCourseActivity;
import com.ixrorio.xuedao.profession.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.profession.adapter.CCMyOrderSubjectAdapter;
import com.ixrorio.xuedao.profession.adapter.CertificateSwitchAdapter;
import com.ixrorio.xuedao.profession.adapter.MyCertificateAdapter;
import com.ixrorio.xuedao.profession.adapter.MyLearningAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Shows the signed-in user's enrolled subjects in a pull-to-refresh list and sends taps to the
 * matching course screens. onCreateView builds views and dialogs in initMyLearning and then calls
 * requestMyLearning, which fetches the list over HTTP, parses the JSON into mMyLearningListInfo
 * and binds it through CCMyOrderSubjectAdapter, leaving error and empty views to MyCallBack. Item
 * taps and toLearn read that same list by position, so the list and the adapter must stay in step.
 * A photo dialog holds learning back until the user has an avatar, and updateData turns the login
 * prompt on or off.
 */
public class CCMyLearningFragment extends BaseFragment {

    private ListView certificateListView;
    private LinearLayout learningTipLayout, semesterLayout;
    private TextView learningBtn, applyTips, majorTitle;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private BottomSheetDialog mBottomSheetDialog;
    private View dialogView;
    public MaterialDialog mPhotoDialog;
    private List<MyLearningList> mMyLearningList;
    /**
     * Backs the subject list. It is replaced as a whole on each successful request and indexed by
     * item position in the click handler and in toLearn.
     */
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private ListViewForScrollView mListView;
    private MyLearningAdapter mMyLearningAdapter;
    private CCMyOrderSubjectAdapter mMyOrderSubjectAdapter;
    private MyCertificateAdapter mCertificateAdapter;
    private CertificateSwitchAdapter mCertificateSwitchAdapter;
    /**
     * Set to the tapped row by the item click handler and read by toLearn, so it must still be a
     * valid index into mMyLearningListInfo when toLearn runs.
     */
    public int subjectPosition;
    public int currentPosition;
    private SharedPreferences mSharedDate;
    private UserInfo mUserInfo;
    private UserCourse mUserCourse;

    /**
     * Shared by the reload button of the error view, the buttons of both dialogs and the learning
     * button, with the action chosen by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                // The reload view belongs to the error layout handed to MyCallBack, so retrying
                // simply runs the same request again.
                case R.id.reload:
                    requestMyLearning();
                    break;
                case R.id.upload_cancel:
                    mPhotoDialog.dismiss();
                    break;
                // Closes the photo prompt and opens the profile editor under request code 20, so
                // the user can add the avatar that item taps require.
                case R.id.upload_now:
                    mPhotoDialog.dismiss();
                    intent.setClass(getActivity(), CCImproveInfoActivity.class);
                    startActivityForResult(intent, 20);
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                // A logged-out user is sent to login with a plain start and no result; a logged-in
                // user gets a page switch on the host, which must be a CCMainActivity for the cast
                // to work.
                case R.id.learning_btn:
                    if(!mMyApplication.isUserLogin()) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }else {
                        ((CCMainActivity) getActivity()).changePage();
                    }
                    break;
            }
        }
    };
    //学习科目列表的item点击
    private AdapterView.OnItemClickListener mSubjectOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks run in order: a null or empty avatar URL opens the photo dialog first, then
            // status 2 or 3 shows a toast, and any other status opens the course. For example, a
            // subject with status 3 and an avatar set shows the ended toast and does not navigate.
            if(mMyApplication.getUserInfo().getUser_image()==null||mMyApplication.getUserInfo().getUser_image().length()==0){
                mPhotoDialog.show();
                return;
            }
            if (mMyLearningListInfo.get(position).getCourse_status() == 2) {
                Toast.makeText(getActivity(), "课程未开始", Toast.LENGTH_LONG).show();
                return;
            }
            if (mMyLearningListInfo.get(position).getCourse_status() == 3) {
                Toast.makeText(getActivity(), "课程已结束，不能进行学习", Toast.LENGTH_LONG).show();
                return;
            }
            subjectPosition = position;
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyCourseActivity.class);
            intent.putExtra("object_id", mMyLearningListInfo.get(position).getObject_id());
            // Subjects always go out with object type 2, as they also do in toLearn.
            intent.putExtra("object_type", 2);
            getActivity().startActivity(intent);
        }
    };
    /**
     * A pull reruns the request; the spinner is stopped in onFinished, not here.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestMyLearning();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_fragment_my_learning, container, false);
        initMyLearning(view);
        // The request runs only after initMyLearning, because it reads mUserInfo and writes to the
        // views that init sets up.
        requestMyLearning();
        return view;
    }

    private void initMyLearning(View view) {
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        // User info is read once here and used for every later request URL; it must be non-null,
        // since the next line calls a method on it.
        mUserInfo = mMyApplication.getUserInfo();
        mUserCourse = mUserInfo.getUser_ho_course();
        // Borrows the host's preferences, so the fragment must be attached to a CCMainActivity
        // when its views are created.
        mSharedDate = ((CCMainActivity) getActivity()).mSharedDate;
        mListView = (ListViewForScrollView) view.findViewById(R.id.my_learning_list);
        mMyLearningList = new ArrayList();
        mListView.setOnItemClickListener(mSubjectOnItemClickListener);

        //异常界面
        mParentLayout = view.findViewById(R.id.my_learning_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        learningTipLayout = (LinearLayout) view.findViewById(R.id.learning_tip_layout);
        applyTips = (TextView) view.findViewById(R.id.apply_tips);
        learningBtn = (TextView) view.findViewById(R.id.learning_btn);
        learningBtn.setOnClickListener(mOnClickListener);

        semesterLayout = (LinearLayout) view.findViewById(R.id.semester_layout);
        semesterLayout.setOnClickListener(mOnClickListener);
        majorTitle = (TextView) view.findViewById(R.id.major_title);
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_learning, null);
        certificateListView = dialogView.findViewById(R.id.certificate_list);
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(mOnClickListener);
        mBottomSheetDialog.setContentView(dialogView);
        // ColorDrawable(0) is fully transparent, which removes the default sheet background so
        // only the dialog layout's own background shows.
        mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        mMyLearningListInfo = new ArrayList();
        mSwipeRefreshLayout = view.findViewById(R.id.learning_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mPhotoDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_photo_no, false).cancelable(false).backgroundColor(Color.parseColor("#00ffffff")).build();
        mPhotoDialog.findViewById(R.id.upload_cancel).setOnClickListener(mOnClickListener);
        mPhotoDialog.findViewById(R.id.upload_now).setOnClickListener(mOnClickListener);
    }

    //请求我的课程
    public void requestMyLearning() {
        // The URL is filled with the user id and project type; MyCallBack gets the parent layout,
        // the error view and this class's listener, so its reload button lands in the R.id.reload
        // case.
        XUtil.Get(String.format(RequestUrl.MY_LEARN_LIST,mUserInfo.getUser_id(),mUserInfo.getUser_project_type()), null, new MyCallBack(getActivity(),mParentLayout,true,true,true,mUnusualView,"学习",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" counts as nothing to show: it returns before parsing and leaves
                // any earlier list and adapter as they were.
                if(result.equals("0")) {
                    return;
                }
                // Gson parses the JSON array into a new list that replaces the field, and the
                // adapter below is built from this same list so positions match the click handler.
                mMyLearningListInfo = new Gson().fromJson(result, new TypeToken<List<MyLearningList.MyLearningListInfo>>() {
                }.getType());
                // With no subjects the empty view is shown as plain text, not clickable for
                // reload, and both the list and the tip are hidden.
                if (mMyLearningListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无学习科目");
                    mUnusualView.setClickable(false);
                    learningTipLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    return;
                }
                // A new adapter is made on every success, not a refresh of the old one, so it
                // always wraps the newly parsed list.
                mMyOrderSubjectAdapter = new CCMyOrderSubjectAdapter(getActivity(), mMyLearningListInfo, false);
                mListView.setAdapter(mMyOrderSubjectAdapter);
                mListView.setVisibility(View.VISIBLE);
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
                // onFinished follows success, error and cancellation alike, so the refresh spinner
                // stops in every case.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Builds the learning centre intent from the subject at subjectPosition. The title joins code
     * and title with a space, so code A01 and title Math give "A01 Math", and the same object id
     * is sent under both subject_id and object_id.
     */
    public void toLearn() {
        Intent learning = new Intent();
        Bundle bundle = new Bundle();
        learning.putExtra("object_title",
                mMyLearningListInfo.get(subjectPosition).getObject_code() + " " + mMyLearningListInfo.get(subjectPosition).getObject_title());
        learning.putExtra("subject_id", mMyLearningListInfo.get(subjectPosition).getObject_id());
        learning.putExtra("object_image", mMyLearningListInfo.get(subjectPosition).getObject_image_cos());
        learning.putExtra("object_id", mMyLearningListInfo.get(subjectPosition).getObject_id());
        learning.putExtra("object_price", mMyLearningListInfo.get(subjectPosition).getObject_price());
        learning.putExtra("object_type", 2);
        learning.putExtra("order_id", mMyLearningListInfo.get(subjectPosition).getOrder_id());
        bundle.putSerializable("user_info", mUserInfo);
        learning.putExtra("try_learn", false);
        learning.putExtra("need_order", false);
        // putExtras copies the bundle's entries into the intent, so the serialized user info
        // travels alongside the other extras.
        learning.putExtras(bundle);
        learning.setClass(getActivity(), MyLearningCenterActivity.class);
        getActivity().startActivity(learning);
    }

    /**
     * Logged out: shows the login prompt and hides the semester bar and the error view. Logged in:
     * only hides the prompt and does not fetch the list again.
     */
    public void updateData(boolean isLogin) {
        if (!isLogin) {
            applyTips.setText("尚未登录，无法查看");
            learningBtn.setText("登录学习");
            learningTipLayout.setVisibility(View.VISIBLE);
            semesterLayout.setVisibility(View.GONE);
            mUnusualView.setVisibility(View.GONE);
        } else {
            learningTipLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the signed-in user's enrolled courses with a status filter, a "more" expander and a
 * two-column grid of recommended courses. onCreateView builds every view and dialog first, then
 * loads the list only when a user is logged in; otherwise it shows a login prompt.
 * requestMyLearning replaces the full list in mMyLearningListInfo and then fetches recommendations
 * keyed by the enrolled course ids. filterCourse rebuilds mVaildInfo, the subset the list adapter
 * shows, from the full list and the filter fields. Tapping a row fetches that course's details to
 * decide between a toast, a face-photo prompt or opening the learning center.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.FaceRecognitionPhotosActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.MainActivity;
import com.ixrorio.xuedao.profession.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.profession.adapter.CourseAdapter;
import com.ixrorio.xuedao.profession.adapter.MyLearningAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.domain.CourseDetails;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.MD5;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 课程学习板块
 */
public class MyLearningFragment extends BaseFragment {
    /**
     * Holds the enrolled-course rows; its item clicks go to mSubjectOnItemClickListener, which
     * reads mVaildInfo by position.
     */
    private ListViewForScrollView mListView;
    /**
     * Rebuilt on each non-empty load around mVaildInfo, so it shows whatever that list holds after
     * notifyDataSetChanged.
     */
    private MyLearningAdapter mMyLearningAdapter;

    private TextView learningBtn;
    private TextView courseFilter;
    /**
     * Filter sheet built once in initMyLearning; its option views share mOnClickListener.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View dialogView;
    private TextView classNotstart, classStarted, classCompleted, classAll, classFinish;

    private UserInfo mUserInfo;
    /**
     * Current filter state reused by the "more" button: isShift -1 with isGraduation 0 means no
     * filter, and each load resets both to that.
     */
    private int isShift = -1;
    private int isGraduation = 0;

    /**
     * Once true, filterCourse adds every matching row instead of the first three.
     */
    private boolean isSpread;
    private TextView moreCourse;

    public SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout learningTipLayout;
    private ImageView applyView;
    private TextView applyTips;

    private RecyclerView recommendCourseView;
    private CourseAdapter mRecommendAdapter;

    /**
     * Recommended courses; the grid adapter and mRecommendCourseItemClickListener both read this
     * same list by position.
     */
    List<Course.CourseInfo> mRecommendCourse;
    /**
     * Full enrolled list from the last successful load; it is reassigned on each load, and
     * filtering reads it without changing it.
     */
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    /**
     * Rows actually shown; it is cleared and refilled in place, never reassigned, because the list
     * adapter holds this same list object.
     */
    private List<MyLearningList.MyLearningListInfo> mVaildInfo;
    /**
     * Ids of every enrolled course, joined into courseIdStr to build the recommendation URL.
     */
    private List<Integer> courseIdList;
    private String courseIdStr;

    /**
     * Index in mVaildInfo of the course last opened in the learning center.
     */
    public int subjectPosition;

    /**
     * Prompt shown when face checks are on and the user has no photo; it cannot be cancelled, so
     * only its two buttons close it.
     */
    public MaterialDialog mPhotoDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_my_learning, container, false);
        // Must run first: it sets mUserInfo and every view that requestMyLearning and the
        // logged-out branch touch.
        initMyLearning(view);
        if (mMyApplication.isUserLogin()) {
            requestMyLearning();
        } else {
            // Logged out: shows the login prompt; its button then opens LoginActivity via
            // mOnClickListener.
            applyView.setBackgroundResource(R.drawable.image_learning);
            applyTips.setText("登录后查看已报名课程");
            learningBtn.setText("立即登录");
            learningTipLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void initMyLearning(View view) {
        // Stores the application object and the user info that requestMyLearning uses to build its
        // signed URL.
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        mUserInfo = mMyApplication.getUserInfo();

        mListView = (ListViewForScrollView) view.findViewById(R.id.my_learning_list);
        mListView.setOnItemClickListener(mSubjectOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.my_learning_parent_layout);

        // Empty or error view used by filterCourse and also passed to each MyCallBack.
        mUnusualView = view.findViewById(R.id.content_empty);//提示控件
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);//提示文本

        learningTipLayout = (LinearLayout) view.findViewById(R.id.learning_tip_layout);

        applyView = (ImageView) view.findViewById(R.id.apply_view);

        applyTips = (TextView) view.findViewById(R.id.apply_tips);

        learningBtn = (TextView) view.findViewById(R.id.learning_btn);
        learningBtn.setOnClickListener(mOnClickListener);

        courseFilter = (TextView) view.findViewById(R.id.course_filter);
        courseFilter.setOnClickListener(mOnClickListener);

        moreCourse = (TextView) view.findViewById(R.id.more_course);
        moreCourse.setOnClickListener(mOnClickListener);

        recommendCourseView = (RecyclerView) view.findViewById(R.id.recommend_course_rv);
        // Two-column grid; nested scrolling is turned off so the grid does not scroll on its own
        // inside its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recommendCourseView.setLayoutManager(gridLayoutManager);
        recommendCourseView.setNestedScrollingEnabled(false);

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Inflated without a parent because it becomes the bottom sheet's content below.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_learning, null);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        classNotstart = (TextView) dialogView.findViewById(R.id.class_notstart);
        classNotstart.setOnClickListener(mOnClickListener);
        classStarted = (TextView) dialogView.findViewById(R.id.class_started);
        classStarted.setOnClickListener(mOnClickListener);
        classCompleted = (TextView) dialogView.findViewById(R.id.class_completed);
        classCompleted.setOnClickListener(mOnClickListener);
        classAll = (TextView) dialogView.findViewById(R.id.class_all);
        classAll.setOnClickListener(mOnClickListener);
        classFinish = (TextView) dialogView.findViewById(R.id.class_finish);
        classFinish.setOnClickListener(mOnClickListener);

        mBottomSheetDialog.setContentView(dialogView);
        // Makes the sheet's own container transparent so only the inflated layout's background
        // shows.
        View sheetRoot = mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        sheetRoot.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mMyLearningListInfo = new ArrayList<>();
        mVaildInfo = new ArrayList<>();
        mRecommendCourse = new ArrayList<>();
        courseIdList = new ArrayList<>();

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.learning_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.common_green,
                R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // The background colour has zero alpha, so only the custom layout is visible.
        mPhotoDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_photo_no, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        TextView mUploadCancle = (TextView) mPhotoDialog.findViewById(R.id.upload_cancel);
        TextView mUploadNow = (TextView) mPhotoDialog.findViewById(R.id.upload_now);
        mUploadCancle.setOnClickListener(mOnClickListener);
        mUploadNow.setOnClickListener(mOnClickListener);
    }

    //获取已报名课程列表
    public void requestMyLearning() {
        // The URL carries the user id twice plus an MD5 signature over the user id, a fixed string
        // and the user token, so a logged-in user with a token is required.
        String mLearningUrl = String.format(RequestUrl.MY_LEARN_LIST3,
                mUserInfo.getPublicUser().getUId(),
                mUserInfo.getPublicUser().getUId(), MD5.getMD5Str(mUserInfo
                        .getPublicUser().getUId() + "YOUR_SIGN_SALT" + mUserInfo
                        .getPublicUser().getUserToken(), false));

        HashMap<String, String> params = new HashMap<>();
        // Posts with no body params; MyCallBack gets the parent layout, the empty view and
        // mOnClickListener, whose R.id.reload case calls this method again.
        XUtil.Post(mLearningUrl, params, new MyCallBack(getActivity(), mParentLayout,
                true, true, true, mUnusualView, "学习",
                mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //异常请求
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                MyLearningList mMyLearningList = gson.fromJson(result, MyLearningList.class);

                // Status 502 logs the user out, opens LoginActivity with the "restart" flag and
                // closes every activity that ActivityCollector tracks.
                if (mMyLearningList.getStatus() == 502) {
                    Toast.makeText(getActivity(), mMyLearningList.getMsg(), Toast.LENGTH_LONG).show();
                    mMyApplication.exitLogin();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("restart", true);
                    getActivity().startActivity(intent);
                    ActivityCollector.finishAll(true);
                } else {
                    mMyLearningListInfo = mMyLearningList.getData();
                    isShift = -1;
                    isGraduation = 0;

                    // Both lists are cleared before refilling so a refresh does not append to old
                    // rows.
                    mVaildInfo.clear();
                    courseIdList.clear();
                    for (int i = 0; i < mMyLearningListInfo.size(); i++) {
                        courseIdList.add(mMyLearningListInfo.get(i).getCourseId());
                    }
                    courseIdStr = StringUtils.ListToString(courseIdList);

                    // The first load always shows at most three rows; the filter state is reset
                    // above and isSpread is not reapplied here, so a refresh shows the collapsed list.
                    if (mMyLearningList.getData().size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            mVaildInfo.add(mMyLearningList.getData().get(i));
                        }
                    } else {
                        mVaildInfo.addAll(mMyLearningList.getData());
                    }

                    // An empty enrollment hides the list, the filter and the "more" button, and
                    // turns the prompt into a pick-a-course prompt.
                    if (mMyLearningListInfo.size() == 0) {
                        applyView.setBackgroundResource(R.drawable.image_learning2);
                        applyTips.setText("还没有报名课程");
                        learningBtn.setText("立即选课");
                        learningTipLayout.setVisibility(View.VISIBLE);
                        // The adapter may still exist from an earlier load, so it is told that
                        // mVaildInfo is now empty.
                        if (mMyLearningAdapter != null) {
                            mMyLearningAdapter.notifyDataSetChanged();
                        }
                        mListView.setVisibility(View.GONE);
                        courseFilter.setVisibility(View.GONE);
                        moreCourse.setVisibility(View.GONE);
                    } else {
                        // Example: 5 enrolled courses give 3 visible rows and a visible "more"
                        // button, while 2 courses give 2 rows and no button.
                        mMyLearningAdapter = new MyLearningAdapter(getActivity(), mVaildInfo);
                        mListView.setAdapter(mMyLearningAdapter);
                        mListView.setVisibility(View.VISIBLE);
                        courseFilter.setVisibility(View.VISIBLE);
                        if (mMyLearningListInfo.size() > 3) {
                            moreCourse.setVisibility(View.VISIBLE);
                        } else {
                            moreCourse.setVisibility(View.GONE);
                        }
                        // Recommendations are requested only after a non-empty load, once
                        // courseIdStr holds the ids just read.
                        requestRecommendCourse();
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
                // xUtils calls onFinished after success, error or cancel, so the pull-to-refresh
                // spinner always stops here.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //获取推荐课程
    public void requestRecommendCourse() {
        // courseIdStr lists the enrolled ids, so the server can take those courses into account.
        String url = String.format(RequestUrl.RECOMMENT_LEARN, courseIdStr);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject recommendCourseObject = new JSONObject(result);
                    recommendCourseObject.getInt("status");
                    JSONArray recommendCourseArray = recommendCourseObject.getJSONArray("data");
                    Gson gson = new Gson();
                    // The "data" array is parsed as a list of Course.CourseInfo.
                    mRecommendCourse = gson.fromJson(recommendCourseArray.toString(),
                            new TypeToken<List<Course.CourseInfo>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is made for each response, and the click listener is attached to
                // that adapter.
                mRecommendAdapter = new CourseAdapter(getActivity(), mRecommendCourse);
                recommendCourseView.setAdapter(mRecommendAdapter);
                mRecommendAdapter.setOnItemClickLitener(mRecommendCourseItemClickListener);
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

    //根据筛选条件过滤课程
    private void filterCourse(int shift, int graduation) {
        // Matches are first collected in filterList so the three-row cap and the "more" button
        // depend on the full match count.
        List<MyLearningList.MyLearningListInfo> filterList = new ArrayList<MyLearningList.MyLearningListInfo>();
        mVaildInfo.clear();
        mUnusualView.setVisibility(View.GONE);
        for (int i = 0; i < mMyLearningListInfo.size(); i++) {
            // The branches run in order, so (1,1) from "completed" reaches the graduation test
            // first and keeps every graduated course whatever its isShift, while only (1,0)
            // reaches the last branch, which wants isShift 1 and not graduated.
            if (shift == -1) {
                filterList.add(mMyLearningListInfo.get(i));
            } else if (shift == 0) {
                if (mMyLearningListInfo.get(i).getIsShift() == 0) {
                    filterList.add(mMyLearningListInfo.get(i));
                }
            } else if (graduation == 1) {
                if (mMyLearningListInfo.get(i).getIsGraduation() == 1) {
                    filterList.add(mMyLearningListInfo.get(i));
                }
            } else if (shift == 3) {
                if (mMyLearningListInfo.get(i).getIsShift() == 3) {
                    filterList.add(mMyLearningListInfo.get(i));
                }
            } else if (shift == 1 && graduation == 0) {
                if (mMyLearningListInfo.get(i).getIsGraduation() == 0
                        && mMyLearningListInfo.get(i).getIsShift() == 1) {
                    filterList.add(mMyLearningListInfo.get(i));
                }
            }
        }

        // Example: 7 matches show 3 rows while collapsed and all 7 after "more" sets isSpread.
        if (isSpread) {
            mVaildInfo.addAll(filterList);
        } else {
            if (filterList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    mVaildInfo.add(filterList.get(i));
                }
            } else {
                mVaildInfo.addAll(filterList);
            }
        }

        // Refreshes the existing adapter, which holds mVaildInfo, and closes the filter sheet if
        // it was open.
        mMyLearningAdapter.notifyDataSetChanged();
        mBottomSheetDialog.dismiss();

        // No match shows the empty view with a no-courses message and makes it non-clickable.
        if (mVaildInfo.size() == 0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无学习课程");
            mUnusualView.setClickable(false);
        }
        // "More" appears only when the filter hides rows, that is more than three matches while
        // collapsed.
        if (filterList.size() > 3 && !isSpread) {
            moreCourse.setVisibility(View.VISIBLE);
        } else {
            moreCourse.setVisibility(View.GONE);
        }
    }

    //课程详情
    private void requestCourseDetails(int courseId, int courseIndex) {
        String courseDetailUrl;
        // Only the course id goes into the URL; courseIndex is kept for the response handler.
        courseDetailUrl = String.format(RequestUrl.COURSE_DETAILS, courseId);

        HashMap<String, String> courseDetailParams = new HashMap<String, String>();

        // MyCallBack gets false for all three flags here, unlike the list request.
        XUtil.Get(courseDetailUrl, courseDetailParams, new MyCallBack(getActivity(), mParentLayout,
                false, false, false, mUnusualView, "目录",
                mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {
                    return;
                } else {
                    Gson gson = new Gson();
                    CourseDetails mCourseDetails = gson.fromJson(result, CourseDetails.class);
                    // The face-check switch; it is read only when the user has no photo URL.
                    int verifySwitch = mCourseDetails.getData().getcIsFaceDistinguish();
                    LogUtil.e("MyLearningFragment--->", "verifySwitch = " + verifySwitch);
                    // With a stored photo the face check is skipped and only the class status
                    // decides.
                    if (!TextUtils.isEmpty(mMyApplication.getUserInfo().getPublicUser().getUPhotoUrl())
                            && mMyApplication.getUserInfo().getPublicUser().getUPhotoUrl().length() != 0) {
                        // courseIndex is read from mVaildInfo when the response arrives: isShift 0
                        // shows a not-yet-started toast, 3 shows a course-ended toast, and any
                        // other value opens the learning center.
                        if (mVaildInfo.get(courseIndex).getIsShift() == 0) {
                            Toast toast = Toast.makeText(getActivity(), "还未开班，不能学习", Toast.LENGTH_LONG);
                            toast.show();
                        } else if (mVaildInfo.get(courseIndex).getIsShift() == 3) {
                            Toast toast = Toast.makeText(getActivity(), "课程已结束，不能学习", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            // Records which row was opened, then passes the row's course and
                            // school fields as extras.
                            subjectPosition = courseIndex;
                            Intent intent = new Intent();
                            intent.putExtra("course_title", mVaildInfo.get(courseIndex).getCourseName());
                            intent.putExtra("course_id_sz", mVaildInfo.get(courseIndex).getCourseIdSz());
                            intent.putExtra("course_id", mVaildInfo.get(courseIndex).getCourseId());
                            intent.putExtra("school_id", mVaildInfo.get(courseIndex).getSchoolId());
                            intent.putExtra("school_title", mVaildInfo.get(courseIndex).getSchoolName());
                            intent.putExtra("school_type", mVaildInfo.get(courseIndex).getSchoolType());
                            intent.putExtra("course_type", mVaildInfo.get(courseIndex).getCourseType());
                            intent.setClass(getActivity(), MyLearningCenterActivity.class);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        // No photo and the switch set to 1 asks the user to upload a face photo
                        // instead of opening the course.
                        if (verifySwitch == 1) {
                            mPhotoDialog.show();
                        } else {
                            // No photo but no face check: the same status rules as the branch
                            // above.
                            if (mVaildInfo.get(courseIndex).getIsShift() == 0) {
                                Toast toast = Toast.makeText(getActivity(), "还未开班，不能学习", Toast.LENGTH_LONG);
                                toast.show();
                            } else if (mVaildInfo.get(courseIndex).getIsShift() == 3) {
                                Toast toast = Toast.makeText(getActivity(), "课程已结束，不能学习", Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                subjectPosition = courseIndex;
                                Intent intent = new Intent();
                                intent.putExtra("course_title", mVaildInfo.get(courseIndex).getCourseName());
                                intent.putExtra("course_id_sz", mVaildInfo.get(courseIndex).getCourseIdSz());
                                intent.putExtra("course_id", mVaildInfo.get(courseIndex).getCourseId());
                                intent.putExtra("school_id", mVaildInfo.get(courseIndex).getSchoolId());
                                intent.putExtra("school_title", mVaildInfo.get(courseIndex).getSchoolName());
                                intent.putExtra("school_type", mVaildInfo.get(courseIndex).getSchoolType());
                                intent.putExtra("course_type", mVaildInfo.get(courseIndex).getCourseType());
                                intent.setClass(getActivity(), MyLearningCenterActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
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

    /**
     * Lets a caller switch the page between the logged-out prompt and a fresh load after login.
     */
    public void updateData(boolean isLogin) {
        if (!isLogin) {
            applyView.setBackgroundResource(R.drawable.image_learning);
            applyTips.setText("登录后查看已报名课程");
            learningBtn.setText("立即登录");
            learningTipLayout.setVisibility(View.VISIBLE);
            mUnusualView.setVisibility(View.GONE);
            courseFilter.setVisibility(View.GONE);
        } else {
            learningTipLayout.setVisibility(View.GONE);
            // User info is read again because the login may have changed since initMyLearning.
            mUserInfo = mMyApplication.getUserInfo();
            requestMyLearning();
        }
    }

    /**
     * One listener serves the fragment's buttons, the filter sheet, the photo dialog and the
     * reload action given to MyCallBack.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.learning_btn:
                    // When logged in, the button asks the host to change page, which only works if
                    // the host is a MainActivity.
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        ((MainActivity) getActivity()).changePage();
                    }
                    break;
                case R.id.course_filter:
                    mBottomSheetDialog.show();
                    break;
                case R.id.more_course:
                    // Expands the list and reapplies the stored filter so every match now shows.
                    isSpread = true;
                    moreCourse.setVisibility(View.GONE);
                    filterCourse(isShift, isGraduation);
                    break;
                case R.id.cancel_btn:
                    mBottomSheetDialog.dismiss();
                    break;
                case R.id.class_notstart:
                    // Each filter option stores its state before filtering, so a later "more" tap
                    // reuses the same filter.
                    isShift = 0;
                    isGraduation = 0;
                    filterCourse(0, 0);
                    break;
                case R.id.class_started:
                    isShift = 1;
                    isGraduation = 0;
                    filterCourse(1, 0);
                    break;
                case R.id.class_completed:
                    isShift = 1;
                    isGraduation = 1;
                    filterCourse(1, 1);
                    break;
                case R.id.class_finish:
                    isShift = 3;
                    isGraduation = 0;
                    filterCourse(3, 0);
                    break;
                case R.id.class_all:
                    isShift = -1;
                    isGraduation = 0;
                    filterCourse(-1, 0);
                    break;
                case R.id.reload:
                    requestMyLearning();
                    break;
                case R.id.upload_cancel:
                    mPhotoDialog.dismiss();
                    break;
                case R.id.upload_now:
                    mPhotoDialog.dismiss();
                    // Closes the prompt and opens the face-photo upload screen.
                    FaceRecognitionPhotosActivity.startFaceRecognitionPhotosActivity(getActivity());
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mSubjectOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position matches mVaildInfo because that list is what the adapter shows.
            requestCourseDetails(mVaildInfo.get(position).getCourseId(), position);
        }
    };

    //课程推荐监听
    private CourseAdapter.OnItemClickLitener mRecommendCourseItemClickListener = new CourseAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            // position indexes mRecommendCourse, the list the grid adapter was built from.
            intent.putExtra("course_id", mRecommendCourse.get(position).getcId());
            intent.putExtra("cSz_CourseId", mRecommendCourse.get(position).getcSzCourseId());
            intent.setClass(getActivity(), CourseDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the full list, which resets the filter and collapses it; onFinished stops
            // the spinner.
            requestMyLearning();
        }
    };
}

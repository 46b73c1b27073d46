/*
 * Shows a two-column grid of courses and lets the user narrow it with two filters. A drop-down
 * panel picks a pay type, and a pop-up window picks a category, a work type within it and a level.
 * On creation it loads every course with all four filter values at 0 and fetches the category
 * list. Only after categories succeed does it fetch the work-type list and the level list. The
 * chosen filter values live in fields shared by the click handlers, and each applied change ends
 * in requestCourse, which replaces the grid's data with the server's rows. Each filter list gets
 * an id-0 entry labelled 全部 at its front, matching the zeros of the first load.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.CourseSearchActivity;
import com.ixrorio.xuedao.profession.adapter.ChoiceCourseListAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseFilterAllContentAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseFilterCategoryAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseFilterLevelAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseFilterWorkTypeAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;
import com.ixrorio.xuedao.profession.domain.ProfessionLevel;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.widget.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Extends BaseFragment, whose inherited fields mParentLayout, mUnusualView and mUnusualTv are
 * assigned in initSelectCourse and then given to every request callback.
 */
public class ChoiceCourseFragment extends BaseFragment {
    @BindView(R.id.rv_select_course)
    RecyclerView mRvSelectCourse;
    private ChoiceCourseListAdapter mChoiceCourseListAdapter;
    private Unbinder unBinder;
    @BindView(R.id.rc_all_filter_content)
    RecyclerView rcAllFilterContent;
    @BindView(R.id.pop_filter_all_view)
    RelativeLayout mPopFilterAllView;
    @BindView(R.id.view_cover_dark)
    View mViewCoverDark;
    @BindView(R.id.tv_filter_all)
    TextView mTvFilterAll;
    /**
     * Equals the row index tapped in the pay-type list, because initFilterAll stores the position
     * directly; it is sent as payStatus.
     */
    private int mSelectedCourseType = 0; //选中的课程类型: 0,全部;1,免费课;2,付费课;3,咨询课
    /**
     * Holds the levelId of the tapped level entry, and 0 after reset or when the 全部 entry is
     * tapped; it is sent as levelId.
     */
    private int mSelectedLevelId = 0; //选择的等级
    /**
     * Set from the tapped category's pcId and sent as pcId; showWorkTypeData zeroes it when called
     * with pcId 0.
     */
    private int mSelectedCategoryPCID = 0;  //选择的分类
    /**
     * Set from the tapped work type's pId; besides being sent as pId, requestLevel puts it into
     * its URL.
     */
    private int mSelectedWorkTypePId = 0;   //选择的工种
    /**
     * Read only by requestLevel's URL; set when a work type is tapped, zeroed on reset or on a
     * pcId-0 category.
     */
    private int mSelectedWorkTypePcId = 0;  //选择的工种所属分类ID

    /**
     * Work types of the current category, cleared and refilled in place by showWorkTypeData so
     * that it stays the list the work-type adapter was constructed with.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mValidInfo;
    /**
     * Work-type section of the most recently opened pop-up; null until the first pop-up, hence the
     * null check in showWorkTypeData.
     */
    private LinearLayout llWorkView = null;
    /**
     * Starts as the list the grid adapter is built with; requestCourse later points it at the
     * parsed rows and hands that list to setNewData.
     */
    List<Course.CourseInfo> mCourseInfo;
    /**
     * Created anew each time the filter pop-up opens and null before that, so requestLevel checks
     * it before pushing data.
     */
    private CourseFilterLevelAdapter mFilterLevelAdapter;
    @BindView(R.id.ll_filter)
    LinearLayout mLLFilter;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    private CourseFilterCategoryAdapter mFilterCategoryAdapter;
    /**
     * Level entries for the pop-up: the 全部 entry with levelId 0 followed by the server's levels,
     * refilled in place by requestLevel.
     */
    private List<ProfessionLevel.ProfessionLevelInfo> mFilterLevelInfo;
    /**
     * After requestClassify succeeds this points at the parsed category list with the pcId-0 全部
     * entry at index 0; the empty list made in initSelectCourse stands in before that.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo;
    private CourseFilterWorkTypeAdapter mFilterWorkTypeAdapter;
    /**
     * Levels from the last level response, copied into mFilterLevelInfo after the 全部 entry.
     */
    private List<ProfessionLevel.ProfessionLevelInfo> mProfessionLevelInfo;
    /**
     * Work types of all categories as parsed from the server; null until requestWorkTypeList
     * succeeds, and filtered by pcId in showWorkTypeData.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionListInfo;
    private ProfessionClassify mProfessionClassify;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_choice_course, container, false);
        // Binding must come before initSelectCourse, which uses the @BindView fields.
        unBinder = ButterKnife.bind(this, contentView);
        initSelectCourse(contentView);
        // First load: category, work type, level and pay type are all 0.
        requestCourse(0, 0, 0, 0);
        // Starts the chain categories, then work types and levels; a pop-up opened meanwhile shows
        // whatever has arrived.
        requestClassify();
        return contentView;
    }

    private void initSelectCourse(View contentView) {
        // These inherited views must be set before the first request, because each MyCallBack is
        // built with mParentLayout and mUnusualView.
        mParentLayout = contentView.findViewById(R.id.select_course_parent_layout);
        mUnusualView = contentView.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        tvSearchTitle.setText("搜索课程名称");
        // The lists exist before initCourseList and any pop-up build adapters on them, so no
        // adapter starts with a null list.
        mValidInfo = new ArrayList<>();
        mCourseInfo = new ArrayList<>();
        mFilterLevelInfo = new ArrayList<>();
        mProfessionClassifyInfo = new ArrayList<>();

        initCourseList();
        initFilterAll();

    }

    private void initCourseList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mChoiceCourseListAdapter = new ChoiceCourseListAdapter(getActivity(), R.layout.item_course_filter, mCourseInfo);
        // Gives every grid card the same 8dp-resource spacing on all four sides.
        HashMap<String, Integer> spaceMap = new HashMap<>();
        spaceMap.put("bottom_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        spaceMap.put("top_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        spaceMap.put("left_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        spaceMap.put("right_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        RecyclerViewSpacesItemDecoration recyclerViewSpacesItemDecoration = new RecyclerViewSpacesItemDecoration(spaceMap);
        mRvSelectCourse.addItemDecoration(recyclerViewSpacesItemDecoration);
        mRvSelectCourse.setLayoutManager(gridLayoutManager);
        mRvSelectCourse.setAdapter(mChoiceCourseListAdapter);
        mChoiceCourseListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.click_view:
                    // Reads the course by position from mCourseInfo, which each successful
                    // request replaces.
                    CourseDetailsActivity.startCourseDetailsActivity(getActivity(), mCourseInfo.get(position).getcId(), mCourseInfo.get(position).getcSzCourseId());
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds the pay-type drop-down; its four rows map by index to mSelectedCourseType values 0 to
     * 3.
     */
    private void initFilterAll() {
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("免费课");
        data.add("付费课");
        data.add("咨询课");
        CourseFilterAllContentAdapter courseFilterAllContentAdapter = new CourseFilterAllContentAdapter(getActivity(), R.layout.item_course_filter_all_content, data);
        rcAllFilterContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcAllFilterContent.setAdapter(courseFilterAllContentAdapter);
        courseFilterAllContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.click_view:
                    // Trace: tapping row 2 (付费课) moves the check mark, stores 2, writes 付费课 into
                    // the header and toggles the panel, which is open while its rows can be
                    // tapped, so it closes; then courses reload.
                    courseFilterAllContentAdapter.setCheckPosition(position);
                    mSelectedCourseType = position;
                    mTvFilterAll.setText(data.get(position));
                    showFilterAllView();
                    // After a confirmed pop-up the stored category, work type and level are sent
                    // too; otherwise only the pay type is applied, so choices left in a reset or
                    // dismissed pop-up are ignored.
                    if (isClickConfirm) {
                        requestCourse(mSelectedCategoryPCID, mSelectedWorkTypePId, mSelectedLevelId, mSelectedCourseType);
                    } else {
                        requestCourse(0, 0, 0, mSelectedCourseType);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /***
     * 请求分类
     */
    public void requestClassify() {
        // String.format with no arguments returns the constant as it is.
        String url = String.format(RequestUrl.PROFRSSION_CLASSIFT);

        // mOnClickListener is handed over so that a reload view wired to it calls requestCourse(0,
        // 0, 0, 0).
        MyCallBack myCallBack = new MyCallBack(getActivity(), mParentLayout, true, false, true, mUnusualView, "课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" ends the handler, leaving every list and the follow-up
                // requests untouched.
                if (result.equals("0")) {
                    return;
                }
                mProfessionClassifyInfo.clear();
                Gson gson = new Gson();
                mProfessionClassify = gson.fromJson(result, ProfessionClassify.class);
                // The field is pointed at the parsed list, which gets the pcId-0 全部 entry at index
                // 0; a pop-up opened later builds its category adapter from this list.
                mProfessionClassifyInfo = mProfessionClassify.getData();
                ProfessionClassify professionClassify = new ProfessionClassify();
                ProfessionClassify.ProfessionClassifyInfo all_classify = professionClassify.new ProfessionClassifyInfo();
                all_classify.setPcId(0);
                all_classify.setPcName("全部");
                mProfessionClassifyInfo.add(0, all_classify);
                /**
                 * 请求工种列表
                 * */
                requestWorkTypeList();
                /**
                 * 请求等级
                 * */
                requestLevel();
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
        };
        // Sent with no query parameters.
        XUtil.Get(url, null, myCallBack);
    }

    /***
     * 请求工种列表
     */
    public void requestWorkTypeList() {
        String url = String.format(RequestUrl.PROFRSSION_LIST);

        MyCallBack myCallBack = new MyCallBack(getActivity(), mParentLayout, true, false, true, mUnusualView, "课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                ProfessionClassify list = gson.fromJson(result, ProfessionClassify.class);
                mProfessionListInfo = list.getData();
                // Index 0 is the prepended 全部 entry, so this is showWorkTypeData(0): it fills
                // mValidInfo with work types whose pcId is 0 plus the 全部 entry and zeroes the
                // category and work-type selections.
                showWorkTypeData(mProfessionClassifyInfo.get(0).getPcId());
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
        };
        XUtil.Get(url, null, myCallBack);
    }

    /***
     * 请求等级
     */
    public void requestLevel() {
        // The URL carries the selected work type's pcId and pId; at start-up both are 0.
        String url = String.format(RequestUrl.PROFRSSION_LEVEL, mSelectedWorkTypePcId, mSelectedWorkTypePId);
        LogUtil.e("-->请求工种等级列表-", "url=" + url);
        MyCallBack myCallBack = new MyCallBack(getActivity(), mParentLayout, true, false, true, mUnusualView, "资讯", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {
                    return;
                }
                // Trace: a response with three levels L1, L2, L3 leaves [全部(0), L1, L2, L3], so
                // after each success position 0 is the 全部 entry.
                mFilterLevelInfo.clear();
                Gson gson = new Gson();
                ProfessionLevel level = gson.fromJson(result, ProfessionLevel.class);
                mProfessionLevelInfo = level.getData();
                ProfessionLevel levelInfo = new ProfessionLevel();
                ProfessionLevel.ProfessionLevelInfo all_level = levelInfo.new ProfessionLevelInfo();
                all_level.setLevelId(0);
                all_level.setLevelName("全部");
                mFilterLevelInfo.add(all_level);
                mFilterLevelInfo.addAll(mProfessionLevelInfo);
                // Pushes data only if a pop-up has built the adapter; a pop-up opened later builds
                // its adapter on mFilterLevelInfo.
                if (mFilterLevelAdapter != null) {
                    mFilterLevelAdapter.setNewData(mFilterLevelInfo);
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
        };
        XUtil.Get(url, null, myCallBack);
    }

    /***
     * 请求课程
     */
    public void requestCourse(int pcId, int pId, int levelId, int payStatus) {
        String url = String.format(RequestUrl.LEARN_COURSE);
        Map<String, String> params = new HashMap<>();
        params.put("pId", pId + "");
        params.put("pcId", pcId + "");
        params.put("levelId", levelId + "");
        params.put("payStatus", payStatus + "");
        // Page 1 with a page size of 1000 fetches the list in one request instead of paging.
        params.put("page", "1");
        params.put("pageSize", "1000");
        LogUtil.e("请求课程列表--", "requestCourse--url-->" + url);
        LogUtil.e("请求课程列表--", "requestCourse--map-->" + params);
        // Unlike the three filter-list requests, the second flag here is true.
        MyCallBack callBack = new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {
                    return;
                }
                //解析课程
                Gson gson = new Gson();
                Course courseAll = gson.fromJson(result, Course.class);
                // The rows become the new mCourseInfo, so the grid's click handler reads from the
                // same list the adapter shows.
                mCourseInfo = courseAll.getData().getRows();
                if (mCourseInfo != null && mCourseInfo.size() > 0) {
                    mChoiceCourseListAdapter.setNewData(mCourseInfo);
                    mUnusualView.setVisibility(View.GONE);
                } else {
                    // For a null or empty rows list a fresh empty list clears the grid and the
                    // empty view shows 暂无课程内容.
                    mCourseInfo = new ArrayList<>();
                    mChoiceCourseListAdapter.setNewData(mCourseInfo);
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程内容");
                    // A clickable view consumes touches that land on it.
                    mUnusualView.setClickable(true);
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
        };
        XUtil.Post3(getActivity(), url, params, callBack);
    }

    /**
     * 刷新工种列表
     * */
    private void showWorkTypeData(int pcId) {
        if (mFilterCategoryAdapter != null) {
            mFilterCategoryAdapter.setCheckPosition(pcId);
        }
        mValidInfo.clear();
        if (llWorkView != null) {
            llWorkView.setVisibility(pcId == 0 ? View.GONE : View.VISIBLE);
        }
        if (pcId == 0) {
            mSelectedCategoryPCID = 0;
            mSelectedWorkTypePcId = 0;
            mSelectedWorkTypePId = 0;
        }
        // If the work-type list has not arrived, mValidInfo stays empty, without even the 全部
        // entry.
        if (mProfessionListInfo != null){
            for (int i = 0; i < mProfessionListInfo.size(); i++) {
                if (pcId == mProfessionListInfo.get(i).getPcId()) {
                    mValidInfo.add(mProfessionListInfo.get(i));
                }
            }
            ProfessionClassify professionClassify = new ProfessionClassify();
            ProfessionClassify.ProfessionClassifyInfo first = professionClassify.new ProfessionClassifyInfo();
            first.setpId(0);
            first.setPName("全部");
            mValidInfo.add(0, first);
        }
        // mValidInfo was refilled in place, so a plain notify refreshes the adapter built on it.
        if (mFilterWorkTypeAdapter != null) {
            mFilterWorkTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the pop-up to its defaults without closing it or reloading: category 全部, level check
     * at 0 and every selection id 0. It uses mFilterLevelAdapter, which exists because only the
     * pop-up's reset button calls this.
     */
    private void resetBtnData() {
        showWorkTypeData(mProfessionClassifyInfo.get(0).getPcId());
        mFilterLevelAdapter.setCheckPosition(0);
        mSelectedLevelId = 0;
        mSelectedWorkTypePId = 0;
        mSelectedCategoryPCID = 0;
        mSelectedWorkTypePcId = 0;
    }

    /**
     * Builds a fresh full-screen pop-up on each call, with new adapters on the shared category,
     * work-type and level lists, restored from the stored selections. Confirm reloads courses with
     * them, reset clears them, and tapping the dark cover closes without applying.
     */
    private void showFilterTypePopView() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter_course_type_view, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(popView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)//背景变暗的透明度
                .setClippingEnable(false)
                .setAnimationStyle(R.style.AnimationRightFade)
                .create()
                .showAtLocation(mParentLayout, Gravity.RIGHT, 0, 0);
        // Opening the pop-up closes the pay-type panel and resets its arrow, so the two never show
        // together.
        mPopFilterAllView.setVisibility(View.GONE);
        mViewCoverDark.setVisibility(View.GONE);
        changeFilterAllIcon(false);

        // One spacing map serves the decorations of all three lists.
        HashMap<String, Integer> spaceMap = new HashMap<>();
        spaceMap.put("top_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_12dp));
        spaceMap.put("right_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        llWorkView = popView.findViewById(R.id.ll_work_view);
        RecyclerView mRcCategory = popView.findViewById(R.id.rc_category_list);
        mFilterCategoryAdapter = new CourseFilterCategoryAdapter(getActivity(), R.layout.item_course_filter_category_content, mProfessionClassifyInfo);
        RecyclerViewSpacesItemDecoration categoryItemDecoration = new RecyclerViewSpacesItemDecoration(spaceMap);
        mRcCategory.addItemDecoration(categoryItemDecoration);
        mRcCategory.setNestedScrollingEnabled(false);
        mRcCategory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRcCategory.setAdapter(mFilterCategoryAdapter);
        mFilterCategoryAdapter.setCheckPosition(mSelectedCategoryPCID);
        // Refills mValidInfo for the stored category before the work-type adapter below is built
        // on it.
        showWorkTypeData(mSelectedCategoryPCID);
        mFilterCategoryAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.click_view:
                    mSelectedCategoryPCID = mProfessionClassifyInfo.get(position).getPcId();
                    showWorkTypeData(mProfessionClassifyInfo.get(position).getPcId());
                    // Changing category drops the work-type choice; mSelectedWorkTypePcId keeps
                    // its last value unless the new category has pcId 0.
                    mSelectedWorkTypePId = 0;
                    mFilterWorkTypeAdapter.setCheckPosition(0);
                    break;
                default:
                    break;
            }
        }));
        //工种列表
        RecyclerView mRcWorkType = popView.findViewById(R.id.rc_work_type_list);
        mFilterWorkTypeAdapter = new CourseFilterWorkTypeAdapter(getActivity(), R.layout.item_course_filter_work_type_content, mValidInfo);
        RecyclerViewSpacesItemDecoration workTypeItemDecoration = new RecyclerViewSpacesItemDecoration(spaceMap);
        mRcWorkType.addItemDecoration(workTypeItemDecoration);
        mRcWorkType.setNestedScrollingEnabled(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW);
        mRcWorkType.setLayoutManager(flexboxLayoutManager);
        mRcWorkType.setAdapter(mFilterWorkTypeAdapter);
        mFilterWorkTypeAdapter.setCheckPosition(mSelectedWorkTypePId == 0 ? 0 : mSelectedWorkTypePId);
        mFilterWorkTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.click_view:
                    // Both ids of the tapped work type are stored; the pcId feeds requestLevel's
                    // URL, but levels are not requested again here.
                    mSelectedWorkTypePId = mValidInfo.get(position).getpId();
                    mSelectedWorkTypePcId = mValidInfo.get(position).getPcId();
                    mFilterWorkTypeAdapter.setCheckPosition(mValidInfo.get(position).getpId());
                    break;
                default:
                    break;
            }
        });
        //难度列表
        RecyclerView mRcLevel = popView.findViewById(R.id.rc_filter_level_list);
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW);
        mRcLevel.setLayoutManager(flexboxLayoutManager1);
        mRcLevel.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceMap));
        mRcLevel.setNestedScrollingEnabled(false);
        mFilterLevelAdapter = new CourseFilterLevelAdapter(getActivity(), R.layout.item_course_filter_level_content, mFilterLevelInfo);
        mRcLevel.setAdapter(mFilterLevelAdapter);

        // Restores the level check mark from the stored levelId.
        mFilterLevelAdapter.setCheckPosition(mSelectedLevelId);

        mFilterLevelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.click_view:
                    mSelectedLevelId = mFilterLevelInfo.get(position).getLevelId();
                    mFilterLevelAdapter.setCheckPosition(mFilterLevelInfo.get(position).getLevelId());
                    break;
                default:
                    break;

            }
        });
        RelativeLayout rlConfirm = popView.findViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(view -> {
            // Confirm applies all four stored selections and sets isClickConfirm, so later
            // pay-type taps keep them.
            requestCourse(mSelectedCategoryPCID, mSelectedWorkTypePId, mSelectedLevelId, mSelectedCourseType);
            isClickConfirm = true;
            customPopWindow.dissmiss();
        });
        RelativeLayout rlReset = popView.findViewById(R.id.rl_reset);
        rlReset.setOnClickListener(view -> {
            // Reset clears the selections and isClickConfirm but leaves the pop-up open; nothing
            // reloads until confirm or a pay-type tap.
            isClickConfirm = false;
            resetBtnData();
        });
        popView.findViewById(R.id.pop_dark_cover).setOnClickListener(view -> {
            // Tapping outside closes without reloading, and later pay-type taps send the pay type
            // alone.
            isClickConfirm = false;
            customPopWindow.dissmiss();
        });
        NestedScrollView scrollview = popView.findViewById(R.id.scrollview);
        // The filter content is hidden while no categories are loaded.
        if (mProfessionClassifyInfo != null && mProfessionClassifyInfo.size()> 0){
            scrollview.setVisibility(View.VISIBLE);
        }else {
            scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the pay-type panel and its dark cover based on the panel's current visibility;
     * opening slides the panel from -200px to 0 over 400 ms and turns the arrow up.
     */
    private void showFilterAllView() {
        if (mPopFilterAllView.getVisibility() == View.GONE) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            ObjectAnimator.ofFloat(mPopFilterAllView, "translationY", -200, 0).setDuration(400).start();
            mPopFilterAllView.setVisibility(View.VISIBLE);
            mViewCoverDark.setVisibility(View.VISIBLE);
            changeFilterAllIcon(true);
        } else {
            mPopFilterAllView.setVisibility(View.GONE);
            mViewCoverDark.setVisibility(View.GONE);
            changeFilterAllIcon(false);
        }
    }

    /**
     * Puts the up or down arrow after the header text; setBounds is needed because
     * setCompoundDrawables draws with the bounds the drawable already has.
     */
    private void changeFilterAllIcon(boolean show) {
        if (show) {
            Drawable mLoadDrawable = getResources().getDrawable(R.drawable.icon_all_drop_up);
            mLoadDrawable.setBounds(0, 0, mLoadDrawable.getMinimumWidth(), mLoadDrawable.getMinimumHeight());
            mTvFilterAll.setCompoundDrawables(null, null, mLoadDrawable, null);
        } else {
            Drawable mLoadDrawable = getResources().getDrawable(R.drawable.icon_all_drop_down);
            mLoadDrawable.setBounds(0, 0, mLoadDrawable.getMinimumWidth(), mLoadDrawable.getMinimumHeight());
            mTvFilterAll.setCompoundDrawables(null, null, mLoadDrawable, null);
        }
    }

    /**
     * The header and the dark cover both toggle the panel, so tapping the cover while the panel is
     * open closes it.
     */
    @OnClick({R.id.tv_filter_type, R.id.tv_filter_all, R.id.view_cover_dark, R.id.search_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_all:
                showFilterAllView();
                break;
            case R.id.view_cover_dark:
                showFilterAllView();
                break;
            case R.id.tv_filter_type:
                showFilterTypePopView();
                break;
            case R.id.search_layout:
                CourseSearchActivity.startCourseSearchActivity(getActivity(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新回调
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.reload:
                requestCourse(0, 0, 0, 0);
                break;
            default:
                break;
        }
    };

    @Override
    public void onDestroy() {
        // Releases the ButterKnife view bindings made in onCreateView.
        super.onDestroy();
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

    /**
     * True after the pop-up's confirm button, false again after reset or a tap on the dark cover;
     * initFilterAll checks it to decide whether pay-type taps also send the pop-up's selections.
     */
    boolean isClickConfirm = false;

}

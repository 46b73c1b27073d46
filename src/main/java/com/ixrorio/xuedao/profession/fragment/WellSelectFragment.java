/*
 * Builds a home screen with a banner carousel, two course grids, a horizontal teacher row and a
 * news list. Each of these is filled by its own HTTP GET, whose callback parses the JSON with Gson
 * and sets a fresh adapter. onCreateView binds the views, sets up every list in initWellSelect,
 * then starts the five requests; the reload case of mOnClickListener runs the same five again. The
 * data lists are shared between the request callbacks and the click listeners, which read the item
 * at the clicked position to fill Intent extras for detail screens.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.CourseSearchActivity;
import com.ixrorio.xuedao.profession.activity.NewsActivity;
import com.ixrorio.xuedao.profession.activity.NewsInfoDetailsActivity;
import com.ixrorio.xuedao.profession.activity.SelectCourseListActivity;
import com.ixrorio.xuedao.profession.activity.TeacherActivity;
import com.ixrorio.xuedao.profession.activity.TeacherDetailsActivity;
import com.ixrorio.xuedao.profession.activity.X5WebviewActivity;
import com.ixrorio.xuedao.profession.adapter.CourseAdapter;
import com.ixrorio.xuedao.profession.adapter.NewsInfoAdapter;
import com.ixrorio.xuedao.profession.adapter.RecommendTeacherAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.BannerHome;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.domain.NewsInfo;
import com.ixrorio.xuedao.profession.domain.RecommendTeacher;
import com.ixrorio.xuedao.profession.helper.BannerImageLoader;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class WellSelectFragment extends BaseFragment {

    /**
     * Read from the "type" argument in initWellSelect and only passed on to the course search
     * screen.
     */
    private int retrievalType;

    private Banner mBanner;
    private ArrayList<String> images;
    private RecyclerView mHotCourseView, freeCourseView, mTeacherView;
    private CourseAdapter mWellCourseAdapter, mFreeCourseAdapter;
    private RecommendTeacherAdapter mRecommendTeacherAdapter;
    private NewsInfoAdapter mNewsInfoAdapter;
    /**
     * Null until the first banner response arrives; the banner click handler indexes into it,
     * which works because the carousel only gets pages after this list is filled from the same
     * data.
     */
    private List<BannerHome.BannerInfo> mBannerInfoList = null;
    /**
     * Replaced wholesale on each type 2 course response; the hot course click listener reads
     * whichever list is current, which is the one handed to the adapter.
     */
    List<Course.CourseInfo> mWellCourseInfo;
    List<Course.CourseInfo> mFreeCourseInfo;
    private List<RecommendTeacher.TeacherInfo> mTeacherInfo;
    private TextView freeMore, teacherMore, hotMore, newsMore;
    private ListViewForScrollView mNewsView;
    private List<NewsInfo.NewsInfoList> mNewsInfoList;
    private NestedScrollView scrollView;
    private LinearLayout professionChild1, professionChild2, professionChild3, professionChild4;
    private Unbinder unBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_well_select, container, false);
        // Must run before initWellSelect, which writes to the bound tvSearchTitle, and it also
        // wires the search_layout click; the returned Unbinder is released in onDestroy.
        unBinder = ButterKnife.bind(this, view);
        initWellSelect(view);

        // Requests start only after initWellSelect because their callbacks write into the views
        // and lists set up there, and requestHotCourse reads mParentLayout and mUnusualView when
        // it is called.
        requestBanner();
        // By the branch in requestHotCourse, type 1 fills the free grid and type 2 the hot grid;
        // only the type 1 call passes true for both flags.
        requestHotCourse(1, true, true);
        requestHotCourse(2, false, false);
        requestTeachers();
        requestNews();
        return view;
    }

    /**
     * Set by WellSelectFragment_ViewBinding during ButterKnife.bind and set back to null by
     * unbind.
     */
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;

    private void initWellSelect(View view) {
        tvSearchTitle.setText("搜索课程名称");
        Bundle bundle = getArguments();
        // Needs the fragment to have been given an arguments Bundle; if the key is absent,
        // Bundle.getInt returns 0.
        retrievalType = bundle.getInt("type");

        // These three fields are not declared in this class; mParentLayout and mUnusualView are
        // passed into the course request callback.
        mParentLayout = view.findViewById(R.id.well_select_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        images = new ArrayList<>();
        mBanner = view.findViewById(R.id.banner);
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setIndicatorGravity(6);
        mBanner.setViewPagerIsScroll(true);
        mBanner.isAutoPlay(true);
        // With auto-play on, the carousel moves to the next page every 3000 ms.
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(position -> {
            // position indexes the list filled in requestBanner; images was built from the same
            // data in the same order, so page 2 maps to the third banner entry. An empty URL makes
            // the click do nothing.
            String bSrcUrl = mBannerInfoList.get(position).getbSrcUrl();
            if (!TextUtils.isEmpty(bSrcUrl)) {
                LogUtil.e("mBannerInfoList--", "getbSrcUrl=" + bSrcUrl);
                X5WebviewActivity.startX5WebviewActivity(getActivity(), bSrcUrl);
            }
        });

        mHotCourseView = view.findViewById(R.id.hot_course_rv);
        // Two columns, so items fill left then right before starting a new row.
        GridLayoutManager hotCourseLayoutManager = new GridLayoutManager(getContext(), 2);
        mHotCourseView.setLayoutManager(hotCourseLayoutManager);
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the whole page instead
        // of the grid scrolling by itself.
        mHotCourseView.setNestedScrollingEnabled(false);

        freeCourseView = view.findViewById(R.id.free_course_rv);
        GridLayoutManager freeCourseLayoutManager = new GridLayoutManager(getContext(), 2);
        freeCourseView.setLayoutManager(freeCourseLayoutManager);
        freeCourseView.setNestedScrollingEnabled(false);

        mTeacherView = view.findViewById(R.id.teacher_list_rv);
        // Empty placeholder until requestTeachers replaces the reference with the parsed rows.
        mTeacherInfo = new ArrayList<>();

        // Horizontal orientation lays the teachers out in a single sideways-scrolling row.
        SyLinearLayoutManager mLinearLayoutManager = new SyLinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTeacherView.setLayoutManager(mLinearLayoutManager);

        teacherMore = view.findViewById(R.id.teacher_more);
        teacherMore.setOnClickListener(mOnClickListener);

        mNewsView = view.findViewById(R.id.news_list_rv);
        // The listener reads mNewsInfoList at click time, so it sees the list assigned by
        // requestNews.
        mNewsView.setOnItemClickListener(mOnItemClickListener);
        mNewsInfoList = new ArrayList<>();

        newsMore = view.findViewById(R.id.news_more);
        newsMore.setOnClickListener(mOnClickListener);

        mWellCourseInfo = new ArrayList<>();
        mFreeCourseInfo = new ArrayList<>();

        hotMore = view.findViewById(R.id.hot_more);
        hotMore.setOnClickListener(mOnClickListener);

        freeMore = view.findViewById(R.id.free_more);
        freeMore.setOnClickListener(mOnClickListener);

        scrollView = view.findViewById(R.id.scrollView);

        // The four fixed tiles all route through mOnClickListener, which maps each id to
        // hard-coded pid, pcid and pname extras.
        professionChild1 = view.findViewById(R.id.profession_child1);
        professionChild2 = view.findViewById(R.id.profession_child2);
        professionChild3 = view.findViewById(R.id.profession_child3);
        professionChild4 = view.findViewById(R.id.profession_child4);
        professionChild1.setOnClickListener(mOnClickListener);
        professionChild2.setOnClickListener(mOnClickListener);
        professionChild3.setOnClickListener(mOnClickListener);
        professionChild4.setOnClickListener(mOnClickListener);
    }

    /**
     * Reads mWellCourseInfo at click time; it holds the same rows given to mWellCourseAdapter, so
     * position matches the tapped cell. Both the course id and the cSz course id are sent.
     */
    private CourseAdapter.OnItemClickLitener mHotCourseItemClickListener = new CourseAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            intent.putExtra("course_id", mWellCourseInfo.get(position).getcId());
            intent.putExtra("cSz_CourseId", mWellCourseInfo.get(position).getcSzCourseId());
            intent.setClass(getActivity(), CourseDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Same as the hot course listener but reads mFreeCourseInfo, the rows given to
     * mFreeCourseAdapter.
     */
    private CourseAdapter.OnItemClickLitener mFreeCourseItemClickListener = new CourseAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            intent.putExtra("course_id", mFreeCourseInfo.get(position).getcId());
            intent.putExtra("cSz_CourseId", mFreeCourseInfo.get(position).getcSzCourseId());
            intent.setClass(getActivity(), CourseDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Passes the tapped teacher's id, photo, name, course count and synopsis, so the detail screen
     * can show them before loading anything.
     */
    private RecommendTeacherAdapter.OnItemClickLitener mTeacherItemClickListener = new RecommendTeacherAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TeacherDetailsActivity.class);
            intent.putExtra("teacher_id", mTeacherInfo.get(position).getTeacherId());
            intent.putExtra("teacher_image", mTeacherInfo.get(position).getPhotoUrl());
            intent.putExtra("teacher_title", mTeacherInfo.get(position).getTeacherName());
            // Appending an empty string makes the count a String extra, so the receiver must read
            // it with getStringExtra, not getIntExtra.
            intent.putExtra("course_num", mTeacherInfo.get(position).getCourseCount() + "");
            intent.putExtra("teacher_intro", mTeacherInfo.get(position).getSynopsis());
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the row index in mNewsInfoList, the same list handed to NewsInfoAdapter.
            NewsInfo.NewsInfoList newsInfo = mNewsInfoList.get(position);
            Intent intent = new Intent();
            intent.putExtra("news_title", newsInfo.getTitle());
            intent.putExtra("news_time", newsInfo.getReleaseDate());
            intent.putExtra("news_content", newsInfo.getContent());
            intent.setClass(getActivity(), NewsInfoDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared Intent for the cases that start an activity; the "more" course case builds
            // its own broadcast Intent.
            Intent intent = new Intent();
            switch (v.getId()) {
                // Both course "more" links send the same broadcast; setPackage limits delivery to
                // receivers in this app's package.
                case R.id.hot_more:
                case R.id.free_more:
                    Intent intent1 = new Intent();
                    intent1.setAction("course_select");
                    intent1.setPackage("com.ixrorio.xuedao.profession");
                    getActivity().sendBroadcast(intent1);
                    break;
                case R.id.teacher_more:
                    intent.setClass(getActivity(), TeacherActivity.class);
                    startActivity(intent);
                    break;
                case R.id.news_more:
                    intent.setClass(getActivity(), NewsActivity.class);
                    startActivity(intent);
                    break;
                // No view in this class sets a listener for reload; this handler is passed to the
                // course request callback, and this case reruns all five startup requests.
                case R.id.reload:
                    requestBanner();
                    requestHotCourse(1, true, true);
                    requestHotCourse(2, false, false);
                    requestTeachers();
                    requestNews();
                    break;
                // Each profession tile passes fixed pid, pcid and pname values: tiles 1 and 2
                // share pcid 15, tiles 3 and 4 share pcid 13.
                case R.id.profession_child1:
                    intent.putExtra("pid", 21);
                    intent.putExtra("pcid", 15);
                    intent.putExtra("pname", "养老护理员");
                    intent.setClass(getActivity(), SelectCourseListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.profession_child2:
                    intent.putExtra("pid", 22);
                    intent.putExtra("pcid", 15);
                    intent.putExtra("pname", "育婴员");
                    intent.setClass(getActivity(), SelectCourseListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.profession_child3:
                    intent.putExtra("pid", 19);
                    intent.putExtra("pcid", 13);
                    intent.putExtra("pname", "公共营养师");
                    intent.setClass(getActivity(), SelectCourseListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.profession_child4:
                    intent.putExtra("pid", 50);
                    intent.putExtra("pcid", 13);
                    intent.putExtra("pname", "中医健康管理师");
                    intent.setClass(getActivity(), SelectCourseListActivity.class);
                    getActivity().startActivity(intent);
                    break;

            }
        }
    };

    private void requestBanner() {
        String getUrl = String.format(RequestUrl.BANNER, "app");
        Map<String, String> param = new HashMap<>();
        // Uses the no-argument MyCallBack, unlike requestHotCourse, which passes the parent and
        // empty-state views.
        XUtil.Get(getUrl, param, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mBannerInfoList = new ArrayList<>();
                mBannerInfoList.clear();
                // images is cleared so a reload replaces the pages rather than adding to them:
                // three banners loaded twice stay three.
                images.clear();
                Gson gson = new Gson();
                BannerHome bannerHome = gson.fromJson(result, BannerHome.class);
                // The body must carry a data list; the copy and the loop below both read it.
                List<BannerHome.BannerInfo> data = bannerHome.getData();
                mBannerInfoList.addAll(data);
                for (int i = 0; i < data.size(); i++) {
                    images.add(data.get(i).getImageUrl());
                }
                // setImages comes before start so the carousel starts with the new pages.
                mBanner.setImages(images);
                mBanner.setIndicatorGravity(6).start();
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
     * Type 2 fills the well-selected course list, any other type the free course list.
     */
    public void requestHotCourse(int type, boolean isWellSelect, boolean isUseOriginCache) {
        String getUrl = String.format(RequestUrl.RECOMMENT_COURSE, type, 1, 10);
        // Passes the parent layout, both flags, the empty-state view, a label string and
        // mOnClickListener into MyCallBack.
        XUtil.Get(getUrl, null, new MyCallBack(getActivity(), mParentLayout, isWellSelect, true, isUseOriginCache, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" counts as no data: the lists, adapters and scroll view
                // stay as they were.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                Course course = gson.fromJson(result, Course.class);
                // A new adapter is built on every response instead of updating the old one, so the
                // click listener has to be attached to it again.
                if (type == 2) {
                    mWellCourseInfo = course.getData().getRows();
                    mWellCourseAdapter = new CourseAdapter(getActivity(), mWellCourseInfo);
                    mHotCourseView.setAdapter(mWellCourseAdapter);
                    mWellCourseAdapter.setOnItemClickLitener(mHotCourseItemClickListener);
                } else {
                    mFreeCourseInfo = course.getData().getRows();
                    mFreeCourseAdapter = new CourseAdapter(getActivity(), mFreeCourseInfo);
                    freeCourseView.setAdapter(mFreeCourseAdapter);
                    mFreeCourseAdapter.setOnItemClickLitener(mFreeCourseItemClickListener);
                }

                //显示滚动视图
                scrollView.setVisibility(View.VISIBLE);
                // Each successful course response shows the page and scrolls it to the top. The
                // scroll is posted 200 ms later so it runs after the adapters set above have had a
                // chance to lay out.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //滚动到顶部
                        scrollView.smoothScrollTo(0, 0);
                    }
                }, 200);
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

    private void requestTeachers() {
        String getUrl = String.format(RequestUrl.TEACHER_LIST_HOME, 5, 1, 12);
        Map<String, String> param = new HashMap<>();
        XUtil.Get(getUrl, param, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                RecommendTeacher recommendTeacher = gson.fromJson(result, RecommendTeacher.class);
                // The reference is replaced, not copied into, so mTeacherItemClickListener reads
                // the same rows the new adapter shows.
                mTeacherInfo = recommendTeacher.getData().getRows();
                mRecommendTeacherAdapter = new RecommendTeacherAdapter(getActivity(), mTeacherInfo);
                mTeacherView.setAdapter(mRecommendTeacherAdapter);
                mRecommendTeacherAdapter.setOnItemClickLitener(mTeacherItemClickListener);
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

    private void requestNews() {
        String getUrl = String.format(RequestUrl.NEWS_LIST_HOME, "b", 1, 6);
        Map<String, String> param = new HashMap<>();
        XUtil.Get(getUrl, param, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                NewsInfo newsInfo = gson.fromJson(result, NewsInfo.class);
                // Replaces the list reference that mOnItemClickListener reads, keeping click
                // positions in step with the new adapter.
                mNewsInfoList = newsInfo.getData().getRows();
                mNewsInfoAdapter = new NewsInfoAdapter(getActivity(), mNewsInfoList, 1);
                mNewsView.setAdapter(mNewsInfoAdapter);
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
     * Wired by WellSelectFragment_ViewBinding, which debounces rapid repeated taps.
     */
    @OnClick({R.id.search_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                // Opens the search screen with the type read from the fragment arguments.
                CourseSearchActivity.startCourseSearchActivity(getActivity(), retrievalType);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unBinder is null if onCreateView never ran; unbind clears tvSearchTitle and the search
        // click listener.
        if (unBinder != null) {
            unBinder.unbind();
        }
    }
}

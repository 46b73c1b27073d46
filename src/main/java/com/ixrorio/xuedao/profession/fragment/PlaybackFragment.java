/*
 * Shows one of two lists inside a LiveActivity host, chosen by the host's myCourse flag: course
 * series fetched from RequestUrl.COURSE_SERIES, or playback entries fetched from
 * RequestUrl.MY_PLAYBACK2. initPlayback reads the host and application state, wires the views,
 * then starts the matching request and installs the matching item click listener. Both requests go
 * through XUtil.Get with a MyCallBack tied to the parent layout and the empty-state view, and Gson
 * parses each response into a list field that backs an adapter. Swipe-to-refresh and the reload
 * button re-run whichever request the host flag selects, and only the course series path uses the
 * inherited paging and footer state.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseSeriesDetailsActivity;
import com.ixrorio.xuedao.profession.activity.LiveActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.adapter.CourseSeriesAdapter;
import com.ixrorio.xuedao.profession.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.profession.adapter.PlaybackAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.CourseSeries;
import com.ixrorio.xuedao.profession.domain.MyPlayback;
import com.ixrorio.xuedao.profession.domain.PlaybackList;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 直播回放
 */
public class PlaybackFragment extends BaseFragment {
    private ListView mListView;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;
    /**
     * Backing list for CourseSeriesAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference and notifyDataSetChanged is enough.
     */
    private List<CourseSeries.CourseSeriesList> mCourseSeriesList;
    /**
     * Backing list for MyPlaybackAdapter, replaced wholesale on each successful requestPlayback2.
     */
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
    private ProjectModule mProjectModule;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Snapshot taken in initPlayback; requestPlayback2 reads its Bj_user_info for query
     * parameters, so it must be non-null in myCourse mode.
     */
    public UserInfo mUserInfo;
    /**
     * Copy of the host flag taken once at init; requestPlayback2 checks this copy, while the
     * listeners re-read the host's field on every call.
     */
    public boolean myCourse;
    private int certificateType;
    private int dataType;
    /**
     * Host object id, sent as the resource id in requestPlayback2 and as the subject_id extra when
     * opening the player.
     */
    public int objectId;
    private String classType = "";
    private String subjectId = "";
    /**
     * Set in initPlayback when the project module's show_check list contains im_id 126, then
     * passed to MyPlaybackAdapter.
     */
    private boolean showProgress;
    private boolean isRefresh;

    private PlaybackList mPlaybackList;

    private CourseSeries mCourseSeries;
    private CourseSeriesAdapter mCourseSeriesAdapter;
    private PlaybackAdapter mPlaybackAdapter;
    private MyPlayback mMyPlayback;
    private MyPlaybackAdapter mMyPlaybackAdapter;

    /**
     * Course series mode: a guest is sent to LoginActivity through the host activity with request
     * code 20, so the result arrives at the host rather than this fragment. A logged-in user opens
     * CourseSeriesDetailsActivity with the clicked row's id, title and total, course_type fixed at
     * 2, and the host's adminUser.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent();
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 20);
                return;
            }
            intent.setClass(getActivity(), CourseSeriesDetailsActivity.class);
            intent.putExtra("certificate_type", certificateType);
            intent.putExtra("course_type", 2);
            intent.putExtra("course_type_id", mCourseSeriesList.get(position).getCourse_type_id());
            intent.putExtra("course_type_title", mCourseSeriesList.get(position).getCourse_type_title());
            intent.putExtra("course_total", mCourseSeriesList.get(position).getCourse_total());
            intent.putExtra("admin_user", ((LiveActivity) getActivity()).adminUser);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Playback mode: the clicked entry is opened in OnlineVideoPlayerActivity with its id and
     * title plus the host's image and objectId converted to a string.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            MyPlayback.MyPlaybackList course = mMyPlaybackList.get(position);
            // An entry whose course_section is 0 only shows a short toast and does not open the
            // player.
            if (course.getCourse_section() == 0) {
                Toast.makeText(getActivity(), "\u89c6\u9891\u4e0a\u4f20\u4e2d", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("course_title", course.getCourse_title());
            intent.putExtra("course_image", ((LiveActivity) getActivity()).objectImage);
            intent.putExtra("subject_id", objectId + "");
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Pull-to-refresh repeats the current mode's request without the loading or error flags; the
     * mode is read from the host each time, not from the cached myCourse.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            if (!((LiveActivity) getActivity()).myCourse) {
                requestPlayback(subjectId, false, false);
            } else {
                requestPlayback2(objectId, false, false);
            }
        }
    };

    /**
     * Attached to the error view's reload control; clicks from any other id are ignored, and the
     * request passes true for both display flags.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.reload) {
                if (!((LiveActivity) getActivity()).myCourse) {
                    requestPlayback(subjectId, true, true);
                } else {
                    requestPlayback2(objectId, true, true);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        // Everything, including the first network request, is set up before the view is returned.
        initPlayback(view);
        return view;
    }

    private void initPlayback(View view) {
        // The application must be read first, because the user info, the project module and both
        // requests depend on it.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = "20413";
        mUserInfo = mMyApplication.getUserInfo();
        myCourse = ((LiveActivity) getActivity()).myCourse;
        objectId = ((LiveActivity) getActivity()).objectId;
        // Paging starts at page 1 with 100 rows per page; requestPlayback uses both to derive
        // maxPageNo.
        currentPage = 1;
        perSize = 100;
        mListView = view.findViewById(R.id.playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mPlaybackListInfo = new ArrayList<>();
        mCourseSeriesList = new ArrayList<>();
        mMyPlaybackList = new ArrayList<>();
        // Footer for load-more state; the icon's background must be an AnimationDrawable or the
        // cast throws.
        footerView = View.inflate(getActivity(), R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        // The parent layout and empty view are handed to every MyCallBack so it can switch between
        // content and error states.
        mParentLayout = view.findViewById(R.id.playback_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mSwipeRefreshLayout = view.findViewById(R.id.playback_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mProjectModule = mMyApplication.getProjectModule();
        // Linear scan that stops at the first match; an empty show_check list leaves showProgress
        // false.
        for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
            if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }
        // Picks the request and listener for the mode; in myCourse mode this replaces the listener
        // set earlier in this method.
        if (!((LiveActivity) getActivity()).myCourse) {
            requestPlayback(subjectId, true, true);
            mListView.setOnItemClickListener(mOnItemClickListener);
        } else {
            requestPlayback2(objectId, true, true);
            mListView.setOnItemClickListener(mOnItemClickListener2);
        }
    }

    /**
     * 直播回放
     */
    private void requestPlayback(String subject, boolean showLoading, boolean showError) {
        // The user id comes from the application's current user, so a null user or XuedaoUser
        // throws here before any request is sent.
        String url = String.format(RequestUrl.COURSE_SERIES, mMyApplication.getUserInfo().getXuedaoUser().getUId(), collegeType, "", 2);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView
                , "\u76f4\u64ad\u56de\u653e", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // The load-more footer is animated only past the first page; the first load shows
                // no footer state.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("\u6b63\u5728\u52a0\u8f7d...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means no content: the empty view is shown with its message
                // and made clickable, and the list and paging state are left unchanged.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("\u6682\u65e0\u76f4\u64ad\u56de\u653e\u5185\u5bb9");
                    mUnusualView.setClickable(true);
                } else {
                    // Parsed JSON replaces the whole list, so repeated refreshes never append
                    // duplicates.
                    mCourseSeries = new Gson().fromJson(result, CourseSeries.class);
                    mCourseSeriesList.clear();
                    mCourseSeriesList.addAll(mCourseSeries.getList());
                    // The adapter is created on the first success and only notified afterwards.
                    if (mCourseSeriesAdapter == null) {
                        mCourseSeriesAdapter = new CourseSeriesAdapter(getActivity(), mCourseSeriesList);
                        mListView.setAdapter(mCourseSeriesAdapter);
                    } else {
                        mCourseSeriesAdapter.notifyDataSetChanged();
                    }
                    // Ceiling division of the total count by perSize: num 250 gives 250 / 100 = 2
                    // with remainder 50, so maxPageNo is 3; num 200 gives exactly 2; num 80 (not
                    // above perSize) gives 1.
                    if (mCourseSeries.getNum() > perSize) {
                        if (mCourseSeries.getNum() % perSize == 0) {
                            maxPageNo = mCourseSeries.getNum() / perSize;
                        } else {
                            maxPageNo = (mCourseSeries.getNum() / perSize) + 1;
                        }
                    } else {
                        maxPageNo = 1;
                    }
                    // The footer appears only when there is more than one page; checking the
                    // footer count keeps it from being added or removed twice.
                    if (maxPageNo > 1) {
                        if (mListView.getFooterViewsCount() == 0) {
                            mListView.addFooterView(footerView);
                        }
                    } else {
                        if (mListView.getFooterViewsCount() != 0) {
                            mListView.removeFooterView(footerView);
                        }
                    }
                    // After a load-more, the spinner stops and the footer text reports whether
                    // pages remain, e.g. currentPage 2 with maxPageNo 3 still offers more.
                    if (currentPage > 1) {
                        isLoadingMore = false;
                        loadImage.setVisibility(View.GONE);
                        animationDrawable.stop();
                        if (currentPage < maxPageNo) {
                            loadState.setText("\u52a0\u8f7d\u66f4\u591a");
                        } else {
                            loadState.setText("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
                        }
                    }
                    // The page counter advances after every successful multi-page load, so with
                    // maxPageNo 3 the first success moves currentPage from 1 to 2.
                    if (maxPageNo > 1) {
                        currentPage++;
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

            // Runs after success, error or cancellation alike, so the refresh spinner always stops
            // and the inherited reload control gets its listener again.
            @Override
            public void onFinished() {
                super.onFinished();
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    /**
     * Requests page 1 with 100 rows, both fixed in the URL, so no paging state is read or updated
     * on this path.
     */
    private void requestPlayback2(int resourceId, boolean showLoading, boolean showError) {
        String url = String.format(RequestUrl.MY_PLAYBACK2, mMyApplication.getUserInfo().getXuedaoUser().getUId(), collegeType, 2, resourceId, 1, 100);
        Map<String, Object> params = new HashMap<>();
        // Extra query parameters are sent only when the cached myCourse flag is true; they come
        // from the user's Bj_user_info.
        if (myCourse) {
            params.put("login_type", "zs");
            params.put("search_class_id_bj", mUserInfo.getBj_user_info().getSubjectId());
            params.put("user_study_type", mUserInfo.getBj_user_info().getStudyType());
        }
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView
                , "\u76f4\u64ad\u56de\u653e", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A "0" body returns early, leaving the previously shown list and adapter
                // untouched.
                if (result.equals("0")) {
                    return;
                }
                mMyPlayback = new Gson().fromJson(result, MyPlayback.class);
                mMyPlaybackList.clear();
                mMyPlaybackList.addAll(mMyPlayback.getList());
                // A new adapter is built and attached on every success, discarding the previous
                // one, rather than notifying an existing one.
                mMyPlaybackAdapter = new MyPlaybackAdapter(getActivity(), mMyPlaybackList, 2, showProgress);
                mListView.setAdapter(mMyPlaybackAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            // Stops the refresh spinner after any outcome; unlike requestPlayback, it does not
            // rebind the reload listener.
            @Override
            public void onFinished() {
                super.onFinished();
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}

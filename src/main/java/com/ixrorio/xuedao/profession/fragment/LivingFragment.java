/*
 * Shows the user's live courses as an expandable list of groups, each group always expanded, and
 * opens a playback screen when a course row is tapped. initLiving reads the user, the course
 * filter and the views from the host LiveActivity and the application. requestLiving depends on
 * those fields, so onCreateView runs initLiving before the first request. requestLiving fetches
 * the list through XUtil.Get, and its callback parses the JSON with Gson into mLivingList, drops
 * groups with no courses and rebuilds the adapter from that list. The child-click handler then
 * indexes the same mLivingList. Pull-to-refresh and the reload button both call requestLiving
 * again.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.LiveActivity;
import com.ixrorio.xuedao.profession.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.adapter.LivingExpandableAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.LivingList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class LivingFragment extends BaseFragment{
    /**
     * Replaced with a new list on every successful response; group and child positions from the
     * list view index directly into it.
     */
    private List<LivingList> mLivingList;
    /**
     * Created empty in initLiving and handed to each new adapter; nothing in this class adds to
     * it.
     */
    private List<LivingList.LivingListInfo> mLivingListInfo;
    private ExpandableListView mExpandableListView;
    private LivingExpandableAdapter mLivingAdapter;
    private LivingExpandableAdapter mExpandableAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String classType = "";
    private String subjectId = "";

    private boolean isRefresh;

    /**
     * Third value formatted into LIVING_LIST2 by requestLiving.
     */
    private int mukeType;

    private int certificateType;

    /**
     * Copied from the host LiveActivity in initLiving; when true, requestLiving adds the object
     * filter parameters to the query.
     */
    public boolean myCourse;

    /**
     * Copied from the host LiveActivity; sent as object_id in the query and as the subject_id
     * extra when a course is opened.
     */
    public int objectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_living, container,false);
        initLiving(view);

        // The first load shows the loading state and allows a cached response.
        requestLiving(subjectId,true,true);
        return view;
    }

    /**
     * Casts the host to LiveActivity, so this fragment only works inside that activity; any other
     * host throws ClassCastException here.
     */
    private void initLiving(View view){
        mMyApplication = (MyApplication) getActivity().getApplication();
        // Fixed college type, formatted as the second value of the request URL.
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        myCourse = ((LiveActivity)getActivity()).myCourse;
        objectId = ((LiveActivity)getActivity()).objectId;
        // Starts on page 1, so onStarted skips the load-more footer state for these requests.
        currentPage = 1;
        perSize = 100;

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.living_expandable_list);
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);
        mExpandableListView.setOnChildClickListener(mOnChildClickListener);
        mLivingList = new ArrayList<>();
        mLivingListInfo = new ArrayList<>();
        footerView =  View.inflate(getActivity(),R.layout.footer_common_list,null);
        loadState = (TextView)footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView)footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The footer icon's background must be an animation drawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout=(RelativeLayout)view.findViewById(R.id.living_list_parent_layout);
        // Shared empty/error view; it is passed to MyCallBack and also shown directly by onSuccess
        // when no group has courses.
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView)mUnusualView.findViewById(R.id.content_empty_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.living_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green,R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Refresh skips the loading overlay and the cache so the pull gesture gets fresh data;
     * onFinished stops the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            requestLiving("",false,false);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Returning true consumes group taps, so the groups that onSuccess expands cannot be
     * collapsed.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            return true;
        }
    };

    /**
     * Checks run in order: login, course permission, then the live time window. Each failed check
     * ends the handler early, and only a course that passes all three is opened.
     */
    ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent();
            if (!mMyApplication.isUserLogin()){
                intent.setClass(getActivity(),LoginActivity.class);
                // Started from the activity with request code 20, so the login result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent,20);
                return false;
            }
            LivingList.LivingListInfo info = mLivingList.get(groupPosition).getList().get(childPosition);
            // Blocked only when power is 0, cost type is 2 and the activity's adminUser is not 1.
            // For example, power 0 with cost type 1 passes, and so does an admin user.
            if (info.getPower() == 0 && info.getCost_type() == 2
                    && ((LiveActivity)getActivity()).adminUser != 1){
                Toast.makeText(getActivity(),"你没有权限学习~",Toast.LENGTH_SHORT).show();
                return false;
            }
            // Begin and end times are strings of seconds, multiplied by 1000 to compare with
            // milliseconds; "100" becomes 100000 ms. A non-numeric value throws
            // NumberFormatException. Both comparisons are strict, so a tap at exactly the begin or
            // end time is allowed.
            if (System.currentTimeMillis() < Long.parseLong(info.getCourse_begin_time()) * 1000) {
                Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
                return false;
            } else if (System.currentTimeMillis() > Long.parseLong(info.getCourse_end_time()) * 1000) {
                Toast.makeText(getActivity(), "直播已结束", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Passes the course's display fields as extras and the whole info object as a
            // Serializable under living_details.
            intent.setClass(getActivity(), LiveCourseOnlinePlayActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("course_title", info.getCourse_title());
            intent.putExtra("course_image", info.getCourse_img_cos());
            intent.putExtra("subject_id", objectId+"");
            bundle.putSerializable("living_details", info);
            bundle.putString("group_id",info.getGroup_id());
            bundle.putString("teacher_name",info.getTeacher_name());
            bundle.putString("teacher_image",info.getTeacher_photo_url_cos());
            bundle.putInt("teacher_id", info.getTeacher_id());
            bundle.putInt("live_id", info.getLive_id());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            return false;
        }
    };

    /**
     * Builds the URL from userId, collegeType and mukeType and the query from fixed values plus
     * the user's class id. MyCallBack receives showLoading, useCache, the parent layout and the
     * empty view, and the overrides below add list-specific handling.
     */
    public void requestLiving(String subjectId,boolean showLoading,boolean useCache){
        String url = String.format(RequestUrl.LIVING_LIST2,userId,collegeType,mukeType);
        Map<String,String> map = new HashMap<>();
        map.put("action","all");
        map.put("login_type","zs");
        map.put("search_class_id_bj", mMyApplication.getUserInfo().getBj_user_info().getSubjectId());
        if(myCourse){
            map.put("object_id", objectId+"");
            map.put("object_type", "2");
            map.put("user_study_type", mMyApplication.getUserInfo().getBj_user_info().getStudyType());
        }
        XUtil.Get(url, map, new MyCallBack(getActivity(), mParentLayout, showLoading, true, useCache, mUnusualView, "直播", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // The load-more footer state applies only to pages after the first.
                if (currentPage>1){
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" means no data; returning here leaves the current list and adapter
                // as they are.
                if (result.equals("0")){
                    return;
                }
                mLivingList = new Gson().fromJson(result,new TypeToken<List<LivingList>>(){}.getType());
                // Removes through the iterator to avoid ConcurrentModificationException. For
                // example, groups with 2, 0 and 1 courses become two groups.
                Iterator<LivingList> it = mLivingList.iterator();
                while (it.hasNext()){
                    if (it.next().getList().size() == 0){
                        it.remove();
                    }
                }
                // When every group was empty, shows the empty view with a message and stops before
                // building an adapter; making the view clickable lets it take the touches.
                if (mLivingList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播内容");
                    mUnusualView.setClickable(true);
                    return;
                }
                // A new adapter is built on each success so it wraps the freshly parsed list.
                mExpandableAdapter = new LivingExpandableAdapter(getActivity(), mLivingList,mLivingListInfo);
                mExpandableListView.setAdapter(mExpandableAdapter);
                // Expands each group by index; with group taps consumed, they stay open.
                for (int i = 0; i < mLivingList.size(); i++) {
                    mExpandableListView.expandGroup(i);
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
                // xUtils calls onFinished after success, error or cancellation, so the refresh
                // spinner is cleared on every path.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    /**
     * The reload button repeats the first-load request, with the loading state and cache enabled.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.reload:
                    requestLiving(subjectId,true,true);
                    break;
            }
        }
    };



}

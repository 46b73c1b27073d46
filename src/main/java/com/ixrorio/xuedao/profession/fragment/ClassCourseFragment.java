/*
 * Shows the recorded-course list for the class that the hosting ClassDetailsActivity has opened.
 * At view creation it copies ids and learnType from that activity, then asks the server for the
 * playback list through XUtil.Get. MyCallBack takes the parent layout and empty view for the
 * loading and empty states. On success the JSON is parsed with Gson, and the rows replace the
 * backing list behind a new adapter. A tapped row opens the login screen or the video player, or
 * shows a no-permission toast. The reload button and updateData both run the same request again.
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

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.adapter.ClassDetailsCourseAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.PlaybackList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 课程
 */
public class ClassCourseFragment extends BaseForScrollableFragment {

    private ListView mListView;
    /**
     * Copied from the activity; together with learnType it picks which id goes into the request
     * URL.
     */
    public String classRelationId;
    public int learnType;

    private ClassDetailsCourseAdapter mCourseAdapter;
    private PlaybackList mPlaybackList;
    /**
     * Backing list shared with the adapter; the item click reads it by the clicked position, so it
     * must stay in the same order the adapter shows.
     */
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

    private String subjectId;

    private String classId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course, container, false);
        initClassCourse(view);
        return view;
    }

    private void initClassCourse(View view) {
        // The fields set here are not declared in this class, so they come from
        // BaseForScrollableFragment and are shared with its other subclasses.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        currentPage = 1;
        // Page 1 with 1000 rows per page fetches the whole list in one call; this fragment never
        // moves currentPage.
        perSize = 1000;
        // These casts need the fragment to be hosted by ClassDetailsActivity; any other host
        // throws ClassCastException here.
        subjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        learnType = ((ClassDetailsActivity) getActivity()).learnType;
        classId = ((ClassDetailsActivity) getActivity()).classId;
        classRelationId = ((ClassDetailsActivity) getActivity()).classRelationId;

        mListView = (ListView) view.findViewById(R.id.playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mPlaybackListInfo = new ArrayList<>();
        footerView = View.inflate(getActivity(), R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.playback_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The request starts before onCreateView returns, so every view the callback touches must
        // already be looked up above.
        requestPlayback();
    }

    private void requestPlayback() {
        //请求地址
        String requestUrl;
        // learnType picks the id: 1 puts classId in the id slot, 3 puts classRelationId there, and
        // any other value such as 2 leaves that slot empty and sends subjectId in the earlier
        // slot.
        if(learnType == 1){
            requestUrl = String.format(RequestUrl.PLAYBACK_LIST, userId, collegeType, 1002, "", "", "", classId, currentPage, perSize);
        }else if(learnType == 3){
            requestUrl = String.format(RequestUrl.PLAYBACK_LIST, userId, collegeType, 1002, "", "", "", classRelationId, currentPage, perSize);
        }else {
            requestUrl = String.format(RequestUrl.PLAYBACK_LIST, userId, collegeType, 1002, "", subjectId, "", "", currentPage, perSize);
        }

        //请求参数
        Map<String, String> parMaps = new HashMap<String, String>();
        parMaps.put("action", "all");
        parMaps.put("login_type", "zs");

        // The callback gets the reload listener and the "视频" label, so a click on the reload view
        // lands in mOnClickListener below.
        XUtil.Get(requestUrl, parMaps, new MyCallBack(getActivity(), mParentLayout, true, true, true, true, mUnusualView, "视频", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" response leaves the list and adapter as they were.
                if (result.equals("0")) {


                } else {
                    mPlaybackList = new Gson().fromJson(result, PlaybackList.class);
                    // Results replace the previous list, so a reload or updateData after a
                    // success shows each item once.
                    mPlaybackListInfo.clear();
                    mPlaybackListInfo.addAll(mPlaybackList.getList());
                    // A new adapter is built on each success instead of notifying the old one, so
                    // the list is redrawn from the top.
                    mCourseAdapter = new ClassDetailsCourseAdapter(getActivity(), mPlaybackListInfo);
                    mListView.setAdapter(mCourseAdapter);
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

    // Item点击
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The checks run in order: login first, then the activity's learnPower flag, and only
            // then is the player started.
            if (!mMyApplication.isUserLogin()) { // 用户未登陆
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else if(!((ClassDetailsActivity) getActivity()).learnPower){
                Toast.makeText(getActivity(), "你没有权限学习~", Toast.LENGTH_SHORT).show();
            } else { // 用户已登陆
                intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                // position is used as a direct list index, which holds while the ListView has no
                // header rows.
                intent.putExtra("course_id", mPlaybackListInfo.get(position).getCourse_id());
                intent.putExtra("course_title", mPlaybackListInfo.get(position).getCourse_title());
                intent.putExtra("course_image", mPlaybackListInfo.get(position).getCourse_image_cos());
                // The row is passed whole as a Serializable, so the cast throws if
                // PlaybackListInfo does not implement that interface.
                bundle.putSerializable("course_details", (Serializable) mPlaybackListInfo.get(position));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the reload view is handled; clicks from other views are ignored.
                case R.id.reload:
                    requestPlayback();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Lets the hosting activity refetch the list, for example after the user's state has changed.
     */
    public void updateData() {
        requestPlayback();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The null check covers calls made before onCreateView has set mListView; in that case the
        // fragment reports it cannot scroll.
        return mListView != null && mListView.canScrollVertically(direction);
    }
}

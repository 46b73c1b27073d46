/*
 * Shows the live-session list for the class opened in the hosting ClassDetailsActivity. After the
 * views are looked up, the live list is requested with the class relation id and the user's study
 * type. On success the JSON is parsed with Gson, and the rows replace the backing list behind a
 * new adapter. A tap checks login, then permission, then whether the session has started. It then
 * opens the playback video if one exists. Both the reload button and updateData repeat the
 * request.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.adapter.ClassCourseLiveAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.LivingList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 直播
 */
public class ClassCourseLiveFragment extends BaseForScrollableFragment {
    private ListView mListView;
    /**
     * Never assigned in this class, so the request always sends the int default 0 in this slot.
     */
    private int certificateType;
    public String classRelationId;
    public int learnType;

    private LivingList mLivingList;
    private ClassCourseLiveAdapter mClassCourseLiveAdapter;
    private List<LivingList.LivingListInfo> mLivingListInfo;

    private String subjectId;

    private String classId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_live, container, false);
        initClassCourseLive(view);
        // The request runs after init because the callback needs mParentLayout and mUnusualView to
        // be set.
        requestLiveContent();
        return view;
    }

    private void initClassCourseLive(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        currentPage = 1;
        // One request for page 1 returns up to 100 sessions; currentPage is not advanced anywhere
        // here.
        perSize = 100;
        learnType = ((ClassDetailsActivity) getActivity()).learnType;

        mListView = (ListView) view.findViewById(R.id.class_course_live_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        classId = ((ClassDetailsActivity) getActivity()).classId;
        subjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        classRelationId = ((ClassDetailsActivity) getActivity()).classRelationId;

        mLivingListInfo = new ArrayList<>();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.class_course_live_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

    }

    private void requestLiveContent() {
        // 请求地址
        String requestUrl = String.format(RequestUrl.LIVING_LIST, userId, collegeType,classRelationId, "", "", 1, certificateType, currentPage, perSize);

        //请求参数
        Map<String, String> parMaps = new HashMap<String, String>();
        parMaps.put("action", "all");
        parMaps.put("login_type", "zs");
        // The user's study type is sent as an extra parameter, so getBj_user_info must not return
        // null for a logged-in or guest user.
        parMaps.put("user_study_type", mMyApplication.getUserInfo().getBj_user_info().getStudyType());
        XUtil.Get(requestUrl, parMaps, new MyCallBack(getActivity(), mParentLayout, true, true, true, true, mUnusualView, "直播", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {


                } else {
                    mLivingList = new Gson().fromJson(result, LivingList.class);
                    // Results replace the existing list, so each reload shows every row once.
                    mLivingListInfo.clear();
                    mLivingListInfo.addAll(mLivingList.getList());

                    // learnPower is read once when the adapter is built, so a later change shows
                    // only after the next successful load.
                    mClassCourseLiveAdapter = new ClassCourseLiveAdapter(getActivity(), mLivingListInfo,((ClassDetailsActivity) getActivity()).learnPower);
                    mListView.setAdapter(mClassCourseLiveAdapter);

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
                // The inherited reload view gets its listener again after every finished request,
                // so tapping it always calls requestLiveContent.
                reload.setOnClickListener(mOnClickListener);
            }
        });

    }

    // Item点击
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            if (!mMyApplication.isUserLogin()) { // 用户未登陆
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else if(!((ClassDetailsActivity) getActivity()).learnPower){
                Toast.makeText(getActivity(), "你没有权限学习~", Toast.LENGTH_SHORT).show();
            } else { // 用户已登陆
                // Begin time is seconds and is multiplied to milliseconds: "100" becomes 100000,
                // and until the clock passes that the toast shows; a non-numeric value throws
                // NumberFormatException.
                if(System.currentTimeMillis() < Long.parseLong(mLivingListInfo.get(position).getCourse_begin_time())*1000){
                    Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing playback id means the recording is not ready yet, so the player is not
                // opened.
                if (mLivingListInfo.get(position).getCourse_playback_id() == null) {
                    Toast.makeText(getActivity(), "视频上传中", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
                    // The playback id is parsed to an int, so course_id is put as an Integer extra
                    // and must hold a decimal number.
                    intent.putExtra("course_id", Integer.parseInt(mLivingListInfo.get(position).getCourse_playback_id()));
                    intent.putExtra("course_title", mLivingListInfo.get(position).getCourse_title());
                    intent.putExtra("course_image", mLivingListInfo.get(position).getCourse_img_cos());
                    getActivity().startActivity(intent);
                }
            }
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload:
                    requestLiveContent();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Lets the hosting activity refetch the live list on demand.
     */
    public void updateData() {
        requestLiveContent();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onCreateView has set mListView, so an early call reports the view as
        // not scrollable.
        return mListView != null && mListView.canScrollVertically(direction);
    }
}

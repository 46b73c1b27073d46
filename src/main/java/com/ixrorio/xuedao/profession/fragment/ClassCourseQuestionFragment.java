/*
 * Loads the question-bank subject list for a class and shows it in a list, opening a detail screen
 * when a row is tapped. Setup reads the class relation id from the hosting ClassDetailsActivity
 * and the user id from the application object, fixes the paging values, wires the views and then
 * starts requestSubjectList. That request formats the URL, adds query parameters and, on any
 * response other than "0", parses it with Gson into mSubjectListInfo and attaches a new adapter
 * over that list. The row click handler reads rows from mSubjectListInfo, and the reload listener
 * reruns the same request.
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
import com.ixrorio.xuedao.profession.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.ClassCourseQuestionAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.SubjectList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ClassCourseQuestionFragment extends BaseForScrollableFragment {

    private ListView mListView;

    private ClassCourseQuestionAdapter mClassCourseQuestionAdapter;

    private SubjectList mSubjectList;
    /**
     * Backing list for the adapter. It is created once in setup and refilled in place on each
     * successful load, so a row position in the click handler indexes straight into it.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    public String classRelationId;

    public int learnType;

    private String classId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_class_course_question, container, false);
        // Setup also starts the network request, so the list is loading by the time the view is
        // returned.
        initClassCourseQuestion(rootView);

        return rootView;
    }

    private void initClassCourseQuestion(View v) {

        mMyApplication = (MyApplication) getActivity().getApplication();

        // The cast ties this fragment to ClassDetailsActivity; any other host throws
        // ClassCastException here.
        classRelationId = ((ClassDetailsActivity)getActivity()).classRelationId;

        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";

        mSubjectListInfo = new ArrayList<>();
        // Paging is fixed to page 1 with 100 items per page, and nothing in this fragment advances
        // currentPage.
        currentPage = 1;
        perSize = 100;

        mListView = (ListView) v.findViewById(R.id.question_bank_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mParentLayout = (RelativeLayout) v.findViewById(R.id.question_bank_parent_layout);
        mUnusualView = v.findViewById(R.id.content_empty);
        // The parent layout and this empty view are handed to MyCallBack with each request.
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        requestSubjectList();
    }

    public void requestSubjectList() {

        // The format arguments fill RequestUrl.SUBJECT_LIST in order: user id, college type, class
        // relation id, an empty string, page, then page size.
        String request_url = String.format(RequestUrl.SUBJECT_LIST,
                userId,
                collegeType,
                classRelationId,
                "", currentPage, perSize);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        params.put("login_type", "zs");
        // majorIdBj and the study type are read again on every request, so a reload picks up their
        // current values.
        params.put("search_class_id_bj",((ClassDetailsActivity) getActivity()).majorIdBj);
        params.put("user_study_type",mMyApplication.getUserInfo().getBj_user_info().getStudyType());
        // mOnClickListener goes to the callback together with the empty view; for the reload id it
        // reruns this request.
        XUtil.Get(request_url, params, new MyCallBack(getActivity(), mParentLayout, true, true, true, true, mUnusualView, "\u9898\u5e93", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" leaves the current list and adapter as they were.
                if (result.equals("0")) {

                } else {
                    mSubjectList = new Gson().fromJson(result, SubjectList.class);
                    // Clearing before addAll replaces the rows instead of appending, so a reload
                    // does not duplicate subjects.
                    mSubjectListInfo.clear();
                    mSubjectListInfo.addAll(mSubjectList.getList());
                    mClassCourseQuestionAdapter = new ClassCourseQuestionAdapter(getActivity(), mSubjectListInfo);
                    mListView.setAdapter(mClassCourseQuestionAdapter);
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
     * Only the reload id is handled; clicks with any other id do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload:
                {
                    requestSubjectList();
                    break;
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();

            // Login is checked first, so a logged-out user goes to the login screen even if
            // learning permission is also missing.
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }

            // The host's learnPower flag gates every row; when it is false a short toast is shown
            // and nothing opens.
            if (!((ClassDetailsActivity)getActivity()).learnPower) {
                Toast.makeText(getActivity(),"你没有权限学习~",Toast.LENGTH_SHORT).show();
                return;
            }

            intent.setClass(getActivity(), QuestionBankDetailsActivity.class);
            // Title and id come from the same list entry as the tapped position.
            intent.putExtra("subject_title", mSubjectListInfo.get(position).getSubject_title());
            intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id());
            getActivity().startActivity(intent);
        }
    };

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until the view exists and mListView is set; after that it defers to the
        // list.
        return null != mListView && mListView.canScrollVertically(direction);
    }
}

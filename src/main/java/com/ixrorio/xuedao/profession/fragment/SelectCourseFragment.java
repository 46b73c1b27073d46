/*
 * Shows a two-pane course picker: a list of classifications and a grid holding only the items of
 * the selected classification. onCreateView binds the views and starts a chain of two GET
 * requests. A successful classify request fills the category list and only then starts the list
 * request, whose success stores the full item list and shows the first category's items. Category
 * clicks refilter the shared mValidInfo list through showData, and grid clicks open
 * SelectCourseListActivity for the tapped item.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.SelectCourseListActivity;
import com.ixrorio.xuedao.profession.adapter.CourseCategoryAdapter;
import com.ixrorio.xuedao.profession.adapter.SelectCourseAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SelectCourseFragment extends BaseFragment {

    private ListView categoryView;
    private GridView courseListView;
    private CourseCategoryAdapter mCourseCategoryAdapter;
    private SelectCourseAdapter mSelectCourseAdapter;
    private ProfessionClassify mProfessionClassify;
    /**
     * Categories from the classify response; the category adapter is built from this list, so a
     * clicked row position indexes it directly.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo;
    /**
     * Every item from the list response, across all categories; null until the list request
     * succeeds.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionListInfo;
    /**
     * Items of mProfessionListInfo whose pcId equals the selected category; showData refills this
     * same list in place, and the grid adapter is built on it.
     */
    private List<ProfessionClassify.ProfessionClassifyInfo> mValidInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_course, container, false);
        initSelectCourse(view);
        // The list request is started from the classify callback, not here, so both requests run
        // in order.
        requestClassify();
        return view;
    }

    private void initSelectCourse(View view) {
        categoryView = (ListView) view.findViewById(R.id.course_classify);
        categoryView.setOnItemClickListener(mCategoryOnItemClickListener);
        // mParentLayout, mUnusualView and mUnusualTv are fields inherited from BaseFragment; both
        // requests pass the first two to MyCallBack, and showData reuses the empty view for its
        // own message.
        mParentLayout = (RelativeLayout) view.findViewById(R.id.select_course_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        courseListView = (GridView) view.findViewById(R.id.course_list);
        courseListView.setOnItemClickListener(mChildOnItemClickListener);
        mValidInfo = new ArrayList<>();
        // A null adapter makes the first showData call build it; later calls only notify it.
        mSelectCourseAdapter = null;
    }
    /**
     * Passed to each MyCallBack; a click on the view with id reload restarts the whole chain from
     * requestClassify.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.reload:
                    requestClassify();
                    break;
            }
        }
    };

    /**
     * 专业分类请求
     */
    public void requestClassify() {
        String url = String.format(RequestUrl.PROFRSSION_CLASSIFT);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is not parsed, so the category list stays as it was and
                // the list request is never started.
                if (result.equals("0")) {
                    return;
                }
                mProfessionClassify = new Gson().fromJson(result, ProfessionClassify.class);
                mProfessionClassifyInfo = mProfessionClassify.getData();
                mCourseCategoryAdapter = new CourseCategoryAdapter(getActivity(),mProfessionClassifyInfo);
                categoryView.setAdapter(mCourseCategoryAdapter);
                // The list request starts only after the categories are stored, because its
                // success handler reads the first category.
                requestList();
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
    private AdapterView.OnItemClickListener mCategoryOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks that come before the list request succeeds are ignored, since showData loops
            // over mProfessionListInfo.
            if (null == mProfessionListInfo) {
                return;
            }
            // Filters by the clicked category's pcId, then passes the clicked row position to the
            // category adapter.
            showData(mProfessionClassifyInfo.get(position).getPcId());
            mCourseCategoryAdapter.updata(position);
        }
    };
    /**
     * 列表请求
     */
    public void requestList() {
        String url = String.format(RequestUrl.PROFRSSION_LIST);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "课程", mOnClickListener) {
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
                ProfessionClassify classify = new Gson().fromJson(result, ProfessionClassify.class);
                mProfessionListInfo = classify.getData();
                // Shows the first category's items at first; for example, a first pcId of 3 keeps
                // only items whose pcId is 3.
                showData(mProfessionClassifyInfo.get(0).getPcId());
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
    private AdapterView.OnItemClickListener mChildOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The position indexes the filtered mValidInfo list, not the full list, matching what
            // the grid shows.
            intent.putExtra("pid", mValidInfo.get(position).getpId());
            intent.putExtra("pcid", mValidInfo.get(position).getPcId());
            intent.putExtra("pname", mValidInfo.get(position).getPName());
            intent.setClass(getActivity(), SelectCourseListActivity.class);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Keeps matching items in their original order; with item pcIds [1, 2, 1] and category 1,
     * items 0 and 2 are shown.
     */
    private void showData(int category) {
        mValidInfo.clear();
        for (int i = 0; i < mProfessionListInfo.size(); i++) {
            if (category == mProfessionListInfo.get(i).getPcId()){
                mValidInfo.add(mProfessionListInfo.get(i));
            }
        }
        // The adapter is built once; later calls notify it, because mValidInfo was changed in
        // place rather than replaced.
        if (null == mSelectCourseAdapter) {
            mSelectCourseAdapter = new SelectCourseAdapter(getActivity(), mValidInfo);
            courseListView.setAdapter(mSelectCourseAdapter);
        } else {
            mSelectCourseAdapter.notifyDataSetChanged();
        }
        // An empty match hides the grid and shows the empty view with its own message; a non-empty
        // one reverses this.
        if (mValidInfo.size() ==0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("即将上线，尽情期待");
            courseListView.setVisibility(View.GONE);
        } else {
            mUnusualView.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
        }
    }
}

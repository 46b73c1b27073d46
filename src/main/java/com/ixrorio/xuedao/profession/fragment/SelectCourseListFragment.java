/*
 * Shows a two-column grid of courses for one level, and reloads it when the radio filter changes.
 * The level comes from the "category" argument, and pId and pcId are read from the hosting
 * SelectCourseListActivity before the first request. Each call to requestCourse posts these values
 * with a payStatus code. Each successful response replaces the stored list and the adapter.
 * Tapping a course opens CourseDetailsActivity with that course's ids.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.SelectCourseListActivity;
import com.ixrorio.xuedao.profession.adapter.CourseAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.domain.ProfessionLevel;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SelectCourseListFragment extends BaseFragment {
    private RecyclerView courseGrid;
    private CourseAdapter mCourseAdapter;
    private RadioGroup orderTypeRadio;
    /**
     * Read from the "category" argument; stays null without arguments, yet onCreateView and the
     * radio handler call getLevelId on it.
     */
    private ProfessionLevel.ProfessionLevelInfo catergory;
    private int pId;
    private int pcId;
    /**
     * Rows of the latest successful response; the item click listener indexes it by grid position.
     */
    List<Course.CourseInfo> mCourseInfo;
    /**
     * Last payStatus code chosen by the radio handler: 0 all, 1 free, 2 charge, 3 consulting.
     */
    public int courseType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_courselist, container, false);
        initNewsInfo(view);
        // The first load uses payStatus 0, the same code as all_btn.
        requestCourse(catergory.getLevelId(),0);
        return view;
    }

    private void initNewsInfo(View view) {
        Bundle bundle = getArguments();
        if (null != bundle)
            catergory = (ProfessionLevel.ProfessionLevelInfo) bundle.getSerializable("category");
        // The casts make SelectCourseListActivity the only host this fragment can run in; any
        // other host throws ClassCastException.
        pId = ((SelectCourseListActivity) getActivity()).pId;
        pcId = ((SelectCourseListActivity) getActivity()).pcId;
        mParentLayout = (RelativeLayout) view.findViewById(R.id.select_courselist_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        courseGrid = (RecyclerView) view.findViewById(R.id.course_grid);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        courseGrid.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off, so the grid does not pass nested scroll events to a
        // scrolling parent.
        courseGrid.setNestedScrollingEnabled(false);
        orderTypeRadio = (RadioGroup) view.findViewById(R.id.order_type_radio);
        orderTypeRadio.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {

            }
        }
    };
    /**
     * Every value is sent as a string; levelid 7 and payStatus 2 become "levelId"="7" and
     * "payStatus"="2". Page 1 with pageSize 1000 loads up to 1000 rows in one request, with no
     * further paging.
     */
    public void requestCourse(int levelid, int payStatus) {
        String url = String.format(RequestUrl.LEARN_COURSE);
        Map<String, String> params = new HashMap<>();
        params.put("pId", pId + "");
        params.put("pcId", pcId + "");
        params.put("levelId", levelid + "");
        params.put("payStatus", payStatus + "");
        params.put("page", 1 + "");
        params.put("pageSize", 1000 + "");
        XUtil.Post3(getActivity(), url, params, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" returns early, so the previous list and adapter stay in place.
                if (result.equals("0")) {
                    return;
                }

                Course object = new Gson().fromJson(result, Course.class);
                mCourseInfo = object.getData().getRows();
                // An empty row list shows the empty view with its own message and makes it
                // clickable; the adapter below is still replaced, so the grid is emptied as well.
                if (mCourseInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程内容");
                    mUnusualView.setClickable(true);
                }
                // A new adapter is made for each response, so the click listener must be attached
                // again each time.
                mCourseAdapter = new CourseAdapter(getActivity(), mCourseInfo);
                courseGrid.setAdapter(mCourseAdapter);
                mCourseAdapter.setOnItemClickLitener(mCourseItemClickListener);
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
    private CourseAdapter.OnItemClickLitener mCourseItemClickListener = new CourseAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            // mCourseInfo is the list the current adapter was built from, so the position matches
            // the tapped cell.
            intent.putExtra("course_id", mCourseInfo.get(position).getcId());
            intent.putExtra("cSz_CourseId", mCourseInfo.get(position).getcSzCourseId());
            intent.setClass(getActivity(), CourseDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };
    /**
     * 单选按钮
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button stores its code in courseType and reloads the same level with that
            // payStatus; other ids change nothing.
            switch (checkedId) {
                case R.id.all_btn:
                    courseType = 0;  //默认
                    requestCourse(catergory.getLevelId(),courseType);
                    break;
                case R.id.free_btn:
                    courseType = 1; //免费
                    requestCourse(catergory.getLevelId(),courseType);
                    break;
                case R.id.charge_btn:
                    courseType = 2; //收费
                    requestCourse(catergory.getLevelId(),courseType);
                    break;
                case R.id.consulting_btn:
                    courseType = 3; //咨询
                    requestCourse(catergory.getLevelId(),courseType);
                    break;
            }
        }
    };
}

/*
 * Lists courses whose videos have finished downloading, read from VideoDownloadFinishedDao with
 * one row per parent title. getCouese rebuilds the rows, sets a new adapter and calls noCourseTips
 * to add or remove the empty placeholder. Tapping a row opens the detail list activity with
 * request code 28, and onActivityResult reloads the list when that request returns result code 29.
 * prepareDeleteOnClickListener tells the adapter to switch its delete checkboxes, but only when
 * there are rows.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDownloadFinishedDetailListActivity;
import com.ixrorio.xuedao.profession.adapter.CourseDownloadFinishedAdapter;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.domain.DownloadList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDownloadFinishedFragment extends BaseFragment{

    public List<DownloadList> mDownloadList;
    private View mParentView;
    private CourseDownloadFinishedAdapter mCourseDownloadFinishedAdapter;
    private ListView mListView;
    public List<DownloadInfo> mDownloadInfo;
    private VideoDownloadFinishedDao finishedDao;
    private int courseType;
    public List<DownloadList> mDownloadDetailList ;
    private RelativeLayout mLayout;
    private View inflateView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_download_finished, container, false);
        initDownloading(view);
        getCouese();
        return view;
    }

    private void initDownloading(View view) {
        // Reset here so the adapter gets 0 when the database has no titles.
        courseType = 0;
        finishedDao = new VideoDownloadFinishedDao(getActivity());
        mListView = (ListView) view.findViewById(R.id.course_download_finished_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mLayout = view.findViewById(R.id.course_download_finished_layout);
    }

    /**
     * 通讯回调
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 28 is the one passed in the item click listener; result code 29 from that
        // activity causes a full reload from the database.
        if (requestCode == 28 && resultCode == 29) {
            getCouese();
        }
    }

    /**
     * 获取已经下载的课程
     */

    public void getCouese() {
        // A new list on every call, so a reload never keeps rows from the previous one.
        mDownloadList = new ArrayList<>();
        List<String> fatherTitle = finishedDao.getVideoTitle();
        for (int k = 0;k<fatherTitle.size();k++) {
            // The row's fields come from the first stored record for that parent title.
            mDownloadInfo = finishedDao.getDownloadInfos(fatherTitle.get(k));
            // Overwritten on each pass, so the adapter receives the course type of the last title.
            courseType = mDownloadInfo.get(0).getCourseType();
            String downloadFatherTitle = mDownloadInfo.get(0).getFatherTitle();
            String sectionTitle = mDownloadInfo.get(0).getSectionTitle();
            String imagePath = mDownloadInfo.get(0).getImagePath();
            // The row's count is the number of finished records for the title, e.g. 3 downloaded
            // videos give 3.
            int state = mDownloadInfo.size();
            DownloadList downloadList = new DownloadList(downloadFatherTitle, sectionTitle, imagePath, state);
            mDownloadList.add(downloadList);

        }
        // The adapter gets the DAO and this fragment, and it is replaced on every reload instead
        // of being updated.
        mCourseDownloadFinishedAdapter = new CourseDownloadFinishedAdapter(getActivity(),mDownloadList,finishedDao,courseType,this);
        mListView.setAdapter(mCourseDownloadFinishedAdapter);
        //占位图
        noCourseTips();
    }

    /**
     * 已结下载缓存占位图
     */
    public void noCourseTips() {
        //当重新加载数据时，移除占位布局
        if(inflateView != null){
            // Removing the earlier placeholder first stops a reload from stacking a second copy on
            // top of the first.
            mLayout.removeView(inflateView);
        }
        //判断当前列表是否有数据
        if(mDownloadList.size() == 0){
            //将占位图添加到布局中展示UI
            inflateView = View.inflate(getActivity(),R.layout.content_empty_layout,null);
            inflateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(inflateView);
            TextView emptyText = (TextView)inflateView.findViewById(R.id.content_empty_tv);
            emptyText.setText("暂无已下载的课程");
        }
    }
    /**
     * 列表非空时切换删除勾选框
     */
    public void prepareDeleteOnClickListener(){
        // With no rows there is nothing to mark for deletion, so the adapter is not asked to show
        // checkboxes.
        if (mDownloadList.size() == 0)
        {
            return;
        }
        mCourseDownloadFinishedAdapter.dealCheckBox();
    }

    /**
     * 点击item跳到下级界面
     *
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String fatherTitle = mDownloadList.get(position).getFatherTitle();
            // The records are read from the database again at click time, not taken from the
            // cached mDownloadInfo.
            List<DownloadInfo> downloadInfos = finishedDao.getDownloadInfos(fatherTitle);
            Intent intent =new Intent();
            intent.setClass(getActivity(), CourseDownloadFinishedDetailListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("finished_course", (Serializable) downloadInfos);
            intent.putExtras(bundle);
            // Started from the activity with request code 28, which onActivityResult checks before
            // reloading.
            getActivity().startActivityForResult(intent,28);

        }
    };
}

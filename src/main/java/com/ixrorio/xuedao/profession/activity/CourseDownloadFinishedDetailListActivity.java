/*
 * Lists downloaded courses handed over in the finished_course intent extra and opens each one:
 * video entries go to LocalVideoPlayerActivity, other entries to OpenFilesHelp. An edit mode,
 * tracked by isVisible and toggled by the header button, swaps the button text and calls the
 * adapter's dealCheckBox. While a row's checkbox is visible, tapping that row checks it instead of
 * opening it. The back button and the Back key both leave edit mode first and finish the activity
 * only when edit mode is already off.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CourseDownloadFinishedDetailListAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.helper.OpenFilesHelp;

import java.io.File;
import java.util.List;

/**
 * 完成下载-课程列表
 */
public class CourseDownloadFinishedDetailListActivity extends BaseActivity {

    private ImageButton backBtn;
    private CourseDownloadFinishedDetailListAdapter mDownloadFinishedCourseDetailListAdapter;
    private ListView mListView;
    /**
     * Public so other classes can reach the list; noCourseTips decides from its size whether to
     * show the empty view.
     */
    public List<DownloadInfo> mDownloadInfo;
    private View inflateView;
    private RelativeLayout mLayout;
    public TextView prepareDeleteBtn;
    /**
     * True while edit mode is on; inside this class it changes only through the header button and
     * back().
     */
    public boolean isVisible;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox finishCheckBox = (CheckBox) view.findViewById(R.id.download_finished_course_detail_list_checkbox);
            // A visible checkbox marks edit mode; the tap only sets the box to checked and never
            // unchecks it.
            if (finishCheckBox.getVisibility() == View.VISIBLE) {
                finishCheckBox.setChecked(true);
                return;
            }
            Intent intent = new Intent();
            DownloadInfo mDownloadInfo = CourseDownloadFinishedDetailListActivity.this.mDownloadInfo.get(position);
            // courseType 0 is a downloaded video stored under getMd5FileName plus ".zh"; any other
            // type is opened as a plain file by its file name.
            if (mDownloadInfo.getCourseType() == 0) {
                String name = mDownloadInfo.getMd5FileName();
                File file = new File(DownloadMember.savePath, name + ".zh");
                // A missing video file stops here with a prompt to delete and re-download, before
                // any player is started.
                if (!file.exists()) {
                    Toast.makeText(CourseDownloadFinishedDetailListActivity.this, "视频文件损坏或被删除,尝试删除后重新下载~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("download_info", mDownloadInfo);
                intent.putExtras(bundle);
                // The player receives the local path, display title and video id, plus the whole
                // DownloadInfo in the bundle.
                intent.putExtra("play_url", DownloadMember.savePath + name + ".zh");
                intent.putExtra("play_title", mDownloadInfo.getFileName());
                intent.putExtra("video_id", mDownloadInfo.getVideoId());
                intent.setClass(CourseDownloadFinishedDetailListActivity.this, LocalVideoPlayerActivity.class);
                CourseDownloadFinishedDetailListActivity.this.startActivity(intent);
            } else {
                File file = new File(DownloadMember.savePath, mDownloadInfo.getFileName());
                OpenFilesHelp.OpenFile(CourseDownloadFinishedDetailListActivity.this, file);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_download_finished_detail_list);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initDownloadFinished();
    }


    private View.OnClickListener prepareDeleteOnClickListenernew = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap flips edit mode; the text names what the next tap does: 取消 leaves edit
            // mode, 编辑 enters it.
            isVisible = !isVisible;
            if (isVisible) {
                prepareDeleteBtn.setText("取消");
            } else {
                prepareDeleteBtn.setText("编辑");
            }
            mDownloadFinishedCourseDetailListAdapter.dealCheckBox();
        }
    };

    private void initDownloadFinished() {
        prepareDeleteBtn = (TextView) findViewById(R.id.download_finished_course_detail_list_prepare_delete);
        prepareDeleteBtn.setOnClickListener(prepareDeleteOnClickListenernew);
        mListView = (ListView) findViewById(R.id.download_finished_course_detail_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        Intent intent = getIntent();
        // Unchecked cast: the extra must hold a List of DownloadInfo for the adapter and the click
        // handler to work.
        mDownloadInfo = (List<DownloadInfo>) intent.getSerializableExtra("finished_course");
        mDownloadFinishedCourseDetailListAdapter = new CourseDownloadFinishedDetailListAdapter(this, mDownloadInfo);
        mListView.setAdapter(mDownloadFinishedCourseDetailListAdapter);
        mLayout = (RelativeLayout) findViewById(R.id.download_finished_course_detail_layout);
        backBtn = (ImageButton) findViewById(R.id.download_finished_course_detail_list_back_btn);
        backBtn.setOnClickListener(backOnClickListener);
    }

    /**
     * Removes any empty view added earlier, so repeated calls never stack them, then adds a
     * full-size one only when the list has no items.
     */
    public void noCourseTips() {
        if (inflateView != null) {
            mLayout.removeView(inflateView);
        }
        if (mDownloadInfo.size() == 0) {
            inflateView = View.inflate(this, R.layout.content_empty_layout, null);
            inflateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(inflateView);
            TextView mDownloadNoFinishedCourseTv = (TextView) inflateView.findViewById(R.id.content_empty_tv);
            mDownloadNoFinishedCourseTv.setText("暂无已缓存的课程");
        }
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };

    private void back() {
        // In edit mode, back only leaves edit mode, as the header button's cancel does; a second
        // back then finishes.
        if (isVisible) {
            isVisible = false;
            prepareDeleteBtn.setText("编辑");
            mDownloadFinishedCourseDetailListAdapter.dealCheckBox();
        } else {
            CourseDownloadFinishedDetailListActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The Back key goes through back(); false is returned for every key, Back included.
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return false;
    }
}

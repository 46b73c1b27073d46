/*
 * Lists the meeting videos of a class. onCreate reads the class id from the Intent and looks up
 * the list plus the inherited parent and empty-state views. requestMeeting then fetches the list
 * with a GET and binds it to the ListView through VideoMeetingAdapter.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.VideoMeetingAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.VideoMeeting;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.List;

import org.xutils.common.Callback;

/**
 * @describe 会议视频
 */
public class VideoMeetingActivity extends BaseActivity {
  private int subjectId;
  List<VideoMeeting.VideoMeetingInfo> mVideoMeetingInfo;
  /**
   * Filled from the "course_id_bj" extra, with a default of 0, and formatted into the meeting list
   * URL.
   */
  private int courseIdBj;     //班级ID

  private ListView mListView;
  private VideoMeetingAdapter mVideoMeetingAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_meeting);
    StatusBarUtil.setColor(this, Color.WHITE, 0);
    StatusBarUtil.setLightMode(this);
    initVideoMeeting();
    requestMeeting();
  }

  private void initVideoMeeting() {
    Intent mIntent = getIntent();
    subjectId = mIntent.getIntExtra("subject_id", 0);
    courseIdBj = mIntent.getIntExtra("course_id_bj", 0);
    mListView = (ListView) findViewById(R.id.meeting_list);

    mParentLayout = (RelativeLayout) findViewById(R.id.video_meeting_parent_layout);
    mUnusualView = findViewById(R.id.content_empty);
    mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

    backBtn = (ImageButton) findViewById(R.id.video_meeting_back_btn);
    // mOnClickListener is declared further down, but as a field initializer it is set before
    // onCreate runs, so it is not null here.
    backBtn.setOnClickListener(mOnClickListener);
  }

  /**
   * Also passed to MyCallBack together with the empty-state view; only the back button id finishes
   * the activity.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.video_meeting_back_btn) {
        VideoMeetingActivity.this.finish();
      }
    }
  };

  public void requestMeeting() {
    // MEETING_LIST is a format string that takes the class id; no request parameters are sent,
    // hence the null map.
    String url = String.format(RequestUrl.MEETING_LIST, courseIdBj);
    XUtil.Get(url, null, new MyCallBack(VideoMeetingActivity.this, mParentLayout, true, true,
        true, mUnusualView, "会议", mOnClickListener) {
      @Override
      public void onStarted() {
        super.onStarted();
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        // A body of exactly "0" ends handling here, leaving the list without an adapter.
        if (result.equals("0")) {
          return;
        }
        Gson gson = new Gson();
        VideoMeeting mVideoMeeting = gson.fromJson(result, VideoMeeting.class);
        mVideoMeetingInfo = mVideoMeeting.getData();
        // An empty list shows "暂无会议内容" in the clickable empty-state view, and execution continues,
        // so the adapter is still set on the empty list.
        if (mVideoMeetingInfo.size() == 0) {
          mUnusualView.setVisibility(View.VISIBLE);
          mUnusualTv.setText("暂无会议内容");
          mUnusualView.setClickable(true);
        }
        mVideoMeetingAdapter = new VideoMeetingAdapter(VideoMeetingActivity.this, mVideoMeetingInfo);
        mListView.setAdapter(mVideoMeetingAdapter);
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
}

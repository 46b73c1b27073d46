/*
 * Shows one teacher's profile and the courses they teach, two per row, and closes itself when the
 * learning center broadcast arrives. onCreate fills the header from Intent extras and wires the
 * views in initTeacherDetails, then requestCourse posts the teacher id and fills the grid from the
 * JSON reply. The course list field is shared: the success callback replaces it, and the item
 * click listener indexes into it, so both see the same rows the adapter shows. The broadcast
 * receiver is registered during setup and unregistered in onDestroy.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CourseAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * @describe 教师详情页
 */

public class TeacherDetailsActivity extends BaseActivity {

  /**
   * Defaults to 0 when the caller put no "teacher_id" extra, and that 0 is then sent in the course
   * request.
   */
  private int teacherId;
  private String teacherIntro;
  private String teacherImage;
  private String courseNum;
  private String teacherTitle;

  private CourseAdapter mCourseAdapter;
  private ExpandableTextView teacherIntroView;
  private TextView courseNumView;
  private TextView teacherTitleView;
  private ImageView teacherImageView;
  private RecyclerView courseGrid;
  private NestedScrollView scrollView;

  private List<Course.CourseInfo> mCourseInfo;
  private UpdateReceiver mReceiver;


  /**
   * Handles the back button here and is also handed to MyCallBack along with the empty-state view;
   * only the back button id leads to finish.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Intent mIntent = new Intent();
      if (view.getId() == R.id.teacher_details_back_btn) {
        finish();
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_teacher_details);
    StatusBarUtil.setColor(this, Color.WHITE, 0);
    StatusBarUtil.setLightMode(this);
    // initTeacherDetails must run first, because the request callback uses scrollView,
    // courseNumView, courseGrid and the parent and empty-state views that it looks up.
    initTeacherDetails();
    requestCourse();
  }

  private void initTeacherDetails() {
    Intent mIntent = getIntent();
    teacherId = mIntent.getIntExtra("teacher_id", 0);
    teacherIntro = mIntent.getStringExtra("teacher_intro");
    teacherImage = mIntent.getStringExtra("teacher_image");
    courseNum = mIntent.getStringExtra("course_num");
    teacherTitle = mIntent.getStringExtra("teacher_title");

    teacherIntroView = (ExpandableTextView) findViewById(R.id.teacher_intro);
    // A null or empty intro leaves the view's layout text in place.
    if (teacherIntro != null && teacherIntro.length() != 0) {
      teacherIntroView.setText(teacherIntro);
    }

    teacherImageView = (ImageView) findViewById(R.id.teacher_image);
    ImageLoader
        .getInstance()
        .displayImage(teacherImage, teacherImageView,
            ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());

    courseNumView = (TextView) findViewById(R.id.course_num);

    teacherTitleView = (TextView) findViewById(R.id.teacher_name);
    teacherTitleView.setText(teacherTitle);

    courseGrid = (RecyclerView) findViewById(R.id.course_grid);
    mCourseInfo = new ArrayList<>();
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    courseGrid.setLayoutManager(gridLayoutManager);
    // Turning off the grid's own nested scrolling lets the outer NestedScrollView scroll the whole
    // page, header and courses together.
    courseGrid.setNestedScrollingEnabled(false);

    scrollView = (NestedScrollView) findViewById(R.id.scrollView);

    backBtn = (ImageButton) findViewById(R.id.teacher_details_back_btn);
    backBtn.setOnClickListener(mOnClickListener);

    // mParentLayout, mUnusualView, mUnusualTv and backBtn are not declared in this class, so they
    // come from BaseActivity; these lookups must happen before requestCourse passes them to
    // MyCallBack.
    mParentLayout = (RelativeLayout) findViewById(R.id.teacher_details_parent_layout);
    mUnusualView = findViewById(R.id.content_empty);
    mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

    // Registered against the activity itself, so onDestroy can unregister it with
    // unregisterReceiver.
    mReceiver = new UpdateReceiver(TeacherDetailsActivity.this);
    mReceiver.registerAction();
  }

  /**
   * Asks for page 1 with a page size of 1000, so one reply carries up to 1000 of the teacher's
   * courses and no further pages are requested.
   */
  public void requestCourse() {
    String url = String.format(RequestUrl.LEARN_COURSE);
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("teacherId", teacherId);
    map.put("page", "1");
    map.put("pageSize", "1000");
    LogUtil.e("请求课程--", "url-->" + url);
    LogUtil.e("请求课程--", "map-->" + map.toString());
    XUtil.Post3(this, url, map,
        new MyCallBack(TeacherDetailsActivity.this, mParentLayout, true, true, true,
            mUnusualView, "学习", mOnClickListener) {
          @Override
          public void onStarted() {
            super.onStarted();
          }

          @Override
          public void onSuccess(String result) {
            super.onSuccess(result);

            // A body of exactly "0" ends handling here, leaving the scroll view and grid as they
            // were.
            if (result.equals("0")) {
              return;
            }
            Gson gson = new Gson();
            Course course = gson.fromJson(result, Course.class);
            mCourseInfo = course.getData().getRows();
            scrollView.setVisibility(View.VISIBLE);

            // The count text uses the server's records total, not the size of the returned list;
            // for example, records 12 gives "共12门课程" even if fewer rows came back.
            courseNumView.setText("共" + course.getData().getRecords() + "门课程");

            // With no rows, the empty-state view shows "暂无课程" and no adapter is set, so the grid
            // stays empty while the header stays visible.
            if (mCourseInfo.size() == 0) {
              mUnusualView.setVisibility(View.VISIBLE);
              mUnusualTv.setText("暂无课程");
              return;
            }

            mCourseAdapter = new CourseAdapter(TeacherDetailsActivity.this, mCourseInfo);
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

  /**
   * The position comes from the adapter, which was built on the same mCourseInfo list, so
   * get(position) returns the clicked course; its cId and cSzCourseId go to CourseDetailsActivity
   * as extras.
   */
  private CourseAdapter.OnItemClickLitener mCourseItemClickListener = new CourseAdapter
      .OnItemClickLitener() {
    @Override
    public void onItemClick(View view, int position) {
      Intent mIntent = new Intent();
      mIntent.putExtra("course_id", mCourseInfo.get(position).getcId());
      mIntent.putExtra("cSz_CourseId", mCourseInfo.get(position).getcSzCourseId());
      mIntent.setClass(TeacherDetailsActivity.this, CourseDetailsActivity.class);
      startActivity(mIntent);
    }
  };

  /* 广播接收：收到跳转学习中心时关闭本页 */
  class UpdateReceiver extends BroadcastReceiver {
    private Context context;

    public UpdateReceiver(Context context) {
      this.context = context;
    }

    public void registerAction() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("to_learn_center");
      intentFilter.addAction("pay_succeed"); // 缴纳费用成功
      this.context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // Only "to_learn_center" closes the page; any other action passes through with no effect.
        // A broadcast with a null action throws here, and the catch below handles it.
        if (intent.getAction().equals("to_learn_center")) {
          LogUtil.e("------->>>", "onReceive=to_learn_center");
          finish();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
    // and the catch keeps that from escaping onDestroy.
    try {
      if (mReceiver != null) {
        unregisterReceiver(mReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

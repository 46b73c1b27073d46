/*
 * Shows one course series: a header with the series title and course count taken from the
 * launching intent, a horizontal strip of teachers, and the list of its courses, fetched with
 * XUtil.Get. onCreate binds the views and reads the intent extras first, then sends the request;
 * the success callback parses the JSON with Gson, attaches the header view and both adapters, and
 * only then lets the outer ScrollableLayout ask the list whether it can scroll. Scrolling the
 * outer layout switches the title bar between a transparent state at the top and a white state at
 * full scroll. Row taps open the login or video player screen, and one click listener serves both
 * the reload and back buttons.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CourseSeriesDetailsAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseTeacherRecyclerAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.CourseSeriesDetails;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class CourseSeriesDetailsActivity extends BaseHeaderActivity implements CanScrollVerticallyDelegate {

    private ListView mListView;
    private CourseSeriesDetailsAdapter mCourseSeriesDetailsAdapter;
    private CourseSeriesDetails mCourseSeriesDetails;
    private ProjectModule mProjectModule;
    private boolean showProgress;

    private boolean isGetHeight;
    private View headerView;
    private ImageButton backBtn;
    private RelativeLayout titleBar;
    private RelativeLayout scaleLayout;
    private View statusBar;
    private View titleDivider;
    private TextView courseTitle;
    private TextView courseNum;
    private TextView topTitle;
    private float pivotY;
    private RecyclerView teacherView;
    private CourseTeacherRecyclerAdapter mTeacherAdapter;
    private ScrollableLayout mScrollableLayout;
    private int courseSeries;
    private String courseSeriesTitle, courseTotal;
    /**
     * Reacts to the outer layout's scroll by comparing the current offset with the maximum, so
     * only the two ends change the title bar.
     */
    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {

            // Intermediate values leave the bar as it was: with maxY 400 and y 200, f is 0.5 and
            // neither branch runs. If maxY is 0, the float division gives NaN or infinity, which
            // also matches neither branch.
            float f = (float) y / (float) maxY;
            // Runs only on the first scroll event of this activity instance. It lowers the maximum
            // scroll by the pixels DensityUtil.dip2px returns for 72, so the layout stops early
            // and the title stays pinned. Later events report the reduced maxY.
            if (!isGetHeight) {
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY() - DensityUtil.dip2px(CourseSeriesDetailsActivity.this,72)); // 设置标题吸顶
                isGetHeight = true;
            }
            if (f == 0.0f) { // 未滚动，标题栏透明
                // 0xffffff has a zero alpha byte, so the bar and status bar become fully
                // transparent; the 0xffffffff used at full scroll is opaque white.
                titleBar.setBackgroundColor(0xffffff);
                statusBar.setBackgroundColor(0xffffff);
                topTitle.setVisibility(View.GONE);
                backBtn.setImageResource(R.drawable.btn_common_back_normal);
                titleDivider.setVisibility(View.GONE);
            } else if (f == 1.0f) { // 滚动到最大，标题栏白色
                titleBar.setBackgroundColor(0xffffffff);
                topTitle.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(0xffffffff);
                backBtn.setImageResource(R.drawable.btn_common_back_black);
                titleDivider.setVisibility(View.VISIBLE);
            }
        }
    };
    public int certificateType;
    private int adminUser;
    private int courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_series_details);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        initBaseData();
        initCourseSeries(); // 初始化视频列表页面

        // 请求视频列表
        requestCourseDetails();

    }

    /**
     * 初始化视频列表页面
     */
    private void initCourseSeries() {

        // Must be assigned before the user info and project module lookups below, which all read
        // through it.
        mMyApplication = (MyApplication) getApplication();

        collegeType = "20413";
        userStudyType = mMyApplication.getUserInfo().getBj_user_info().getStudyType();

        Intent intent = getIntent();
        // Defaults when an extra is missing: certificate type 17, series id 0, admin user 0.
        certificateType = intent.getIntExtra("certificate_type", 17);
        courseSeries = intent.getIntExtra("course_type_id", 0);
        courseSeriesTitle = intent.getStringExtra("course_type_title");
        courseTotal = intent.getStringExtra("course_total");
        adminUser = intent.getIntExtra("admin_user",0);
        courseType = intent.getIntExtra("course_type", 2);
        courseType = 1;
        mListView = (ListView) findViewById(R.id.course_list);
        // The listener is registered now, but rows only exist after the request succeeds and the
        // adapter is set.
        mListView.setOnItemClickListener(mOnItemClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.course_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.course_series_scrollable_layout);
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);
        topTitle = (TextView) findViewById(R.id.course_series_title);
        titleBar = (RelativeLayout)findViewById(R.id.course_series_title_bar);
        statusBar = findViewById(R.id.status_bar_view);
        titleDivider = findViewById(R.id.title_divider);
        courseTitle = (TextView)findViewById(R.id.course_title);
        courseTitle.setText(courseSeriesTitle);
        courseNum = (TextView)findViewById(R.id.course_num);
        courseNum.setText(courseTotal);
        backBtn = (ImageButton)findViewById(R.id.course_series_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // Inflated without a parent and kept aside; it is added to the list only in the success
        // callback, together with the teacher adapter.
        headerView = View.inflate(this, R.layout.header_course_series_details, null);
        teacherView = (RecyclerView) headerView.findViewById(R.id.course_teacher_list);
        SyLinearLayoutManager manager = new SyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherView.setLayoutManager(manager);

        // Progress display is enabled when any show_check entry has im_id 126. The flag is read
        // later by the course list adapter.
        mProjectModule = mMyApplication.getProjectModule();
        for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
            if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }

    }


    /**
     * 请求视频列表
     */
    private void requestCourseDetails() {

        // The path is filled with the user id, the fixed college type and the series id from the
        // intent. The query parameters add the subject id from the user's info.
        String requestUrl = String.format(RequestUrl.PLAYBACK_LIST2,
                mMyApplication.getUserInfo().getXuedaoUser().getUId(),
                collegeType, courseSeries);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "all");
        paramsMap.put("login_type", "zs");
        paramsMap.put("search_class_id_bj", mMyApplication.getUserInfo().getBj_user_info().getSubjectId());
        XUtil.Get(requestUrl, paramsMap, new MyCallBack(this, mParentLayout, true, true,
                true, mUnusualView, "视频", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }


            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                // A body of exactly "0" means the series has no courses. The empty view shows
                // "暂无课程" and is made non-clickable, so a tap does not retry.
                if (result.equals("0")) {
                    CourseSeriesDetailsActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                    CourseSeriesDetailsActivity.this.mUnusualTv.setText("暂无课程");
                    CourseSeriesDetailsActivity.this.mUnusualView.setClickable(false);
                } else {
                    // Gson maps the response onto CourseSeriesDetails. Everything below reads the
                    // course and lecturer lists from this object, including the row click handler.
                    mCourseSeriesDetails = new Gson().fromJson(result, CourseSeriesDetails.class);
                    if (mCourseSeriesDetails.getCourse().size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        CourseSeriesDetailsActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                        CourseSeriesDetailsActivity.this.mUnusualTv.setText("暂无视频内容");
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        reload.setVisibility(View.GONE);
                    }
                    // When there are no lecturers, one teacher with an empty name and photo URL is
                    // put in their place. This leaves the strip with one item instead of none. The
                    // instance is created through an outer CourseSeriesDetails because
                    // CourseSeriesTeacher is a non-static inner class.
                    if(mCourseSeriesDetails.getLecturer().size() == 0){
                        List<CourseSeriesDetails.CourseSeriesTeacher> list = new ArrayList<>();
                        CourseSeriesDetails courseSeriesDetails = new CourseSeriesDetails();
                        CourseSeriesDetails.CourseSeriesTeacher  courseSeriesTeacher = courseSeriesDetails.new CourseSeriesTeacher();
                        courseSeriesTeacher.setLecturer_name("");
                        courseSeriesTeacher.setLecturer_photo_url_cos("");
                        list.add(courseSeriesTeacher);
                        mCourseSeriesDetails.setLecturer(list);
                    }
                    mTeacherAdapter = new CourseTeacherRecyclerAdapter(CourseSeriesDetailsActivity.this,mCourseSeriesDetails.getLecturer());
                    teacherView.setAdapter(mTeacherAdapter);
                    // The header must be added before setAdapter so that it occupies list position
                    // 0. The click handler depends on that offset.
                    mListView.addHeaderView(headerView);
                    mCourseSeriesDetailsAdapter = new CourseSeriesDetailsAdapter(
                            CourseSeriesDetailsActivity.this, mCourseSeriesDetails.getCourse(),courseType,showProgress);
                    mListView.setAdapter(mCourseSeriesDetailsAdapter);


                    // Installed only once the list has data. From then on, the outer layout asks
                    // the list whether it can still scroll before taking the gesture itself.
                    mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                        @Override
                        public boolean canScrollVertically(int i) {

                            return CourseSeriesDetailsActivity.this.canScrollVertically(i);

                        }

                    });
                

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
                // onFinished runs after success, error and cancellation alike, so the reload
                // button gets its listener whatever the outcome.
                reload.setOnClickListener(CourseSeriesDetailsActivity.this.mOnClickListener);
            }
        });
    }

    /**
     * Returns false while the list is not yet bound. Otherwise it follows
     * View.canScrollVertically, where a negative direction asks about scrolling up and a positive
     * one about scrolling down.
     */
    @Override
    public boolean canScrollVertically(int i) {

        return mListView != null && mListView.canScrollVertically(i);

    }

    /**
     * 回调方法
     */

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            // Position 0 is the header when one is attached, so a tap on it does nothing.
            if (position == 0 && mListView.getHeaderViewsCount() != 0) {
                return;
            } else if (mMyApplication.getUserInfo() == null) {

                intent.setClass(CourseSeriesDetailsActivity.this, LoginActivity.class);
                startActivity(intent);

            } else { // 包含了有头布局和没有头布局两种情况

                // Shifts past the header. For example, tapping list position 3 selects course
                // index 2.
                if (mListView.getHeaderViewsCount() != 0) {
                    position = position - 1;
                }
                // A course with power 0 and cost_type 2 is blocked with a toast, unless the
                // admin_user extra was 1.
                if (mCourseSeriesDetails.getCourse().get(position).getPower() == 0 && mCourseSeriesDetails.getCourse().get(position).getCost_type() == 2 && adminUser != 1) {
                    Toast.makeText(CourseSeriesDetailsActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The player receives the course id, its title and the series image as extras. The
                // whole course object goes in a bundle, and the Serializable cast throws
                // ClassCastException if the course type does not implement it.
                intent.setClass(CourseSeriesDetailsActivity.this, OnlineVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("course_id", mCourseSeriesDetails.getCourse().get(position).getCourse_id());
                intent.putExtra("course_title", mCourseSeriesDetails.getCourse().get(position).getCourse_title());
                intent.putExtra("course_image", mCourseSeriesDetails.getCourse_type_image_cos());
                bundle.putSerializable("course_details", (Serializable) mCourseSeriesDetails.getCourse().get(position));

                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // The reload button sits inside the empty view and sends the same request again.
                case R.id.reload:
                    requestCourseDetails();
                    break;
                case R.id.course_series_back_btn:
                    finish();
                    break;
            }

        }
    };

}

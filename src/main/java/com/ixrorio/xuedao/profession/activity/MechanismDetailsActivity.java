/*
 * Shows an institution's details from the intent (titled as a company when mechanism_type is 2):
 * name, intro, image and a provisional course count. It then asks the server for that
 * institution's courses and lays them out in a two-column grid. The request runs once from
 * onCreate after the views are bound, and again whenever the reload view is clicked. A successful
 * reply replaces the count with the server's record total, and a tap on a grid item opens
 * CourseDetailsActivity. The back button and reload share one click listener, which is also handed
 * to MyCallBack.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.MechanismCourseAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MechanismCourse;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.widget.ExpandableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 机构（企业）详情页：机构介绍及其课程
 */
public class MechanismDetailsActivity extends BaseActivity {

  /**
   * Kept as a String because callers may send the id either as a string or as an integer; it is
   * sent as schoolId.
   */
  private String mechanismId;
  private RecyclerView courseGrid;
  private TextView courseNumView;
  /**
   * Rows from the last successful reply; the item click handler indexes into this same list, so
   * adapter positions and lookups agree.
   */
  private List<MechanismCourse.DataDTO.RowsDTO> mCourseInfo;

  /**
   * Handles both the back button and the reload view; reload sends the course request again.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.mechanism_details_back_btn) {
        finish();
      } else if (view.getId() == R.id.reload) {
        requestCourse();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mechanism_details);
    StatusBarUtil.setColor(this, Color.WHITE, 0);
    StatusBarUtil.setLightMode(this);
    initMechanismDetails();
    requestCourse();
  }

  private void initMechanismDetails() {
    Intent mIntent = getIntent();
    // 机构 id 有的调用方以字符串、有的以整数传入
    mechanismId = String.valueOf(mIntent.getExtras().get("mechanism_id"));
    ((TextView) findViewById(R.id.mechanism_details_head_title))
        .setText(mIntent.getIntExtra("mechanism_type", 1) == 2 ? "企业详情" : "机构详情");
    ((TextView) findViewById(R.id.mechanism_name)).setText(mIntent.getStringExtra("mechanism_title"));
    String intro = mIntent.getStringExtra("mechanism_intro");
    // A null or empty intro leaves the text view as the layout defines it.
    if (intro != null && intro.length() != 0) {
      ((ExpandableTextView) findViewById(R.id.mechanism_intro)).setText(intro);
    }
    ImageLoader.getInstance().displayImage(mIntent.getStringExtra("mechanism_image"),
        (ImageView) findViewById(R.id.mechanism_image),
        ImageLoaderProperty.setCourseImageProperty2(this), new AnimateFirstDisplayListener());
    courseNumView = (TextView) findViewById(R.id.course_num);
    // This count from the intent is shown until the course reply replaces it with the server's
    // record total.
    courseNumView.setText("共" + mIntent.getStringExtra("course_num") + "门课程");

    courseGrid = (RecyclerView) findViewById(R.id.course_grid);
    // Two columns; nested scrolling is off so the grid moves with the page instead of scrolling on
    // its own.
    courseGrid.setLayoutManager(new GridLayoutManager(this, 2));
    courseGrid.setNestedScrollingEnabled(false);

    // The back button, parent layout, empty view and its text are inherited fields; the parent
    // layout and empty view are passed to MyCallBack in requestCourse, so they must be bound
    // before that call.
    backBtn = (ImageButton) findViewById(R.id.mechanism_details_back_btn);
    backBtn.setOnClickListener(mOnClickListener);
    mParentLayout = (RelativeLayout) findViewById(R.id.mechanism_details_parent_layout);
    mUnusualView = findViewById(R.id.content_empty);
    mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
  }

  /**
   * 请求该机构的课程
   */
  private void requestCourse() {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("schoolId", mechanismId);
    map.put("page", "1");
    // Page 1 with a page size of 1000 loads up to 1000 courses in one request; there is no paging
    // beyond that.
    map.put("pageSize", "1000");
    XUtil.Post3(this, RequestUrl.LEARN_COURSE, map,
        new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "课程", mOnClickListener) {
          @Override
          public void onSuccess(String result) {
            super.onSuccess(result);
            // A body of "0" ends here without touching the count or the grid.
            if (result.equals("0")) {
              return;
            }
            MechanismCourse course = new Gson().fromJson(result, MechanismCourse.class);
            mCourseInfo = course.getData().getRows();
            // The count is updated from the records total even when the rows turn out empty.
            courseNumView.setText("共" + course.getData().getRecords() + "门课程");
            // A null or empty rows list shows the empty view with 暂无课程 and leaves any earlier grid
            // adapter in place.
            if (mCourseInfo == null || mCourseInfo.size() == 0) {
              mUnusualView.setVisibility(View.VISIBLE);
              mUnusualTv.setText("暂无课程");
              return;
            }
            MechanismCourseAdapter adapter = new MechanismCourseAdapter(MechanismDetailsActivity.this, mCourseInfo);
            adapter.setOnItemClickLitener(mCourseItemClickListener);
            courseGrid.setAdapter(adapter);
          }
        });
  }

  /**
   * Passes both the course id and the cSz course id of the tapped row to the course details page.
   */
  private MechanismCourseAdapter.OnItemClickLitener mCourseItemClickListener = new MechanismCourseAdapter
      .OnItemClickLitener() {
    @Override
    public void onItemClick(View view, int position) {
      Intent mIntent = new Intent(MechanismDetailsActivity.this, CourseDetailsActivity.class);
      mIntent.putExtra("course_id", mCourseInfo.get(position).getCId());
      mIntent.putExtra("cSz_CourseId", mCourseInfo.get(position).getCSzCourseId());
      startActivity(mIntent);
    }
  };
}

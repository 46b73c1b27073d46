/*
 * Shows a paged list of playback courses fetched from the server and opens the video player for a
 * tapped course. initCourse wires the views, reads the admin flag from the user_base_data
 * preferences and starts the first request. Each successful response appends its page to the
 * shared mPlaybackListInfo list and advances currentPage, while onLoadMore asks for another page
 * only while currentPage has not passed maxPageNo. Tapping a row first requires a login, requested
 * through LoginActivity, then checks the course's access fields before starting
 * OnlineVideoPlayerActivity with the course data.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.PlaybackAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.PlaybackList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PageUtil;
import com.ixrorio.xuedao.profession.widget.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class CourseActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {
    private SharedPreferences mShared;
    /**
     * Read from preferences in initCourse; 0 means the paid-course check in the item click
     * applies, and any other value lets the user past it.
     */
    public int adminUser;

    private String title;
    private LoadMoreListView mListView;
    private PlaybackAdapter mPlaybackAdapter;
    private ImageButton backBtn;
    private TextView courseTitle;

    private PlaybackList mPlaybackList;
    /**
     * Backing list handed to the adapter; each response is appended to it, so rows stay in page
     * order.
     */
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // With the footer attached, the footer row's position equals the list size, e.g.
            // position 10 with 10 items, so that tap is ignored rather than indexing past the end.
            if (mListView.getFooterViewsCount() >= 1) {
                if (position == mPlaybackListInfo.size()) {
                    return;
                }
            }
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(CourseActivity.this, LoginActivity.class);
                // Request code 20; the reply is handled in onActivityResult, which looks only at
                // the result code.
                startActivityForResult(intent, 20);
                return;
            }

            // A course is refused only when all three hold: power is not 1, cost_type is 2 and
            // adminUser is 0; e.g. power 0 with cost_type 2 is refused, while power 1 passes
            // whatever the cost type.
            if (mPlaybackListInfo.get(position).getPower() != 1 && mPlaybackListInfo.get(position).getCost_type() == 2 && adminUser == 0) {
                Toast.makeText(CourseActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setClass(CourseActivity.this, OnlineVideoPlayerActivity.class);
            Bundle bundle = new Bundle();

            intent.putExtra("course_id", mPlaybackListInfo.get(position).getCourse_id());
            intent.putExtra("course_title", mPlaybackListInfo.get(position).getCourse_title());
            intent.putExtra("course_image", mPlaybackListInfo.get(position).getCourse_image_cos());
            // The whole item travels as a Serializable extra alongside the three separate fields
            // above.
            bundle.putSerializable("course_details", (Serializable) mPlaybackListInfo.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initCourse();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatches on resultCode alone, so any started activity that returns result 21 closes
        // this screen, whatever the request code.
        switch (resultCode) {
            case 21:
                this.finish();
                break;
        }
    }

    private void initCourse() {
        mShared = getSharedPreferences("user_base_data", 0);
        Intent intent = getIntent();
        adminUser = mShared.getInt("admin_user", 0);
        title = intent.getStringExtra("title");
        // mMyApplication must be set here, before userId is read from it on the following lines.
        mMyApplication = (MyApplication) getApplication();
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        // Paging starts at page 1 with 10 items per page; currentPage always names the next page
        // to fetch.
        currentPage = 1;
        perSize = 10;
        mListView = (LoadMoreListView) findViewById(R.id.course_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadMoreListener(this);
        mPlaybackListInfo = new ArrayList<>();
        // The footer, its label, icon and animation, plus the parent and empty-state views, are
        // stored in inherited fields rather than fields declared in this class.
        footerView = View.inflate(CourseActivity.this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        mParentLayout = (RelativeLayout) findViewById(R.id.course_parent_layout);

        backBtn = (ImageButton) findViewById(R.id.course_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        courseTitle = (TextView) findViewById(R.id.course_title);
        courseTitle.setText(title);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        requestCourse(true, true);
    }

    private void requestCourse(boolean isFirstLoad, boolean isShowLoading) {
        // The URL is filled with userId, collegeType, the fixed value 1002, four empty strings and
        // the current paging values.
        String url = String.format(RequestUrl.PLAYBACK_LIST, userId, collegeType, 1002, "", "", "", "", currentPage, perSize);
        Map<String, Object> map = new HashMap<>();
        map.put("action", "all");
        map.put("login_type", "zs");
        map.put("search_class_id_bj", mMyApplication.getUserInfo().getBj_user_info().getSubjectId());

        XUtil.Get(url, null, new MyCallBack(CourseActivity.this, mParentLayout, true, true, true, mUnusualView, "视频", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" stops here without parsing, so currentPage is not advanced
                // and the same page is requested next time.
                if (result.equals("0")) {
                    return;
                }
                mPlaybackList = new Gson().fromJson(result, PlaybackList.class);
                mPlaybackListInfo.addAll(mPlaybackList.getList());
                // The adapter and maxPageNo are set only on the first parsed response; later pages
                // just refresh the adapter, so maxPageNo keeps the total from that first response.
                if (mPlaybackAdapter == null) {
                    mPlaybackAdapter = new PlaybackAdapter(CourseActivity.this, mPlaybackListInfo);
                    mListView.setAdapter(mPlaybackAdapter);
                    maxPageNo = PageUtil.getPage(mPlaybackList.getNum(), perSize);
                } else {
                    mPlaybackAdapter.notifyDataSetChanged();
                }
                // Advances only after a parsed response; e.g. once pages 1 and 2 succeed,
                // currentPage is 3.
                currentPage++;
            }

            @Override
            public void onError(Throwable ex, boolean isCallback) {
                super.onError(ex, isCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success, error or cancel alike, so the list always receives the
                // latest paging state.
                mListView.onLoadMoreComplete(currentPage, maxPageNo);
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.course_back_btn:
                    CourseActivity.this.finish();
                    break;
                // Reload requests currentPage again and appends whatever it returns to the
                // existing list.
                case R.id.reload:
                    requestCourse(true, true);
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Stops paging once every page is loaded; e.g. with maxPageNo 3, after page 3 succeeds
        // currentPage is 4 and no request is made.
        if (currentPage <= maxPageNo) {
            mListView.onLoadMoreStart();
            requestCourse(false, false);
        }
    }
}

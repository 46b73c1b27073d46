/*
 * Shows downloaded and in-progress courses as two tabs of a ViewPager and refreshes a tab when its
 * matching broadcast arrives. initDownload builds the two fragments, binds them to the TabLayout
 * and registers an UpdateReceiver with the activity as its context; onDestroy unregisters it. The
 * receiver keeps no course data of its own. It calls getCouese on the fragment that matches the
 * action, so both fragment fields must be set before registration.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.fragment.CourseDownloadFinishedFragment;
import com.ixrorio.xuedao.profession.fragment.CourseDownloadingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载课程
 */

public class DownloadCourseActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private CommonPagerAdapter mCourseDownloadPagerAdapter;
    private String[] mTitles;
    private ImageView backBtn;
    private TabLayout mTabLayout;
    private CourseDownloadingFragment mCourseDownloadingFragment;
    private CourseDownloadFinishedFragment mCourseDownloadFinishedFragment;
    private UpdateReceiver mReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initDownload();
    }

    private void initDownload(){
        // 找到控件
        mViewPager = (ViewPager) findViewById(R.id.download_course_viewpager);
        // 构建适配器
        mFragments = new ArrayList<Fragment>();
        mCourseDownloadFinishedFragment = new CourseDownloadFinishedFragment();
        mCourseDownloadingFragment = new CourseDownloadingFragment();
        // The fragment order must match mTitles: index 0 is the finished list and index 1 the
        // downloading list, and index 0 is the tab opened first by setCurrentItem(0).
        mFragments.add(mCourseDownloadFinishedFragment);
        mFragments.add(mCourseDownloadingFragment);

        // 适配器中的数据
        mTitles = new String[]{"已下载", "正在下载"};
        mCourseDownloadPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // 设置适配器
        mViewPager.setAdapter(mCourseDownloadPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive; with only two pages,
        // neither fragment is destroyed when its tab is off screen.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) findViewById(R.id.download_course_tabLayout);
        // 设置关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        // Registered only after both fragment fields are assigned, since onReceive calls into
        // them.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();


        backBtn = findViewById(R.id.download_course_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 销毁了 销毁广播
     */
    @Override
    public void onDestroy() {
        // An exception from unregistering, for example when the receiver is not registered, is
        // printed and swallowed so that destruction carries on.
        super.onDestroy();
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared as an inner, non-static class so that onReceive can reach the activity's fragment
     * fields.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("downloading_course_update");
            filter.addAction("download_finished_course_update");
            // Registers with the context given to the constructor, which is this activity, so the
            // unregisterReceiver call in onDestroy matches this registration.
            context.registerReceiver(UpdateReceiver.this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The two actions are checked independently and an intent with any other action
                // does nothing; an intent with no action throws a NullPointerException, which the
                // catch below prints.
                if (intent.getAction().equals("downloading_course_update")) {
                    mCourseDownloadingFragment.getCouese();

                }
                if (intent.getAction().equals("download_finished_course_update")) {
                    mCourseDownloadFinishedFragment.getCouese();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.download_course_back_btn:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}

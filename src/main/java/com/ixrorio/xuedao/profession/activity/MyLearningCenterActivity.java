/*
 * Shows one course as three tabbed pages: it reads course and school details from the launching
 * intent, builds or recovers three page fragments, and binds them to a ViewPager and TabLayout.
 * The video page gets the course id only after the pages are wired up. A child screen that returns
 * result code 40 makes the video and evaluation pages reload. A broadcast with action
 * "course_expire" closes the screen, and the receiver registered during onCreate is unregistered
 * in onDestroy.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.fragment.CommunicateFragment;
import com.ixrorio.xuedao.profession.fragment.EvaluateFrament;
import com.ixrorio.xuedao.profession.fragment.VideoLearnFragment;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLearningCenterActivity extends BaseActivity{

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CommonPagerAdapter mAdapter;
    private String[] mTitles;
    private List<Fragment> mFragments;
    private VideoLearnFragment mVideoLearnFragment;
    private CommunicateFragment mCommunicateFragment;
    private EvaluateFrament mEvaluateFrament;
    private TextView statistics;
    private TextView centerTitle;

    /**
     * Filled from intent extras in initMyLearningCenter: int extras fall back to 0 and string
     * extras come back null when the caller did not supply them.
     */
    public String courseTitle;
    public int courseIdSz;
    public int mechanismId;
    public String mechanismTitle;
    public int courseId;
    public int schoolType;
    public int courseType;
    /**
     * Created and registered in initMyLearningCenter; onDestroy unregisters it only when it is
     * non-null.
     */
    private UpdateReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learning_center);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        initMyLearningCenter();
    }

    /**
     * Switches on resultCode, not requestCode, so any child that finishes with 40 triggers both
     * reloads however it was started. Both fragment fields are already assigned here because
     * initMyLearningCenter runs in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 40:
                mVideoLearnFragment.requestVideo();
                mEvaluateFrament.requestData();
                break;
        }
    }

    /**
     * Shared by the back button and the statistics text; the clicked view's id picks the action,
     * and other ids fall through with no effect.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.learning_center_back_btn:
                    finish();
                    break;
                case R.id.statistics_btn:
                    intent.setClass(MyLearningCenterActivity.this, LearningStatisticalActivity.class);
                    // Sends courseIdSz under the key "subject_id"; it is 0 when the launching
                    // intent had no "course_id_sz".
                    intent.putExtra("subject_id", courseIdSz);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Must run after setContentView, because every findViewById call below depends on the inflated
     * layout.
     */
    private void initMyLearningCenter() {
        Intent intent = getIntent();
        courseTitle = intent.getStringExtra("course_title");
        courseIdSz = intent.getIntExtra("course_id_sz", 0);
        mechanismId = intent.getIntExtra("school_id", 0);
        mechanismTitle = intent.getStringExtra("school_title");
        courseId = intent.getIntExtra("course_id", 0);
        schoolType = intent.getIntExtra("school_type", 0);
        courseType = intent.getIntExtra("course_type", 0);
        mViewPager = (ViewPager) findViewById(R.id.learning_center_viewpager);
        mFragments = new ArrayList<>();
        mVideoLearnFragment = new VideoLearnFragment();
        mCommunicateFragment = new CommunicateFragment();
        mEvaluateFrament = new EvaluateFrament();
        // After the system re-creates the activity, the fragment manager already holds the pages
        // it restored. Swapping those in for the fresh instances made just above keeps these
        // fields and the pager pointing at the fragments actually on screen, and the unused fresh
        // instances are dropped.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoLearnFragment) {
                mVideoLearnFragment = (VideoLearnFragment) f;
            } else if (f instanceof CommunicateFragment) {
                mCommunicateFragment = (CommunicateFragment) f;
            } else if (f instanceof EvaluateFrament) {
                mEvaluateFrament = (EvaluateFrament) f;
            }
        }
        // Insertion order sets page order (0 video, 1 communicate, 2 evaluate) and must match
        // mTitles index by index.
        mFragments.add(mVideoLearnFragment);
        mFragments.add(mCommunicateFragment);
        mFragments.add(mEvaluateFrament);
        mTitles = new String[]{"视频学习", "交流互动", "评价"};
        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Three pages with a limit of 3 keeps every page alive after it is created, so switching
        // tabs does not tear pages down.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = (TabLayout) findViewById(R.id.learning_center_tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        statistics = (TextView) findViewById(R.id.statistics_btn);
        statistics.setOnClickListener(mOnClickListener);
        centerTitle = (TextView) findViewById(R.id.learning_center_title);
        centerTitle.setText(courseTitle);
        backBtn = (ImageButton) findViewById(R.id.learning_center_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();

        // Reads "course_id" from the intent a second time; this is the same value already stored
        // in courseId.
        LogUtil.e("course_id", " =  " + intent.getIntExtra("course_id", 0));

        // The course id is pushed directly onto the fragment instance instead of through
        // arguments. A fragment re-created by the system is reused above, so it gets this value too.
        mVideoLearnFragment.setCourseId(intent.getIntExtra("course_id", 0));
    }

    /**
     * Because it is an inner class, finish() in onReceive closes the enclosing activity.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("course_expire");
            // Registers on the context passed to the constructor, which is this activity, so the
            // unregisterReceiver call in onDestroy matches it.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An intent with a null action would throw here; the catch below logs the
                // exception and the screen stays open.
                if (intent.getAction().equals("course_expire")) {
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
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}

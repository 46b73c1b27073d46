/*
 * Reads the course filter and image from the intent and the stored admin flag into public fields,
 * then builds a two-tab pager holding a LivingFragment and a PlaybackFragment. Those fragments
 * read the fields from this activity. All four fields are assigned before the adapter is set, so
 * they already hold their values when the pager first creates the fragments.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.fragment.LivingFragment;
import com.ixrorio.xuedao.profession.fragment.PlaybackFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播: live lessons and their playbacks in two tabs. The fragments read the public fields below
 * from their host; with is_my_course they show only the object_id course's lessons.
 */
public class LiveActivity extends BaseActivity {
    /**
     * False when the caller passes no is_my_course extra, which means no filtering by course.
     */
    public boolean myCourse;
    public int objectId;
    public int adminUser;
    public String objectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        Intent intent = getIntent();
        myCourse = intent.getBooleanExtra("is_my_course", false);
        objectId = intent.getIntExtra("object_id", 0);
        objectImage = intent.getStringExtra("object_image");
        // Read from the user_base_data preferences; 0 when the key was never stored.
        adminUser = getSharedPreferences("user_base_data", MODE_PRIVATE).getInt("admin_user", 0);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LivingFragment());
        fragments.add(new PlaybackFragment());
        ViewPager viewPager = findViewById(R.id.live_viewpager);
        // The titles array is in the same order as the fragment list: index 0 is 直播 and index 1 is
        // 回放.
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"直播", "回放"}));
        ((TabLayout) findViewById(R.id.live_tabLayout)).setupWithViewPager(viewPager);
        findViewById(R.id.live_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

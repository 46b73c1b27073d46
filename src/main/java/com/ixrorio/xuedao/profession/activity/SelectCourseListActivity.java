/*
 * Shows one tab per profession level for the first- and second-level class ids passed in the
 * launching intent, with a leading "全部" tab. initCourse reads the extras, binds the views and
 * creates the lists, so it must run before requestLevel, whose callback fills those lists. The
 * level response becomes a list of levels; each level yields one tab title and one
 * SelectCourseListFragment that receives that level as its "category" argument. A receiver
 * registered in initCourse closes the screen when a "to_learn_center" broadcast arrives, and
 * onDestroy unregisters it.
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
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.NewsCatergory;
import com.ixrorio.xuedao.profession.domain.ProfessionLevel;
import com.ixrorio.xuedao.profession.fragment.SelectCourseListFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 课程列表
 */
public class SelectCourseListActivity extends BaseActivity {

    /**
     * Levels exactly as parsed from the server response, before the "全部" entry is put in front of
     * them.
     */
    private List<ProfessionLevel.ProfessionLevelInfo> mProfessionLevelInfo;//职业等级信息
    /**
     * Levels actually shown: the added "全部" entry followed by the server levels, so index i
     * matches tab i, title i and fragment i.
     */
    private List<ProfessionLevel.ProfessionLevelInfo> mVildPLInfo;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private List<String> categoryTitle;
    private String[] mTitles;
    /**
     * Reads 0 when the launching intent lacks the extra; together with pcId it fills the level
     * request URL.
     */
    public int pId; //一级类id
    public int pcId;//二级类id
    private TextView pnameView;
    private String pname;
    private NewsCatergory mNewsCatergory;
    private UpdateReceiver mReceiver;

    /**
     * Handed to MyCallBack as well, so clicks on views it manages also arrive here; only the back
     * button is acted on and other ids fall through to default.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.course_back_btn:
                    finish();
                    break;

                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course_list);
        //白色状态栏
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        //实现黑色字体
        StatusBarUtil.setLightMode(this);
        initCourse();
        requestLevel();
    }

    //一级类 二级类
    private void initCourse() {
        Intent intent = getIntent();
        // Both ids default to 0 when absent, and that 0 then goes into the request URL unchanged.
        pId = intent.getIntExtra("pid", 0);
        pcId = intent.getIntExtra("pcid", 0);
        pname = intent.getStringExtra("pname");
        mTabLayout = findViewById(R.id.level_tabLayout);
        mViewPager = findViewById(R.id.course_viewpager);
        categoryTitle = new ArrayList<>();
        // mParentLayout, mUnusualView, mUnusualTv and backBtn are inherited from BaseActivity
        // rather than declared here; the request callback needs the first two for its empty or
        // error display.
        mParentLayout = findViewById(R.id.course_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mFragments = new ArrayList<>();
        mVildPLInfo = new ArrayList<>();
        pnameView = (TextView) findViewById(R.id.pname);

        pnameView.setText(pname);

        backBtn = (ImageButton) findViewById(R.id.course_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Registered as soon as the views are bound, so the screen can be closed by broadcast even
        // while the level request is still pending; onDestroy undoes this.
        mReceiver = new UpdateReceiver(SelectCourseListActivity.this);
        mReceiver.registerAction();
    }

    //等级数据
    public void requestLevel() {
        // pcId is the first format argument and pId the second, so their order must match the
        // placeholders in the URL template.
        XUtil.Get(String.format(RequestUrl.PROFRSSION_LEVEL, pcId, pId), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "资讯", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is treated as nothing to show: returning here leaves the
                // pager without an adapter and no tabs appear.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                ProfessionLevel mProfession = gson.fromJson(result, ProfessionLevel.class);

                mProfessionLevelInfo = mProfession.getData();
                categoryTitle.clear();
                mFragments.clear();
                // 在等级列表前加入“全部”
                ProfessionLevel.ProfessionLevelInfo professionLevelInfo = new ProfessionLevel().new ProfessionLevelInfo();
                professionLevelInfo.setLevelId(0);
                professionLevelInfo.setLevelName("全部");
                mVildPLInfo.add(professionLevelInfo);
                mVildPLInfo.addAll(mProfessionLevelInfo);
                // Example: a response with three levels leaves four entries in mVildPLInfo, giving
                // four titles and four fragments, with "全部" as tab 0.
                for (int i = 0; i < mVildPLInfo.size(); i++) {
                    categoryTitle.add(mVildPLInfo.get(i).getLevelName());
                    SelectCourseListFragment f = new SelectCourseListFragment();
                    mFragments.add(f);
                    Bundle args = new Bundle();
                    args.putSerializable("category", mVildPLInfo.get(i));
                    f.setArguments(args);
                }

                // Setting the offscreen limit to the page count keeps every level page alive
                // instead of letting the pager destroy and recreate pages while swiping.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                mTitles = categoryTitle.toArray(new String[categoryTitle.size()]);
                mPagerAdapter
                        = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                mViewPager.setAdapter(mPagerAdapter);
                // Must come after setAdapter, since the tabs are built from the adapter's pages
                // and titles.
                mTabLayout.setupWithViewPager(mViewPager);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not currently registered; the catch stops
        // that from escaping onDestroy.
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) class, so onReceive can call the enclosing activity's finish().
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context c) {
            context = c;
        }

        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("to_learn_center");
            // Registers on the context passed in, which here is the activity itself, matching the
            // activity's own unregisterReceiver call in onDestroy.
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Only the one action registered above is acted on; any exception while handling
                // it is printed and ignored.
                if (action.equals("to_learn_center")) {
                   finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows the question bank as a tabbed pager with one QuestionBankFragment per category from the
 * category request. onCreate reads the launch intent and stored preferences, binds the views, then
 * calls requestCatergory. Its success handler rebuilds the fragment and title lists and puts a new
 * adapter on the ViewPager. requestSubjectList parses a subject list, sets tab visibility from its
 * size and then calls requestCatergory. Both requests share the empty-state view and reload button
 * from BaseActivity, and the reload button repeats only the category request.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Category;
import com.ixrorio.xuedao.profession.domain.SubjectObject;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.fragment.QuestionBankFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class QuestionBankActivity extends BaseActivity {
    public CommonPagerAdapter mPagerAdapter;

    private SharedPreferences mShared;
    private ImageButton backBtn;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<SubjectObject> mSubjectObject;
    private Category mCategory;

    private List<Fragment> mFragments;
    private List<String> categoryTitle;
    private String[] mTitles;
    /**
     * Comes from the "certificate_type" intent extra and falls back to 17 when the extra is
     * absent.
     */
    public int certificateType;
    public boolean marketingChannel;
    public int adminUser;
    public UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);

        // Color -1 is 0xFFFFFFFF, opaque white, with an overlay alpha of 0. setLightMode then
        // switches to dark status bar icons so they stay readable on it.
        StatusBarUtil.setColor(this, -1, 0);
        StatusBarUtil.setLightMode(this);

        // Must run before the request, because the request callbacks use mTabLayout, mViewPager
        // and the list fields that are set up here.
        initQuestionBank();
        requestCatergory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns result code 21 closes this screen as well.
        if (resultCode == 21) {
            this.finish();
        }
    }

    // 初始化题库
    private void initQuestionBank() {
        mShared = getSharedPreferences("user_base_data", MODE_PRIVATE);
        Intent intent = getIntent();
        certificateType = intent.getIntExtra("certificate_type", 17);
        // Read from the "user_base_data" preferences, with 0 when the key was never stored.
        adminUser = mShared.getInt("admin_user", 0);
        Bundle extras = intent.getExtras();
        // getExtras() returns null when the intent has no extras, so mUserInfo then stays null.
        if (extras != null) {
            mUserInfo = (UserInfo) extras.getSerializable("user_info");
        }

        mMyApplication = (MyApplication) getApplication();
        // 项目
        collegeType = "20413";

        mParentLayout = findViewById(R.id.question_bank_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        mViewPager = findViewById(R.id.question_bank_viewpager);
        mFragments = new ArrayList<>();
        categoryTitle = new ArrayList<>();

        mTabLayout = findViewById(R.id.question_bank_tabLayout);

        backBtn = findViewById(R.id.question_bank_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Fetches the subject list for userId and collegeType, passing empty strings for the last
     * three URL arguments. The tab strip is shown only when there is more than one subject. The
     * category request is then chained so the pager is rebuilt.
     */
    public void requestSubjectList(boolean isLoadingShow) {
        // 获取科目列表
        XUtil.Get(String.format(RequestUrl.SUBJECT_LIST2, userId, collegeType, "", "", ""), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, true, "题库", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" means there is no data, so the handler returns before parsing and
                // leaves the current views as they are.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<SubjectObject>>() {
                }.getType();
                mSubjectObject = gson.fromJson(result, type);
                // For example, one subject hides the tabs and three subjects show them.
                if (mSubjectObject.size() <= 1) {
                    mTabLayout.setVisibility(View.GONE);
                } else {
                    mTabLayout.setVisibility(View.VISIBLE);
                }
                requestCatergory();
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
                // Runs after success, error or cancel alike, so the reload button always ends up
                // wired to this screen's listener.
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    /**
     * Builds one pager page per category entry. Every fragment gets the whole Category plus its
     * own index, and each fragment uses that index to pick its own entry.
     */
    public void requestCatergory() {
        XUtil.Get(String.format(RequestUrl.CATEGORY, collegeType), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "题库", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                mCategory = gson.fromJson(result, Category.class);
                if (mCategory.getList().size() <= 1) {
                    mTabLayout.setVisibility(View.GONE);
                } else {
                    mTabLayout.setVisibility(View.GONE);
                }
                // Both lists are cleared first so that a reload replaces the pages instead of
                // adding to them.
                categoryTitle.clear();
                mFragments.clear();
                // For example, three categories give the titles t0, t1 and t2, three fragments
                // with current_page set to 0, 1 and 2, and a title array of length 3 that lines up
                // with the fragments by index.
                for (int i = 0; i < mCategory.getList().size(); i++) {
                    categoryTitle.add(mCategory.getList().get(i).getClass_level_title());
                    QuestionBankFragment fragment = new QuestionBankFragment();
                    mFragments.add(fragment);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("category", mCategory);
                    bundle.putInt("current_page", i);
                    fragment.setArguments(bundle);
                }
                // Sets the limit to the page count, so every category fragment is kept alive
                // rather than recreated while the user swipes.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                mTitles = categoryTitle.toArray(new String[categoryTitle.size()]);
                mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                mViewPager.setAdapter(mPagerAdapter);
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
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    /**
     * The field initializer runs during construction, before onCreate, so the listener already
     * exists when initQuestionBank and the callbacks attach it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.question_bank_back_btn:
                    finish();
                    break;
                // Reload repeats only the category request, not the subject list request.
                case R.id.reload:
                    requestCatergory();
                    break;
            }
        }
    };
}

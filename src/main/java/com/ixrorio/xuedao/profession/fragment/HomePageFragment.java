/*
 * Builds the home screen: a three-page ViewPager (featured, training institutions, enterprises)
 * tied to a TabLayout, plus a customer-service icon and a forum button. onCreateView inflates the
 * layout, and initHomePage wires the pager, adapter, tabs and click handlers in one pass. The
 * forum can be opened from the button or by a drag on the last page that ends without the pager
 * settling. Both paths check login first, and otherwise start the login screen with request code
 * 19, so onActivityResult can open the forum when it returns result 21.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CustomerServiceActivity;
import com.ixrorio.xuedao.profession.activity.ForumActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.TabLyoutTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ImageView customerService;
    private List<Fragment> mFragments;
    private CommonPagerAdapter mPagerAdapter;
    private WellSelectFragment mWellSelectFragment;//精选
    private RetrievalFragment mMechanismFragment;//培训机构
    public ForumFragment mForumFragment;//学习论坛
    private RetrievalFragment mEnterpriseFragment;//企业
    private String[] mTitles;
    /**
     * Public and read by mOnPageChangeListener, so it must be assigned before that listener
     * receives any scroll state.
     */
    public ViewPager mViewPager;
    private TextView formBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        initHomePage(view);
        return view;
    }

    //登录完成后进入学习论坛
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 19 is the request code passed to startActivityForResult below,
        // and 21 is the result code this path expects back. Any other result, such as a cancelled
        // login, opens nothing.
        if (resultCode == 21 && requestCode == 19) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ForumActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void initHomePage(View view) {
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        mTabLayout = (TabLayout) view.findViewById(R.id.home_tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
        // The listener is registered before the adapter is set, so it is in place before any page
        // becomes current.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mFragments = new ArrayList<>();

        mWellSelectFragment = new WellSelectFragment();
        mEnterpriseFragment = new RetrievalFragment();
        mMechanismFragment = new RetrievalFragment();

        mFragments.add(mWellSelectFragment);//1
        mFragments.add(mMechanismFragment);//2
        mFragments.add(mEnterpriseFragment);//3

        // The type values do not follow list order: position 0 gets type 3, position 1 gets type 1
        // and position 2 gets type 2.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        mMechanismFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        mEnterpriseFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 3);
        mWellSelectFragment.setArguments(bundle2);
        // With three pages the limit is 3, which exceeds the two neighbours any page can have, so
        // every page stays alive once created.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        mTitles = new String[]{"精选", "培训机构", "企业"};

        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        //默认第一项为选中
        TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        // The tab-selected listener is added after the first tab is already selected, so it never
        // styles that tab; this call applies the size-18 text to it directly.
        TabLyoutTextUtils.customTabText(getActivity(), tabAt, 18);

        customerService = (ImageView) view.findViewById(R.id.customer_service);
        customerService.setOnClickListener(mOnClickListener);
        formBtn = (TextView) view.findViewById(R.id.form_btn);
        formBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Set false by DRAGGING, and set true by SETTLING and after each IDLE, so it is false at IDLE
     * only when a drag ended with no SETTLING in between.
     */
    boolean isScrolled;
    public ViewPager.OnPageChangeListener mOnPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE://页面滑动结束时
                            // The last index is getCount() - 1, which is 2 with three fragments,
                            // so this fires only on the enterprise page.
                            if (mViewPager.getCurrentItem()
                                    == mViewPager.getAdapter().getCount() - 1
                                    && !isScrolled) {
                                // The forum launch is delayed by 150 ms after the pager stops.
                                mViewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        if (!mMyApplication.isUserLogin()) {
                                            intent.setClass(getActivity(), LoginActivity.class);
                                            // The fragment's own startActivityForResult is used so
                                            // the login result is delivered back to
                                            // onActivityResult in this fragment.
                                            startActivityForResult(intent, 19);
                                            Toast.makeText(getActivity(), "进入学习论坛，请先登录", Toast.LENGTH_LONG).show();

                                        } else {
                                            intent.setClass(getActivity(), ForumActivity.class);
                                            getActivity().startActivity(intent);
                                        }

                                    }

                                }, 150);

                            }
                            // Setting the flag after the check stops a second IDLE without a fresh
                            // drag from launching the forum again.
                            isScrolled = true;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING://手指拖动时
                            isScrolled = false;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING://释放手指时
                            isScrolled = true;
                            break;
                    }
                }
            };

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabLyoutTextUtils.customTabText(getActivity(), tab, 18);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Removing the custom view returns the tab to its default look, undoing the size-18
            // text set on selection.
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.customer_service:
                    intent.setClass(getActivity(), CustomerServiceActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.form_btn:
                    // Same login gate as the last-page swipe: without a login it opens
                    // LoginActivity with request code 19, and with a login it goes straight to
                    // ForumActivity.
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 19);
                        Toast.makeText(getActivity(), "进入学习论坛，请先登录", Toast.LENGTH_LONG).show();

                    } else {
                        intent.setClass(getActivity(), ForumActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        }
    };

}

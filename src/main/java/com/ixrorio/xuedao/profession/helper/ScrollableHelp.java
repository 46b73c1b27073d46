/*
 * Looks up the fragment shown on a ViewPager's current page, through the CurrentFragment interface
 * that CurrentFragmentImpl implements.
 */
package com.ixrorio.xuedao.profession.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.profession.fragment.BaseForScrollableFragment;

public class ScrollableHelp {
    /**
     * 获取当前封装可复用Fragment的类
     */
    public static class CurrentFragmentImpl implements ScrollableHelp.CurrentFragment {
        private final ViewPager mViewPager;
        private final FragmentManager mFragmentManager;
        private final PagerAdapter mAdapter;

        public CurrentFragmentImpl(ViewPager viewPager, FragmentManager fm) {
            mViewPager = viewPager;
            mFragmentManager = fm;
            // The adapter is read once here, so the pager must already have its adapter set, and a
            // later setAdapter call is not seen.
            mAdapter = viewPager.getAdapter();
        }

        @Override
        public BaseForScrollableFragment currentFragment() {
            int index = mViewPager.getCurrentItem();
            // An empty adapter has count 0, so index 0 fails this check and null is returned.
            if (index < 0 || index >= mAdapter.getCount()) {
                return null;
            }
            // Every page object must be a BaseForScrollableFragment, otherwise the cast below
            // throws ClassCastException.
            Fragment fragment = (Fragment) mAdapter.instantiateItem(mViewPager, index);
            return fragment != null ? (BaseForScrollableFragment) fragment : null;
        }
    }

    /**
     * Builds a tag such as "android:switcher:5:2" for viewId 5 and index "2".
     */
    private static String makeFragmentName(int viewId, String index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public interface CurrentFragment {
        /**
         * 获得当前可复用的Fragment
         */
        BaseForScrollableFragment currentFragment();
    }
}

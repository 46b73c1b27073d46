/*
 * Pages a list of fragments in a view pager, with page titles taken from a parallel array. When
 * transferData is on, each fragment is given a bundle with its index, and its title when titles
 * exist, before it is handed out. The state-saving base class may destroy fragments that are off
 * screen and recreate their state later.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
	// FragmentPagerAdapter：保存在View Pager里面的fragment不会被回收
	// FragmentStatePagerAdapter：View Pager里面没有的fragment会被回收

	// Fragment的集合
	private List<Fragment> mFragments;

	// 标题的集合
	private String[] mTitles;

	/**
	 * Stays false in the two constructors that don't take it, so fragments are returned without
	 * arguments.
	 */
	private boolean transferData;

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> mFragments,
			String[] mTitles) {
		super(fm);
		this.mFragments = mFragments;
		this.mTitles = mTitles;
	}

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> mFragments,
			String[] mTitles, boolean transferData) {
		super(fm);
		this.mFragments = mFragments;
		this.mTitles = mTitles;
		this.transferData = transferData;
	}

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
		super(fm);
		this.mFragments = mFragments;
	}

	/**
	 * *获取标题的方法
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	/**
	 * *获取fragment的方法
	 */
	@Override
	public Fragment getItem(int position) {
		// The arguments are replaced on each call. For position 2 with titles present, the bundle
		// holds index 2 and the third title.
		if (transferData) {
			Bundle bundle = new Bundle();
			bundle.putInt("current_page_index", position);
			if (mTitles != null) {
				bundle.putString("current_page_title", mTitles[position]);
			}
			mFragments.get(position).setArguments(bundle);
		}
		return mFragments.get(position);
	}

	/**
	 * *获取Fragment的个数
	 */
	@Override
	public int getCount() {
		// A null fragment list counts as zero pages.
		return mFragments != null ? mFragments.size() : 0;
	}
}

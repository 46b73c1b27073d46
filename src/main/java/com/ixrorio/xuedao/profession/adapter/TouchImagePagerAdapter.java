/*
 * Supplies a view pager with one TouchImageFragment per image string. Each fragment receives its
 * list entry and the file type shared by every page through its argument bundle.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrorio.xuedao.profession.fragment.TouchImageFragment;

import java.util.List;

public class TouchImagePagerAdapter extends FragmentPagerAdapter {
    private List<String> mImageList;
    private int fileType;

    public TouchImagePagerAdapter(FragmentManager fm, List<String> list, int fileType, int singleImage) {
        super(fm);
        mImageList = list;
        this.fileType = fileType;
        this.singleImage = singleImage;
    }

    private int singleImage;

    @Override
    public Fragment getItem(int position) {
        TouchImageFragment fragment = new TouchImageFragment();
        Bundle args = new Bundle();
        // Values go into the argument bundle rather than fields, so the framework can rebuild the
        // fragment with the same values after recreation.
        args.putString("image_url", mImageList.get(position));
        args.putInt("file_type", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing, and then getItem is never asked for a
        // position.
        return mImageList != null ? mImageList.size() : 0;
    }
}

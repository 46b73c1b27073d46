/*
 * Holds public fields that subclass fragments fill in and read themselves, adding no behaviour to
 * Fragment. The fields cover user and college identity, the application object, the parent layout
 * and views for an error or empty state, and paging state for load-more lists such as the current
 * page, the last page and the page size.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.profession.app.MyApplication;

public class BaseFragment extends Fragment {

    public String userId;
    public String collegeType;
    public String userIdPublic;
    public MyApplication mMyApplication;

    //异常界面
    public RelativeLayout mParentLayout;
    public View mUnusualView;
    public TextView mUnusualTv;
    public TextView reload;

    //上拉加载
    public boolean isLoadingMore;
    public ImageView loadImage;
    public AnimationDrawable animationDrawable;
    public View footerView;
    public TextView loadState;
    public int currentPage;
    public int maxPageNo;
    public int studentCollege;
    public String majorCode;
    public int perSize;
}

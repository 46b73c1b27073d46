/*
 * Base screen that gives subclasses shared public fields for paging, a loading footer, user data
 * and an empty-state view. Each instance adds itself to ActivityCollector when created and removes
 * itself when destroyed. initBaseData fills the empty-state fields and must be called by a
 * subclass after its own layout is set.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;

public class BaseHeaderActivity extends FragmentActivity {
    public MyApplication mMyApplication;//全局变量
    public RelativeLayout mParentLayout;
    public View mUnusualView;//异常视图布局
    public TextView mUnusualTv;
    public ImageView mUnusualIv;
    public TextView reload;
    public String userIdPublic;//用户名
    public String collegeType;//学院类型：职教院
    public String userStudyType;//用户学习类型      1—普通；2—学员
    public String majorId;//专业ID
    public int studentCollege;//学院（专业属性）
    public int maxPageNo;//总页数
    public int perSize;//每页显示数据量
    public int currentPage;//当前页
    public View footerView;//脚部View
    public boolean isLoadingMore = false;//是否正在加载更多记录开关
    public ImageView loadImage;
    public TextView loadState;
    public AnimationDrawable animationDrawable;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the collector holds only screens that are
        // still alive.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    //    初始化异常视图
    public void initBaseData() {
        // Needs a layout containing R.id.content_empty. Otherwise mUnusualView is null and the
        // next line throws.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualIv = mUnusualView.findViewById(R.id.content_empty_iv);
        reload = mUnusualView.findViewById(R.id.reload);
    }
}

/*
 * Each subclass supplies only getLayoutId, initView and initData. onCreate fixes the order in
 * which they run and sets the status bar to white with dark icons.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.app.BaseActivity;

/**
 * 网页页面基类：子类给出布局，视图由 ButterKnife 绑定后依次调用 initView、initData
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // layout just set. It must also come before initView, which uses those views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();
}

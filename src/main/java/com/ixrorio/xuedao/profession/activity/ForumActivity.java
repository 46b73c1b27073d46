/*
 * Adds one ForumFragment in onCreate and keeps a reference to it, so onBackPressed can reach the
 * fragment's mWebView.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.fragment.ForumFragment;

/**
 * 学习论坛页面：承载 ForumFragment
 */
public class ForumActivity extends BaseActivity {

    private ForumFragment mForumFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        backBtn = (ImageButton) findViewById(R.id.forum_back_btn);
        // This toolbar button finishes the screen directly, without stepping back through the web
        // history.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mForumFragment = new ForumFragment();
        // A fragment commit runs asynchronously, so the fragment's views, mWebView included, may
        // not exist yet right after this call.
        getSupportFragmentManager().beginTransaction().add(R.id.forum_container, mForumFragment).commit();
    }

    /**
     * 返回键先回退论坛网页
     */
    @Override
    public void onBackPressed() {
        // mWebView is null until the fragment has created it. In that case the null check lets the
        // back key close the screen.
        if (mForumFragment.mWebView != null && mForumFragment.mWebView.canGoBack()) {
            mForumFragment.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows the about-us screen with a white status bar and three tappable views: back closes the
 * screen, while the usage-protocol and privacy-policy links both open UserProtocolActivity and
 * differ only in the type extra they pass.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    private ImageView backBtn;  //返回按钮
    private TextView usageProtocol;  //使用协议
    private TextView privacyPolicy;  //隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        //设置状态栏背景为白色，textview黑色
        StatusBarUtil.setColor(this, 0xffffffff, 0);
        StatusBarUtil.setLightMode(this);
        // Must come after setContentView, since initAboutUs looks its views up in that layout.
        initAboutUs();
    }


    /**
     * 初始化
     */
    private void initAboutUs(){
        backBtn = findViewById(R.id.about_us_back_btn);
        // mOnClickListener is declared further down, but as a field initializer it is set when the
        // activity is constructed, before onCreate, so it is not null here.
        backBtn.setOnClickListener(mOnClickListener);
        usageProtocol = findViewById(R.id.usage_protocol);
        usageProtocol.setOnClickListener(mOnClickListener);
        privacyPolicy = findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            switch (v.getId()){
                case R.id.about_us_back_btn:
                    finish();
                    break;
                case R.id.usage_protocol:  //使用协议
                    // Type 1 marks a usage-protocol tap and 2 a privacy-policy tap; both go to the
                    // same activity.
                    i.putExtra("type", 1);
                    i.setClass(AboutUsActivity.this, UserProtocolActivity.class);
                    startActivity(i);
                    break;
                case R.id.privacy_policy:  //隐私政策
                    i.putExtra("type", 2);
                    i.setClass(AboutUsActivity.this, UserProtocolActivity.class);
                    startActivity(i);
                    break;
            }
        }
    };
}

package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

/**
 * 视频会议: the meeting room room_id of class class_id. The room's audio and video need a camera
 * and a real-time A/V engine, which this build has not got, so the video area stays a placeholder.
 */
public class InteractiveLiveActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_live);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.interactive_live_room)).setText("会议室：" + intent.getStringExtra("room_id"));
        ((TextView) findViewById(R.id.interactive_live_class)).setText("班级：" + intent.getStringExtra("class_id"));
        findViewById(R.id.interactive_live_back_btn).setOnClickListener(this);
        findViewById(R.id.interactive_live_exit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and exit both just finish; the meeting has no connection to close.
        finish();
    }
}

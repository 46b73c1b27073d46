/*
 * Shows a lesson's title and lecturer from the intent, fetches the lesson details for the current
 * user and live_id, and plays the returned live_url in a TXCloudVideoView. The player is created
 * and bound to the view and to this listener before the request goes out, so the success callback
 * only has to start it. Player events then drive a status line through connecting, playing, ended
 * and failed. onDestroy stops the player and then destroys the view it renders into.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.LiveDetails;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播课: plays the live lesson live_id. Its stream address (live_url) comes from the lesson's
 * details; title and lecturer come with the intent.
 */
public class LiveCourseOnlinePlayActivity extends BaseActivity implements ITXVodPlayListener {
    private TXCloudVideoView mVideoView;
    private TXVodPlayer mLivePlayer;
    private TextView stateTv;
    private int liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_online_play);
        mMyApplication = (MyApplication) getApplication();
        // The user id comes from the xuedao account of the logged-in user and is the first value
        // filled into the details URL.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no live_id.
        liveId = intent.getIntExtra("live_id", 0);

        // The parent layout is handed to MyCallBack in requestLiveDetails, so it must be set
        // before that request starts.
        mParentLayout = findViewById(R.id.live_play_parent_layout);
        stateTv = findViewById(R.id.live_play_state);
        ((TextView) findViewById(R.id.live_play_title)).setText(intent.getStringExtra("course_title"));
        ((TextView) findViewById(R.id.live_play_teacher)).setText("主讲：" + intent.getStringExtra("teacher_name"));
        findViewById(R.id.live_play_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = findViewById(R.id.live_play_video_view);
        mLivePlayer = new TXVodPlayer(this);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setVodListener(this);
        requestLiveDetails();
    }

    private void requestLiveDetails() {
        // LIVE_DETAILS is filled with userId first and liveId second, in that order.
        XUtil.Get(String.format(RequestUrl.LIVE_DETAILS, userId, liveId), null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" counts as no details, just like a missing or empty address; both
                // show 暂无直播 and leave the player unstarted.
                LiveDetails details = result.equals("0") ? null : new Gson().fromJson(result, LiveDetails.class);
                if (details == null || TextUtils.isEmpty(details.getLive_url())) {
                    stateTv.setText("暂无直播");
                    return;
                }
                mLivePlayer.startPlay(details.getLive_url());
            }
        });
    }

    /**
     * Only these four events change the status text; any other event leaves the last text in
     * place.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            stateTv.setText("正在连接直播...");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stateTv.setText("正在直播");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stateTv.setText("直播已结束");
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            stateTv.setText("直播连接失败");
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before the video view it draws into is destroyed.
        mLivePlayer.stopPlay(true);
        mVideoView.onDestroy();
    }
}

/*
 * Runs a full-screen player for a single video whose URL and title arrive as intent extras. It
 * drives a TXVodPlayer through delayed handler messages, player events, and taps and drags on a
 * transparent overlay. Handler codes 0 to 3 auto-hide the bars, reveal them on first playback,
 * hide the loading spinner, and start playback. The player listener fills in duration and
 * position, resumes from a saved point, and swaps the controls for a retry tip on failure or end.
 * Playback position is saved per user and title through PlaybackProgressDao when the activity
 * stops or playback fails.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.db.PlaybackProgressDao;
import com.ixrorio.xuedao.profession.dialog.CustomPopup;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

/**
 * 功能：视频播放全屏页面
 */
public class LocalVideoPlayerActivity extends Activity {
    /**
     * Application object, used only to read the logged-in user's id.
     */
    private MyApplication mMyApplication;

    private RelativeLayout mParentLayout;
    private TXCloudVideoView mPlayerView;
    private SurfaceView mSurfaceView;
    private TXVodPlayer mLivePlayer = null;
    private TXVodPlayConfig mPlayConfig;
    private MyHandler mMyHandler;
    /**
     * speed1 to speed5 are the five rate choices inside the speed popup; showData is the text in
     * the centre gesture toast.
     */
    private TextView speed1, speed2, speed3, speed4, speed5, showData;
    private Button selectBtn;
    /**
     * Bar and lock animations are reloaded on every show or hide; animation is the loading
     * spinner, built once in initLoadingMore and reused.
     */
    private Animation mTitleBarAnimation, mControlBarAnimation, mSpeedAnimation, animation, lockBtnAnimation;
    private TextView mSurfaceViewClick, videoTitle, playSpeed, currentPlayTime, totalPlayTime, playFail, replayBtn;
    private ImageView loadingProgressbar, loadingMoreProgressbar;
    private ImageButton fullScreenBtn, backBtn, playBtn, lockBtn;
    private LinearLayout titleBar, controlBar, seekbarLayout, loadingMore, gestureToast, playFailTip;
    private SeekBar playSeekBar;
    private CustomPopup mCustomPopup;
    private String userId, currentVideoId;
    /**
     * isShowing says whether the bars count as visible. isLock blocks gestures and turns taps into
     * lock-button toggles. isAlready is set once the first-play reveal (handler code 1) has run
     * and gates saving progress in onStop.
     */
    private boolean isShowing, isPlayFail, isLock, isOperate, isAlready, isFullScreen, isLoadingMore;
    /**
     * Set only when onStop paused a playing video, so onRestart resumes only what it paused
     * itself.
     */
    private boolean isPausedByStop;

    private PlaybackProgressDao mPlaybackProgressDao;

    /**
     * currentPosition and videoDuration use the units dealPlayTime formats as seconds. A
     * videoDuration of 0 means "not yet known" and makes the next progress event reload the
     * duration and the saved position. GESTURE_FLAG holds the gesture chosen for the current
     * touch, or 0.
     */
    private int currentPosition, videoDuration, GESTURE_FLAG;
    private String palyUrl, palyTitle;

    //屏幕的宽度
    private int screenWidth, volumeCount;
    /**
     * True between onDown and the first onScroll of a touch, so the gesture kind is chosen once
     * per touch.
     */
    private boolean firstScroll = false;
    private GestureDetector mGestureDetector;
    //手势
    private final static int GESTURE_MODIFY_PROGRESS = 1;
    private final static int GESTURE_MODIFY_BRIGHT = 2;
    private final static int GESTURE_MODIFY_VOLUME = 3;

    //亮度
    private float brightData;
    /**
     * STEP_BRIGHT, STEP_VOLUME and STEP_PROGRESS are in dp; a scroll delta must reach their pixel
     * size via DensityUtil.dip2px to count as one step.
     */
    private static final float STEP_BRIGHT = 2;
    //声音
    private float currentVolume;
    private int maxVolume;
    /**
     * Volume as a percentage of maxVolume, e.g. 7 of 15 gives 46.67; it drives the shown text and
     * the 0 and 100 limits.
     */
    private float volumeData;
    private static final float STEP_VOLUME = 2;
    private AudioManager audioManager;

    private static final float STEP_PROGRESS = 2;

    private String strVideoTitle;

    ImageView gestureType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on during playback and hides the status bar before the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_video_player);
        // Order matters: initData must set palyTitle and mMyHandler before initVideo uses them,
        // and adjustBright creates the gesture detector and lp that later touch handling needs.
        initData();
        initVideo();
        adjustBright();//亮度
        adjustVolume();//音量
    }

    //初始化数据
    private void initData() {
        Intent intent = getIntent();
        palyUrl = intent.getStringExtra("play_url");
        palyTitle = intent.getStringExtra("play_title");
        // The progress record key is taken from the play_title extra, so launches with the same
        // title share one saved position.
        currentVideoId = intent.getStringExtra("play_title");
        // The handler forwards to mHandlerMessage, whose switch on msg.what handles codes 0 to 3.
        mMyHandler = new MyHandler(mHandlerMessage);
        mPlaybackProgressDao = new PlaybackProgressDao(this);
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        mParentLayout = (RelativeLayout) findViewById(R.id.online_player_parent_layout);
    }

    private void initVideo() {
        // The title, control and loading views must be bound first, because the spinner is started
        // below and player events touch these views.
        initTitleBar();
        initControlBar();
        initLoadingMore();

        if (mLivePlayer == null) {
            mLivePlayer = new TXVodPlayer(this);
        }

        //设置单击和滑动手势的监听
        mSurfaceViewClick = (TextView) findViewById(R.id.learn_course_player_surfaceview_click);
        // All taps and drags on the video area go to mOnTouchListener, which passes them to
        // mGestureDetector.
        mSurfaceViewClick.setOnTouchListener(mOnTouchListener);

        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLivePlayer.setPlayerView(mPlayerView);

        mLivePlayer.setVodListener(mITXVodPlayListener);

        mPlayConfig = new TXVodPlayConfig();
        mLivePlayer.setConfig(mPlayConfig);

        mLivePlayer.enableHardwareDecode(true);
        // Scales the picture to fit the view while keeping its aspect ratio.
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        loadingMore.setVisibility(View.VISIBLE);
        loadingMoreProgressbar.startAnimation(animation);

        // Playback does not start here. Code 3 calls startPlay one second later, with the spinner
        // already running.
        mMyHandler.sendEmptyMessageDelayed(3, 1000);
    }

    private void initTitleBar() {
        titleBar = (LinearLayout) findViewById(R.id.learn_course_player_title_bar);
        videoTitle = (TextView) findViewById(R.id.learn_course_player_video_title);
        // Selecting the title lets a marquee-style TextView scroll long titles.
        videoTitle.setSelected(true);
        videoTitle.setText(palyTitle);
        backBtn = (ImageButton) findViewById(R.id.learn_course_player_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        selectBtn = (Button) findViewById(R.id.learn_course_player_select_video_btn);
        selectBtn.setVisibility(View.INVISIBLE);
        // The bars start visible; handler code 0 later hides them.
        isShowing = true;

        playSpeed = (TextView) findViewById(R.id.play_speed);
        playSpeed.setOnClickListener(mOnClickListener);
        View speedView = View.inflate(this, R.layout.popup_play_speed, null);
        // The speed list is a popup filling the height at its content's width; each entry routes
        // to mOnClickListener.
        mCustomPopup = new CustomPopup(this, speedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomPopup.setAnimationStyle(R.style.play_speed_popup);
        speed1 = (TextView) speedView.findViewById(R.id.play_speed1);
        speed2 = (TextView) speedView.findViewById(R.id.play_speed2);
        speed3 = (TextView) speedView.findViewById(R.id.play_speed3);
        speed4 = (TextView) speedView.findViewById(R.id.play_speed4);
        speed5 = (TextView) speedView.findViewById(R.id.play_speed5);
        speed1.setOnClickListener(mOnClickListener);
        speed2.setOnClickListener(mOnClickListener);
        speed3.setOnClickListener(mOnClickListener);
        speed4.setOnClickListener(mOnClickListener);
        speed5.setOnClickListener(mOnClickListener);
    }


    private void initControlBar() {
        controlBar = (LinearLayout) findViewById(R.id.learn_course_player_control_bar);
        playBtn = (ImageButton) findViewById(R.id.learn_course_player_play_btn);
        playBtn.setOnClickListener(mOnClickListener);
        seekbarLayout = (LinearLayout) findViewById(R.id.learn_course_player_seekbar_layout);
        fullScreenBtn = (ImageButton) findViewById(R.id.learn_course_player_full_screen_btn);
        // The select button and full-screen button are hidden because this page is already full
        // screen.
        fullScreenBtn.setVisibility(View.GONE);

        playSeekBar = (SeekBar) findViewById(R.id.learn_course_player_seekbar);
        playSeekBar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        currentPlayTime = (TextView) findViewById(R.id.learn_course_player_current_play_time);
        totalPlayTime = (TextView) findViewById(R.id.learn_course_player_total_play_time);

        // Gestures stay locked until the first PLAY_BEGIN event sets isLock to false, so dragging
        // does nothing while the video loads.
        isLock = true;
        isOperate = true;
        lockBtn = (ImageButton) findViewById(R.id.learn_course_player_lock_btn);
        lockBtn.setOnClickListener(mOnClickListener);

        playFail = (TextView) findViewById(R.id.learn_course_play_fail);
        playFailTip = (LinearLayout) findViewById(R.id.learn_course_play_fail_tip);
        replayBtn = (TextView) findViewById(R.id.learn_course_replay);
        replayBtn.setOnClickListener(mOnClickListener);
    }

    private void initLoadingMore() {
        loadingMore = (LinearLayout) findViewById(R.id.live_video_player_loading_more);
        loadingMoreProgressbar = (ImageView) findViewById(R.id.live_video_player_loading_more_progressbar);
        animation = AnimationUtils.loadAnimation(this, R.anim.video_loading_more_anim);
        // 按帧跳变，使加载图标逐格转动
        animation.setInterpolator(new Interpolator() {
            private final int frameCount = 12;

            @Override
            public float getInterpolation(float input) {
                // Example with 12 frames: input 0.49 gives floor(5.88) = 5, so 5/12 ≈ 0.417; the
                // value holds until input reaches 0.5.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });

    }

    private void adjustBright() {
        gestureToast = (LinearLayout) findViewById(R.id.live_video_player_gesture_toast);
        gestureType = (ImageView) findViewById(R.id.live_video_player_gesture_type);
        showData = (TextView) findViewById(R.id.live_video_player_show_data);
        // Screen width is read once here; onScroll uses it to split the screen into thirds.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        int mScreenBrightness = 0;
        ContentResolver cResolver = getContentResolver();
        try {
            mScreenBrightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Converts the system brightness (0 to 255) to a percentage, e.g. 128 gives about 50.2. If
        // the setting is missing it stays 0.
        brightData = mScreenBrightness * 100 / 255f;
        // Keeps the window attributes object in the lp field; brightness drags modify it and apply
        // it with setAttributes.
        lp = getWindow().getAttributes();
    }

    private void adjustVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
        // Float division keeps the fraction, e.g. 7 of 15 gives 46.67 rather than 46.
        volumeData = currentVolume * 100 / maxVolume;

    }


    /**
     * 改变系统声音
     */
    public void SetVolume(float count) {
        // currentVolume keeps its fractional part, but the stream receives the value truncated to
        // int; callers pass ±1 steps.
        currentVolume = currentVolume + count;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
    }

    /**
     * Shared window parameters edited by the brightness gesture and applied in onScroll.
     */
    WindowManager.LayoutParams lp;

    /**
     * 改变屏幕亮度
     */
    public void setBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness += brightness / 255f;
        // 判断是否大于1
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            showData.setText("100%");
            brightData = 100;
        } else if (lp.screenBrightness < 0.05f) {
            lp.screenBrightness = 0.05f;
            brightData = 5;
            showData.setText("5%");
        }
        window.setAttributes(lp);
    }

    /**
     * Turns taps into bar toggles and drags into seek, brightness or volume changes. The kind is
     * fixed on the first scroll of each touch and cleared on ACTION_UP.
     */
    class MyGestureListener implements GestureDetector.OnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here does not stop later scroll callbacks, because the touch
            // listener returns the detector's result for the whole gesture.
            firstScroll = true;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap shows or hides the bars, or only the lock button while locked.
            explicitImplicitBar();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // While locked, drags are consumed but change nothing.
            if (isLock) return true;
            // 触摸后的第一次
            if (firstScroll) {
                // 左右滑动
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                } else {
                    // 屏幕左侧三分之一：亮度
                    if (e1.getX() <= screenWidth / 3) {
                        GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                        // Syncs the window brightness to brightData when a brightness drag begins,
                        // so later ±2/255 steps start from the shown percentage.
                        lp.screenBrightness = brightData / 100;
                    }
                    // 屏幕右侧三分之一：声音
                    if (e1.getX() >= screenWidth / 3 * 2) {
                        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    }
                }
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                // 快进或倒退
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // 快退 向左 减
                    if (distanceX >= DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_PROGRESS)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_fast_backword_icon);
                        // Each qualifying event moves 3 units and clamps at 0, e.g. a position of
                        // 2 goes to 0 instead of -1.
                        if (currentPosition > 3) {
                            currentPosition = currentPosition - 3;
                        } else {
                            currentPosition = 0;
                        }
                    }

                    // 快进 向右 加
                    if (distanceX <= -DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_PROGRESS)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_fast_forword_icon);
                        // Clamps at the end, e.g. with duration 100 a position of 98 jumps to 100
                        // because 98 is not below 97.
                        if (currentPosition < videoDuration - 3) {
                            currentPosition = currentPosition + 3;
                        } else {
                            currentPosition = videoDuration;
                        }
                    }

                }
                showData.setText(dealPlayTime(currentPosition));
                currentPlayTime.setText(dealPlayTime(currentPosition));
                // Seeks on every scroll event of a horizontal drag, not only when the finger
                // lifts, and keeps the seek bar and time label in step.
                mLivePlayer.seek(currentPosition);
                playSeekBar.setProgress(currentPosition);
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
                // 上下滑动
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // 亮度 向上加
                    if (distanceY >= DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_BRIGHT)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_bright_icon);
                        // Each step adds 200/255 ≈ 0.78 percent, matching the 2/255 ≈ 0.0078
                        // change to screenBrightness below, so the text keeps tracking 100 ×
                        // brightness.
                        brightData = brightData + 200f / 255;
                        if (brightData > 100) {
                            brightData = 100;
                        }
                        String a = String.valueOf(brightData);
                        int index = a.lastIndexOf('.');
                        // Cuts the float text at its decimal point, e.g. "50.196" becomes "50%".
                        a = a.substring(0, index) + "%";
                        showData.setText(a);
                        // Below 253/255, adding 2/255 reaches at most 1.0; above that, the value
                        // is set straight to 1.0.
                        if (lp.screenBrightness < 253f / 255) {
                            lp.screenBrightness = lp.screenBrightness + 2f / 255;
                        } else {
                            lp.screenBrightness = 1.0f;
                        }
                    }
                    // 亮度 向下减
                    if (distanceY <= -DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_BRIGHT)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_bright_icon);
                        brightData = brightData - 200f / 255;
                        if (brightData < 5) {
                            brightData = 5f;
                        }
                        String a = String.valueOf(brightData);
                        int index = a.lastIndexOf('.');
                        a = a.substring(0, index) + "%";
                        showData.setText(a);
                        // This threshold is about 0.05 + 2/255, so subtracting keeps the
                        // brightness at or above the 0.05 floor; below it, the value is pinned to
                        // 0.05.
                        if (lp.screenBrightness >= 0.05784313771873713) {
                            lp.screenBrightness = lp.screenBrightness - 2f / 255;
                        } else {
                            lp.screenBrightness = 0.05f;
                        }
                    }
                }
                // Window brightness changes only take effect once the edited attributes are set
                // back on the window.
                getWindow().setAttributes(lp);
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                // 上下滑动
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Re-reads the stream volume each event, so changes made with the hardware
                    // keys during a drag are picked up.
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // 声音向上加
                    if (distanceY >= DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_VOLUME)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        if (volumeData > 0) {
                            gestureType.setImageResource(R.drawable.video_center_has_volume_icon);
                        } else {
                            gestureType.setImageResource(R.drawable.video_center_no_volume_icon);
                        }
                        String a = String.valueOf(volumeData);
                        int index = a.lastIndexOf('.');
                        a = a.substring(0, index) + "%";
                        showData.setText(a);
                        if (volumeData < 100) {
                            // Only every 8th qualifying event changes the volume by one step, so a
                            // drag moves volume slowly. The counter is shared by both directions
                            // and persists across touches.
                            if (volumeCount++ % 8 == 0) {
                                SetVolume(1);
                                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                // Recomputes the percentage from the actual stream volume, e.g.
                                // going from 7 to 8 of 15 moves it from 46.67 to 53.33.
                                volumeData = currentVolume * 100 / maxVolume;
                            }
                        }
                    }
                    // 声音向下减
                    if (distanceY <= -DensityUtil.dip2px(LocalVideoPlayerActivity.this, STEP_VOLUME)) {
                        gestureToast.setVisibility(View.VISIBLE);
                        if (volumeData > 0) {
                            gestureType.setImageResource(R.drawable.video_center_has_volume_icon);
                        } else {
                            gestureType.setImageResource(R.drawable.video_center_no_volume_icon);
                        }
                        String a = String.valueOf(volumeData);
                        int index = a.lastIndexOf('.');
                        a = a.substring(0, index) + "%";
                        showData.setText(a);
                        if (volumeData > 0) {
                            if (volumeCount++ % 8 == 0) {
                                SetVolume(-1);
                                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                volumeData = currentVolume * 100 / maxVolume;
                            }
                        }
                    }
                }
                // Writes the possibly re-read volume back on every scroll event of a volume drag.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
            }
            // Clears firstScroll so the gesture kind stays fixed until the next onDown.
            firstScroll = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Consuming flings without acting means a quick swipe has no effect beyond the scroll
            // events before it.
            return true;
        }

    }

    //将秒数格式化为播放时间
    private String dealPlayTime(long second) {
        // Example: 3725 gives 62 minutes and 1 hour, then 5 seconds and 2 minutes, so "01:02:05".
        // Under an hour the hours field is dropped, so 125 gives "02:05".
        long mSecond = second / 60;
        long hSecond = mSecond / 60;
        second = second % 60;
        mSecond = mSecond % 60;
        StringBuilder buf = new StringBuilder();
        if (hSecond > 0) {
            buf.append(String.format("%02d", hSecond)).append(":")
                    .append(String.format("%02d", mSecond)).append(":")
                    .append(String.format("%02d", second));
        } else
            buf.append(String.format("%02d", mSecond)).append(":")
                    .append(String.format("%02d", second));
        return buf.toString();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.learn_course_player_back_btn:
                    LocalVideoPlayerActivity.this.finish();
                    break;
                case R.id.learn_course_replay:
                    // Replay clears isAlready and isPlayFail so the next PLAY_BEGIN runs the
                    // first-play reveal again, then restarts from the URL after stopPlay.
                    playFailTip.setVisibility(View.GONE);
                    mLivePlayer.resume();
                    isAlready = false;
                    isPlayFail = false;
                    mLivePlayer.startPlay(palyUrl);
                    break;
                case R.id.live_video_player_play_btn:
                case R.id.learn_course_player_play_btn:
                    // Toggles on the player's own playing state; the button image shows the action
                    // the next tap will take.
                    if (mLivePlayer.isPlaying()) {
                        mLivePlayer.pause();
                        playBtn.setImageResource(R.drawable.btn_video_play_normal);
                    } else {
                        mLivePlayer.resume();
                        playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                    }
                    break;
                case R.id.play_speed:
                    // Opening the speed list hides the bars and cancels the pending auto-hide,
                    // since they are already hidden.
                    mCustomPopup.showAtLocation(mParentLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    titleBar.setVisibility(View.GONE);
                    controlBar.setVisibility(View.GONE);
                    lockBtn.setVisibility(View.GONE);
                    hideContorlBar();
                    hideTitleBar();
                    hideLockBtn();
                    mMyHandler.removeMessages(0);
                    isShowing = false;
                    break;
                case R.id.play_speed1:
                    // Each speed entry sets the rate, highlights itself and whitens the other
                    // four, relabels the speed button, closes the popup and shows a toast.
                    mLivePlayer.setRate(0.75f);
                    speed1.setTextColor(getResources().getColor(R.color.common_green));
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    playSpeed.setText("倍速0.75X");
                    mCustomPopup.dismiss();
                    Toast.makeText(LocalVideoPlayerActivity.this,"已切换为0.75倍速度播放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed2:
                    mLivePlayer.setRate(1.0f);
                    speed2.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    playSpeed.setText("倍速1.0X");
                    mCustomPopup.dismiss();
                    Toast.makeText(LocalVideoPlayerActivity.this,"已切换为1.0倍速度播放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed3:
                    mLivePlayer.setRate(1.25f);
                    speed3.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    playSpeed.setText("倍速1.25X");
                    mCustomPopup.dismiss();
                    Toast.makeText(LocalVideoPlayerActivity.this,"已切换为1.25倍速度播放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed4:
                    mLivePlayer.setRate(1.5f);
                    speed4.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    playSpeed.setText("倍速1.5X");
                    mCustomPopup.dismiss();
                    Toast.makeText(LocalVideoPlayerActivity.this,"已切换为1.5倍速度播放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed5:
                    mLivePlayer.setRate(2.0f);
                    speed5.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    playSpeed.setText("倍速2.0X");
                    mCustomPopup.dismiss();
                    Toast.makeText(LocalVideoPlayerActivity.this,"已切换为2.0倍速度播放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.learn_course_player_lock_btn:
                    // isLock and isOperate flip together. Locking hides the bars, cancels
                    // auto-hide and schedules code 2 in 5 s. Unlocking shows the bars, schedules
                    // auto-hide and cancels the pending code 2.
                    isLock = !isLock;
                    isOperate = !isOperate;
                    if (isLock) {
                        lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        hideContorlBar();
                        hideTitleBar();
                        titleBar.setVisibility(View.GONE);
                        controlBar.setVisibility(View.GONE);
                        mMyHandler.removeMessages(0);
                        mMyHandler.sendEmptyMessageDelayed(2, 5000);
                        isShowing = false;
                    } else {
                        lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                        showContorlBar();
                        showTitleBar();
                        titleBar.setVisibility(View.VISIBLE);
                        controlBar.setVisibility(View.VISIBLE);
                        mMyHandler.sendEmptyMessageDelayed(0, 5000);
                        mMyHandler.removeMessages(2);
                        isShowing = true;
                    }
                    break;
            }
        }
    };

    /**
     * 功能：切换控制栏的显示和隐藏
     */
    private void explicitImplicitBar() {
        // In landscape, title bar, control bar and lock button toggle together; in portrait only
        // the control bar is hidden, while showing brings back both bars.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (isShowing) {
                if (!isLock) {
                    titleBar.setVisibility(View.GONE);
                    controlBar.setVisibility(View.GONE);
                    lockBtn.setVisibility(View.GONE);
                    hideContorlBar();
                    hideTitleBar();
                    hideLockBtn();
                    mMyHandler.removeMessages(0);
                    isShowing = false;
                }
            } else {
                if (!isLock) {
                    titleBar.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    lockBtn.setVisibility(View.VISIBLE);
                    isShowing = true;
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    showContorlBar();
                    showTitleBar();
                    showLockBtn();
                } else {
                    // While locked, taps toggle only the lock button.
                    if (lockBtn.getVisibility() == View.GONE) {
                        lockBtn.setVisibility(View.VISIBLE);
                        showLockBtn();
                        mMyHandler.sendEmptyMessageDelayed(2, 5000);
                    } else {
                        lockBtn.setVisibility(View.GONE);
                        hideLockBtn();
                        mMyHandler.removeMessages(2);
                    }
                }
            }
        } else {
            if (isShowing) {
                if (!isLock) {
                    controlBar.setVisibility(View.GONE);
                    hideContorlBar();
                    mMyHandler.removeMessages(0);
                    isShowing = false;
                }
            } else {
                if (!isLock) {
                    titleBar.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    isShowing = true;
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    showContorlBar();
                }
            }
        }
    }

    private void showContorlBar() {
        // Each show or hide loads a new animation instance and plays it on the view; callers set
        // the visibility themselves.
        mControlBarAnimation = AnimationUtils.loadAnimation(this, R.anim.control_bar_anim_in);
        controlBar.startAnimation(mControlBarAnimation);
    }

    private void showTitleBar() {
        mTitleBarAnimation = AnimationUtils.loadAnimation(this, R.anim.title_bar_anim_in);
        titleBar.startAnimation(mTitleBarAnimation);
    }

    private void hideContorlBar() {
        mControlBarAnimation = AnimationUtils.loadAnimation(this, R.anim.control_bar_anim_out);
        controlBar.startAnimation(mControlBarAnimation);
    }

    private void hideTitleBar() {
        mTitleBarAnimation = AnimationUtils.loadAnimation(this, R.anim.title_bar_anim_out);
        titleBar.startAnimation(mTitleBarAnimation);
    }

    private void showLockBtn() {
        lockBtnAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_btn_anim_in);
        lockBtn.startAnimation(lockBtnAnimation);
    }

    private void hideLockBtn() {
        lockBtnAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_btn_anim_out);
        lockBtn.startAnimation(lockBtnAnimation);
    }

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0 auto-hides the bars about 5 s after they are shown, but only if the
                    // title bar is still visible. In portrait the title bar stays.
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        controlBar.setVisibility(View.GONE);
                        lockBtn.setVisibility(View.GONE);
                        hideContorlBar();
                        if (getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                            hideLockBtn();
                            hideTitleBar();
                            titleBar.setVisibility(View.GONE);
                        }
                        isShowing = false;
                    }
                    break;
                case 1:
                    // Code 1 runs once per playback start: it marks the player ready, shows the
                    // seek bar and both bars, and sets the pause image because playback is
                    // running.
                    isAlready = true;
                    seekbarLayout.setVisibility(View.VISIBLE);
                    showTitleBar();
                    showContorlBar();
                    titleBar.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    controlBar.setBackgroundResource(R.drawable.video_player_control_bar_bg_gradual);
                    videoTitle.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                    titleBar.setBackgroundResource(R.drawable.video_player_title_bar_bg_gradual);
                    controlBar.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Code 2 hides the loading spinner if it is still showing.
                    if (loadingMore.getVisibility() == View.VISIBLE) {
                        loadingMore.setVisibility(View.GONE);
                        loadingMoreProgressbar.clearAnimation();
                    }
                    break;
                case 3:
                    // Code 3 starts playback of the intent URL; initVideo posts it one second
                    // after setup.
                    mLivePlayer.startPlay(palyUrl);
                    break;
            }
        }
    };

    //播放的监听
    private ITXVodPlayListener mITXVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            // On playback start the spinner is cleared and taps are enabled. Only the first start
            // since launch or retry unlocks gestures, reveals the controls and schedules
            // auto-hide.
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                loadingMore.setVisibility(View.GONE);
                loadingMoreProgressbar.clearAnimation();

                mSurfaceViewClick.setClickable(true);
                if (!isAlready) {
                    //显示用户隐藏的界面
                    playBtn.setVisibility(View.VISIBLE);
                    playSpeed.setVisibility(View.VISIBLE);
                    isLock = false;
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    mMyHandler.sendEmptyMessage(1);
                    mMyHandler.sendEmptyMessage(2);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                // The first progress event with an unknown duration sets up the seek bar and
                // resumes from a saved position. A saved position equal to the full duration seeks
                // 10 units back, e.g. 300 of 300 resumes at 290.
                if (videoDuration == 0) {
                    videoDuration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    totalPlayTime.setText("/" + dealPlayTime(videoDuration));
                    playSeekBar.setMax(videoDuration);
                    if (mPlaybackProgressDao.isHasPlaybackProgress(userId, currentVideoId)) {
                        currentPosition = mPlaybackProgressDao.getTime(userId, currentVideoId);
                        if (currentPosition == videoDuration) {
                            mLivePlayer.seek(currentPosition - 10);
                        } else {
                            mLivePlayer.seek(currentPosition);
                        }
                    }
                }

                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                // Every progress event overwrites currentPosition with the player's position,
                // including after a gesture seek.
                currentPosition = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                playSeekBar.setProgress(progress);
                currentPlayTime.setText(dealPlayTime(currentPosition));
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                if (loadingMore.getVisibility() == View.VISIBLE) {
                    loadingMore.setVisibility(View.GONE);
                    loadingMoreProgressbar.clearAnimation();
                }
                playFailTip.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                lockBtn.setVisibility(View.GONE);
                isLock = true;
                isOperate = true;
                isAlready = false;
                mSurfaceViewClick.setClickable(false);
                lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                mMyHandler.removeMessages(0);
                mMyHandler.removeMessages(2);
                videoDuration = 0;
                keepRecords();
                playFail.setText("加载失败~");
                replayBtn.setText("点击重试");
                mLivePlayer.stopPlay(true);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if (loadingMore.getVisibility() == View.VISIBLE) {
                    loadingMore.setVisibility(View.GONE);
                    loadingMoreProgressbar.clearAnimation();
                }
                playFailTip.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                lockBtn.setVisibility(View.GONE);
                isLock = true;
                isOperate = true;
                isAlready = false;
                mSurfaceViewClick.setClickable(false);
                lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                mMyHandler.removeMessages(0);
                mMyHandler.removeMessages(2);
                // The end event is treated as a normal finish only when its message equals the
                // fixed finish text; otherwise it is handled like a load failure, resetting the
                // duration and saving progress.
                if (bundle.getString(TXLiveConstants.EVT_MSG).equals("播放完成")) {
                    playFail.setText("视频播放结束");
                    replayBtn.setText("重新播放");
                    mLivePlayer.stopPlay(true);
                } else {
                    videoDuration = 0;
                    keepRecords();
                    playFail.setText("直播加载失败~");
                    replayBtn.setText("点击重试");
                    mLivePlayer.stopPlay(true);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                // Buffering shows the spinner; PLAY_BEGIN or handler code 2 hides it again.
                if (loadingMore.getVisibility() == View.GONE) {
                    isLoadingMore = true;
                    loadingMore.setVisibility(View.VISIBLE);
                    loadingMoreProgressbar.startAnimation(animation);
                }
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };

    //直播播放的监听
    private ITXLivePlayListener mITXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                loadingMore.setVisibility(View.GONE);
                loadingMoreProgressbar.clearAnimation();

                mSurfaceViewClick.setClickable(true);
                if (!isAlready) {
                    //显示用户隐藏的界面
                    playBtn.setVisibility(View.VISIBLE);
                    isLock = false;
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    mMyHandler.sendEmptyMessage(1);
                    mMyHandler.sendEmptyMessage(2);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                if (videoDuration == 0) {
                    videoDuration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    totalPlayTime.setText("/" + dealPlayTime(videoDuration));
                    playSeekBar.setMax(videoDuration);
                    if (mPlaybackProgressDao.isHasPlaybackProgress(userId, currentVideoId)) {
                        currentPosition = mPlaybackProgressDao.getTime(userId, currentVideoId);
                        if (currentPosition == videoDuration) {
                            mLivePlayer.seek(currentPosition - 10);
                        } else {
                            mLivePlayer.seek(currentPosition);
                        }
                    }
                }
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                currentPosition = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                playSeekBar.setProgress(progress);
                currentPlayTime.setText(dealPlayTime(currentPosition));
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                controlBar.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                videoTitle.setVisibility(View.VISIBLE);
                playFailTip.setVisibility(View.VISIBLE);
                isLock = true;
                isOperate = true;
                mSurfaceViewClick.setClickable(false);
                lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                if (loadingMore.getVisibility() == View.GONE) {
                    loadingMore.setVisibility(View.VISIBLE);
                    loadingMoreProgressbar.startAnimation(animation);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if (loadingMore.getVisibility() == View.GONE) {
                    loadingMore.setVisibility(View.VISIBLE);
                    loadingMoreProgressbar.startAnimation(animation);
                }
                mMyHandler.removeMessages(2);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                if (loadingMore.getVisibility() == View.GONE) {
                    isLoadingMore = true;
                    loadingMore.setVisibility(View.VISIBLE);
                    loadingMoreProgressbar.startAnimation(animation);
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Lifting the finger clears the gesture kind and hides the toast before the event
            // reaches the detector, so the next touch chooses afresh.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                GESTURE_FLAG = 0;// 手指离开屏幕后，重置调整
                gestureToast.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(event);
        }
    };

    SeekBar.OnSeekBarChangeListener playSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the label and restart the 5 s auto-hide timer; programmatic
            // progress from player events is ignored here.
            if (fromUser) {
                currentPlayTime.setText(dealPlayTime(progress));
                mMyHandler.removeMessages(0);
                mMyHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels a pending spinner hide while the user drags.
            mMyHandler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The player seeks only once the thumb is released; then code 2 is posted unless one
            // is already queued.
            mLivePlayer.seek(seekBar.getProgress());
            if (!mMyHandler.hasMessages(2)) {
                mMyHandler.sendEmptyMessage(2);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only if playing and records that fact, so a video the user had paused stays
        // paused after onRestart.
        if (mLivePlayer.isPlaying()) {
            mLivePlayer.pause();
            isPausedByStop = true;
        }
        // Progress is saved only after the first-play reveal has run, so a video that never
        // started does not overwrite a saved position.
        if (isAlready) {
            keepRecords();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only a pause made by onStop, and clears the flag so it happens once.
        if (isPausedByStop) {
            isPausedByStop = false;
            mLivePlayer.resume();
        }
    }

    /**
     * 功能：播放进度保存
     */
    public void keepRecords() {
        // Inserts a record on first save and updates it afterwards, passing the position as a
        // decimal string.
        if (!mPlaybackProgressDao.isHasPlaybackProgress(userId, currentVideoId)) {
            mPlaybackProgressDao.insertPlaybackProgress(this, userId, currentVideoId, currentPosition + "");
        } else {
            mPlaybackProgressDao.updatePlaybackProgress(this, userId, currentVideoId, currentPosition + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending hide and start messages so that they do not touch views or the player
        // after the activity is destroyed.
        mMyHandler.removeMessages(0);
        mMyHandler.removeMessages(2);
        mMyHandler.removeMessages(3);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer.enableHardwareDecode(false);
        }
        // Releases the video view after the player stops using it.
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

}

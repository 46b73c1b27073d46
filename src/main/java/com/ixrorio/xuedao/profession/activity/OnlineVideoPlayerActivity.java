/*
 * Plays the videos of a course's sections with a TXVodPlayer and reports viewing progress to the
 * server while the user watches. initData reads intent extras, shared preferences and the
 * application's project-module flags. getContents receives a VideoCatalog, picks the section to
 * resume and hands it to videoPlay. Player events drive the loading view, the controls and the
 * start of a repeating MyHandler tick (message 2), which saves progress, tracks the furthest
 * second reached and asks the server whether a face check is due. A due check pauses playback and
 * opens a dialog that launches a face activity, whose result resumes playback or asks again. Touch
 * gestures on the player seek, change brightness or change volume, while an orientation listener
 * and the full-screen button switch between a 203 dp portrait player and a full-screen landscape
 * one.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.adapter.VideoClearAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.dialog.CustomPopup;
import com.ixrorio.xuedao.profession.domain.CourseDetails;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.domain.FaceLiveCheck;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.Veriface;
import com.ixrorio.xuedao.profession.domain.VerifaceResult;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;
import com.ixrorio.xuedao.profession.fragment.LearnCourseCatalogueFragment;
import com.ixrorio.xuedao.profession.fragment.LearnCourseCommentFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Overrides the network hooks onNetworkConnected and onNetworkDisConnected from BasePlayActivity;
 * every other piece of state lives in the fields below and is shared by the listeners, the handler
 * callback and the lifecycle methods.
 */
public class OnlineVideoPlayerActivity extends BasePlayActivity {
    private static String TAG = OnlineVideoPlayerActivity.class.getSimpleName();
    private RelativeLayout videoViewLayout;
    private LinearLayout controlBar;
    private LinearLayout titleBar;
    private RelativeLayout mParentLayout;
    /**
     * True while the title and control bars are on screen; explicitImplicitBar reads it to decide
     * whether a tap hides or shows them, and the auto-hide message clears it.
     */
    private boolean isShowing;
    /**
     * While true, scroll gestures, the orientation listener and tap toggling of the bars do
     * nothing. It is forced true while a video loads, fails or ends, and handler message 1 clears
     * it once playback begins.
     */
    private boolean isLock; //锁屏
    /**
     * Flipped together with isLock by the lock button; the back key drops landscape back to
     * portrait only while it is true.
     */
    private boolean isOperate;
    /**
     * Set by handler message 1 once a video has started. Begin events run the first-start setup
     * only while it is false, and videoPlay, retry, replay and VOD failure or end clear it again.
     */
    private boolean isAlready;//正在播放
    private boolean isPlayFail;//播放失败
    private boolean isPlayEnd;//播放结束
    private boolean isDoExam;
    /**
     * Carries the timed messages handled by mHandlerMessage: 0 hides the bars, 1 shows the
     * controls after a start, 2 is the repeating progress tick, 7 hides the lock button, 8 pauses
     * for face verification, 9 runs the verify countdown and 10 counts watched seconds.
     */
    private MyHandler mMyHandler;
    /**
     * Created once in initVideo and reused for every section; videoPlay stops it before starting
     * the next URL, and onDestroy stops it for good.
     */
    private TXVodPlayer mLivePlayer = null;
    private TXVodPlayConfig mPlayConfig;
    private TXCloudVideoView mPlayerView;
    private SharedPreferences mShared;
    private SharedPreferences mPlayShared;
    private ImageButton backBtn;
    private ImageButton restoreBtn;
    private TextView videoTitle;
    private Button selectBtn;
    private ImageButton playBtn;
    private ImageButton fullScreenBtn;
    private ImageButton lockBtn;
    private SeekBar playSeekBar;
    private TextView currentPlayTime;
    private TextView totalPlayTime;
    private LinearLayout loadingMore;
    private ImageView loadingMoreProgressbar;
    private Animation animation;
    private AudioManager audioManager;
    private int maxVolume;
    private float currentVolume;
    /**
     * Music-stream volume as a percentage of maxVolume, e.g. 7 of 15 gives about 46.7, which the
     * volume gesture shows as 46%.
     */
    private float volumeData;
    /**
     * Window brightness as a percentage kept between 5 and 100 by the brightness gesture, which
     * moves lp.screenBrightness by the matching step.
     */
    private float brightData;
    /**
     * Values for GESTURE_FLAG, picked on the first scroll after a touch; 0 means no gesture mode
     * is active.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_BRIGHT = 2;
    private static final int GESTURE_MODIFY_VOLUME = 3;
    /**
     * Set by onDown so that only the first onScroll of a touch chooses the gesture mode; onScroll
     * clears it after every event.
     */
    private boolean firstScroll = false;
    /**
     * Reset to 0 when the finger lifts, so each new touch must pick its mode again.
     */
    private int GESTURE_FLAG = 0;
    /**
     * Video length in seconds taken from the player's event bundle. A value of 0 means not yet
     * known, which makes the next progress event read it and apply the resume seek.
     */
    public int videoDuration;
    private ImageView loadingProgressbar;
    private String strVideoTitle;
    private LinearLayout seekbarLayout;
    private MyApplication mMyApplication;
    private GestureDetector mGestureDetector;
    private LinearLayout gestureToast;
    ImageView gestureType;
    private TextView showData;
    private TextView playFail;
    private TextView reTryBtn;
    private TextView playContinue;
    private TextView replayBtn;
    private LinearLayout playFinishTip;
    private LinearLayout playFailTip;
    private ImageButton watchHelp;
    protected MaterialDialog mHelpMaterialDialog;
    private MaterialDialog mWaittingDialog;
    private LinearLayout playSpeedLayout;
    private TextView playSpeed;
    private TextView speed1;
    private TextView speed2;
    private TextView speed3;
    private TextView speed4;
    private TextView speed5;
    /**
     * Minimum scroll distance in dp for one gesture step; each use converts it to pixels with
     * DensityUtil, so slower drags that stay under it change nothing.
     */
    private static final float STEP_PROGRESS = 2f;
    private static final float STEP_VOLUME = 2f;
    private static final float STEP_BRIGHT = 2f;
    private RelativeLayout bottomLayout;
    private TextView selectClear;
    private CustomPopup mCustomPopup;
    /**
     * View that receives the player's touch gestures; it is made unclickable while a video loads,
     * fails or ends and clickable again on each begin event.
     */
    private TextView mSurfaceViewClick;
    /**
     * URL, title, resume second and video id of the current section, stored by videoPlay so that
     * retry, replay and the mobile-data dialog can restart the same video.
     */
    private String palyUrl;
    private String palyTitle;
    /**
     * Resume point in seconds, held as a decimal string; every use passes it to Integer.parseInt,
     * so it must hold an integer.
     */
    private String second;
    /**
     * Lets the "禁止快进" toast from the seek gesture appear once per touch; onDown sets it again.
     */
    private boolean startFastForward;
    private boolean supportClear;
    /**
     * Set when the project module list contains id 284; the seek bar and the seek gesture then
     * refuse to move past the section's max_second until the section is marked watched.
     */
    private boolean prohibitFastForward;
    private boolean needAliLiveCheck;
    /**
     * Set when a progress save fails; while it is true, each progress tick during playback calls
     * keepRecord again, and each save attempt clears it first.
     */
    public boolean isKeepFail;
    /**
     * Forces the next progress tick to request a face check no matter where the position is;
     * getContents and the mobile-data dialog set it, and the tick clears it once used.
     */
    public boolean needCheckFace;
    private ListView clearList;
    private CustomPopup mClearPopup;
    private VideoClearAdapter mVideoClearAdapter;
    /**
     * Index of the chosen definition within the current chapter's transcoding list; the definition
     * list click sets it and the adapter highlights it.
     */
    private int transcodingType;
    private NiftyDialogBuilder niftyDialogBuilder;
    private UpdateReceiver mReceiver;
    private VideoCatalog mVideoCatalog;
    private String v_qq_video_id;
    public UserInfoDao mUserInfoDao;
    private float checkScale;
    private float liveConfidence;
    /**
     * Delay between progress ticks in ms, equal to 1000 divided by the play rate, so one tick
     * covers about one second of video at any speed, e.g. 2.0x gives 500.
     */
    private long keepDelayed;
    private boolean isFullScreen;
    /**
     * Index into mVideoCatalog.getList(); currentSection indexes that chapter's section list, and
     * together they select the section being played and saved.
     */
    public int currentChapter;
    private int currentSection;
    /**
     * Playback position in seconds, updated by progress events, by the seek bar on release and by
     * the seek gesture.
     */
    public int currentPosition;
    private int questionPiont;
    private boolean isEnd;
    /**
     * Progress ticks since the last save; message 2 saves when it equals keepNode, and the save
     * callbacks set it back to 0 when they finish.
     */
    private int currentPlaying;
    /**
     * Tick count between periodic saves; videoPlay and both save callbacks set it to 30.
     */
    private int keepNode;
    private boolean isNeedVerify;
    private String majorCode;
    private String cardId;
    private int userMukeId;
    private ProjectModule mProjectModule;
    private int videoModuleShow;
    private boolean isFinished;
    /**
     * Copied from the im_type of module id 287; sent as face_num with every save and placed in the
     * face-check URL.
     */
    public int faceCheckNum;
    private String userId;
    /**
     * Set by onPause when the activity pauses before playback has started, so the next progress
     * event pauses the player; onStart and onResume clear it.
     */
    public boolean isActivityPause;
    private boolean isLoadingMore;
    public int cIsOrderStudy;
    public LearnCourseCatalogueFragment mLearnCourseCatalogueFragment;
    public LearnCourseCommentFragment mLearnCourseCommentFragment;
    private List<Fragment> mFragments;
    private TabLayout mTabLayout;
    public ViewPager mViewPager;
    private CommonPagerAdapter mCommonPagerAdapter;
    public CourseDetails mCourseDetails;
    /**
     * Face-check switch read from the course details; while it is 0 the progress tick never asks
     * the server for a face check.
     */
    public int verifySwitch;
    private TextView verifaceTimer;
    private String imagePath="";
    /**
     * Orientation listener state: mIsLand records the group (landscape or portrait) last settled
     * on, and mClick marks that the full-screen button has just chosen an orientation.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * Countdown shown by message 9: starting at 3 it shows 3, 2, 1 and 0 one second apart, and the
     * message after that launches the face activity and resets it to 3.
     */
    private int autoGoCheckTime = 3;
    private MaterialDialog mVerifyShowDialog;
    private String verifyResult;
    private int verifyStatus;
    /**
     * Taken from the veriface_classify entry whose type is 3; 1 starts BdFaceDetectActivity and
     * any other value starts BdFaceLivenessActivity.
     */
    private int verifaceAction;
    private Veriface mVeriface;
    private VerifaceResult mVerifaceResult;
    /**
     * Position passed to the last requestNeedCheck; a successful face check removes this value
     * from the section's check times.
     */
    private int removePosition;
    private int faceidCheck;
    private String mVerifaceJson;
    private FaceLiveCheck mFaceLiveResult;
    public boolean showExam;

    public boolean showPractice;

    public boolean prohibitDownload;
    public boolean progressTips;
    public int courseId;
    private int courseDetail_id;
    public int courseIdBj;
    public int classId;
    public int subjectId;
    public int type;
    public String courseTitle;
    public String courseImage;
    public String collegeType;
    private String courseType;
    public String networkType = "";
    /**
     * Counts progress events; on the 117th it resets and saves, as worked through in the progress
     * branch.
     */
    public int recordTimer;
    /**
     * Seconds counted by message 10 while the position is above 0; keepRecord2 sends it as
     * totaltime and resets it only when that save succeeds.
     */
    public int watchTime;
    /**
     * Counts volume-gesture steps so that the stream volume changes by one unit only on every
     * eighth step.
     */
    private int volumeCount;
    private int screenWidth;
    /**
     * Listener registered on mLivePlayer in initVideo; every VOD event passes through here and
     * drives the loading view, the controls, the handler timers and the end-of-video saves.
     */
    private ITXVodPlayListener mITXVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                Log.e("ffff",event+"ggggggggggggggggggg");
            }
            // Every begin event hides the loading view and re-enables touches, but the first-start
            // setup runs only while isAlready is false; message 1 sets it, so later begin events
            // for the same video skip the setup.
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                loadingMore.setVisibility(View.GONE);
                loadingMoreProgressbar.clearAnimation();
                mSurfaceViewClick.setClickable(true);
                if (!isAlready) {
                    // Bars shown by message 1 are hidden again by message 0 five seconds later.
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    mMyHandler.sendEmptyMessage(1);
                    // The tick and the watch-time counter start only if no tick is queued, so a
                    // second loop is not started next to a running one, which would double the
                    // save rate.
                    if (!mMyHandler.hasMessages(2)) {
                        mMyHandler.sendEmptyMessage(2);
                        mMyHandler.sendEmptyMessage(10);
                    }
                    // Reads the length, shows it, reports it with keepRecord3 and makes it the
                    // seek bar's maximum, so seek-bar progress is counted in seconds.
                    videoDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    totalPlayTime.setText(dealPlayTime(videoDuration));
                    keepRecord3(mLivePlayer.getDuration());
                    playSeekBar.setMax(videoDuration);
                    // Resumes at the saved second; a saved point equal to the full length backs
                    // off 10 seconds so the video does not start at its very end, e.g. second
                    // "600" with duration 600 seeks to 590.
                    if (second != null && videoDuration != 0) {
                        if (Integer.parseInt(second) == videoDuration) {
                            mLivePlayer.seek(Integer.parseInt(second) - 10);
                        } else {
                            mLivePlayer.seek(Integer.parseInt(second));
                        }
                    }
                }
            } //播放进度事件
            else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                // Fallback when the begin event carried no length: the first progress event that
                // has one applies the same resume seek.
                if(videoDuration==0){
                    videoDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    if (second != null && videoDuration != 0) {
                        if (Integer.parseInt(second) == videoDuration) {
                            mLivePlayer.seek(Integer.parseInt(second) - 10);
                        } else {
                            mLivePlayer.seek(Integer.parseInt(second));
                        }
                    }
                }

                // Length and position are read again on every progress event, so the labels and
                // the seek bar follow the player even after a definition switch resets
                // videoDuration.
                videoDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                totalPlayTime.setText("/"+dealPlayTime(videoDuration));
                playSeekBar.setMax(videoDuration);
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                currentPosition = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                playSeekBar.setProgress(progress);
                currentPlayTime.setText(dealPlayTime(currentPosition));
                // Saves on every 117th progress event, skipping the first 20 seconds and the last
                // 10, e.g. with a length of 600 only positions 21 to 589 are saved here.
                if (recordTimer < 116) {
                    recordTimer++;
                } else {
                    recordTimer = 0;
                    if (currentPosition > 20 && currentPosition < videoDuration - 10) {
                        keepRecord(currentChapter,currentSection,currentPosition);
                    }
                }
                try {
                    // The activity paused before playback started, so the player is paused here,
                    // the tick and counter stop and the loading view is cleared.
                    if (isActivityPause) {
                        mLivePlayer.pause();
                        mMyHandler.removeMessages(2);
                        mMyHandler.removeMessages(10);
                        playBtn.setImageResource(R.drawable.btn_video_play_normal);

                        loadingMore.setVisibility(View.GONE);
                        loadingMoreProgressbar.clearAnimation();
                    }

                } catch (Exception e) {

                }
            }
            //播放错误事件
            else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                // Network loss: shows the fail tip, locks the controls, marks the failure and
                // stops the hide, tick and counter messages.
                controlBar.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                playSpeed.setVisibility(View.GONE);
                videoTitle.setVisibility(View.VISIBLE);
                playFailTip.setVisibility(View.VISIBLE);
                isLock = true;
                isOperate = true;
                isAlready = false;
                isPlayFail = true;
                mSurfaceViewClick.setClickable(false);
                lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                // The title bar stays visible in landscape and is hidden in portrait, where the
                // back button sits outside full screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
                if (loadingMore.getVisibility() == View.VISIBLE) {
                    loadingMore.setVisibility(View.GONE);
                    loadingMoreProgressbar.clearAnimation();
                }
                mMyHandler.removeMessages(0);
                mMyHandler.removeMessages(2);
                mMyHandler.removeMessages(10);
                // If the position is within 10 seconds of the end, the section is saved with the
                // full length as its second, e.g. length 600 and position 592 saves 600.
                if (Math.abs(videoDuration - currentPosition) <= 10) {
                    keepRecord(currentChapter,currentSection,videoDuration);
                }
                if (mLivePlayer != null) {
                    mLivePlayer.stopPlay(true);
                }
                // Clearing the length makes the next start read it again and apply the resume
                // seek.
                videoDuration = 0;
                playFail.setText("视频加载失败~");
                reTryBtn.setText("点击重试");
                watchHelp.setVisibility(View.GONE);
            }
            //播放结束
            else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // End of stream: the same lockdown as a failure, followed by saves and a choice
                // between the finished tip and the fail tip.
                controlBar.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                playSpeed.setVisibility(View.GONE);
                videoTitle.setVisibility(View.VISIBLE);
                isLock = true;
                isOperate = true;
                isAlready = false;
                isPlayEnd = true;
                mSurfaceViewClick.setClickable(false);
                lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
                if (loadingMore.getVisibility() == View.VISIBLE) {
                    loadingMore.setVisibility(View.GONE);
                    loadingMoreProgressbar.clearAnimation();
                }
                mMyHandler.removeMessages(0);
                mMyHandler.removeMessages(2);
                mMyHandler.removeMessages(10);
                if (Math.abs(videoDuration - currentPosition) <= 10) {
                    keepRecord(currentChapter,currentSection,videoDuration);

                }
                // The pause-style save with the current position and watch time is posted on every
                // end, after the optional full-length save.
                keepRecord2(currentChapter,currentSection,currentPosition);
                if (mLivePlayer != null) {
                    mLivePlayer.stopPlay(true);
                }
                // The end message text decides the tip: only the finished text shows the replay
                // tip and asks the catalogue fragment to reload; any other text is shown as a load
                // failure.
                String endTitle = param.getString(TXLiveConstants.EVT_MSG);
                if (endTitle.equals("播放完成")) {
                    playFinishTip.setVisibility(View.VISIBLE);
                    playContinue.setText("视频播放结束");
                    replayBtn.setText("重播");
                    mLearnCourseCatalogueFragment.requestCatalogue(false,
                            true, false,false);
                } else {
                    playFailTip.setVisibility(View.VISIBLE);
                    videoDuration = 0;
                    playFail.setText("视频加载失败");
                    reTryBtn.setText("点击重试");
                    watchHelp.setVisibility(View.GONE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                // Buffering shows the spinning loading view; message 2 hides it again on its next
                // tick.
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
    /**
     * Handles the same event ids for the live-player listener interface, with its own control
     * layout on failure and end and no periodic saves on progress.
     */
    private ITXLivePlayListener mITXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                loadingMore.setVisibility(View.GONE);
                watchHelp.setVisibility(View.GONE);
                loadingMoreProgressbar.clearAnimation();
                mSurfaceViewClick.setClickable(true);
                if (!isAlready) {
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                    mMyHandler.sendEmptyMessage(1);
                    mMyHandler.sendEmptyMessage(2);
                }
            } //播放进度事件
            else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS ) {
                // Reads the length and applies the resume seek only on the first progress event
                // after the length was cleared.
                if(videoDuration==0){
                    videoDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    totalPlayTime.setText("/"+dealPlayTime(videoDuration));
                    playSeekBar.setMax(videoDuration);
                    if (second != null && videoDuration != 0) {
                        if (Integer.parseInt(second) == videoDuration) {
                            mLivePlayer.seek(Integer.parseInt(second) - 10);
                        } else {
                            mLivePlayer.seek(Integer.parseInt(second));
                        }
                    }
                }
                Log.e("ffff","11111111111111");
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                currentPosition = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                playSeekBar.setProgress(progress);
                currentPlayTime.setText(dealPlayTime(currentPosition));
            }
            //播放错误事件
            else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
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
            }
            //播放结束
            else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                controlBar.setVisibility(View.INVISIBLE);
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
                mMyHandler.removeMessages(2);
                if (Math.abs(videoDuration - currentPosition) <= 10) {
                    keepRecord(currentChapter,currentSection,videoDuration);
                }
                if (mLivePlayer != null) {
                    mLivePlayer.stopPlay(true);
                }
                videoDuration = 0;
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
    private String currentVideoId;
    /**
     * Seek bar whose maximum is the video length in seconds; the player is seeked only when the
     * user lets go.
     */
    SeekBar.OnSeekBarChangeListener playSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags restart the 5-second auto-hide and update the time label;
            // setProgress calls made from progress events are ignored here.
            if (fromUser) {
                mMyHandler.removeMessages(0);
                mMyHandler.sendEmptyMessageDelayed(0, 5000);
                currentPlayTime.setText(dealPlayTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the progress tick and watch-time counter for the whole drag;
            // onStopTrackingTouch starts them again.
            mMyHandler.removeMessages(2);
            mMyHandler.removeMessages(10);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the tick and counter only if no tick is queued, even when the seek below is
            // refused.
            if (!mMyHandler.hasMessages(2)) {
                mMyHandler.sendEmptyMessage(2);
                mMyHandler.sendEmptyMessage(10);
            }
            // With fast-forward prohibited and the section not yet marked watched, a release past
            // the furthest second reached is refused: the player is not seeked and the next
            // progress event moves the bar back.
            if (prohibitFastForward && mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                    .getIs_watch()!=1&&seekBar.getProgress() > mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                    .getMax_second()) {
                Toast.makeText(OnlineVideoPlayerActivity.this, "禁止快进", Toast.LENGTH_SHORT).show();
                return;
            }
            currentPlayTime.setText(dealPlayTime(seekBar.getProgress()));
            currentPosition = seekBar.getProgress();
            mLivePlayer.seek(seekBar.getProgress());
        }
    };
    /**
     * When the finger lifts, the gesture mode is cleared and the gesture overlay hidden; every
     * event is then passed to the GestureDetector.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                GESTURE_FLAG = 0;
                gestureToast.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(motionEvent);
        }
    };
    /**
     * Runs on the handler's thread for each message id listed at mMyHandler; messages 2, 9 and 10
     * post themselves again, so removing the message stops their loop.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Auto-hide: acts only if the bars are still visible; the lock button's exit
                    // animation plays only in landscape.
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        controlBar.setVisibility(View.GONE);
                        lockBtn.setVisibility(View.GONE);
                        titleBar.setVisibility(View.INVISIBLE);
                        hideContorlBar();
                        hideTitleBar();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            hideLockBtn();
                        }
                        isShowing = false;
                    }
                    break;
                case 1:
                    // First start: unlocks the controls, shows both bars with the pause icon and,
                    // in landscape only, the speed button and, when supportClear is set, the
                    // definition button.
                    isAlready = true;
                    seekbarLayout.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    seekbarLayout.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                    fullScreenBtn.setVisibility(View.VISIBLE);
                    isLock = false;
                    showTitleBar();
                    showContorlBar();
                    controlBar.setBackgroundResource(R.drawable.video_player_control_bar_bg_gradual);
                    playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        playSpeed.setVisibility(View.VISIBLE);
                        titleBar.setBackgroundResource(R.drawable.video_player_title_bar_bg_gradual);
                        if (supportClear) {
                            selectClear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        titleBar.setBackgroundResource(R.drawable.video_player_title_bar_bg_gradual);
                    }
                    break;
                case 2:
                    // Repeating progress tick, posted again every keepDelayed ms at the end of
                    // this case; it also hides any loading view left from buffering.
                    if (loadingMore.getVisibility() == View.VISIBLE) {
                        loadingMore.setVisibility(View.GONE);
                        loadingMoreProgressbar.clearAnimation();
                    }
                    if (isEnd) {
                        isEnd = false;
                    }
                    // Retries a failed save on each tick, but only while the player is actually
                    // playing.
                    if (isKeepFail && mLivePlayer.isPlaying()) {
                        keepRecord(currentChapter, currentSection, currentPosition);
                    }
                    // 每隔30秒保存一次学习进度
                    currentPlaying++;
                    // Periodic save when the tick count reaches keepNode; currentPlaying is reset
                    // in the save callback's onFinished, not here.
                    if (currentPlaying == keepNode) {
                            keepRecord(currentChapter, currentSection, currentPosition);
                    }

                    // Asks the server about a face check when checks are switched on and the
                    // position sits on a listed check time or 10 seconds past one, or
                    // needCheckFace is set, e.g. check time 300 matches at 300 and at 310;
                    // position 0 never triggers.
                    if (verifySwitch != 0 && (mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                            .getFace_check_time().contains(currentPosition) || mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                            .getFace_check_time().contains(currentPosition - 10) || needCheckFace)
                            && currentPosition != 0) {
                        // Clears the forced request so that it is sent only once.
                        needCheckFace = false;
                            requestNeedCheck(currentPosition);

                    }
                    // Tracks the furthest second reached; the seek bar and the seek gesture use it
                    // as the fast-forward limit.
                    if (prohibitFastForward && mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getMax_second() < currentPosition) {
                        mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).setMax_second(currentPosition);
                    }
                    // The loop keeps going at the current speed's interval until something removes
                    // message 2.
                    mMyHandler.sendEmptyMessageDelayed(2, keepDelayed);
                    break;
                // Face check due: resets the countdown, shows the verify dialog, stops the tick
                // and counter and pauses the player with the play icon.
                case 7:
                    lockBtn.setVisibility(View.GONE);
                    hideLockBtn();
                    isShowing = false;
                    break;
                case 8:
                    autoGoCheckTime = 3;
                    showFaceVerify(false, false);
                    mMyHandler.removeMessages(2);
                    mMyHandler.removeMessages(10);
                    mLivePlayer.pause();
                    playBtn.setImageResource(R.drawable.btn_video_play_normal);
                    break;
                case 9:
                    // Shows the current countdown value and schedules itself again one second
                    // later, counting down to -1.
                    if (autoGoCheckTime >= 0) {
                        verifaceTimer.setText(autoGoCheckTime + "");
                        autoGoCheckTime--;
                        mMyHandler.sendEmptyMessageDelayed(9, 1000);
                    } else {
                        // Countdown over: launches the face activity chosen by verifaceAction with
                        // request code 100, the same one the dialog's OK button starts, and closes
                        // the dialog.
                        mMyHandler.removeMessages(9);
                                Intent intent = new Intent();
                                intent.putExtra("identify_type", 3);
                                intent.putExtra("object_id", mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSection_id() + "");
                                intent.putExtra("object_name", mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                                        .getSection_title());
                        if (verifaceAction == 1) {
                            intent.setClass(OnlineVideoPlayerActivity.this, BdFaceDetectActivity.class);
                        } else {
                            intent.setClass(OnlineVideoPlayerActivity.this, BdFaceLivenessActivity.class);
                        }
                                startActivityForResult(intent, 100);
                                autoGoCheckTime = 3;
                                verifaceTimer.setText(autoGoCheckTime + "");
                        mVerifyShowDialog.dismiss();
                    }
                    break;
                case 10:
                    // Counts one watched second per message, but only once the position has moved
                    // past 0.
                    if (currentPosition > 0) {
                        watchTime++;
                    }
                    mMyHandler.sendEmptyMessageDelayed(10,1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order matters: initData reads extras, preferences and flags that later steps use,
     * initVideo binds the player views and listeners, adjustBright and adjustVolume read the
     * starting levels, and initViewPager creates the catalogue fragment the other methods reach
     * through mLearnCourseCatalogueFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_online_video_player);
        initData();
        initVideo();
        adjustBright();
        adjustVolume();
        initViewPager();
        // Built once with a custom layout and reused by showFaceVerify; since it is not cancelable
        // and does not auto-dismiss, only its own buttons close it.
        mVerifyShowDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_verify_face2, false)
                .cancelable(false).autoDismiss(false).backgroundColor(Color.parseColor("#00ffffff")).build();
    }

    /**
     * Shows the face verification prompt, first returning a landscape player to portrait with the
     * same centered layout the restore button uses. isFailed switches to the retry text; OK
     * launches the face activity for request code 100, and the exit button closes the player.
     */
    private void showFaceVerify(boolean isHandler, boolean isFailed){
        if(isFinished){
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayout.setVisibility(View.VISIBLE);
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPlayerView.setLayoutParams(params);
            videoViewLayout.setLayoutParams(params);
        }
        String tips = "为确保是你本人学习视频课程，请拍摄你的面部头像，进行人脸识别验证";
        if (isFailed) {
            tips = "你的人脸识别验证没有通过，请重新认证";
        }

        View view = mVerifyShowDialog.getCustomView();
        TextView mTextViewTips = (TextView) view.findViewById(R.id.veriface_tips);
        TextView mTextViewCancel = (TextView) view.findViewById(R.id.veriface_cancel_btn);
        TextView mTextViewOk = (TextView) view.findViewById(R.id.veriface_btn);
        mTextViewTips.setText(tips);
        mTextViewCancel.setText("退出视频");
        LinearLayout operateLayout = (LinearLayout) view.findViewById(R.id.operate_layout);
        verifaceTimer = (TextView) view.findViewById(R.id.veriface_timer);
        LinearLayout timerLayout = (LinearLayout) view.findViewById(R.id.veriface_timer_layout);
            // This path shows the OK and exit buttons and hides the countdown row, so the user
            // starts the check by hand.
            operateLayout.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes identify_type 3 and the current section's id and title to the face
                // activity; its result code is handled in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("identify_type", 3);
                intent.putExtra("identify_type", 3);
                intent.putExtra("object_id", mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSection_id() + "");
                intent.putExtra("object_name", mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                        .getSection_title());
                if (verifaceAction == 1) {
                    intent.setClass(OnlineVideoPlayerActivity.this, BdFaceDetectActivity.class);
                } else {
                    intent.setClass(OnlineVideoPlayerActivity.this, BdFaceLivenessActivity.class);
                }
                startActivityForResult(intent, 100);
                mVerifyShowDialog.dismiss();
            }
        });

        // Leaving here closes the player without saving first.
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyShowDialog.dismiss();
                OnlineVideoPlayerActivity.this.finish();
            }
        });


        mVerifyShowDialog.show();
    }


    /**
     * The title bar, control bar and loading views are bound before the player is set up, because
     * the player listener touches them as soon as events arrive.
     */
    private void initVideo() {
        initTitleBar();
        initControlBar();
        initLoadingMore();
// 1. 创建首次播放Player对象
        if (mLivePlayer == null) {
            mLivePlayer = new TXVodPlayer(this);
            TXLiveBase.setLogLevel(2);
        }
// 2. 创建接收视频View控件
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
// 3. 将 PlayerView 绑定 Player 对象，用于接收渲染图像
        mLivePlayer.setPlayerView(mPlayerView);
// 4. 监听事件通知
        mLivePlayer.setVodListener(mITXVodPlayListener);
// 5. 创建点播自定义规则类，可以对点播过程的功能进行自定义设置
        mPlayConfig = new TXVodPlayConfig();
        // A default TXVodPlayConfig is applied; nothing in it is changed here.
        mLivePlayer.setConfig(mPlayConfig);
//6. 设置播放引擎的渲染方式
        mLivePlayer.enableHardwareDecode(true);
        mLivePlayer.setRenderMode(1);
        // Touches on this view go through mOnTouchListener to the gesture detector; videoPlay
        // makes it unclickable until playback begins.
        mSurfaceViewClick = (TextView) findViewById(R.id.live_video_player_surfaceview_click);
        mSurfaceViewClick.setOnTouchListener(mOnTouchListener);
        // Starts the orientation listener, which onDestroy disables.
        startRotateListener();
    }

    /**
     * Reads the course ids from the intent, the user from the application, stored permission
     * values from preferences and feature flags from the project module; missing int extras
     * default to 0.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        courseId = intent.getIntExtra("course_id", 0);
        courseDetail_id = intent.getIntExtra("courseDetail_id", 0);
        courseTitle = intent.getStringExtra("course_title");
        courseImage = intent.getStringExtra("course_image");
        classId = intent.getIntExtra("class_id", 0);
        type = intent.getIntExtra("type", 0);

        courseType = intent.getStringExtra("course_type");
        subjectId = intent.getIntExtra("subject_id", 0);
        courseIdBj = intent.getIntExtra("course_id_bj", 0);
        screenWidth = ScreenUtil.getScreenwidth(this);
        // Created here so that it exists before any listener or callback can post a message.
        mMyHandler = new MyHandler(mHandlerMessage);
        mUserInfoDao = new UserInfoDao();
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        // After this registration onNetworkConnected keeps networkType current; onDestroy
        // unregisters it.
        NetStateReceiver.registerNetworkStateReceiver(this);
        mPlayShared = getSharedPreferences("operate_base", Context.MODE_PRIVATE);
        mShared = getSharedPreferences("permission", Context.MODE_PRIVATE);
        // Values read from the "permission" preferences; missing keys fall back to 0, empty
        // strings or 0f.
        userMukeId = mShared.getInt("user_muke_id", 0);
        majorCode = mShared.getString("user_major_code", "");
        cardId = mShared.getString("student_id_card", "");
        checkScale = mShared.getFloat("face_check_scale", 0f);
        liveConfidence = mShared.getFloat("face_check_living", 0f);
        mParentLayout = (RelativeLayout) findViewById(R.id.online_player_parent_layout);
        // Listens for course_expire, update_download_state and update_play_state broadcasts until
        // onDestroy unregisters it.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
        // Tick interval for normal speed; the speed buttons change it.
        keepDelayed = 1000;
        mProjectModule =
                mMyApplication.getProjectModule();
        // Any face_check entry with im_id 191 sets needAliLiveCheck; with no such entry it stays
        // false.
        for (int i = 0; i < mProjectModule.getFace_check().size(); i++) {
            int imId = mProjectModule.getFace_check().get(i).getIm_id();
            if (mProjectModule.getFace_check().get(i).getIm_id() == 191) {
                needAliLiveCheck = true;
            }
        }
        // When several veriface_classify entries have type 3, the last one decides verifaceAction;
        // with none it stays 0, which starts the liveness activity.
        for (int i = 0; i < mProjectModule.getVeriface_classify().size(); i++) {
            if (mProjectModule.getVeriface_classify().get(i).getVeriface_type() == 3) {
                verifaceAction = mProjectModule.getVeriface_classify().get(i).getVeriface_action();
            }
        }
        videoModuleShow = mProjectModule.getVideo_module_show();
        // Video module flags: 240 sets supportClear, 284 prohibitFastForward, 287 copies im_type
        // into faceCheckNum, 293 prohibitDownload and 294 progressTips; a flag with no matching
        // entry stays false.
        for (int i = 0; i < mProjectModule.getVideo_module().size(); i++) {
            if (mProjectModule.getVideo_module().get(i).getIm_id() == 240) {
                supportClear = true;
            }
            if (mProjectModule.getVideo_module().get(i).getIm_id() == 284) {
                prohibitFastForward = true;
            }
            if (mProjectModule.getVideo_module().get(i).getIm_id() == 287) {
                faceCheckNum = mProjectModule.getVideo_module().get(i).getIm_type();
            }

            if (mProjectModule.getVideo_module().get(i).getIm_id()==293){
                prohibitDownload = true;
            }
            if (mProjectModule.getVideo_module().get(i).getIm_id()==294){
                progressTips = true;
            }
        }
        // Fetches the course details that set verifySwitch and the order-study flag.
        requestCourseDetails();
    }

    /**
     * The catalogue tab is always present; the discussion tab is added only when no course_type
     * extra was passed. The title array must match mFragments in count and order.
     */
    private void initViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.learn_course_online_player_viewpager);
        mFragments = new ArrayList<>();
        mLearnCourseCatalogueFragment = new LearnCourseCatalogueFragment();
        mLearnCourseCommentFragment = new LearnCourseCommentFragment();
        mFragments.add(mLearnCourseCatalogueFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", courseId);
        bundle.putString("course_title", courseTitle);
        bundle.putString("course_image", courseImage);
        mLearnCourseCatalogueFragment.setArguments(bundle);

        String mStringArray[];
        if (courseType == null) {
            mFragments.add(mLearnCourseCommentFragment);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("course_id", courseId);
            mLearnCourseCommentFragment.setArguments(bundle1);
            mStringArray = new String[]{"目录", "讨论"};
        } else {
            mStringArray = new String[]{"目录"};
        }
        mCommonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mStringArray);
        mViewPager.setAdapter(mCommonPagerAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout = (TabLayout) findViewById(R.id.learn_course_online_player_tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        // Bottom area below the player; landscape hides it and portrait shows it again.
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * Binds the title bar and builds the speed and definition popups; both popups share
     * mOnClickListener or the item listener, so their clicks are handled there.
     */
    private void initTitleBar() {
        titleBar = (LinearLayout) findViewById(R.id.learn_course_player_title_bar);
        videoTitle = (TextView) findViewById(R.id.learn_course_player_video_title);
        videoTitle.setSelected(true);
        backBtn = (ImageButton) findViewById(R.id.learn_course_player_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        restoreBtn = (ImageButton) findViewById(R.id.restore_screen_btn);
        restoreBtn.setOnClickListener(mOnClickListener);
        selectBtn = (Button) findViewById(R.id.learn_course_player_select_video_btn);
        // The bars count as shown from the start, so the first tap hides them.
        isShowing = true;
        playSpeed = (TextView) findViewById(R.id.play_speed);
        playSpeed.setOnClickListener(mOnClickListener);
        selectClear = (TextView) findViewById(R.id.select_clear);
        selectClear.setOnClickListener(mOnClickListener);
        View view = View.inflate(this, R.layout.popup_play_speed, null);
        mCustomPopup = new CustomPopup(this, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomPopup.setAnimationStyle(R.style.play_speed_popup);
        speed1 = (TextView) view.findViewById(R.id.play_speed1);
        speed2 = (TextView) view.findViewById(R.id.play_speed2);
        speed3 = (TextView) view.findViewById(R.id.play_speed3);
        speed4 = (TextView) view.findViewById(R.id.play_speed4);
        speed5 = (TextView) view.findViewById(R.id.play_speed5);
        speed1.setOnClickListener(mOnClickListener);
        speed2.setOnClickListener(mOnClickListener);
        speed3.setOnClickListener(mOnClickListener);
        speed4.setOnClickListener(mOnClickListener);
        speed5.setOnClickListener(mOnClickListener);
        View clearView = View.inflate(this, R.layout.popup_video_clear, null);
        mClearPopup = new CustomPopup(this, clearView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mClearPopup.setAnimationStyle(R.style.play_speed_popup);
        clearList = (ListView) clearView.findViewById(R.id.select_clear_list);
        clearList.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * One listener for every button on the player, the popups and the help dialog, switched on the
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // In landscape, back only returns to portrait; in portrait it posts the
                // pause-style save and finishes with result code 40 one second later.
                case R.id.learn_course_player_back_btn:
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isFullScreen = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        keepRecord2(currentChapter,currentSection,currentPosition);
                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                OnlineVideoPlayerActivity.this.setResult(40, intent);
                                OnlineVideoPlayerActivity.this.finish();
                            }
                        }, 1000);
                    }
                    break;
                // mClick tells the orientation listener that the button chose this orientation, so
                // its next reading does not at once undo it.
                case R.id.learn_course_player_full_screen_btn:
                    mClick = true;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        bottomLayout.setVisibility(View.VISIBLE);
                        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        bottomLayout.setVisibility(View.GONE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // Centers the player and its frame with full width and content height, in both
                    // directions of the switch.
                    LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPlayerView.setLayoutParams(params);
                    videoViewLayout.setLayoutParams(params);
                    break;
                case R.id.learn_course_player_lock_btn:
                    // isLock and isOperate flip together, so the lock button also controls whether
                    // the back key can leave landscape.
                    isLock = !isLock;
                    isOperate = !isOperate;
                    if (!isLock) {
                        lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                        showContorlBar();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            showTitleBar();
                        }
                        titleBar.setVisibility(View.VISIBLE);
                        controlBar.setVisibility(View.VISIBLE);
                        // Unlocked: the bars hide again after 5 seconds and any pending
                        // lock-button hide is cancelled.
                        mMyHandler.sendEmptyMessageDelayed(0, 5000);
                        mMyHandler.removeMessages(7);
                        isShowing = true;
                    } else {
                        lockBtn.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        hideContorlBar();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            hideTitleBar();
                            titleBar.setVisibility(View.GONE);
                        }
                        controlBar.setVisibility(View.GONE);
                        mMyHandler.removeMessages(0);
                        // Locked: the bars stop auto-hiding and the lock button itself hides after
                        // 5 seconds through message 7.
                        mMyHandler.sendEmptyMessageDelayed(7, 5000);
                        isShowing = false;
                    }
                    break;
                case R.id.learn_course_player_play_btn:
                    // Mobile-data gate: without WIFI and without the stored wifi_play consent, the
                    // dialog is shown instead of playing or pausing.
                    boolean wifiPlay = mPlayShared.getBoolean("wifi_play", false);
                    if (!networkType.equals("WIFI") && !wifiPlay) {
                        noWifiConfirm();
                        return;
                    }
                    // Pausing stops the tick and counter and posts a pause-style save with the
                    // current position.
                    if (mLivePlayer.isPlaying()) {
                        mLivePlayer.pause();
                        mMyHandler.removeMessages(2);
                        mMyHandler.removeMessages(10);
                        playBtn.setImageResource(R.drawable.btn_video_play_normal);
                        keepRecord2(currentChapter, currentSection, currentPosition);
                    } else {
                        mLivePlayer.resume();
                        // 开始播放再开始计算学习时长
                        if (!mMyHandler.hasMessages(2)) {
                            mMyHandler.sendEmptyMessage(2);
                        }
                            playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                        // Both hasMessages checks keep a second tick or counter loop from being
                        // queued when resume is tapped while one is still pending.
                        if (!mMyHandler.hasMessages(10)) {
                            mMyHandler.sendEmptyMessage(10);
                        }
                    }
                    break;
                // Toggles play and pause without touching the tick, the counter or the saves.
                case R.id.live_video_player_play_btn:
                    if (mLivePlayer.isPlaying()) {
                        mLivePlayer.pause();
                        playBtn.setImageResource(R.drawable.btn_video_play_normal);
                    } else {
                        mLivePlayer.resume();
                        playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                    }
                    break;
                // Restarts the current URL from scratch; after an end the resume second becomes
                // "0" so the begin handler seeks to the start, and clearing isAlready lets the
                // first-start setup run again.
                case R.id.live_video_replay:
                    playFinishTip.setVisibility(View.GONE);
                    mLivePlayer.resume();
                    isAlready = false;
                    isPlayFail = false;
                    if (isPlayEnd) {
                        second = "0";
                    }
                    if (loadingMore.getVisibility() == View.GONE) {
                        loadingMore.setVisibility(View.VISIBLE);
                        loadingMoreProgressbar.startAnimation(animation);
                    }
                    titleBar.setVisibility(View.INVISIBLE);
                    mLivePlayer.startPlay(palyUrl);
                    break;
                // Same restart for the fail tip: the stored URL is played again from the saved
                // second, or from 0 after an end.
                case R.id.live_video_retry:
                    playFailTip.setVisibility(View.GONE);
                    mLivePlayer.resume();
                    isPlayFail = false;
                    isAlready = false;
                    if (isPlayEnd) {
                        second = "0";
                    }
                    if (loadingMore.getVisibility() == View.GONE) {
                        loadingMore.setVisibility(View.VISIBLE);
                        loadingMoreProgressbar.startAnimation(animation);
                    }
                    titleBar.setVisibility(View.INVISIBLE);
                    mLivePlayer.startPlay(palyUrl);
                    break;
                case R.id.watch_help:
                    mHelpMaterialDialog.show();
                    break;
                case R.id.have_know:
                    mHelpMaterialDialog.dismiss();
                    break;
                // Opening the speed popup hides the bars and cancels their auto-hide.
                case R.id.play_speed:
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
                // Each speed sets keepDelayed to 1000 divided by the rate so a tick still covers
                // about one second of video: 0.75x gives 1333, 1.0x 1000, 1.25x 800, 1.5x 666 and
                // 2.0x 500.
                case R.id.play_speed1:
                    mLivePlayer.setRate(0.75f);
                    keepDelayed = 1333;
                    speed1.setTextColor(getResources().getColor(R.color.common_green));
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    mCustomPopup.dismiss();
                    Toast.makeText(OnlineVideoPlayerActivity.this, "已切换为0.75倍速度播放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed2:
                    mLivePlayer.setRate(1.0f);
                    keepDelayed = 1000;
                    speed2.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    mCustomPopup.dismiss();
                    Toast.makeText(OnlineVideoPlayerActivity.this, "已切换为正常速度播放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed3:
                    mLivePlayer.setRate(1.25f);
                    keepDelayed = 800;
                    speed3.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    mCustomPopup.dismiss();
                    Toast.makeText(OnlineVideoPlayerActivity.this, "已切换为1.25倍速度播放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed4:
                    mLivePlayer.setRate(1.5f);
                    keepDelayed = 666;
                    speed4.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed5.setTextColor(Color.WHITE);
                    mCustomPopup.dismiss();
                    Toast.makeText(OnlineVideoPlayerActivity.this, "已切换为1.5倍速度播放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.play_speed5:
                    mLivePlayer.setRate(2.0f);
                    keepDelayed = 500;
                    speed5.setTextColor(getResources().getColor(R.color.common_green));
                    speed1.setTextColor(Color.WHITE);
                    speed2.setTextColor(Color.WHITE);
                    speed3.setTextColor(Color.WHITE);
                    speed4.setTextColor(Color.WHITE);
                    mCustomPopup.dismiss();
                    Toast.makeText(OnlineVideoPlayerActivity.this, "已切换为2.0倍速度播放", Toast.LENGTH_SHORT).show();
                    break;
                // Opening the definition popup hides the bars and builds a fresh adapter that
                // marks the current transcodingType.
                case R.id.select_clear:
                    mClearPopup.showAtLocation(mParentLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    titleBar.setVisibility(View.GONE);
                    controlBar.setVisibility(View.GONE);
                    lockBtn.setVisibility(View.GONE);
                    hideContorlBar();
                    hideTitleBar();
                    hideLockBtn();
                    mMyHandler.removeMessages(0);
                    isShowing = false;
                    // The definition list is taken from mVideoCatalog.getList() indexed by
                    // currentChapter.
                    mVideoClearAdapter = new VideoClearAdapter(OnlineVideoPlayerActivity.this, mVideoCatalog.getList().
                            get(currentChapter).getTranscoding_list(), transcodingType);
                    clearList.setAdapter(mVideoClearAdapter);
                    break;
                // Leaves full screen: requests portrait, shows the bottom area, clears the
                // fullscreen flag and centers the player.
                case R.id.restore_screen_btn:

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    LayoutParams params2 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPlayerView.setLayoutParams(params2);
                    videoViewLayout.setLayoutParams(params2);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Switching definition: every chapter's default_video becomes the chosen definition, then the
     * current section restarts from its saved second with the chosen URL.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            transcodingType = position;
            mVideoClearAdapter.update(transcodingType);
            titleBar.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            lockBtn.setVisibility(View.GONE);
            hideContorlBar();
            hideTitleBar();
            hideLockBtn();
            mMyHandler.removeMessages(0);
            isShowing = false;
            mClearPopup.dismiss();
            // Clearing the length makes the progress handler read the new stream's length and
            // apply the resume seek.
            videoDuration = 0;
            for (int i = 0; i < mVideoCatalog.getList().size(); i++) {
                mVideoCatalog.getList().get(i).setDefault_video(mVideoCatalog.getList().get(currentChapter).getTranscoding_list().get(transcodingType).getDefinition());
            }
            videoPlay(currentChapter,currentSection,mVideoCatalog.getList().get(currentChapter).getTranscoding_list().get(transcodingType).getUrl(),mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSection_title(),mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSecond(),mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getVideo_qq_video_id());

        }
    };


    /**
     * Binds the control bar, seek bar, fail and finish tips and the help dialog; isLock and
     * isOperate start true, so gestures and the lock do nothing until playback begins.
     */
    private void initControlBar() {
        controlBar = (LinearLayout) findViewById(R.id.learn_course_player_control_bar);
        playBtn = (ImageButton) findViewById(R.id.learn_course_player_play_btn);
        playBtn.setOnClickListener(mOnClickListener);
        seekbarLayout = (LinearLayout) findViewById(R.id.learn_course_player_seekbar_layout);
        fullScreenBtn = (ImageButton) findViewById(R.id.learn_course_player_full_screen_btn);
        fullScreenBtn.setOnClickListener(mOnClickListener);
        playSeekBar = (SeekBar) findViewById(R.id.learn_course_player_seekbar);
        playSeekBar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
        currentPlayTime = (TextView) findViewById(R.id.learn_course_player_current_play_time);
        totalPlayTime = (TextView) findViewById(R.id.learn_course_player_total_play_time);
        isLock = true;
        isOperate = true;
        lockBtn = (ImageButton) findViewById(R.id.learn_course_player_lock_btn);
        lockBtn.setOnClickListener(mOnClickListener);
        playFail = (TextView) findViewById(R.id.live_video_player_fail);
        playFailTip = (LinearLayout) findViewById(R.id.live_video_play_fail_tip);
        playFinishTip = (LinearLayout) findViewById(R.id.live_video_play_finish);
        playContinue = (TextView) findViewById(R.id.live_video_play_continue);
        reTryBtn = (TextView) findViewById(R.id.live_video_replay);
        reTryBtn.setOnClickListener(mOnClickListener);
        replayBtn = (TextView) findViewById(R.id.live_video_retry);
        replayBtn.setOnClickListener(mOnClickListener);
        watchHelp = (ImageButton) findViewById(R.id.watch_help);
        watchHelp.setOnClickListener(mOnClickListener);
        // Help dialog opened by the help button and closed by its own have_know button through
        // mOnClickListener.
        mHelpMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_video_help, false).cancelable(true).build();
        View view = mHelpMaterialDialog.getCustomView();
        TextView mTextViewYes = (TextView) view.findViewById(R.id.have_know);
        mTextViewYes.setOnClickListener(mOnClickListener);
    }

    private void initLoadingMore() {
        loadingMore = (LinearLayout) findViewById(R.id.live_video_player_loading_more);
        loadingMoreProgressbar = (ImageView) findViewById(R.id.live_video_player_loading_more_progressbar);
        animation = AnimationUtils.loadAnimation(this, R.anim.video_loading_more_anim);
        // Turns the loading spin into 12 discrete frames, e.g. input 0.49 gives floor(5.88)/12 =
        // 5/12 and input 0.5 gives 6/12.
        animation.setInterpolator(new Interpolator() {
            private final int frameCount = 12;

            @Override
            public float getInterpolation(float input) {
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    /**
     * Binds the gesture overlay views, creates the gesture detector and starts brightData from the
     * system setting scaled from 0–255 to percent, e.g. 128 gives about 50.2; if the setting is
     * missing, temp stays 0.
     */
    private void adjustBright() {
        gestureToast = (LinearLayout) findViewById(R.id.live_video_player_gesture_toast);
        gestureType = (ImageView) findViewById(R.id.live_video_player_gesture_type);
        showData = (TextView) findViewById(R.id.live_video_player_show_data);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        ContentResolver cResolver = this.getContentResolver();
        int temp = 0;
        try {
            temp = Settings.System.getInt(cResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
        }
        brightData = temp * 100 / 255f;
        // Keeps the window attributes that the brightness gesture edits and writes back.
        lp = getWindow().getAttributes();
    }


    /**
     * Reads the music-stream volume and its maximum; writing the same value back leaves the volume
     * unchanged, and volumeData becomes its percentage.
     */
    private void adjustVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
        volumeData = currentVolume * 100 / maxVolume;
    }

    /**
     * Adds the delta to the cached currentVolume and applies it cut down to an int, so the cache
     * must be in step with the stream before calling.
     */
    public void SetVolume(float volume) {
        currentVolume += volume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
    }

    /**
     * Window attributes shared by adjustBright and the brightness gesture.
     */
    WindowManager.LayoutParams lp;

    /**
     * Adds brightness/255 to the window's current screenBrightness and keeps it between 0.05 and
     * 1; brightData and the label change only when one of those limits is hit.
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness += brightness / 255.0f;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            showData.setText("100%");
            brightData = 100;
        } else if (lp.screenBrightness < 0.05f) {
            lp.screenBrightness = 0.05f;
            brightData = 5;
            showData.setText("5%");

        }
        getWindow().setAttributes(lp);
    }

    /**
     * Picks the section to resume: the chapter whose id equals video_watch_chapter_id (chapters of
     * type 2 are skipped), then within it the section whose id equals video_watch_section_id. With
     * no match the indices keep their old values, 0 and 0 on first use.
     */
    public void getContents(VideoCatalog videoCatalog) {
        mVideoCatalog = videoCatalog;
        for (int i = 0; i < mVideoCatalog.getList().size(); i++) {
            if (mVideoCatalog.getList().get(i).getChapter_type() != 2) {
                if (mVideoCatalog.getVideo_watch_chapter_id() == mVideoCatalog.getList().get(i).getChapter_id()) {
                    currentChapter = i;
                    for (int j = 0; j < mVideoCatalog.getList().get(currentChapter).getSection().size(); j++) {
                        if (mVideoCatalog.getVideo_watch_section_id() == mVideoCatalog.getList().get(currentChapter).getSection().get(j).getSection_id()) {
                            currentSection = j;
                            currentVideoId = mVideoCatalog.getList().get(currentChapter).getSection().get(j).getVideo_id();
                            break;
                        }
                    }
                }
            }
        }
        // Marks the chosen chapter and section in the catalogue fragment before playing it.
        mLearnCourseCatalogueFragment.vaildChapterId = mVideoCatalog.getList().get(currentChapter).getChapter_id();
        mLearnCourseCatalogueFragment.mAdapter.update(currentChapter, currentSection);
        videoPlay(currentChapter, currentSection, mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getVideo_qq_video_url(),
                mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                        .getSection_title(),
                mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSecond(), mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getVideo_qq_video_id());
        // The first tick after this start asks the server about a face check even when no check
        // time matches.
        needCheckFace = true;
    }


    /**
     * Asks the server whether this section needs a face check now. The reply may fill the
     * section's check times, show a progress tip and, when a check is due, send message 8 to pause
     * and prompt.
     */
    public void requestNeedCheck( int currentPosition) {
        // Kept so that a successful check removes this position from the check times.
        removePosition = currentPosition;
        // The URL carries the user, project type, section id and faceCheckNum; the only query
        // parameter sent is face_time.
        String url = String.format(RequestUrl.NEED_FACE_CHECK, userId, collegeType, mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection).getSection_id(), faceCheckNum);
        Map<String, String> params = new HashMap<>();
        params.put("face_time", "1");
        MyCallBack myCallBack = new MyCallBack(OnlineVideoPlayerActivity.this, mParentLayout,
                false, false, false, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                VideoCatalog.VideoCatalogList.VideoCatalogSection mSection = mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    int mSurplusNum = jsonObject.getInt("surplus_num");
                    String progress = jsonObject.getString("progress");
                    String time = jsonObject.getString("time");
                    Log.e("ffff",time+"kkkk");
                    // Fills the section's check times from the server's time string only when
                    // checks remain and the local list is empty, so a list that still has entries
                    // is not replaced.
                    if (mSurplusNum != 0 && !TextUtil.isEmpty(time) && mSection.getFace_check_time().size() == 0) {
                        List<Integer> faceCheckTime = new ArrayList<>();
                        faceCheckTime = StringUtils.getIntegerTransform(time);
                        mSection.setFace_check_time(faceCheckTime);
                    }
                    // Project type 20409 and all other types go through the same tip and trigger
                    // steps below.
                    if (collegeType.equals("20409")) {
                        if (progressTips) {
                            if (mSurplusNum == 0) {
                                Toast.makeText(OnlineVideoPlayerActivity.this, "本小节观看进度" + progress + "%，签到已达标", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OnlineVideoPlayerActivity.this, "本小节观看进度" + progress + "%，还需签到" + mSurplusNum + "次", Toast.LENGTH_LONG).show();
                            }
                        }
                        // A check is due when status is 1, checks remain and the position is at or
                        // past any check time, e.g. times [300, 900] at position 450 trigger
                        // through 300.
                        if (status == 1 && mSurplusNum > 0) {
                            for (int i = 0; i < mSection.getFace_check_time().size(); i++) {
                                if (currentPosition >= mSection.getFace_check_time().get(i)) {
                                    mMyHandler.sendEmptyMessage(8);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (progressTips) {
                            if (mSurplusNum == 0) {
                                Toast.makeText(OnlineVideoPlayerActivity.this, "本小节观看进度" + progress + "%，签到已达标", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OnlineVideoPlayerActivity.this, "本小节观看进度" + progress + "%，还需签到" + mSurplusNum + "次", Toast.LENGTH_LONG).show();

                            }
                        }
                        // The same due-check rule for all other project types.
                        if (status == 1 && mSurplusNum > 0) {
                            for (int i = 0; i < mSection.getFace_check_time().size(); i++) {
                                if (currentPosition >= mSection.getFace_check_time().get(i)) {
                                    mMyHandler.sendEmptyMessage(8);
                                    break;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        };
        // Sends the GET through XUtil with the callback above.
        XUtil.Get(url, params, myCallBack);
    }

    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour up, e.g. 125 gives "02:05" and 3725
     * gives 1 hour, 62 minutes, 62 % 60 = 2 and 5 seconds, so "01:02:05".
     */
    private String dealPlayTime(long time) {
        LogUtil.e("dealPlayTime", "time=" + time);
        int second = 60;
        int hour = second * 60;
        long hours = time / hour;
        long minuteTime = time / second;
        long secondTime = time % second;
        int minute = 60;
        long minuteTimes = minuteTime % minute;
        if(hours>0){
            return String.format("%02d:%02d:%02d", hours, minuteTimes, secondTime);
        }else{
            return String.format("%02d:%02d", minuteTimes, secondTime);
        }
    }

    /**
     * Starts a section's video. It stores the arguments for later restarts, passes the mobile-data
     * gate, saves the new section's resume point, cancels the timers, resets the play flags and
     * locks the UI, then starts the URL; the begin event then takes over.
     */
    public void videoPlay(int chapter,int section,String videoUrl,String title,String second,String v_qq_video_id) {
        currentChapter = chapter;
        currentSection = section;
        palyUrl = videoUrl;
        palyTitle = title;
        this.second = second;
        this.v_qq_video_id = v_qq_video_id;
        // Without WIFI and without stored consent, the dialog is shown and nothing is played; its
        // OK button calls this method again with the stored arguments.
        boolean wifiPlay = mPlayShared.getBoolean("wifi_play", false);
        if (!networkType.equals("WIFI") && !wifiPlay) {//不是wifi环境下判断是否允许播放
            noWifiConfirm();
            return;
        }
        // Saves the new section's resume point before playing it; second must parse as an int
        // here.
        keepRecord2(chapter,  section,Integer.parseInt(second));
        mMyHandler.removeMessages(0);
        mMyHandler.removeMessages(2);
        mMyHandler.removeMessages(10);
        isAlready = false;
        playFailTip.setVisibility(View.GONE);
        playFinishTip.setVisibility(View.GONE);
        isPlayFail = false;
        isPlayEnd = false;
        // Stops the old stream first so that its events do not mix with the new one's.
        mLivePlayer.stopPlay(true);
        videoViewLayout.setBackgroundResource(R.drawable.player_tip_bg);
        playBtn.setVisibility(View.INVISIBLE);
        seekbarLayout.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.INVISIBLE);
        isLock = true;
        isOperate = true;
        // Touches are ignored until the begin event makes the view clickable again.
        mSurfaceViewClick.setClickable(false);
        if (loadingMore.getVisibility() == View.GONE) {
            loadingMore.setVisibility(View.VISIBLE);
            loadingMoreProgressbar.startAnimation(animation);
        }
        mLivePlayer.startPlay(videoUrl);
        videoTitle.setText(courseTitle + "  " + title);
        // The first periodic save comes 30 ticks after this start.
        keepNode = 30;

    }

    /**
     * Posts a progress save for the given chapter and section indices with timer as the watched
     * second, updating the local catalogue first. Status -1 (course outside its study period) or
     * -2 (course missing) broadcasts course_expire and closes the player; a failed request pauses
     * playback and marks the save for retry.
     */
    public void keepRecord(int chapterIndex, int sectionIndex, int timer) {
        isKeepFail = false;
        // The local copy is updated before the request, so a later restart resumes here even if
        // the request fails.
        mVideoCatalog.getList().get(chapterIndex)
                .getSection().get(sectionIndex)
                .setSecond(String.valueOf(timer));
        String url = String.format(RequestUrl.SAVE_VIDEO_WATCH_LOG_V2, userId, collegeType);
        VideoCatalog.VideoCatalogList.VideoCatalogSection videoCatalogSection = mVideoCatalog.getList()
                .get(chapterIndex).getSection().get(sectionIndex);
        Map<String, Object> data = new HashMap<>();
        data.put("course_id", String.valueOf(courseId));
        data.put("subject_bj_id", String.valueOf(courseIdBj));
        data.put("chapter_id", String.valueOf(mVideoCatalog.getList().get(chapterIndex).getChapter_id()));
        data.put("section_id", String.valueOf(videoCatalogSection.getSection_id()));
        // second and face_num are sent as numbers, the ids as strings.
        data.put("second", timer);
        data.put("port", "2");
        data.put("project_type", collegeType);
        data.put("face_num", faceCheckNum);


        MyCallBack callback = new MyCallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject obj;
                try {
                    // Reads the status field; a body that does not parse becomes an empty string,
                    // which matches neither error code.
                    obj = new JSONObject(result);
                    result = obj.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "";
                }

                // course_expire also reaches this activity's own UpdateReceiver, which finishes it
                // as well.
                if (result.equals("-1")) {
                    Toast.makeText(OnlineVideoPlayerActivity.this, "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("course_expire");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    OnlineVideoPlayerActivity.this.sendBroadcast(intent);
                    OnlineVideoPlayerActivity.this.finish();
                } else if (result.equals("-2")) {
                    Toast.makeText(OnlineVideoPlayerActivity.this, "当前课程不存在", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("course_expire");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    OnlineVideoPlayerActivity.this.sendBroadcast(intent);
                    OnlineVideoPlayerActivity.this.finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marks the failure so message 2 retries the save on each tick once playback runs
                // again, and pauses the player.
                isKeepFail = true;

                Toast.makeText(OnlineVideoPlayerActivity.this, "学习进度保存失败，已暂停播放", Toast.LENGTH_LONG).show();
                if (mLivePlayer != null) {
                    mLivePlayer.pause();
                    playBtn.setImageResource(R.drawable.btn_video_play_normal);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Runs after success, error or cancel alike, so the tick count and the catalogue
            // reload happen whatever the outcome.
            @Override
            public void onFinished() {
                super.onFinished();
                // Restarts the count for the next periodic save.
                currentPlaying = 0;
                keepNode = 30;
                // Asks the catalogue fragment to reload after every save attempt.
                mLearnCourseCatalogueFragment.requestCatalogue(true,false,
            false,false);
            }
        };
        XUtil.Post(url, data, callback);

    }

    //保存播放进度并刷新目录
    public void keepRecord2(int chapterIndex, int sectionIndex, int timer) {
        // Same save as keepRecord with status "pause" and the counted watch seconds as totaltime
        // added. Callers use it on pause, back, end, section change and activity pause.
        isKeepFail = false;
        mVideoCatalog.getList().get(chapterIndex)
                .getSection().get(sectionIndex)
                .setSecond(String.valueOf(timer));
        String url = String.format(RequestUrl.SAVE_VIDEO_WATCH_LOG_V2, userId, collegeType);
        VideoCatalog.VideoCatalogList.VideoCatalogSection videoCatalogSection = mVideoCatalog.getList()
                .get(chapterIndex).getSection().get(sectionIndex);
        Map<String, Object> data = new HashMap<>();
        data.put("course_id", String.valueOf(courseId));
        data.put("subject_bj_id", String.valueOf(courseIdBj));
        data.put("chapter_id", String.valueOf(mVideoCatalog.getList().get(chapterIndex).getChapter_id()));
        data.put("section_id", String.valueOf(videoCatalogSection.getSection_id()));
        data.put("second", timer);
        data.put("port", "2");
        data.put("project_type", collegeType);
        data.put("face_num", faceCheckNum);
        // These two fields are what set this save apart from keepRecord.
        data.put("status", "pause");
        data.put("totaltime", watchTime);


        MyCallBack callback = new MyCallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(String result) {
                // watchTime is reset only on success, so seconds counted before a failed save are
                // sent again with the next one.
                watchTime=0;
                // The whole response body is compared with -1 and -2 here.
                if (result.equals("-1")) {
                    Toast.makeText(OnlineVideoPlayerActivity.this, "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("course_expire");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    OnlineVideoPlayerActivity.this.sendBroadcast(intent);
                    OnlineVideoPlayerActivity.this.finish();
                } else if (result.equals("-2")) {
                    Toast.makeText(OnlineVideoPlayerActivity.this, "当前课程不存在", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("course_expire");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    OnlineVideoPlayerActivity.this.sendBroadcast(intent);
                    OnlineVideoPlayerActivity.this.finish();
                }

            }

            // Same failure handling as keepRecord: retry flag set, player paused.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isKeepFail = true;

                Toast.makeText(OnlineVideoPlayerActivity.this, "学习进度保存失败，已暂停播放", Toast.LENGTH_LONG).show();
                if (mLivePlayer != null) {
                    mLivePlayer.pause();
                    playBtn.setImageResource(R.drawable.btn_video_play_normal);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                super.onFinished();
                currentPlaying = 0;
                keepNode = 30;
                mLearnCourseCatalogueFragment.requestCatalogue(true,false,
            false,false);
            }
        };
        XUtil.Post(url, data, callback);

    }


    /**
     * Reports the player's length for the current video id with video_status "video_time"; the
     * reply is not read and the play state is not changed.
     */
    public void keepRecord3(float timer) {
        String url = String.format(RequestUrl.SAVE_VIDEO_WATCH_LOG_V2, userId, collegeType);
        Map<String, Object> data = new HashMap<>();
        // v_qq_video_id comes from the last videoPlay call.
        data.put("v_play_time", timer);
        data.put("v_qq_video_id", v_qq_video_id);
        data.put("video_status", "video_time");


        MyCallBack callback = new MyCallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        };
        // Posted once per start, from the first begin event.
        XUtil.Post(url, data, callback);

    }


    /**
     * Clears the known length so the next progress event reads it again and applies the resume
     * seek.
     */
    public void keepRecordLimit() {
        videoDuration = 0;

        if (currentPosition > 20 && currentPosition < videoDuration - 10) {
            keepRecord2(currentChapter,currentSection,currentPosition);
        }
    }


    /**
     * Saves the current section's position through keepRecord2.
     */
    public void changeChapterKeepRecord() {
        keepRecord2(currentChapter, currentSection,currentPosition);
    }

    /**
     * Tap handler: shows or hides the bars with a 5-second auto-hide. While locked, a tap in
     * landscape only shows or hides the lock button, and a tap in portrait does nothing.
     */
    private void explicitImplicitBar() {
        // Landscape also animates the lock button together with the bars.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isShowing) {
                if (!isLock) {
                    titleBar.setVisibility(View.INVISIBLE);
                    controlBar.setVisibility(View.GONE);
                    lockBtn.setVisibility(View.GONE);
                    hideContorlBar();
                    hideTitleBar();
                    hideLockBtn();
                    mMyHandler.removeMessages(0);
                    isShowing = false;
                }
            } else {
                // Unlocked: shows the bars and lock button and schedules the 5-second auto-hide.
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
                    // Locked: the lock button alone toggles, hiding itself after 5 seconds through
                    // message 7 when shown.
                    if (lockBtn.getVisibility() == View.GONE) {
                        lockBtn.setVisibility(View.VISIBLE);
                        showLockBtn();
                        mMyHandler.sendEmptyMessageDelayed(7, 5000);
                    } else {
                        lockBtn.setVisibility(View.GONE);
                        hideLockBtn();
                        mMyHandler.removeMessages(7);
                    }
                }
            }
        } else {
            // Portrait has no lock button, so only the bars toggle, and only while unlocked.
            if (isShowing) {
                if (!isLock) {
                    controlBar.setVisibility(View.GONE);
                    titleBar.setVisibility(View.INVISIBLE);
                    hideTitleBar();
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
                    showTitleBar();
                }
            }
        }
    }

    /**
     * Each show or hide loads a fresh animation and keeps the latest one in these fields.
     */
    private Animation mControlBarAnimation;
    private Animation mTitleBarAnimation;
    private Animation lockBtnAnimation;

    /**
     * Only animates; callers set the visibility themselves.
     */
    private void showContorlBar() {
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

    private Animation mSpeedAnimation;

    private void showSpeedBtn() {
        mSpeedAnimation = AnimationUtils.loadAnimation(this, R.anim.select_video_popup_anim_in);
        playSpeed.startAnimation(mSpeedAnimation);
    }

    private void hideSpeedBtn() {
        mSpeedAnimation = AnimationUtils.loadAnimation(this, R.anim.select_video_popup_anim_out);
        playSpeed.startAnimation(mSpeedAnimation);
    }



    /**
     * Checks a freshly loaded catalogue for the current section. Watched with no checks left marks
     * the local copy watched and shows the end text; after an end it shows why the record is
     * incomplete or prompts the missing check; otherwise it updates the section's progress in the
     * list.
     */
    public void videoTips(VideoCatalog videoCatalog1) {
        if ((videoCatalog1.getList()
                .get(currentChapter).getSection()
                .get(currentSection)
                .getIs_watch() == 1) && ((videoCatalog1.getList()
                .get(currentChapter).getSection()
                .get(currentSection)
                .getSurplus_num() == 0))) {
            mVideoCatalog.getList()
                    .get(currentChapter).getSection()
                    .get(currentSection)
                    .setIs_watch(1);


            mVideoCatalog.getList()
                    .get(currentChapter).getSection()
                    .get(currentSection)
                    .setSurplus_num(0);
            mLearnCourseCatalogueFragment.mAdapter.notifyDataSetChanged();
            playContinue.setText("视频播放结束");

        } else {
            // Only after an end do the not-watched and checks-missing texts apply.
            if (isPlayEnd) {
                if (videoCatalog1.getList()
                        .get(currentChapter).getSection()
                        .get(currentSection)
                        .getIs_watch() != 1) {
                    playContinue.setText("视频播放记录保存不完整");
                    replayBtn.setText("重播");
                    watchHelp.setVisibility(View.GONE);

                } else {
                    // 仍有剩余签到次数时提示签到
                    if (videoCatalog1.getList()
                            .get(currentChapter).getSection()
                            .get(currentSection)
                            .getSurplus_num() != 0) {
                        // Watched but with checks still owed: shows the prompt and starts the face
                        // check flow through message 8.
                        playContinue.setText("视频签到次数不达标，请先完成签到");
                        replayBtn.setText("重播");
                        watchHelp.setVisibility(View.GONE);
                        mMyHandler.sendEmptyMessage(8);
                    }
                }
            } else {
                // Not at the end: only the progress text in the catalogue list changes.
                String progress = videoCatalog1.getList()
                        .get(currentChapter).getSection()
                        .get(currentSection)
                        .getProgress();
                mLearnCourseCatalogueFragment.mAdapter.setVideoProgress(progress, currentChapter, currentSection);

            }
        }
    }
    /**
     * Rebuilds the player layout for the new orientation: landscape centers the player, hides the
     * bottom area and swaps back for restore; portrait fixes the player height and hides the
     * landscape-only buttons.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayout.setVisibility(View.GONE);
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPlayerView.setLayoutParams(params);
            videoViewLayout.setLayoutParams(params);
            mMyHandler.removeMessages(0);
            // While playing or loading, both bars show; the lock button and the auto-hide are
            // added only after playback has begun.
            if (!isPlayFail && !isPlayEnd) {
                titleBar.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                restoreBtn.setVisibility(View.VISIBLE);
                // The 5-second auto-hide starts only once isAlready is set.
                if (isAlready) {
                    lockBtn.setVisibility(View.VISIBLE);
                    mMyHandler.sendEmptyMessageDelayed(0, 5000);
                }
            } else {
                titleBar.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                restoreBtn.setVisibility(View.VISIBLE);
            }
            fullScreenBtn.setImageResource(R.drawable.small_screen_normal);
            playSpeed.setVisibility(View.VISIBLE);
            if (supportClear) {
                selectClear.setVisibility(View.VISIBLE);
            }
            isShowing = true;
            mCustomPopup.dismiss();
        } else {
            // Portrait: bottom area back, fullscreen flag cleared, bars hidden and the speed popup
            // closed.
            bottomLayout.setVisibility(View.VISIBLE);
            getWindow().setFlags(0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int px = DensityUtil.dip2px(this, 203f);
            // Portrait player and its frame are fixed at 203 dp high.
            mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 203f)));
            videoViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 203f)));
            titleBar.setVisibility(View.INVISIBLE);
            controlBar.setVisibility(View.GONE);
            lockBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            restoreBtn.setVisibility(View.INVISIBLE);
            playSpeed.setVisibility(View.GONE);
            fullScreenBtn.setImageResource(R.drawable.full_screen_normal);
            mMyHandler.removeMessages(0);
            isShowing = false;
            mCustomPopup.dismiss();
        }

    }
    /**
     * Back key: in landscape it returns to portrait only while isOperate is true; in portrait it
     * saves and finishes with result code 40 after one second. Other keys fall through.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // While locked, isOperate is false and back does nothing in landscape.
                if (isOperate) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    bottomLayout.setVisibility(View.VISIBLE);
                    isFullScreen = false;
                }
            } else {
                // Posts the pause-style save, then finishes one second later.
                keepRecord2(currentChapter,currentSection,currentPosition);
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        OnlineVideoPlayerActivity.this.setResult(40, intent);
                        OnlineVideoPlayerActivity.this.finish();
                    }
                }, 1000);
            }
        }
        // Returns false for every key.
        return false;
    }


    private void examConfirm(final int pisition) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playBtn.setImageResource(R.drawable.btn_video_play_normal);
        } else {
            playBtn.setImageResource(R.drawable.btn_video_play_normal);
        }
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "需要完成测试题后才能继续观看视频，是否做题?", "测试一下", "确定做题", "退出视频", false, false);
        Button ensure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
                List<ExamPaper.ExamPaperModule.ExamPaperList> list = new ArrayList<>();
                list.add(mVideoCatalog.getList().get(currentSection).getQuestion().get(pisition));
            }
        });

        Button cancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
                OnlineVideoPlayerActivity.this.finish();
            }
        });

    }


    /**
     * Handles returning activities: 2220 restarts the video, 3 or 42 asks for the face check
     * again, and 32 is a passed face check that resumes playback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets the question whose seconds equals the current position to -1000 so it no longer
        // matches, then restarts the current URL.
        if (resultCode == 2220) {
            for (int i = 0; i < mVideoCatalog.getList().get(currentSection)
                    .getQuestion().size(); i++) {
                if (mVideoCatalog.getList().get(currentSection).getQuestion()
                        .get(i).getSeconds() == currentPosition) {
                    mVideoCatalog.getList().get(currentSection).getQuestion()
                            .get(i).setSeconds(-1000);

                }
            }
            mLivePlayer.startPlay(palyUrl);
            isDoExam = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playBtn.setImageResource(R.drawable.btn_video_pause_normal);
            } else {
                playBtn.setImageResource(R.drawable.btn_video_pause_normal);
            }
        }
        // Re-prompts unless a prompt message is already queued, so two dialogs are not requested
        // at once.
        if ((resultCode == 3 || resultCode == 42) && !mMyHandler.hasMessages(8) ) {
            mMyHandler.sendEmptyMessage(8);
        }
        // Face check passed: resumes playback, drops the used check time, shows a toast, reloads
        // the catalogue and restarts the tick and counter if none is queued.
        if (resultCode == 32) {
            mLivePlayer.resume();
            playBtn.setImageResource(R.drawable.btn_video_pause_normal);
            // Integer.valueOf makes this remove(Object), which deletes the check time equal to
            // removePosition rather than the element at that index.
            mVideoCatalog.getList().get(currentChapter)
                    .getSection().get(currentSection).getFace_check_time().remove(Integer.valueOf(removePosition));
            Toast.makeText(OnlineVideoPlayerActivity.this,
                    "人脸识别验证成功,可以学习视频课程啦",
                    Toast.LENGTH_LONG).show();
            // Reloads the catalogue so the section's remaining check count is shown again.
            mLearnCourseCatalogueFragment.requestCatalogue(true, false, false, false);
            if (!mMyHandler.hasMessages(2)) {
                mMyHandler.sendEmptyMessage(2);
                mMyHandler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * A visible activity lets progress events keep playing.
     */
    @Override
    public void onStart() {
        super.onStart();
        isActivityPause = false;
    }

    /**
     * Same reset as onStart, for a resume without a restart.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActivityPause = false;
    }

    /**
     * Stops the tick and counter. A playing video is paused and saved; one that has not begun yet
     * is marked so its first progress event pauses it.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止计时
        mMyHandler.removeMessages(2);
        mMyHandler.removeMessages(10);
        if (mLivePlayer != null && mLivePlayer.isPlaying()) {
            mLivePlayer.pause();
            keepRecord2(currentChapter,currentSection,currentPosition);
            playBtn.setImageResource(R.drawable.btn_video_play_normal);

        } else if (mLivePlayer != null && !isAlready) {
            isActivityPause = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoCatalog == null) {
        }

    }


    /**
     * Tears down in order: marks the catalogue fragment cancelled, unregisters the network
     * receiver, removes the looping messages, stops the orientation listener, stops the player and
     * releases the view, then unregisters the broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the catalogue fragment cancelled before the activity goes away.
        mLearnCourseCatalogueFragment.isCancle=true;
        NetStateReceiver.unRegisterNetworkStateReceiver(this);
        mMyHandler.removeMessages(2);
        mMyHandler.removeMessages(8);
        mMyHandler.removeMessages(9);
        mMyHandler.removeMessages(10);
        // Must be disabled here; startRotateListener enabled it in initVideo.
        mOrientationListener.disable();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer.enableHardwareDecode(false);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

    }

    /**
     * Mobile-data prompt. Enabling stores wifi_play in the operate_base preferences and restarts
     * the stored video; cancelling only shows the play controls again.
     */
    private void noWifiConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "使用2G/3G/4G网络观看视频会消耗较多流量。确定要开启吗？开启后，你可在设置界面重新关闭", "网络提醒", "开启", "取消", false, true);
        // 确定
        Button ensure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the consent at once, so videoPlay's gate reads true when called
                // next.
                SharedPreferences.Editor editor = mPlayShared.edit();
                editor.putBoolean("wifi_play", true);
                editor.commit();
                // Calls videoPlay again with the arguments stored by the blocked call; this time
                // the gate passes.
                videoPlay(currentChapter,currentSection,palyUrl,palyTitle,second,v_qq_video_id);

                niftyDialogBuilder.dismiss();
                // The restarted video asks for a face check on its first tick.
                needCheckFace = true;
            }
        });
        // 取消
        Button cancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the play button so the user can try again, which reopens this dialog.
                controlBar.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * Shows a toast when moving onto a non-WIFI network that differs from the last one;
     * networkType starts as "", so the first mobile connection also shows it. Until this runs,
     * videoPlay treats the network as non-WIFI.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Compares enum names, so networkType holds strings such as "WIFI".
        if (!type.name().equals("WIFI") && !type.name().equals(networkType)) {
            Toast.makeText(this, "当前正在使用流量观看~", Toast.LENGTH_LONG).show();
        }
        networkType = type.name();
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    private OrientationEventListener mOrientationListener;

    /**
     * Rotates the player to follow the device while auto-rotate is on and the controls are
     * unlocked. After the full-screen button sets mClick, the next reading only updates mIsLand,
     * so an upright device does not undo a manual landscape choice.
     */
    private final void startRotateListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Auto-rotate off: the sensor is ignored and only the button changes orientation.
                if (canRatation() == 0){
                    return;
                }

                // Locked, loading, failed or ended players keep their orientation.
                if (isLock) {
                    return;
                }
                // Angle ranges: 0–45 and 315 up map to portrait, 135–225 to reverse portrait,
                // 225–315 to landscape and 45–135 to reverse landscape.
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)) {
                    // After a button press, this reading clears mClick and records portrait
                    // without requesting it, so a landscape set by the button stays while the
                    // device is held upright.
                    if (mClick) {
                        if (mIsLand && !mClickLand) {
                            return;
                        } else {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // A request is made only when switching between the portrait and landscape
                        // groups; within a group mIsLand already matches, so, for example, turning
                        // landscape to reverse landscape requests nothing.
                        if (mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if ((rotation > 135) && (rotation < 225)) {
                    if (mClick) {
                        if (mIsLand && !mClickLand) {
                            return;
                        } else {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        if (mIsLand) {
                            // Upside-down holding requests reverse portrait, under the same group
                            // rule.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if ((rotation >= 225) && (rotation <= 315)) {
                    if (mClick) {
                        if (!mIsLand && !mClickPort) {
                            return;
                        } else {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            // Device turned to landscape while the player is portrait: requests
                            // landscape and records it.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                } else if ((rotation > 45) && (rotation < 135)) {
                    if (mClick) {
                        if (!mIsLand && !mClickPort) {
                            return;
                        } else {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            // Same rule for the opposite landscape angle.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
        // Starts sensor callbacks; onDestroy disables them.
        mOrientationListener.enable();
    }
    /**
     * 判断屏幕是否启用自动翻转
     */
    private int canRatation() {
        // Returns the system auto-rotate setting, 1 when on and 0 when off or when the setting
        // cannot be read.
        int canAutoRotate = 0;
        try {
            canAutoRotate = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return canAutoRotate;
    }


    /**
     * Turns scrolls on the player into seeking, brightness or volume changes and taps into bar
     * toggling; the mode is fixed by the first scroll of each touch.
     */
    class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Returning false leaves the down event to the view itself, so whether the rest of the
            // touch arrives depends on mSurfaceViewClick being clickable.
            firstScroll = true;
            startFastForward = true;
            return false;
        }


        @Override
        public void onLongPress(MotionEvent arg0) {

        }


        /**
         * Called for each move of a scroll; returns true once a scroll is in progress, including
         * while locked.
         */
        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX, float distanceY) {
            // Locked controls consume the scroll without acting on it.
            if (isLock) {
                return true;
            }
            if (firstScroll) {// 以触摸屏幕后第一次滚动为标准，避免在屏幕上横向滑动或者纵向滑动的误处理
                // A first scroll that is mostly horizontal selects seeking; a mostly vertical one
                // selects brightness in the left third or volume in the right third, e.g. width
                // 1080 gives x ≤ 360 and x ≥ 720, while the middle third selects nothing.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                } else {
                    if (arg0.getX() <= screenWidth / 3) {
                        GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                        // Syncs the window fraction to brightData so the gesture starts from the
                        // shown percentage.
                        lp.screenBrightness = brightData / 100;
                    }
                    if (arg0.getX() >= screenWidth / 3 * 2) {
                        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    }

                }
            }
            // Seek mode stays on for the rest of the touch even if later moves are vertical.
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
                        // distanceX is the previous x minus the current one, so a positive value
                        // means the finger moved left: each qualifying event rewinds 3 seconds,
                        // not below 0.
                        if (distanceX >= DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调

                            gestureToast.setVisibility(View.VISIBLE);
                            gestureType.setImageResource(R.drawable.video_center_fast_backword_icon);

                            if (currentPosition > 3) {
                                currentPosition = currentPosition - 3;
                            } else {
                                currentPosition = 0;
                            }

                        }
                        if (distanceX <= -DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_PROGRESS)) { // 快进
                            // Forward seeking stops at the furthest second reached while
                            // fast-forward is prohibited and the section is unwatched; the toast
                            // shows once per touch.
                            if (prohibitFastForward && mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                                    .getIs_watch()!=1&&playSeekBar.getProgress()>mVideoCatalog.getList().get(currentChapter).getSection().get(currentSection)
                                    .getMax_second()) {
                                if (startFastForward) {
                                    Toast.makeText(OnlineVideoPlayerActivity.this, "禁止快进", Toast.LENGTH_SHORT).show();
                                    startFastForward = false;
                                }

                                return true;
                            }
                            gestureToast.setVisibility(View.VISIBLE);
                            gestureType.setImageResource(R.drawable.video_center_fast_forword_icon);

                            // Each qualifying event moves 3 seconds forward, capped at the video
                            // length.
                            if (currentPosition < (videoDuration - 3)) {
                                currentPosition = currentPosition + 3;
                            } else {
                                currentPosition = videoDuration;
                            }
                        }
                    }
                // Updates the bar, both labels and the player on every scroll event in seek mode,
                // even one too short to move currentPosition.
                playSeekBar.setProgress(currentPosition);
                showData.setText(dealPlayTime(currentPosition));
                currentPlayTime.setText(dealPlayTime(currentPosition));
                mLivePlayer.seek(currentPosition);
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                    // distanceY is previous minus current y, so a positive value is an upward
                    // move, which brightens.
                    if (distanceY >= DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_BRIGHT)) {// 亮度调高
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_bright_icon);
                        // Percent and window fraction move by the same step on their two scales:
                        // 0.7843138 percent is 100 times 0.007843138.
                        brightData = brightData + 0.7843138f;
                        if (brightData > 100) {
                            brightData = 100;
                        }
                        // String.valueOf of a float always contains a dot, so cutting at it shows
                        // the whole percent, e.g. 50.98 shows "50%".
                        String s = String.valueOf(brightData);
                        int pos = s.lastIndexOf('.');
                        showData.setText(String.valueOf(s).substring(0,
                                pos) + "%");
                        // Fraction capped at 1.0; stepping only while below 0.99215686 means one
                        // step never passes 1.
                        if (lp.screenBrightness < 0.99215686f) {
                            lp.screenBrightness = lp.screenBrightness + 0.007843138f;
                        } else {
                            lp.screenBrightness = 1.0f;
                        }
                    }
                    // Downward move: dims by the same step, with the percentage held at 5 or
                    // above.
                    if (distanceY <= -DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_BRIGHT)) { // 亮度调低
                        gestureToast.setVisibility(View.VISIBLE);
                        gestureType.setImageResource(R.drawable.video_center_bright_icon);
                        brightData = brightData - 0.7843138f;
                        if (brightData < 5) {
                            brightData = 5;
                        }
                        String s = String.valueOf(brightData);
                        int pos = s.lastIndexOf('.');
                        showData.setText(String.valueOf(s).substring(0,
                                pos) + "%");
                        // Lower limit 0.05 for the window fraction, matching the 5% floor of
                        // brightData.
                        if (lp.screenBrightness >= 0.05784313771873713) {
                            lp.screenBrightness = lp.screenBrightness - 0.007843138f;
                        } else {
                            lp.screenBrightness = 0.05f;
                        }
                    }
                }
                getWindow().setAttributes(lp);
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                    // Re-reads the stream so that changes made with the hardware keys are picked
                    // up.
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (distanceY >= DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_VOLUME)) {// 音量调大,注意横屏时的步长设置
                        gestureToast.setVisibility(View.VISIBLE);
                        // The icon shows muted only when volumeData is 0.
                        if (volumeData > 0){
                            gestureType.setImageResource(R.drawable.video_center_has_volume_icon);
                        }else{
                            gestureType.setImageResource(R.drawable.video_center_no_volume_icon);
                        }
                        String s = String.valueOf(volumeData);
                        int pos = s.lastIndexOf('.');
                        showData.setText(String.valueOf(s).substring(0,
                                pos) + "%");
                        if (volumeData < 100) {
                            // Changes the volume by one unit only on every eighth qualifying
                            // event, e.g. events 0, 8 and 16 each raise it by one.
                            if (volumeCount++ % 8 == 0) {
                                SetVolume(1);
                                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                volumeData = currentVolume * 100 / maxVolume;
                            }
                        }
                    }
                    if (distanceY <= -DensityUtil.dip2px(OnlineVideoPlayerActivity.this, STEP_VOLUME)) { // 音量调小
                        gestureToast.setVisibility(View.VISIBLE);
                        if (volumeData > 0){
                            gestureType.setImageResource(R.drawable.video_center_has_volume_icon);
                        }else{
                            gestureType.setImageResource(R.drawable.video_center_no_volume_icon);
                        }
                        String s = String.valueOf(volumeData);
                        int pos = s.lastIndexOf('.');
                        showData.setText(String.valueOf(s).substring(0,
                                pos) + "%");
                        // Lowering stops once volumeData reaches 0.
                        if (volumeData > 0) {
                            if (volumeCount++ % 8 == 0) {
                                SetVolume(-1);
                                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                volumeData = currentVolume * 100 / maxVolume;
                            }
                        }
                    }
                }
                // Writes the cached value back on every vertical scroll in volume mode, even when
                // it did not change.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
            }
            // Later scroll events of this touch keep the mode chosen here.
            firstScroll = false;// 第一次scroll执行完成，修改标志
            return true;
        }


        @Override
        public void onShowPress(MotionEvent arg0) {
        }

        /**
         * A single tap toggles the bars; returning false does not stop the tap from being handled.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            explicitImplicitBar();
            Log.e("ffff","44444444444444444");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return true;
        }
    }

    /**
     * Broadcast receiver registered with the activity context in initData and unregistered in
     * onDestroy.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * Subscribes to the three actions handled in onReceive.
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("update_download_state");
            filter.addAction("update_play_state");
            filter.addAction("course_expire");
            context.registerReceiver(this, filter);
        }

        /**
         * Handles the broadcasts independently; any exception is caught and printed so one bad
         * intent does not end the receiver.
         */
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                // Expired or missing courses close the player.
                if (intent.getAction().equals("course_expire")) {
                    OnlineVideoPlayerActivity.this.finish();
                }
                // Download state changes only redraw the catalogue list.
                if (intent.getAction().equals("update_download_state")) {
                    mLearnCourseCatalogueFragment.mAdapter.notifyDataSetChanged();
                }
                // play_state 1, also the default when the extra is missing, pauses and saves if
                // mid-video; any other value resumes and restarts the tick and counter.
                if (intent.getAction().equals("update_play_state")) {
                    if (intent.getIntExtra("play_state", 1) == 1) {
                        mLivePlayer.pause();
                        mMyHandler.removeMessages(2);
                        mMyHandler.removeMessages(10);
                        playBtn.setImageResource(R.drawable.btn_video_play_normal);
                        // Same 20-second and last-10-second window as the periodic progress-event
                        // save.
                        if (currentPosition > 20 && currentPosition < videoDuration - 10) {
                            keepRecord(currentChapter, currentSection, currentPosition);
                        }
                    } else {
                        mLivePlayer.resume();
                        playBtn.setImageResource(R.drawable.btn_video_pause_normal);
                        // Restarts the loops only if no tick is queued.
                        if (!mMyHandler.hasMessages(2)) {
                            mMyHandler.sendEmptyMessage(2);
                            mMyHandler.sendEmptyMessage(10);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads course details for courseDetail_id; a reply of "0" is ignored, which leaves
     * verifySwitch at 0 so face checks stay off.
     */
    private void requestCourseDetails() {
        String url = String.format(RequestUrl.COURSE_DETAILS, courseDetail_id);
        Map<String, String> params = new HashMap<>();
        MyCallBack myCallBack = new MyCallBack(this, mParentLayout,
                false, false, false, mUnusualView, "目录", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // "0" is taken as no data, and parsing is skipped.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                mCourseDetails = gson.fromJson(result, CourseDetails.class);
                // Face-check switch from the details; the progress tick reads it on every tick.
                verifySwitch = mCourseDetails.getData().getcIsFaceDistinguish();
                // The order-study flag is kept here and also passed to the catalogue fragment.
                cIsOrderStudy = mCourseDetails.getData().getcIsOrderStudy();
                mLearnCourseCatalogueFragment.setcIsOrderStudy(mCourseDetails.getData().getcIsOrderStudy());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        };
        XUtil.Get(url, params, myCallBack);
    }
}

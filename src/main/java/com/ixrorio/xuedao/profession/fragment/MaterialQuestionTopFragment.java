/*
 * Shows the shared material for a group of material questions, with an optional audio player.
 * onCreateView appends an inflated header to the inherited container, and initMaterialQuestion
 * then reads the question list from the arguments and uses only its first entry. If that entry has
 * an mp3 URL, the listening controls are shown. Its HTML content is rendered with RichText after
 * image paths that start with "/" are made absolute. The play button, the external
 * startPlay/stopPlay calls and the player event listener share the preparePlayer flag and the
 * playBtn icon, and destoryPlay nulls the player, so after it the null-guarded methods do nothing.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MaterialQuestionTopFragment extends LeftFragment {

    private ImageButton playBtn;
    private SeekBar playerSeekbar;
    private TextView currentPlayTime,totalPlayTime;
    private TextView materialContent;
    private TextView materialTips;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;
    private LinearLayout listeningLayout;
    private RichText mRichMaterial;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call comes first because the lines below look up linearLeft in mContainer, the
        // container this fragment inherits and returns.
        super.onCreateView(inflater,container,savedInstanceState);
        //初始化headerView
        LinearLayout headerView = new LinearLayout(getActivity());
        LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of headerView; once
        // headerView is added to linearLeft they can be found through mContainer in
        // initMaterialQuestion.
        mInflater.inflate(R.layout.fragment_material_question_top, headerView, true);

        LinearLayout layout = (LinearLayout) mContainer.findViewById(R.id.linearLeft);
        layout.addView(headerView);
        initMaterialQuestion(mContainer);
        return mContainer;
    }

    /**
     * Only pauses and leaves preparePlayer set, so a later startPlay or button press resumes from
     * the same position instead of reloading the URL.
     */
    public void stopPlay(){
        if(mLivePlayer != null && mLivePlayer.isPlaying()){
            mLivePlayer.pause();
            playBtn.setImageResource(R.drawable.icon_listenling_play);
        }
    }
    /**
     * Before a PLAY_EVT_PLAY_BEGIN event has set preparePlayer, this starts the stream from the
     * URL. After that it resumes the paused stream instead of restarting it.
     */
    public void startPlay(){
        if(mLivePlayer != null){
            if(!preparePlayer){
                mLivePlayer.startPlay(mMaterialExamPaper.get(0).getMaterial_mp3());
                playBtn.setImageResource(R.drawable.icon_listenling_stop);
            }else {
                mLivePlayer.resume();
                playBtn.setImageResource(R.drawable.icon_listenling_stop);
            }
        }
    }
    /**
     * Stops with the last frame cleared and drops the player, so startPlay and stopPlay become
     * no-ops through their null checks.
     */
    public void destoryPlay(){
        if(mLivePlayer != null){
            mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
            mLivePlayer=null ;
        }
    }

    private void initMaterialQuestion(View mContainer) {
        // The argument must be a non-empty list, because every use below reads only index 0 and
        // get(0) throws on an empty list.
        mMaterialExamPaper = (List<ExamPaper.ExamPaperModule.ExamPaperList>)getArguments().getSerializable("material_exam_paper");
        listeningLayout = (LinearLayout) mContainer.findViewById(R.id.listening_layout);
        playBtn = (ImageButton) mContainer.findViewById(R.id.listening_player_play_btn);
        playerSeekbar = (SeekBar) mContainer.findViewById(R.id.listening_player_seekbar);
        playerSeekbar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        currentPlayTime = (TextView) mContainer.findViewById(R.id.listening_player_current_play_time);
        totalPlayTime = (TextView) mContainer.findViewById(R.id.listening_player_total_play_time);
        materialTips = (TextView) mContainer.findViewById(R.id.material_tips);
        //初始化播放
        mLivePlayer = new TXVodPlayer(getActivity());
        TXCloudVideoView mPlayerView = (TXCloudVideoView) mContainer.findViewById(R.id.video_view);
        mLivePlayer.setPlayerView(mPlayerView);
        // The listener is attached before any startPlay, so the first PLAY_EVT_PLAY_BEGIN can set
        // preparePlayer and size the seek bar.
        mLivePlayer.setVodListener(mITXVodPlayListener);
        playBtn.setOnClickListener(mOnClickListener);

        //题目内容
        materialContent = (TextView) mContainer.findViewById(R.id.material_content);
        // A null or empty mp3 URL means reading material and hides the player; any other value
        // shows it as listening material.
        if(mMaterialExamPaper.get(0).getMaterial_mp3() == null || mMaterialExamPaper.get(0).getMaterial_mp3().length() == 0){
            materialTips.setText("阅读材料");
            listeningLayout.setVisibility(View.GONE);
        }else{
            materialTips.setText("听力材料");
            listeningLayout.setVisibility(View.VISIBLE);
        }
        // When the content is null, nothing is parsed and materialContent keeps its layout text.
        if(mMaterialExamPaper.get(0).getMaterial_content() != null){//材料题
            materialContent.setText(mMaterialExamPaper.get(0).getMaterial_content());
            Document doc = Jsoup.parse(mMaterialExamPaper.get(0).getMaterial_content());
            Elements elements = doc.select("img[src]");
            for(Element element : elements){
                String imgStr = element.attr("src");
                // Only src values that begin with "/" after trimming get the site prefix; full
                // URLs are left as they are, and the prefix is joined to the untrimmed value.
                if(imgStr.trim().startsWith("/")){
                    imgStr = "https://www.school-site.example/"+imgStr;
                    element.attr("src", imgStr);
                }
            }
            // doc.toString() serializes the edited document, so the rewritten image paths reach
            // RichText; with autoFix off, image sizes come from onImageReady below.
            mRichMaterial = RichText.from(doc.toString()).autoFix(false).scaleType(7).fix(new ImageFixCallback() {
                @Override
                public void onInit(ImageHolder holder) {

                }

                @Override
                public void onLoading(ImageHolder holder) {

                }

                @Override
                public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

                }

                @Override
                public void onImageReady(ImageHolder holder, int width, int height) {
                    // Doubles the reported size, but clamps the width to the screen width minus
                    // 30dp. The height is scaled by the same factor, so the aspect ratio is kept.
                    // Example: a 400x100 image on a 1080px screen at 3x density gives w=800 (under
                    // the 990 limit) and h=200.
                    int w = width*2;
                    int h = 2*height;
                    if(w > ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(),30)){
                        w = ScreenUtil.getScreenwidth(getActivity()) - DensityUtil.dip2px(getActivity(),30);
                        // The long cast keeps height*w from overflowing int. A zero width gives
                        // w=0, which never passes the check, so this division is never reached
                        // with width 0.
                        h = (int) ((long) height * w / width);
                    }
                    holder.setWidth(w);
                    holder.setHeight(h);
                }

                @Override
                public void onFailure(ImageHolder holder, Exception e) {

                }
            }).into(materialContent);
        }
    }

    private TXVodPlayer mLivePlayer;
    private TXVodPlayConfig mPlayConfig;

    /**
     * 播放
     */
    SeekBar.OnSeekBarChangeListener playSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the user lets go of the thumb; progress is in the unit of
            // getDuration, since that value set the bar's max.
            mLivePlayer.seek(seekBar.getProgress());
        }
    };
    /**
     * True once playback has started (PLAY_EVT_PLAY_BEGIN). It is reset on end or error, so the
     * next play press calls startPlay again rather than resume.
     */
    private boolean preparePlayer;
    private ITXVodPlayListener mITXVodPlayListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { // playback started
                preparePlayer = true;
                // The cast to long truncates the duration before it is multiplied by 1000, so a
                // duration of 125.7 is shown as 125000 ms passed to dealPlayTime.
                totalPlayTime.setText("/"+ TimeUtil.dealPlayTime((long)txVodPlayer.getDuration()*1000));
                playerSeekbar.setMax((int) txVodPlayer.getDuration());
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) { // progress
                currentPlayTime.setText(TimeUtil.dealPlayTime((long)txVodPlayer.getCurrentPlaybackTime()*1000));
                // Setting progress from code fires only the empty onProgressChanged, so these
                // updates never trigger a seek.
                playerSeekbar.setProgress((int)txVodPlayer.getCurrentPlaybackTime());
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) { // playback ended
                // Resets the bar and clears preparePlayer, so the next press calls startPlay with
                // the URL again.
                playerSeekbar.setProgress(0);
                mLivePlayer.stopPlay(true);
                preparePlayer = false;
                playBtn.setImageResource(R.drawable.icon_listenling_play);
            } else if (event == -2305
                    || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT
                    || event == 2103) {
                // Codes -2305, PLAY_ERR_NET_DISCONNECT and 2103 are handled like end of playback:
                // stop, clear the prepared state, and show the play icon.
                mLivePlayer.stopPlay(true);
                preparePlayer = false;
                playBtn.setImageResource(R.drawable.icon_listenling_play);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.listening_player_play_btn:
                    // Until PLAY_EVT_PLAY_BEGIN arrives, every press starts the URL again; after
                    // that, presses toggle between pause and resume by isPlaying.
                    if(!preparePlayer){
                        mLivePlayer.startPlay(mMaterialExamPaper.get(0).getMaterial_mp3());
                        playBtn.setImageResource(R.drawable.icon_listenling_stop);
                    }else {
                        if (mLivePlayer.isPlaying()) {
                            mLivePlayer.pause();
                            playBtn.setImageResource(R.drawable.icon_listenling_play);
                        } else {
                            mLivePlayer.resume();
                            playBtn.setImageResource(R.drawable.icon_listenling_stop);
                        }
                    }
                    break;
            }
        }
    };
}

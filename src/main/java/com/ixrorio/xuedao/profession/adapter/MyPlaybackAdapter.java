/*
 * Supplies rows for a list of recorded lessons, showing a title, time details, an optional
 * circular progress ring and a learning-status badge. The course type given at construction sets
 * the time layout. Type 2 shows a live start–end time and a length in minutes, and any other type
 * hides the live time and shows only the length. The showProgress flag turns on the DonutProgress
 * ring, whose value and label are parsed from each item's progress string. Rows are recycled with
 * a ViewHolder kept in the view's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyPlayback;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class MyPlaybackAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
    /**
     * When true, each row shows the progress ring filled from the item's progress string.
     */
    private boolean showProgress;
    /**
     * Set once for the whole list; 2 selects the live-time layout in getView.
     */
    private int courseType;

    public MyPlaybackAdapter(Context mContext, List<MyPlayback.MyPlaybackList> mMyPlaybackList, int course_type, boolean showProgress) {
        this.mContext = mContext;
        this.mMyPlaybackList = mMyPlaybackList;
        this.courseType = course_type;
        this.showProgress = showProgress;
    }

    @Override
    public int getCount() {
        return mMyPlaybackList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMyPlaybackList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    /**
     * 加载
     *
     * @param convertView 对应的缓存view(第一次为空)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {//第一次加载该页面,则加载布局,并初始化内部控件引用
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_playback,
                    parent, false);
            holder.playbackTitle = (TextView) convertView.findViewById(R.id.playback_title);
            holder.liveTime = (TextView) convertView.findViewById(R.id.live_time);
            holder.timeLength = (TextView) convertView.findViewById(R.id.video_time_length);
            holder.learningStatus = (TextView) convertView.findViewById(R.id.learning_status);
            holder.videoProgress = (TextView) convertView.findViewById(R.id.video_progress);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.playback_image);
            holder.mDonutProgress = (DonutProgress)convertView.findViewById(R.id.learning_progress);
            holder.learnState = (TextView) convertView.findViewById(R.id.learn_state);
            //将ViewHolder对象盛放在缓存view内
            convertView.setTag(holder);
        } else {//有缓存view,则取出ViewHolder对象中的控件引用
            holder = (ViewHolder) convertView.getTag();
        }
        //数据绑定
        MyPlayback.MyPlaybackList myPlaybackList = mMyPlaybackList.get(position);
        holder.playbackTitle.setText(myPlaybackList.getCourse_title());
        if (courseType == 2) {
            // An empty start time shows 未知 (unknown) in both time fields instead of being parsed,
            // since Long.parseLong cannot take an empty string.
            if (myPlaybackList.getLive_start_time().equals("")){
                holder.liveTime.setVisibility(View.VISIBLE);
                holder.liveTime.setText("未知");
                holder.timeLength.setText("未知");
            }else{
                // Start and end are seconds multiplied by 1000 to milliseconds, formatted by
                // getTime3 and getTime5 and joined by a dash, e.g. start "1600" becomes 1600000
                // ms.
                holder.liveTime.setText("直播时间:" + TimeUtil.getTime3(Long.parseLong(myPlaybackList.getLive_start_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(myPlaybackList.getLive_end_time()) * 1000));
                holder.timeLength.setText("时长:" + myPlaybackList.getLive_time() + "分钟");
            }
        } else {
            // Non-live types hide the live time entirely and show only the length in minutes.
            holder.liveTime.setVisibility(View.GONE);
            holder.timeLength.setText("时长:" + myPlaybackList.getLive_time() + "分钟");
        }
        if (showProgress){
            holder.mDonutProgress.setVisibility(View.VISIBLE);
            // The label depends on the string's form. With a dot it is parsed as a float and shown
            // to two decimals in the default locale, e.g. "37.5" gives 37.5 and "37.50%". Exactly
            // "100" gives "100%", and any other whole number, e.g. "40", gives 40 and "40.0%". A
            // non-numeric string throws NumberFormatException.
            if (myPlaybackList.getProgress().contains(".")){
                holder.mDonutProgress.setProgress(Float.parseFloat(myPlaybackList.getProgress()));
                holder.mDonutProgress.setText(String.format("%.2f", Float.parseFloat(myPlaybackList.getProgress())) + "%");
            }else if (myPlaybackList.getProgress().equals("100")){
                holder.mDonutProgress.setProgress(Integer.parseInt(myPlaybackList.getProgress()));
                holder.mDonutProgress.setText("100%");
            }else{
                holder.mDonutProgress.setProgress(Integer.parseInt(myPlaybackList.getProgress()));
                holder.mDonutProgress.setText(Integer.parseInt(myPlaybackList.getProgress()) + ".0%");
            }
        }
        // 学习状态：1为已完成，2为进行中，3为未开始
        if (myPlaybackList.getIs_status() == 1){
            holder.learningStatus.setText("已完成");
            // Each status pairs a text, an outlined background and a matching text color, so all
            // three are set together.
            holder.learningStatus.setBackgroundResource(R.drawable.stroke_dim);
            holder.learningStatus.setTextColor(mContext.getResources().getColor(R.color.common_dim));
        }else if (myPlaybackList.getIs_status() == 2){
            holder.learningStatus.setText("进行中");
            holder.learningStatus.setBackgroundResource(R.drawable.stroke_green);
            holder.learningStatus.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }else if (myPlaybackList.getIs_status() == 3){
            holder.learningStatus.setText("未开始");
            holder.learningStatus.setBackgroundResource(R.drawable.stroke_orange);
            holder.learningStatus.setTextColor(mContext.getResources().getColor(R.color.common_orange));
        }

        return convertView;
    }

    /**
     * Holds widget references found once when the row is inflated.
     */
    class ViewHolder {
        private TextView playbackTitle, liveTime, timeLength, learningStatus, videoProgress, learnState;
        private ImageView videoImage;
        private DonutProgress mDonutProgress;
    }

}

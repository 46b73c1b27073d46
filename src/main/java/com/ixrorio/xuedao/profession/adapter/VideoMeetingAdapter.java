/*
 * Shows each meeting's start time, its code and a state found by comparing the current clock with
 * its start and end times. Those times are strings of epoch seconds. Meetings in progress show a
 * start button that opens InteractiveLiveActivity for that meeting's code and class id. Meetings
 * not yet started or already ended hide the button and use grey text with a wait or finish icon.
 * The state is computed only when a row is bound, so it changes on screen only when the list
 * rebinds.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.InteractiveLiveActivity;
import com.ixrorio.xuedao.profession.domain.VideoMeeting;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class VideoMeetingAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoMeeting.VideoMeetingInfo> mVideoMeetingInfo;

    public VideoMeetingAdapter(Context context, List<VideoMeeting.VideoMeetingInfo> videoMeetingInfo) {
        mContext = context;
        mVideoMeetingInfo = videoMeetingInfo;
    }

    @Override
    public int getCount() {
        return mVideoMeetingInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoMeetingInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_meeting, parent, false);

            viewHolder.meetingTime = (TextView) convertView.findViewById(R.id.meeting_time);
            viewHolder.meetingNo = (TextView) convertView.findViewById(R.id.meeting_no);
            viewHolder.meetingState = (TextView) convertView.findViewById(R.id.meeting_state);
            viewHolder.meetingStart = (TextView) convertView.findViewById(R.id.meeting_start);
            viewHolder.icMeetingState = (ImageView) convertView.findViewById(R.id.ic_meeting_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VideoMeeting.VideoMeetingInfo videoMeetingInfo = mVideoMeetingInfo.get(position);
        //开始时间
        viewHolder.meetingTime.setText(TimeUtil.getTime14(Long.parseLong(videoMeetingInfo.getMstartTime()) * 1000) + "开始");
        //会议号
        viewHolder.meetingNo.setText(videoMeetingInfo.getMcode() + "");

        // The states are checked in order: before start, then at or after end, otherwise in
        // progress. With start "100" and end "200", a clock of 150000 ms is in progress and 200000
        // ms is ended; the start instant itself counts as in progress.
        if (System.currentTimeMillis() < Long.parseLong(videoMeetingInfo.getMstartTime()) * 1000) {
            viewHolder.meetingStart.setVisibility(View.GONE);
            viewHolder.meetingState.setText("未开始");
            viewHolder.icMeetingState.setImageResource(R.drawable.icon_meeting_wait);
            viewHolder.meetingState.setTextColor(0xff666666);
        } else if (System.currentTimeMillis() >= Long.parseLong(videoMeetingInfo.getMendTime()) * 1000) {
            viewHolder.icMeetingState.setImageResource(R.drawable.icon_meeting_finish);
            viewHolder.meetingStart.setVisibility(View.GONE);
            viewHolder.meetingState.setText("已结束");
            viewHolder.meetingState.setTextColor(0xff999999);
        } else {
            viewHolder.icMeetingState.setImageResource(R.drawable.icon_meetting);
            // Made visible here because a recycled row may have come from a waiting or ended
            // meeting that hid the button.
            viewHolder.meetingStart.setVisibility(View.VISIBLE);
            viewHolder.meetingState.setText("进行中");
            viewHolder.meetingState.setTextColor(mContext.getResources().getColor(R.color.common_green));

            // The listener captures this position's record and replaces any listener left from an
            // earlier bind, so a reused row opens the meeting it now shows.
            viewHolder.meetingStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InteractiveLiveActivity.class);
                    // The meeting code is sent as the room id, alongside the class id, to the live
                    // activity.
                    intent.putExtra("room_id", videoMeetingInfo.getMcode());
                    intent.putExtra("class_id", videoMeetingInfo.getmClassesId());
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView icMeetingState;
        private TextView meetingTime;
        private TextView meetingNo;
        private TextView meetingState;
        private TextView meetingStart;

    }
}

/*
 * Binds learning records to playback rows showing the course title, the play time after a "时长："
 * label and, when enabled, a donut progress ring. The ring's value and label come from the
 * record's progress string. It is parsed as a float when it contains a dot and as an integer
 * otherwise, so the label's format depends on which form the record holds.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.VideoLearn;

import java.util.List;

public class VideoLearnAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoLearn.VideoLearnInfo> mVideoLearnInfo;
    private int courseType;
    /**
     * When false the binding never touches the donut, so its visibility stays whatever the layout
     * or an earlier bind left it.
     */
    private boolean showProgress;

    public VideoLearnAdapter(Context context, List<VideoLearn.VideoLearnInfo> videoLearnInfo, boolean showProgress) {
        mContext = context;
        mVideoLearnInfo = videoLearnInfo;
        this.courseType = courseType;
        this.showProgress = showProgress;
    }

    @Override
    public int getCount() {
        return mVideoLearnInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoLearnInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first bind inflates the row and caches its child views in the tag. Recycled rows
        // fetch them from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_playback, parent, false);

            viewHolder.courseTitle = (TextView) convertView.findViewById(R.id.playback_title);
            viewHolder.courseLength = (TextView) convertView.findViewById(R.id.video_time_length);
            viewHolder.learningStatus = (TextView) convertView.findViewById(R.id.learning_status);
            viewHolder.mDonutProgress = (DonutProgress) convertView.findViewById(R.id.learning_progress);
            viewHolder.learnState = (TextView) convertView.findViewById(R.id.learn_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoLearn.VideoLearnInfo videoLearnInfo = mVideoLearnInfo.get(position);
        viewHolder.courseTitle.setText(videoLearnInfo.getCourse_title());
        viewHolder.courseLength.setText("时长："+videoLearnInfo.getCourse_play_time());
        // A non-numeric progress string throws NumberFormatException from the parse in whichever
        // branch is taken.
        if (showProgress) {
            viewHolder.mDonutProgress.setVisibility(View.VISIBLE);
            // A decimal string such as "37.5" sets progress 37.5 and the label "37.50%", since
            // %.2f always prints two decimals.
            if (videoLearnInfo.getCourse_progress().contains(".")) {
                viewHolder.mDonutProgress.setProgress(Float.parseFloat(videoLearnInfo.getCourse_progress()));
                viewHolder.mDonutProgress.setText(String.format("%.2f", Float.parseFloat(videoLearnInfo.getCourse_progress())) + "%");
            } else if (videoLearnInfo.getCourse_progress().equals("100")) {
                viewHolder.mDonutProgress.setProgress(Integer.parseInt(videoLearnInfo.getCourse_progress()));
                viewHolder.mDonutProgress.setText(100 + "%");
            }else {
                viewHolder.mDonutProgress.setProgress(Integer.parseInt(videoLearnInfo.getCourse_progress()));
                viewHolder.mDonutProgress.setText(Integer.parseInt(videoLearnInfo.getCourse_progress()) + ".0%");
            }
        }

        return convertView;
    }

    class ViewHolder {
        private TextView courseTitle;
        private TextView courseLength;
        private TextView learningStatus;
        private DonutProgress mDonutProgress;
        private TextView learnState;

    }
}

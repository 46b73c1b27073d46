/*
 * Binds playback course entries to rows showing a title, a cover image, a duration and a tag that
 * appears only when cost_type equals 1. Each row is inflated once and its child views are cached
 * in a ViewHolder kept as the view's tag. Every bind rewrites the title and duration, starts an
 * asynchronous cover load through the shared ImageLoader instance, and sets the tag's visibility
 * in both directions. The options for the cover come from
 * ImageLoaderProperty.setCourseImageProperty2, which receives the adapter's context.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.PlaybackList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class PlaybackAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

    public PlaybackAdapter(Context context, List<PlaybackList.PlaybackListInfo> playbackList) {
        mContext = context;
        mPlaybackListInfo = playbackList;
    }

    @Override
    public int getCount() {
        return mPlaybackListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mPlaybackListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_playback, viewGroup, false);
            mViewHolder.playbackTitle = (TextView) view.findViewById(R.id.playback_title);
            mViewHolder.playbackImage = (ImageView) view.findViewById(R.id.playback_image);
            mViewHolder.lecturerName = (TextView) view.findViewById(R.id.lecturer_name);
            mViewHolder.playbackTimeLength = (TextView) view.findViewById(R.id.playback_timelength);
            mViewHolder.freeTag = (TextView) view.findViewById(R.id.free_tag);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        PlaybackList.PlaybackListInfo data = mPlaybackListInfo.get(i);

        mViewHolder.playbackTitle.setText(data.getCourse_title());
        // The minute count is placed between a fixed label and a minutes suffix; for example "45"
        // is shown as "时长:45分钟".
        mViewHolder.playbackTimeLength.setText("时长:" + data.getCourse_play_time() + "分钟");

        // Each bind starts a new load with a new AnimateFirstDisplayListener, so the cover shown
        // always follows the entry at this position.
        ImageLoader.getInstance().displayImage(data.getCourse_image_cos(), mViewHolder.playbackImage,
                ImageLoaderProperty.setCourseImageProperty2(mContext), new AnimateFirstDisplayListener());

        // Only cost_type 1 shows the tag. Any other value removes it, which also clears a tag left
        // visible by a recycled row.
        if (data.getCost_type() == 1) {
            mViewHolder.freeTag.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.freeTag.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        private TextView playbackTitle;
        private ImageView playbackImage;
        private TextView lecturerName;
        private TextView playbackTimeLength;
        private TextView freeTag;
    }

}

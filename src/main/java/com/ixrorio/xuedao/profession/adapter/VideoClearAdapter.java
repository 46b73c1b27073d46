/*
 * Lists the transcoding options of one video by their specs text, drawing the selected row in the
 * common green color and every other row in white. The selection starts at the index given to the
 * constructor and moves only through update, which redraws all visible rows.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;

import java.util.List;

public class VideoClearAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoCatalog.VideoCatalogList.VideoTranscoding> mVideoTranscoding;
    /**
     * Position of the highlighted row. Nothing checks its range, so a value such as -1 leaves
     * every row white.
     */
    private int currentPosition;

    public VideoClearAdapter(Context context, List<VideoCatalog.VideoCatalogList.VideoTranscoding> videoTranscoding, int index) {
        mContext = context;
        mVideoTranscoding = videoTranscoding;
        currentPosition=index;
    }

    @Override
    public int getCount() {
        return mVideoTranscoding.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoTranscoding.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its TextView cached in the tag. Recycled rows reuse the
        // cached holder and skip the findViewById lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_clear, parent, false);

            viewHolder.clearType = (TextView) convertView.findViewById(R.id.clear_type);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoCatalog.VideoCatalogList.VideoTranscoding transcoding = mVideoTranscoding.get(position);
        viewHolder.clearType.setText(transcoding.getSpecs());
        // Both branches set a color because a recycled row keeps its old one; without the else, a
        // previously green row reused at another position would stay green.
        if(position==currentPosition){
            viewHolder.clearType.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }else {
            viewHolder.clearType.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * Moves the highlight and rebinds the visible rows, so the old row turns white and the new one
     * green.
     */
    public void update(int index) {
        currentPosition = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView clearType;

    }
}

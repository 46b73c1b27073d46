/*
 * Binds a list of LocalMedia into a grid cell by cell. Positions below the list size show
 * thumbnails, with a duration label in video mode. When the grid is editable and holds fewer than
 * selectMax items, one extra last position shows the add cell, which calls onAddPicClick. Deleting
 * removes the item from the list and drops its entry from uploadUrls. It then rebinds the
 * following cells so their handlers read fresh positions. The list is shared by reference through
 * setList and getData, so the caller sees deletions made here.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrorio.xuedao.profession.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picture/video grid with a trailing "add" cell while fewer than selectMax items are shown.
 * type: 1-图片  2-视频. Deleting an item also drops its uploaded url (keyed by the media id) from
 * the map handed in; a read-only grid shows no delete buttons and no "add" cell.
 */
public class Grid9ImageAdapter extends RecyclerView.Adapter<Grid9ImageAdapter.ViewHolder> {

    /**
     * Called directly from the add cell without a null check, so it must be supplied whenever the
     * add cell can appear.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Stays null unless the uploadUrls constructor is used, in which case deletes are skipped for
     * the map.
     */
    private HashMap<Object, Object> uploadUrls;
    private int type;
    private boolean readOnly;
    /**
     * Cap on shown media; once the list reaches it, the add cell disappears.
     */
    private int selectMax = 9;

    public Grid9ImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, int type) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
        this.type = type;
    }

    public Grid9ImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, int type, HashMap<Object, Object> uploadUrls) {
        this(context, onAddPicClickListener, type);
        this.uploadUrls = uploadUrls;
    }

    public Grid9ImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, int type, boolean readOnly) {
        this(context, onAddPicClickListener, type);
        this.readOnly = readOnly;
    }

    /**
     * Neither setter notifies the grid; a new cap or list shows only after the caller notifies.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with a cap of 9 give 4 positions, the last being the add cell; 9
        // items give 9 positions; a read-only grid with 3 items gives 3.
        return !readOnly && list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_grid9_image, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Given getItemCount, only the add cell has an index equal to the list size; it resets
        // every view because the holder may have shown a thumbnail before.
        if (position == list.size()) {
            viewHolder.mImg.setImageDrawable(null);
            viewHolder.addTv.setVisibility(View.VISIBLE);
            viewHolder.delTv.setVisibility(View.GONE);
            viewHolder.durationTv.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        viewHolder.addTv.setVisibility(View.GONE);
        // Delete buttons show only in an editable grid; read-only grids hide them.
        viewHolder.delTv.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // 压缩后的图优先，其次裁剪图，否则原路径；Android Q 的 content:// 路径按 Uri 加载
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(mContext).load(PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                .centerCrop().into(viewHolder.mImg);
        if (type == 2) {
            viewHolder.durationTv.setVisibility(View.VISIBLE);
            // A duration of 0 or less shows 视频 instead of a formatted time.
            viewHolder.durationTv.setText(media.getDuration() > 0 ? DateUtils.formatDurationTime(media.getDuration()) : "视频");
        } else {
            viewHolder.durationTv.setVisibility(View.GONE);
        }
        viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because earlier
                // deletes shift items; a stale position, or one at or past the list end, is
                // ignored.
                int index = viewHolder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                LocalMedia removed = list.remove(index);
                if (uploadUrls != null) {
                    // The upload map is keyed by the media id, so only the removed item's URL is
                    // dropped.
                    uploadUrls.remove(removed.getId());
                }
                notifyItemRemoved(index);
                // Rebinds from the removed index through the add cell, so the shifted cells get
                // new click handlers.
                notifyItemRangeChanged(index, list.size() + 1);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reports the live adapter position, which may differ from the position the
                    // cell was bound with.
                    mItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView addTv, durationTv, delTv;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            addTv = (TextView) view.findViewById(R.id.tv_add);
            durationTv = (TextView) view.findViewById(R.id.tv_duration);
            delTv = (TextView) view.findViewById(R.id.iv_del);
        }
    }
}

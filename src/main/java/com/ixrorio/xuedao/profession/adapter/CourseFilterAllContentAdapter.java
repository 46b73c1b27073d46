/*
 * Shows a single-choice text list in a RecyclerView through BaseQuickAdapter. The row whose layout
 * position equals checkPosition shows the check icon and a bold, darker title, and the other rows
 * show normal grey text. Taps on click_view are reported through the library's child-click
 * mechanism.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrorio.xuedao.profession.R;

import java.util.List;

public class CourseFilterAllContentAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context context;
    private List<String> data;
    /**
     * Starts at 0, so the first row is shown as selected until setCheckPosition is called.
     */
    private int checkPosition = 0;
    public CourseFilterAllContentAdapter(Context context, int layoutId, List<String> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // A full refresh redraws both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String bean) {
        int position = holder.getLayoutPosition();
        holder.setText(R.id.tv_title,bean);

        holder.setVisible(R.id.iv_check, position == checkPosition);
        holder.setTypeface(R.id.tv_title, position == checkPosition ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL))
                .setTextColor(R.id.tv_title, position == checkPosition ? mContext.getResources().getColor(R.color.color_333333) : mContext.getResources().getColor(R.color.color_999999));
        // Registering click_view routes its taps to the adapter's child-click listener instead of
        // a whole-item click.
        holder.addOnClickListener(R.id.click_view);
    }
}

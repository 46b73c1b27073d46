/*
 * Shows profession levels as tags in a RecyclerView. The selection is stored as a levelId in
 * checkPosition, not as a list position. Each bind compares the item's levelId with it to choose
 * the selected or normal background. Changing the selection triggers a full refresh.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ProfessionLevel;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.List;

public class CourseFilterLevelAdapter extends BaseQuickAdapter<ProfessionLevel.ProfessionLevelInfo,BaseViewHolder> {
    private Context context;
    private List<ProfessionLevel.ProfessionLevelInfo> data;
    /**
     * -1 means no level is selected, as long as no level has id -1.
     */
    private int checkPosition = -1;
    public CourseFilterLevelAdapter(Context context, int layoutId, List<ProfessionLevel.ProfessionLevelInfo> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Expects a levelId: setCheckPosition(3) highlights the item whose getLevelId() is 3.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        LogUtil.e("--setCheckPosition--",checkPosition + "");
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ProfessionLevel.ProfessionLevelInfo bean) {
        holder.getLayoutPosition();
        holder.setText(R.id.tv_title,bean.getLevelName());

        RelativeLayout clickView = holder.getView(R.id.click_view);
        // Matching is by id, so the highlight follows the item even if the list order changes.
        if (bean.getLevelId() == checkPosition){
            LogUtil.e("convert --bean.getLevelId() == checkPosition--","");

            // Both branches set a background, so a recycled view never keeps the state of the row
            // it showed before.
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_selected));
        }else {
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_normal));
        }

        holder.addOnClickListener(R.id.click_view);
    }
}

/*
 * Shows classification items as tags in a RecyclerView. checkPosition actually holds a pcId value
 * rather than a list index. On each bind, the tag whose id equals that value gets the selected
 * background and every other tag gets the normal one. Taps on click_view go through the library's
 * child-click mechanism.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.List;

public class CourseFilterCategoryAdapter extends BaseQuickAdapter<ProfessionClassify.ProfessionClassifyInfo,BaseViewHolder> {
    private Context context;
    private List<ProfessionClassify.ProfessionClassifyInfo> data;
    /**
     * -1 means no tag is selected, as long as no item has pcId -1.
     */
    private int checkPosition = -1;
    public CourseFilterCategoryAdapter(Context context, int layoutId, List<ProfessionClassify.ProfessionClassifyInfo> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Pass the pcId of the chosen item, not its index: setCheckPosition(5) highlights whichever
     * item has pcId 5, wherever it sits in the list.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        LogUtil.e("CourseFilterCategoryAdapter---->","checkPosition ID =" + checkPosition);
        // A full refresh is needed because any visible tag may change between selected and normal.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ProfessionClassify.ProfessionClassifyInfo bean) {
        holder.getLayoutPosition();
        holder.setText(R.id.tv_title,bean.getPcName());

        RelativeLayout clickView = holder.getView(R.id.click_view);
        if (bean.getPcId() == checkPosition){
            LogUtil.e("CourseFilterCategoryAdapter---->","bean.getPcId() == checkPosition");
            // mContext is the context field set up by BaseQuickAdapter; Context.getDrawable(int)
            // needs API 21.
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_selected));
        }else {
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_normal));
        }

        // The tap is reported through the library's child-click listener, which the host must look
        // for under click_view.
        holder.addOnClickListener(R.id.click_view);
    }
}

/*
 * Shows work-type classification items as tags in a RecyclerView. Items with an empty name are
 * hidden, and the item whose pId equals checkPosition gets the selected background. checkPosition
 * stores an id, not a list index. Taps on click_view are passed on through BaseQuickAdapter's
 * child-click mechanism.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;

import java.util.List;

public class CourseFilterWorkTypeAdapter extends BaseQuickAdapter<ProfessionClassify.ProfessionClassifyInfo,BaseViewHolder> {
    private Context context;
    private List<ProfessionClassify.ProfessionClassifyInfo> data;
    /**
     * -1 means no work type is selected, as long as no item has pId -1.
     */
    private int checkPosition = -1;
    public CourseFilterWorkTypeAdapter(Context context, int layoutId, List<ProfessionClassify.ProfessionClassifyInfo> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Expects a pId value; the full refresh then restyles every bound tag.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ProfessionClassify.ProfessionClassifyInfo bean) {
        holder.getLayoutPosition();
        holder.setText(R.id.tv_title,bean.getPName());

        RelativeLayout clickView = holder.getView(R.id.click_view);
        // TextUtils.isEmpty treats both null and "" as empty; a hidden item still takes up a
        // position in the adapter's data.
        if (!TextUtils.isEmpty(bean.getPName())){
            clickView.setVisibility(View.VISIBLE);
        }else {
            clickView.setVisibility(View.GONE);
        }
        // The id comparison runs even for hidden tags, so a hidden item can hold the selection
        // without being seen.
        if (bean.getpId() == checkPosition){
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_selected));
        }else {
            clickView.setBackground(mContext.getDrawable(R.drawable.bg_filter_item_tag_normal));
        }

        holder.addOnClickListener(R.id.click_view);
    }
}

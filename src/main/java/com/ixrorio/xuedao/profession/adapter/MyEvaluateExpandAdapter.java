/*
 * Backs a two-level expandable list of evaluations. Each group is an evaluation type with a title
 * and an icon, and its children are the evaluated objects from that type's getList. Group rows
 * pick one of five icons by the type code. Child rows show the object name and switch two dividers
 * by position, so separators appear between children and between groups. Both row kinds cache
 * their views in a holder stored in the view tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;

import java.util.List;

public class MyEvaluateExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; each group's getList supplies its children, so group and child
     * positions index straight into these lists.
     */
    private List<MyEvaluate.MyEvaluateType> mMyEvaluateType;
    private Context mContext;

    public MyEvaluateExpandAdapter(Context ctx, List<MyEvaluate.MyEvaluateType> evaluateType) {
        mContext = ctx;
        mMyEvaluateType = evaluateType;
    }

    public int getGroupCount() {
        return mMyEvaluateType.size();
    }

    public int getChildrenCount(int i) {
        return mMyEvaluateType.get(i).getList().size();
    }

    public Object getGroup(int i) {
        return mMyEvaluateType.get(i);
    }

    public Object getChild(int i1, int i2) {
        return mMyEvaluateType.get(i1).getList().get(i2);
    }

    /**
     * Ids are the positions themselves, and a child id is only its index within its own group.
     */
    public long getGroupId(int i) {
        return i;
    }

    public long getChildId(int i1, int i2) {
        return i2;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_myevaluate_group, null);
            viewHolder.typeTitle = (TextView) convertView.findViewById(R.id.evaluate_type);
            viewHolder.evaluateLogo = (ImageView) convertView.findViewById(R.id.evaluate_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.typeTitle.setText(mMyEvaluateType.get(i).getType_title());
        // Type codes 0 to 4 pick icon_evaluate0 to icon_evaluate4; any other code matches no
        // branch.
        if (mMyEvaluateType.get(i).getEvaluate_type() == 0) {
            viewHolder.evaluateLogo.setImageResource(R.drawable.icon_evaluate0);
        } else if (mMyEvaluateType.get(i).getEvaluate_type() == 1) {
            viewHolder.evaluateLogo.setImageResource(R.drawable.icon_evaluate1);
        } else if (mMyEvaluateType.get(i).getEvaluate_type() == 2) {
            viewHolder.evaluateLogo.setImageResource(R.drawable.icon_evaluate2);
        } else if (mMyEvaluateType.get(i).getEvaluate_type() == 3) {
            viewHolder.evaluateLogo.setImageResource(R.drawable.icon_evaluate3);
        } else if (mMyEvaluateType.get(i).getEvaluate_type() == 4) {
            viewHolder.evaluateLogo.setImageResource(R.drawable.icon_evaluate4);
        }
        return convertView;
    }

    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        CourseChildViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CourseChildViewHolder();
            convertView = View.inflate(mContext, R.layout.item_myevaluate_child, null);
            viewHolder.evaluateTitle = (TextView) convertView.findViewById(R.id.evaluate_title);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.divider2 = convertView.findViewById(R.id.divider2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseChildViewHolder) convertView.getTag();
        }

        viewHolder.evaluateTitle.setText(mMyEvaluateType.get(i).getList().get(i1).geteEvaluationObjectName());
        // divider separates groups. It shows under the last child of every group except the final
        // group. With two groups of three children, group 0 child 2 shows it and group 1 child 2
        // hides it.
        if (i1 == mMyEvaluateType.get(i).getList().size() - 1 && i != mMyEvaluateType.size() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        // divider2 separates children within one group, so it shows under every child but the
        // last; with three children, children 0 and 1 show it and child 2 hides it.
        if (i1 == mMyEvaluateType.get(i).getList().size() - 1) {
            viewHolder.divider2.setVisibility(View.GONE);
        } else {
            viewHolder.divider2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Every child row can be selected, so the list delivers child click events.
     */
    public boolean isChildSelectable(int i1, int i2) {
        return true;
    }

    class ViewHolder {
        private TextView typeTitle;
        private ImageView evaluateLogo;
    }

    class CourseChildViewHolder {
        private TextView evaluateTitle;
        private View divider;
        private View divider2;
    }
}

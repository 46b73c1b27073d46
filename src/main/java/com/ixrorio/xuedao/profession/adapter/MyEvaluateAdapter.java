/*
 * Shows one line per evaluated item: a bracketed category prefix chosen from the item's numeric
 * evaluation object code, followed by the object's name. Rows reuse a holder cached in the view
 * tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;

import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter {

    /**
     * List read directly by position for the count, the items and each row's text.
     */
    private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
    private Context mContext;

    public MyEvaluateAdapter(Context ctx, List<MyEvaluate.MyEvaluateInfo> myEvaluateInfo) {
        mContext = ctx;
        mMyEvaluateInfo = myEvaluateInfo;
    }

    @Override
    public int getCount() {
        return mMyEvaluateInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyEvaluateInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The row is inflated with no parent and its holder is cached in the tag, so later calls
        // for a recycled row only rebind the title.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_myevaluate_child, null);
            viewHolder.evaluateTitle = (TextView) convertView.findViewById(R.id.evaluate_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Codes 0 to 4 map to the platform, training institution, course, project and enterprise
        // prefixes; for example, code 2 with name N gives 【课程】N. Any other code matches no branch.
        if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 0) {
            viewHolder.evaluateTitle.setText("【平台】" + mMyEvaluateInfo.get(position).geteEvaluationObjectName());
        } else if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 1) {
            viewHolder.evaluateTitle.setText("【培训机构】" + mMyEvaluateInfo.get(position).geteEvaluationObjectName());
        } else if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 2) {
            viewHolder.evaluateTitle.setText("【课程】" + mMyEvaluateInfo.get(position).geteEvaluationObjectName());
        } else if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 3) {
            viewHolder.evaluateTitle.setText("【项目】" + mMyEvaluateInfo.get(position).geteEvaluationObjectName());
        } else if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 4) {
            viewHolder.evaluateTitle.setText("【企业】" + mMyEvaluateInfo.get(position).geteEvaluationObjectName());
        }

        return convertView;
    }


    class ViewHolder {
        private TextView evaluateTitle;
    }
}

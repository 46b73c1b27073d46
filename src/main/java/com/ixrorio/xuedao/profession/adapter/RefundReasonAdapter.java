/*
 * Backs a list widget with refund reasons, showing one reason text per row. The widget asks
 * getCount for the row total, then calls getView for each visible position. getView inflates a row
 * only when no recycled view is passed, and otherwise reuses the holder stored in the view's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.RefundReason;

import java.util.List;

public class RefundReasonAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, so row count and content follow this list as it stands whenever the
     * widget next asks for them.
     */
    private List<RefundReason.RefundReasonInfo> mRefundReasonInfo;

    public RefundReasonAdapter(Context mContext, List<RefundReason.RefundReasonInfo> mRefundReasonInfo) {
        this.mContext = mContext;
        this.mRefundReasonInfo = mRefundReasonInfo;
    }


    @Override
    public int getCount() {
        return mRefundReasonInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mRefundReasonInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is free for recycling, so a new one is inflated and its
        // text view is cached in the tagged holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason, parent, false);
            holder.reasonTitle = (TextView) convertView.findViewById(R.id.refund_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RefundReason.RefundReasonInfo refundReasonInfo = mRefundReasonInfo.get(position);
        holder.reasonTitle.setText(refundReasonInfo.getRrReason());
        return convertView;
    }

    class ViewHolder {
        private TextView reasonTitle;
    }
}

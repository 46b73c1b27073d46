/*
 * Shows certificates in a RecyclerView, one row each. Every row gets a title, a cover image loaded
 * through the Universal Image Loader singleton, and a price with a ¥ sign that appears only for
 * paid items. onCreateViewHolder makes the adapter itself the click listener of every new row
 * view. onBindViewHolder then stores the row's position in that view's tag, and onClick reads the
 * tag back to call the OnItemClickLitener given to setOnItemClickLitener. The list is kept by
 * reference, so the caller's later changes to it show once the RecyclerView is notified.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.CertificateList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.ViewHolder> implements
    View.OnClickListener {
    private Context  mContext;
    /**
     * Backing list shared with the caller; both bind positions and click positions index into it.
     */
    private List<CertificateList.CertificateListInfo> mCertificateListInfo;
    /**
     * Null until setOnItemClickLitener is called, and row clicks do nothing while it is null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public CertificateListAdapter(Context mContext, List<CertificateList.CertificateListInfo> mCertificateListInfo) {
        this.mContext = mContext;
        this.mCertificateListInfo = mCertificateListInfo;
    }

    public interface OnItemClickLitener {

        /**
         * position is the value stored in the clicked row's tag when that row was last bound.
         */
        void onItemClick(View view, int position);
    }

    // 初始化 RecyclerView 列 布局，设置点击事件
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_recycler, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // A single listener serves every row, so the row can be told apart later only by the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CertificateList.CertificateListInfo certificate = mCertificateListInfo.get(position);
        holder.certificateTitle.setText(certificate.getCertificate_title());
        ImageLoader.getInstance().displayImage(certificate.getCertificate_image_url(), holder.certificateImage,
            ImageLoaderProperty.setCourseImageProperty2(mContext), new AnimateFirstDisplayListener());
        // Price shows only when cost type is 2 and the price string is neither empty nor exactly
        // "0". For example, type 2 with "199" shows ¥199, while type 2 with "0", or any other cost
        // type, hides it.
        if (certificate.getCost_type() == 2 && certificate.getPrice().length() != 0 && !certificate.getPrice().equals("0")) {
            holder.certificatePrice.setVisibility(View.VISIBLE);
            holder.certificatePrice.setText("¥" + certificate.getPrice());
        } else {
            // Holders are reused, so visibility must be reset here or a row could keep a price
            // from an earlier item. INVISIBLE still keeps the price's space in the layout.
            holder.certificatePrice.setVisibility(View.INVISIBLE);
        }
        // Has to be set on every bind because holders move between positions; onClick casts this
        // tag back to int.
        holder.itemView.setTag(position);
    }

    // 获取总数，即 recyclerView 所需要展示列表的总数
    @Override
    public int getItemCount() {
        return mCertificateListInfo.size();
    }

    // 设置提供接口的实例
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        // 接口实例不为空时，便调用 view 的点击事件
        if (mOnItemClickLitener != null) {
            mOnItemClickLitener.onItemClick(view, (int) view.getTag());
        }
    }

    // 将 ViewHolder 宣告为静态内部类
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView certificateImage;
        TextView certificateTitle;
        TextView certificatePrice;

        /**
         * Looks up the three child views once per inflated row so that binding reuses them.
         */
        public ViewHolder(View viewItem) {
            super(viewItem);
            certificateTitle = viewItem.findViewById(R.id.certificate_title);
            certificateImage = viewItem.findViewById(R.id.certificate_image);
            certificatePrice = viewItem.findViewById(R.id.certificate_price);
        }
    }
}

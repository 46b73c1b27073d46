/*
 * Shows certificates in a RecyclerView exactly as CertificateListAdapter does, except that rows
 * are inflated from the item_certificate_recycler2 layout. Each row gets a title, a cover image
 * loaded through the Universal Image Loader singleton, and a ¥-prefixed price shown only for paid
 * items. The adapter is the click listener of every row it creates. onBindViewHolder puts the
 * row's position in the view tag, and onClick passes that tag to the OnItemClickLitener set
 * through setOnItemClickLitener. The list is stored by reference, so the caller's edits to it
 * appear after notifying the RecyclerView.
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

public class CertificateListAdapter2 extends RecyclerView.Adapter<CertificateListAdapter2.ViewHolder> implements
    View.OnClickListener {
    private Context  mContext;
    /**
     * List shared with the caller, indexed by both bind positions and the positions reported on
     * click.
     */
    private List<CertificateList.CertificateListInfo> mCertificateListInfo;
    /**
     * Stays null until setOnItemClickLitener is called; until then clicks are ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public CertificateListAdapter2(Context mContext, List<CertificateList.CertificateListInfo> mCertificateListInfo) {
        this.mContext = mContext;
        this.mCertificateListInfo = mCertificateListInfo;
    }

    public interface OnItemClickLitener {

        /**
         * position comes from the clicked row's tag, written at its most recent bind.
         */
        void onItemClick(View view, int position);
    }

    // 初始化 RecyclerView 列 布局，设置点击事件
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_recycler2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener covers all rows, and it relies on the tag from onBindViewHolder to know
        // which row was tapped.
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
        // A price is displayed only for cost type 2 with a price string that is not empty and not
        // exactly "0". For example, type 2 with "50" shows ¥50, and type 2 with "0" hides it.
        if (certificate.getCost_type() == 2 && certificate.getPrice().length() != 0 && !certificate.getPrice().equals("0")) {
            holder.certificatePrice.setVisibility(View.VISIBLE);
            holder.certificatePrice.setText("¥" + certificate.getPrice());
        } else {
            // Resetting visibility is needed because a reused holder may still show a previous
            // item's price, and INVISIBLE keeps the view's space.
            holder.certificatePrice.setVisibility(View.INVISIBLE);
        }
        // Rewritten on each bind since holders are recycled; onClick reads it back as an int.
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
         * Finds the title, image and price views once so that later binds of this holder skip the
         * lookups.
         */
        public ViewHolder(View viewItem) {
            super(viewItem);
            certificateTitle = viewItem.findViewById(R.id.certificate_title);
            certificateImage = viewItem.findViewById(R.id.certificate_image);
            certificatePrice = viewItem.findViewById(R.id.certificate_price);
        }
    }
}

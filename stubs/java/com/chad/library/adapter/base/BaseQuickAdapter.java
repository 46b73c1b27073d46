/* Stand-in for BRVAH 2.x's BaseQuickAdapter (com.chad.library, not served): a RecyclerView
 * adapter that inflates one item layout, binds each item through convert and hands clicks on the
 * views a holder registered with addOnClickListener to the item-child listener. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;
	private OnItemChildClickListener onItemChildClickListener;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<>() : data;
	}

	protected abstract void convert(K helper, T item);

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<>() : data;
		notifyDataSetChanged();
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		onItemChildClickListener = listener;
	}

	/**
	 * Always builds a plain BaseViewHolder cast to K, unlike BRVAH 2.x, which creates the
	 * adapter's holder subclass by reflection; no header, footer, empty or load-more views exist
	 * here.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
		BaseViewHolder holder = new BaseViewHolder(view);
		holder.adapter = this;
		return (K) holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, mData.get(position));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	void onChildClick(View view, int position) {
		if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
			onItemChildClickListener.onItemChildClick(this, view, position);
		}
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}
}

/* Stand-in for BRVAH 2.x's BaseViewHolder (com.chad.library, not served): finds and caches the
 * item's views, sets their content, and registers child views for the adapter's click listener. */
package com.chad.library.adapter.base;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<>();
	BaseQuickAdapter<?, ?> adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		((TextView) getView(viewId)).setText(value);
		return this;
	}

	public BaseViewHolder setTextColor(int viewId, int color) {
		((TextView) getView(viewId)).setTextColor(color);
		return this;
	}

	public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
		((TextView) getView(viewId)).setTypeface(typeface);
		return this;
	}

	/** Shows the view, or hides it keeping its room (INVISIBLE). */
	public BaseViewHolder setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public BaseViewHolder addOnClickListener(int... viewIds) {
		for (int id : viewIds) {
			View view = getView(id);
			view.setClickable(true);
			view.setOnClickListener(v -> adapter.onChildClick(v, getLayoutPosition()));
		}
		return this;
	}
}

/* Stand-in for the Baidu doc reader's BDocView (com.baidu.bdocreader, not served): a plain
 * stand-in for the cloud document renderer, which can't be reached here. It pages through
 * totalPage pages that name the document, its type and the page; the listener hears that the
 * document loaded (or failed, when it has no id) and each page turned to (counted from 1). */
package com.baidu.bdocreader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BDocView extends ViewPager {

	private OnDocLoadStateListener listener;
	private BDocInfo info;
	private float fontSize = 1f;
	private boolean loading;

	public BDocView(Context context) {
		this(context, null);
	}

	public BDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null && !loading) {
					listener.onCurrentPageChanged(position + 1);
				}
			}
		});
	}

	public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
		this.listener = listener;
	}

	public void loadDoc(BDocInfo docInfo) {
		info = docInfo;
		post(() -> {
			if (info.docId == null || info.docId.isEmpty()) {
				if (listener != null) {
					listener.onDocLoadFailed("document id missing");
				}
				return;
			}
			loading = true;
			setAdapter(new Pages());
			int start = Math.max(1, Math.min(info.startPage, Math.max(1, info.totalPage)));
			setCurrentItem(start - 1, false);
			loading = false;
			if (listener != null) {
				listener.onDocLoadComplete();
				listener.onCurrentPageChanged(start);
			}
		});
	}

	/** Scale of the text, 1 = normal. */
	public void setFontSize(float size) {
		fontSize = size;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * fontSize);
		}
	}

	public interface OnDocLoadStateListener {
		void onDocLoadComplete();

		void onDocLoadFailed(String errorMessage);

		void onCurrentPageChanged(int currentPageIndex);
	}

	private class Pages extends PagerAdapter {
		@Override
		public int getCount() {
			return Math.max(1, info.totalPage);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(getContext());
			page.setGravity(Gravity.CENTER);
			page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * fontSize);
			page.setText((info.docTitle == null ? info.docId : info.docTitle) + " (" + info.docType + ")\n"
					+ (position + 1) + " / " + getCount());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

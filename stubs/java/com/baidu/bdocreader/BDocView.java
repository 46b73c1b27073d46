/* Stand-in for the Baidu doc reader's BDocView (com.baidu.bdocreader, not served): a plain
 * stand-in for the cloud document renderer, which can't be reached here. It asks the backend
 * stand-in's doc cloud (https://docs.example/bdoc) for the document of that id and type and pages
 * through its pages' text; the listener hears that the document loaded (or failed: no such
 * document of that type) and each page turned to (counted from 1). */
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BDocView extends ViewPager {

	private OnDocLoadStateListener listener;
	private BDocInfo info;
	private List<String> pages = new ArrayList<>();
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
		new Thread(() -> {
			List<String> found = new ArrayList<>();
			String failure = null;
			try (InputStream in = new URL("https://docs.example/bdoc?doc_id=" + URLEncoder.encode(String.valueOf(docInfo.docId), "UTF-8")
					+ "&type=" + URLEncoder.encode(String.valueOf(docInfo.docType), "UTF-8")).openStream()) {
				JSONArray pages = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pages");
				for (int i = 0; i < pages.length(); i++) {
					found.add(pages.getString(i));
				}
			} catch (Exception e) {
				failure = "document " + docInfo.docId + " (" + docInfo.docType + ") not loaded: " + e;
			}
			String failed = failure;
			post(() -> show(docInfo, found, failed));
		}).start();
	}

	private void show(BDocInfo docInfo, List<String> found, String failure) {
		if (docInfo != info || listener == null && failure != null) {
			return;
		}
		if (failure != null) {
			listener.onDocLoadFailed(failure);
			return;
		}
		pages = found;
		loading = true;
		setAdapter(new Pages());
		int start = Math.max(1, Math.min(info.startPage, pages.size()));
		setCurrentItem(start - 1, false);
		loading = false;
		if (listener != null) {
			listener.onDocLoadComplete();
			listener.onCurrentPageChanged(start);
		}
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
			return pages.size();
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
			page.setText(pages.get(position) + "\n" + (position + 1) + " / " + getCount());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

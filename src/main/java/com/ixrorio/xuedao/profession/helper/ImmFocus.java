/*
 * Hides the soft keyboard while remembering which text view had it, then shows it on that view
 * again later. save keeps the view only if hiding succeeded and the view is a TextView. restore
 * refocuses that view, shows the keyboard and forgets the view.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {
	protected View mLastFocus;
	public void save(View v) {
		mLastFocus = v;
		if (v != null) {
			if (!show(false, v) || !(mLastFocus instanceof TextView)) {
				mLastFocus = null;
			}
		}
	}
	public void restore() {
		if (mLastFocus != null) {
			show(true, mLastFocus);
			mLastFocus = null;
		}
	}
	public void setFocus(View v) {
		mLastFocus = v;
	}
	public static boolean show(boolean show, View focus) {
		InputMethodManager inputMgr = (InputMethodManager) focus.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			focus.requestFocus();
			return inputMgr.showSoftInput(focus, 0);
		} else {
			return inputMgr.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}

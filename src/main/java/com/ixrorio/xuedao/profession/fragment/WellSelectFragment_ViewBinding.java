/*
 * Connects WellSelectFragment's tvSearchTitle field and onViewClicked method to views in the
 * inflated layout, and undoes both in unbind. The fragment gets this object back from
 * ButterKnife.bind and keeps it as its Unbinder.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;

public class WellSelectFragment_ViewBinding implements Unbinder {
  private WellSelectFragment target;

  private View view7f090663;

  public WellSelectFragment_ViewBinding(final WellSelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is the wrong type; the quoted text names the member in that
    // error.
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onViewClicked'");
    view7f090663 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WellSelectFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchTitle = null;

    view7f090663.setOnClickListener(null);
    view7f090663 = null;
  }
}

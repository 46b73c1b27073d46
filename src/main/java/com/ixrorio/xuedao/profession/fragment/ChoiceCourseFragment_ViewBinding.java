/*
 * Binds ChoiceCourseFragment's views from a source view and sends clicks on four of them to the
 * fragment's single onViewClicked method. The constructor looks up each required view by id and
 * stores it in a target field. Each clickable view is also kept in one of this class's own view
 * fields, so unbind can later detach its listener. unbind clears the target fields and listeners
 * and may run only once per binding.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;

public class ChoiceCourseFragment_ViewBinding implements Unbinder {
  private ChoiceCourseFragment target;

  /**
   * Holds the view_cover_dark view so unbind can remove the click listener set on it; the other
   * view fields below do the same for their views.
   */
  private View view7f090801;

  private View view7f09077a;

  private View view7f090663;

  private View view7f09077b;

  public ChoiceCourseFragment_ViewBinding(final ChoiceCourseFragment target, View source) {
    this.target = target;

    View view;
    target.mRvSelectCourse = Utils.findRequiredViewAsType(source, R.id.rv_select_course, "field 'mRvSelectCourse'", RecyclerView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    target.mLLFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'mLLFilter'", LinearLayout.class);
    target.mPopFilterAllView = Utils.findRequiredViewAsType(source, R.id.pop_filter_all_view, "field 'mPopFilterAllView'", RelativeLayout.class);
    // The description string names both the field and the click method, so the error for a missing
    // view says which binding needed it.
    view = Utils.findRequiredView(source, R.id.view_cover_dark, "field 'mViewCoverDark' and method 'onViewClicked'");
    target.mViewCoverDark = view;
    view7f090801 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap reaches onViewClicked
    // once; the fragment tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_all, "field 'mTvFilterAll' and method 'onViewClicked'");
    // castView checks that the view found as a plain View is a TextView before assigning it, and
    // fails with the field name if it is not.
    target.mTvFilterAll = Utils.castView(view, R.id.tv_filter_all, "field 'mTvFilterAll'", TextView.class);
    view7f09077a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcAllFilterContent = Utils.findRequiredViewAsType(source, R.id.rc_all_filter_content, "field 'rcAllFilterContent'", RecyclerView.class);
    // search_layout is only wired for clicks; the fragment gets no field for it, so it is
    // reachable only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onViewClicked'");
    view7f090663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_type, "method 'onViewClicked'");
    view7f09077b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceCourseFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding counts as released even if a later step
    // fails.
    this.target = null;

    target.mRvSelectCourse = null;
    target.tvSearchTitle = null;
    target.mLLFilter = null;
    target.mPopFilterAllView = null;
    target.mViewCoverDark = null;
    target.mTvFilterAll = null;
    target.rcAllFilterContent = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it alive.
    view7f090801.setOnClickListener(null);
    view7f090801 = null;
    view7f09077a.setOnClickListener(null);
    view7f09077a = null;
    view7f090663.setOnClickListener(null);
    view7f090663 = null;
    view7f09077b.setOnClickListener(null);
    view7f09077b = null;
  }
}

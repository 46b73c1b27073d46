/*
 * Connects RetrievalFragment's search title TextView to its field and sends clicks on the search
 * layout to onViewClicked through a DebouncingOnClickListener. The search layout view is kept so
 * unbind can remove its listener.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;

public class RetrievalFragment_ViewBinding implements Unbinder {
  private RetrievalFragment target;

  private View view2131297891;

  public RetrievalFragment_ViewBinding(final RetrievalFragment target, View source) {
    this.target = target;

    View view;
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onViewClicked'");
    view2131297891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RetrievalFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails before it touches the views again.
    this.target = null;

    target.tvSearchTitle = null;

    view2131297891.setOnClickListener(null);
    view2131297891 = null;
  }
}

/*
 * Binds the X5WebviewActivity views by id. The constructor stores the ProgressWebView in mWebView
 * and sends clicks on iv_back, through a debouncing listener, to onViewClicked. unbind releases
 * both, and the one-argument constructor searches from the window's decor view.
 */
package com.ixrorio.xuedao.profession.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.widget.ProgressWebView;

public class X5WebviewActivity_ViewBinding implements Unbinder {
  private X5WebviewActivity target;

  private View ivBackView;

  public X5WebviewActivity_ViewBinding(X5WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X5WebviewActivity_ViewBinding(final X5WebviewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X5WebviewActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

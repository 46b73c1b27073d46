/*
 * Binds the views of CourseDetailsIntroduceFragment's layout to its fields when constructed, and
 * clears those fields again when unbind is called.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.widget.ProgressWebView;

public class CourseDetailsIntroduceFragment_ViewBinding implements Unbinder {
  private CourseDetailsIntroduceFragment target;

  public CourseDetailsIntroduceFragment_ViewBinding(CourseDetailsIntroduceFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing (or, for the typed lookups, has the wrong type); the
    // quoted string names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
    target.mUnusualView = Utils.findRequiredView(source, R.id.content_empty, "field 'mUnusualView'");
    target.mUnusualTv = Utils.findRequiredViewAsType(source, R.id.content_empty_tv, "field 'mUnusualTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDetailsIntroduceFragment target = this.target;
    // unbind works only once: target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mUnusualView = null;
    target.mUnusualTv = null;
  }
}

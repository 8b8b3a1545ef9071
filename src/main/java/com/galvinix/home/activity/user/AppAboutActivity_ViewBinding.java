/*
 * Connects AppAboutActivity to its views: the constructor looks up versionTv and the three support
 * rows in source, and sends each row's click to target.onClick through a
 * DebouncingOnClickListener. unbind reverses this by nulling versionTv, removing the three row
 * listeners and dropping target.
 */
package com.galvinix.home.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class AppAboutActivity_ViewBinding<T extends AppAboutActivity> implements Unbinder {
  protected T target;

  /**
   * The row views are kept only so unbind can remove their click listeners.
   */
  private View viewAboutWebsiteRl;

  private View viewAboutCallRl;

  private View viewAboutEmailRl;

  @UiThread
  public AppAboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is missing or has
    // another type.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_website_rl, "method 'onClick'");
    viewAboutWebsiteRl = view;
    // DebouncingOnClickListener drops repeat clicks until the first has been handled, so a rapid
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_call_rl, "method 'onClick'");
    viewAboutCallRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_email_rl, "method 'onClick'");
    viewAboutEmailRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so a second call throws instead of touching the
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTv = null;

    viewAboutWebsiteRl.setOnClickListener(null);
    viewAboutWebsiteRl = null;
    viewAboutCallRl.setOnClickListener(null);
    viewAboutCallRl = null;
    viewAboutEmailRl.setOnClickListener(null);
    viewAboutEmailRl = null;

    this.target = null;
  }
}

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

  private View view2131230777;

  private View view2131230758;

  private View view2131230760;

  @UiThread
  public AppAboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_website_rl, "method 'onClick'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_call_rl, "method 'onClick'");
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_email_rl, "method 'onClick'");
    view2131230760 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTv = null;

    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131230760.setOnClickListener(null);
    view2131230760 = null;

    this.target = null;
  }
}

/*
 * Binds HomeActivity's version label and makes its two tappable rows forward clicks to onClick
 * through debounced listeners; a missing id throws at bind time. The rows have no activity fields,
 * so their views are kept here only so unbind can remove the listeners. unbind also clears the
 * label field and the target, and throws if called twice.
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

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  private View viewHomeLoginRl;

  private View viewHomeSignupRl;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.revogihome_login_rl, "method 'onClick'");
    viewHomeLoginRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.revogihome_signup_rl, "method 'onClick'");
    viewHomeSignupRl = view;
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

    target.ver = null;

    // Detaching through the kept references is the only way to reach these rows, since the
    // activity holds no fields for them.
    viewHomeLoginRl.setOnClickListener(null);
    viewHomeLoginRl = null;
    viewHomeSignupRl.setOnClickListener(null);
    viewHomeSignupRl = null;

    this.target = null;
  }
}

package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

/**
 * Wires both buttons of ConnectFailureActivity to its onClick(View). It has no bound fields, only
 * listeners.
 */
public class ConnectFailureActivity_ViewBinding<T extends ConnectFailureActivity> implements Unbinder {
  protected T target;

  /**
   * The views are held so unbind can remove their listeners.
   */
  private View view2131230928;

  private View view2131230929;

  @UiThread
  public ConnectFailureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_pic_two_left, "method 'onClick'");
    view2131230928 = view;
    // Debouncing drops clicks that arrive together, so onClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pic_two_right, "method 'onClick'");
    view2131230929 = view;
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

    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;

    this.target = null;
  }
}

/*
 * Routes clicks on ConnectFailureActivity's two buttons to its onClick, which tells them apart by
 * view id, and removes those routes again in unbind. The constructor keeps each button so unbind
 * can clear its listener, and the debounced listeners drop rapid repeat taps. Calling unbind a
 * second time throws because target is then null.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class ConnectFailureActivity_ViewBinding<T extends ConnectFailureActivity> implements Unbinder {
  protected T target;

  private View viewBtPicTwoLeft;

  private View viewBtPicTwoRight;

  @UiThread
  public ConnectFailureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // No field is bound here; the views are looked up only to attach listeners, and a missing id
    // throws.
    view = Utils.findRequiredView(source, R.id.bt_pic_two_left, "method 'onClick'");
    viewBtPicTwoLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pic_two_right, "method 'onClick'");
    viewBtPicTwoRight = view;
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

    viewBtPicTwoLeft.setOnClickListener(null);
    viewBtPicTwoLeft = null;
    viewBtPicTwoRight.setOnClickListener(null);
    viewBtPicTwoRight = null;

    this.target = null;
  }
}

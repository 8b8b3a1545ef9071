/*
 * Looks up the power_details_RecyclerView view in the given root and stores it in the target's
 * recyclerView field; unbind clears it again.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

/**
 * Binds PowerDetailsActivity's socket grid.
 */
public class PowerDetailsActivity_ViewBinding<T extends PowerDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PowerDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.power_details_RecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding is cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}

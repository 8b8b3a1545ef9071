/*
 * Looks up the recyclerView and set_start_condition_title views in the given root and stores them
 * in the target's mRecyclerView and titleBar fields; unbind clears both again.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

/**
 * Binds the device list and the title bar of SetStartConditionActivity.
 */
public class SetStartConditionActivity_ViewBinding<T extends SetStartConditionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetStartConditionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_start_condition_title, "field 'titleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.titleBar = null;

    this.target = null;
  }
}

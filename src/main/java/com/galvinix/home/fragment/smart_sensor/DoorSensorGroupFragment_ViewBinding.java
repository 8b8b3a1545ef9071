/*
 * Butter Knife binding: the constructor finds two views in the fragment's root and stores them in
 * its fields. unbind sets those fields and the target to null, so it can run only once.
 */
package com.galvinix.home.fragment.smart_sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.sensor.DragRecyclerView;

/**
 * Binds the history list and the refresh layout of DoorSensorGroupFragment.
 */
public class DoorSensorGroupFragment_ViewBinding<T extends DoorSensorGroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoorSensorGroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", DragRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.group_SwipeRefresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefresh = null;

    this.target = null;
  }
}

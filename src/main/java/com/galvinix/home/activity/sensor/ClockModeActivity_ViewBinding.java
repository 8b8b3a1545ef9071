/*
 * Butter Knife binder that fills ClockModeActivity's title bar, RecyclerView and
 * SwipeRefreshLayout from the source view; findRequiredViewAsType throws if an id is missing or
 * has the wrong type. No click listeners are bound here. unbind nulls the three fields and throws
 * if it is called again.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class ClockModeActivity_ViewBinding<T extends ClockModeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClockModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.clock_mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.clock_mode_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}

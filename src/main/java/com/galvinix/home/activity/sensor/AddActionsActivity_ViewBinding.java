/*
 * Looks up the title bar and the add_actions_lv RecyclerView in the given root and stores them in
 * the target's titleBar and mRecyclerView fields; unbind clears both.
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
 * Binds the title bar and the action list of AddActionsActivity.
 */
public class AddActionsActivity_ViewBinding<T extends AddActionsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddActionsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_actions_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_actions_lv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so the two fields are cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

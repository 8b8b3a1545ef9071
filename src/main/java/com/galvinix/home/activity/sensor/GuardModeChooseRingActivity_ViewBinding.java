/*
 * Looks up the mode_choose_sensor title bar and list in the given root and stores them in the
 * target's titleBar and mListView fields; unbind clears both.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

/**
 * Binds the title bar and the ring list of GuardModeChooseRingActivity.
 */
public class GuardModeChooseRingActivity_ViewBinding<T extends GuardModeChooseRingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuardModeChooseRingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so the fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mListView = null;

    this.target = null;
  }
}

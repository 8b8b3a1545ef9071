/*
 * ButterKnife binding for GuardModeChooseSensorActivity: the constructor finds the title bar and
 * the list view by id in source and assigns them to the activity's fields, failing if either view
 * is absent. unbind clears both fields.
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

public class GuardModeChooseSensorActivity_ViewBinding<T extends GuardModeChooseSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuardModeChooseSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mlist = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mlist = null;

    this.target = null;
  }
}

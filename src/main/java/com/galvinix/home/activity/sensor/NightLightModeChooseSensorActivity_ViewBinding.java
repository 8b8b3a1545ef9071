/*
 * Binds the night-light sensor chooser's title bar and list view from an inflated view into the
 * activity's fields through ButterKnife, and clears them again on unbind.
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

public class NightLightModeChooseSensorActivity_ViewBinding<T extends NightLightModeChooseSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NightLightModeChooseSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mlist = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mlist = null;

    this.target = null;
  }
}

/*
 * Binds the activity's views: the constructor looks up four required views in source, stores them
 * in the target's fields, and routes clicks on the add-sensor row to target.onClick. unbind
 * reverses this by nulling the fields and detaching the listener. The target reference is cleared
 * so that a second unbind throws.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class SmartSensorMainActivity_ViewBinding<T extends SmartSensorMainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been nulled.
   */
  private View viewAddNewSensorRl;

  @UiThread
  public SmartSensorMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartSensorRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartSensorSr = Utils.findRequiredViewAsType(source, R.id.smart_sensor_sr, "field 'smartSensorSr'", SwipeRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.smart_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
    // Fetched once as a plain View so the same instance can be cast into the field and given the
    // listener. The description string names both uses in any lookup-failure message.
    view = Utils.findRequiredView(source, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl' and method 'onClick'");
    target.mAddNewSensorRl = Utils.castView(view, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl'", RelativeLayout.class);
    viewAddNewSensorRl = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.smartSensorSr = null;
    target.titleBar = null;
    target.mAddNewSensorRl = null;

    viewAddNewSensorRl.setOnClickListener(null);
    viewAddNewSensorRl = null;

    this.target = null;
  }
}

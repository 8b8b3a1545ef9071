/*
 * Connects ChooseDevicesTypeActivity to its layout. The constructor stores the title bar in its
 * field and routes clicks on the four category rows to the activity's single onClick through
 * debounced listeners. unbind clears the field and the four listeners, and refuses to run a second
 * time.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class ChooseDevicesTypeActivity_ViewBinding<T extends ChooseDevicesTypeActivity> implements Unbinder {
  protected T target;

  /**
   * The four row views are kept only so unbind can detach their listeners.
   */
  private View powerPlugView;

  private View powerStripView;

  private View melodyLightView;

  private View senseView;

  @UiThread
  public ChooseDevicesTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_Device_titleBar, "field 'mTitleBar'", MyTitleBar.class);
    View view;
    // The rows have no fields in the activity; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.choose_devices_type_power_plug_rl, "method 'onClick'");
    powerPlugView = view;
    // Every row uses a debounced listener, so a quick double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_devices_type_power_strip_rl, "method 'onClick'");
    powerStripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_devices_type_melody_light_rl, "method 'onClick'");
    melodyLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_devices_type_sense_rl, "method 'onClick'");
    senseView = view;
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
    // Throws if bindings were already cleared, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;

    // Each row's listener is removed and the reference dropped, so the views no longer keep the
    // activity reachable.
    powerPlugView.setOnClickListener(null);
    powerPlugView = null;
    powerStripView.setOnClickListener(null);
    powerStripView = null;
    melodyLightView.setOnClickListener(null);
    melodyLightView = null;
    senseView.setOnClickListener(null);
    senseView = null;

    this.target = null;
  }
}

/*
 * Binds a RebootActivity's toggle and list fields to views found under the given source view, and
 * sends clicks on the save view to the activity's no-argument onClick. unbind clears those fields
 * and the listener and may run only once, because a second call throws.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.toggleButton.ToggleButton;

public class RebootActivity_ViewBinding<T extends RebootActivity> implements Unbinder {
  protected T target;

  /**
   * The save view is kept here so that unbind can detach its click listener; the activity itself
   * holds no field for it.
   */
  private View viewDeviceRebootSave;

  @UiThread
  public RebootActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRebootSwitchTb = Utils.findRequiredViewAsType(source, R.id.device_reboot_switch, "field 'mRebootSwitchTb'", ToggleButton.class);
    target.deviceRebootLv = Utils.findRequiredViewAsType(source, R.id.device_reboot_lv, "field 'deviceRebootLv'", ListView.class);
    viewDeviceRebootSave = Utils.findRequiredView(source, R.id.device_reboot_save, "method 'onClick'");
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier debounced click
    // is still pending, so quick double taps call onClick once.
    viewDeviceRebootSave.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind already ran, so a repeated call fails loudly instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRebootSwitchTb = null;
    target.deviceRebootLv = null;

    viewDeviceRebootSave.setOnClickListener(null);
    viewDeviceRebootSave = null;

    this.target = null;
  }
}

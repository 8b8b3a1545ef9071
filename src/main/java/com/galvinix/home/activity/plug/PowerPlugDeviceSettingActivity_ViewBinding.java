/*
 * Binds the views of a PowerPlugDeviceSettingActivity to its fields and sends clicks on eight of
 * them to the activity's onClick method, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id in the source view, casts the ones the activity keeps in
 * fields, and gives each clickable view a debouncing listener that forwards the clicked view to
 * target.onClick. The eight clicked views are also kept here so unbind can later detach their
 * listeners. unbind may run once after construction: it clears the activity's fields, then the
 * listeners, then the target reference.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.toggleButton.ToggleButton;

public class PowerPlugDeviceSettingActivity_ViewBinding<T extends PowerPlugDeviceSettingActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that was given a click listener, so unbind() can detach it.
   * Each is named after the id of the view it holds.
   */
  private View viewDeviceSettingIconRl;

  private View viewDeviceSettingEditSocketsRl;

  private View viewDeviceSettingMasterSlaveRl;

  private View viewDeviceSettingUpdate;

  private View viewDeviceSettingRebootRl;

  private View viewDeviceSettingNameRl;

  private View viewDeviceSettingAboutRl;

  private View viewDeviceSettingReset;

  /**
   * Must run on the UI thread. The layout under source must hold every id used below with a
   * matching view class, because findRequiredView fails when an id is absent and castView fails
   * when the view has another type; the string argument only names the field or method in that
   * failure's message.
   */
  @UiThread
  public PowerPlugDeviceSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // One local is reused for each clickable view so it can be cast into the activity's field and
    // also kept for unbind.
    View view;
    target.mSettingIconIv = Utils.findRequiredViewAsType(source, R.id.device_setting_icon, "field 'mSettingIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_icon_rl, "field 'mSettingIconRl' and method 'onClick'");
    target.mSettingIconRl = Utils.castView(view, R.id.device_setting_icon_rl, "field 'mSettingIconRl'", RelativeLayout.class);
    viewDeviceSettingIconRl = view;
    // The clicked view is passed on unchanged, so the activity's single onClick has to tell the
    // rows apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only view: it is bound to a field but gets no listener, so unbind has nothing to
    // detach for it.
    target.mSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mSettingNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl' and method 'onClick'");
    target.mSettingEditSocketsRl = Utils.castView(view, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl'", RelativeLayout.class);
    viewDeviceSettingEditSocketsRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingMasterSlaveTv = Utils.findRequiredViewAsType(source, R.id.device_setting_master_slave, "field 'mSettingMasterSlaveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl' and method 'onClick'");
    target.mSettingMasterSlaveRl = Utils.castView(view, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl'", RelativeLayout.class);
    viewDeviceSettingMasterSlaveRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three text views are fields only, with no click handling.
    target.mSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mSettingVersionTv'", TextView.class);
    target.mSettingCurrent = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mSettingCurrent'", TextView.class);
    target.mSettingNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newVersion_tv, "field 'mSettingNewVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdateDeviceTv' and method 'onClick'");
    // Unlike the surrounding rows, the update control is cast to TextView rather than
    // RelativeLayout, so its layout entry must be a TextView or a subclass.
    target.mUpdateDeviceTv = Utils.castView(view, R.id.device_setting_update, "field 'mUpdateDeviceTv'", TextView.class);
    viewDeviceSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootTv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_tv, "field 'mSettingRebootTv'", TextView.class);
    // The reboot switch must be the app's own ToggleButton class for this cast to succeed.
    target.mSettingRebootTb = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_switch, "field 'mSettingRebootTb'", ToggleButton.class);
    target.mSettingReboot = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot, "field 'mSettingReboot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl' and method 'onClick'");
    target.mSettingRebootRl = Utils.castView(view, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl'", RelativeLayout.class);
    viewDeviceSettingRebootRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootArrowIv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_arrow, "field 'mSettingRebootArrowIv'", ImageView.class);
    // The name, about and reset rows get a listener but no field on the activity, so the reference
    // kept here is the only one unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    viewDeviceSettingNameRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "method 'onClick'");
    viewDeviceSettingAboutRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "method 'onClick'");
    viewDeviceSettingReset = view;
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
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSettingIconIv = null;
    target.mSettingIconRl = null;
    target.mSettingNameTv = null;
    target.mSettingEditSocketsRl = null;
    target.mSettingMasterSlaveTv = null;
    target.mSettingMasterSlaveRl = null;
    target.mSettingVersionTv = null;
    target.mSettingCurrent = null;
    target.mSettingNewVersionTv = null;
    target.mUpdateDeviceTv = null;
    target.mSettingRebootTv = null;
    target.mSettingRebootTb = null;
    target.mSettingReboot = null;
    target.mSettingRebootRl = null;
    target.mSettingRebootArrowIv = null;

    // Each anonymous listener holds the activity through target; removing it stops a view that
    // outlives the activity from keeping the activity reachable.
    viewDeviceSettingIconRl.setOnClickListener(null);
    viewDeviceSettingIconRl = null;
    viewDeviceSettingEditSocketsRl.setOnClickListener(null);
    viewDeviceSettingEditSocketsRl = null;
    viewDeviceSettingMasterSlaveRl.setOnClickListener(null);
    viewDeviceSettingMasterSlaveRl = null;
    viewDeviceSettingUpdate.setOnClickListener(null);
    viewDeviceSettingUpdate = null;
    viewDeviceSettingRebootRl.setOnClickListener(null);
    viewDeviceSettingRebootRl = null;
    viewDeviceSettingNameRl.setOnClickListener(null);
    viewDeviceSettingNameRl = null;
    viewDeviceSettingAboutRl.setOnClickListener(null);
    viewDeviceSettingAboutRl = null;
    viewDeviceSettingReset.setOnClickListener(null);
    viewDeviceSettingReset = null;

    // Cleared last so that any later unbind call fails the null check above.
    this.target = null;
  }
}

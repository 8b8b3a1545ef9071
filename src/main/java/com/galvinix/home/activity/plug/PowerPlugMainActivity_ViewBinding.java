/*
 * Binds the four tab radio buttons of PowerPlugMainActivity to its fields and sends each button's
 * click to its onClick(View) through a debouncing listener, following ButterKnife's Unbinder
 * contract. The constructor must run on the UI thread and needs each of the four ids to be present
 * in the source view as a RadioButton. The same four views are also held here so unbind can remove
 * their listeners; unbind clears the activity's fields, then the listeners, then the target
 * reference, and it throws if called a second time.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class PowerPlugMainActivity_ViewBinding<T extends PowerPlugMainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * These view references exist only so unbind can detach the click listeners set in the
   * constructor.
   */
  private View viewPlugPowerFragmentRb;

  private View viewPlugEnergyFragmentRb;

  private View viewPlugTimerFragmentRb;

  private View viewPlugScheduleFragmentRb;

  @UiThread
  public PowerPlugMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb' and method 'onClick'");
    target.plugPowerFragmentRb = Utils.castView(view, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb'", RadioButton.class);
    viewPlugPowerFragmentRb = view;
    // The clicked view is passed through, and the activity's onClick picks the tab from that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb' and method 'onClick'");
    target.plugEnergyFragmentRb = Utils.castView(view, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb'", RadioButton.class);
    viewPlugEnergyFragmentRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb' and method 'onClick'");
    target.plugTimerFragmentRb = Utils.castView(view, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb'", RadioButton.class);
    viewPlugTimerFragmentRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb' and method 'onClick'");
    target.plugScheduleFragmentRb = Utils.castView(view, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb'", RadioButton.class);
    viewPlugScheduleFragmentRb = view;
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
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.plugPowerFragmentRb = null;
    target.plugEnergyFragmentRb = null;
    target.plugTimerFragmentRb = null;
    target.plugScheduleFragmentRb = null;

    // Each listener holds the activity through target, so it is detached before the references are
    // dropped.
    viewPlugPowerFragmentRb.setOnClickListener(null);
    viewPlugPowerFragmentRb = null;
    viewPlugEnergyFragmentRb.setOnClickListener(null);
    viewPlugEnergyFragmentRb = null;
    viewPlugTimerFragmentRb.setOnClickListener(null);
    viewPlugTimerFragmentRb = null;
    viewPlugScheduleFragmentRb.setOnClickListener(null);
    viewPlugScheduleFragmentRb = null;

    this.target = null;
  }
}

/*
 * Butter Knife binder for ChooseAddNewSensorDeviceActivity: the constructor looks up the title bar
 * and the four tile layouts in the source view and writes them into the activity's fields. Each
 * tile also gets a debouncing click listener that forwards to the activity's onClick. The binder
 * keeps its own references to the tile views so unbind can detach those listeners after the
 * activity fields are nulled; unbind may run once only.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class ChooseAddNewSensorDeviceActivity_ViewBinding<T extends ChooseAddNewSensorDeviceActivity> implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: it is nulled at the end of unbind, and a later unbind sees
   * null and throws.
   */
  protected T target;

  /**
   * Held separately from the activity field so the listener can still be removed after the field
   * is cleared.
   */
  private View viewChooseMotion;

  private View viewChooseDoor;

  private View viewChooseSmoke;

  private View viewChooseDoorBell;

  @UiThread
  public ChooseAddNewSensorDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.choose_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
    // findRequiredView throws if the id is missing; the description names both the field and the
    // click method for that error message.
    view = Utils.findRequiredView(source, R.id.choose_motion, "field 'mMotion' and method 'onClick'");
    target.mMotion = Utils.castView(view, R.id.choose_motion, "field 'mMotion'", RelativeLayout.class);
    viewChooseMotion = view;
    // The debouncing listener filters rapid repeated clicks before calling target.onClick, so one
    // tap starts at most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door, "field 'mDoor' and method 'onClick'");
    target.mDoor = Utils.castView(view, R.id.choose_door, "field 'mDoor'", RelativeLayout.class);
    viewChooseDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_smoke, "field 'mSmoke' and method 'onClick'");
    target.mSmoke = Utils.castView(view, R.id.choose_smoke, "field 'mSmoke'", RelativeLayout.class);
    viewChooseSmoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door_bell, "field 'mDoorBell' and method 'onClick'");
    target.mDoorBell = Utils.castView(view, R.id.choose_door_bell, "field 'mDoorBell'", RelativeLayout.class);
    viewChooseDoorBell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mMotion = null;
    target.mDoor = null;
    target.mSmoke = null;
    target.mDoorBell = null;

    // Detaching the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    viewChooseMotion.setOnClickListener(null);
    viewChooseMotion = null;
    viewChooseDoor.setOnClickListener(null);
    viewChooseDoor = null;
    viewChooseSmoke.setOnClickListener(null);
    viewChooseSmoke = null;
    viewChooseDoorBell.setOnClickListener(null);
    viewChooseDoorBell = null;

    this.target = null;
  }
}

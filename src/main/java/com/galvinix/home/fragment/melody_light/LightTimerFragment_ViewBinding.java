/*
 * Connects LightTimerFragment to its inflated layout: the constructor finds each bound view by id,
 * casts it to the field's type, stores it in the fragment, and attaches click listeners that
 * forward to the fragment's onClick for six buttons. unbind reverses this by clearing the
 * fragment's fields and the listeners, and this.target marks whether the bindings are still live.
 * The required-view lookups throw if an id is missing from the layout or the view has the wrong
 * type.
 */
package com.galvinix.home.fragment.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class LightTimerFragment_ViewBinding<T extends LightTimerFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners.
   */
  private View viewLightTimerStatusStart;

  private View viewLightTimerStatusStop;

  /**
   * The four preset buttons have no field in the fragment, so this class holds the only reference
   * to them.
   */
  private View viewLightTimer30s;

  private View viewLightTimer1m;

  private View viewLightTimer5m;

  private View viewLightTimer30m;

  @UiThread
  public LightTimerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lightTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.light_timer_status_tv, "field 'lightTimerStatusTv'", TextView.class);
    target.lightTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.light_timer_turn_on_cb, "field 'lightTimerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.light_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.light_timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.lightTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.light_timer_numberPicker_rl, "field 'lightTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.light_timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.light_timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.light_timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.lightTimerTimeLy = Utils.findRequiredViewAsType(source, R.id.light_timer_time_ly, "field 'lightTimerTimeLy'", LinearLayout.class);
    target.lightTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.light_timer_tickView_rl, "field 'lightTimerTickViewRl'", RelativeLayout.class);
    target.lightTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.light_timer_key_ly, "field 'lightTimerKeyLy'", LinearLayout.class);
    // Start and stop are both fields and click sources, so each is found once and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.light_timer_status_start, "field 'lightTimerStatusStart' and method 'onClick'");
    target.lightTimerStatusStart = Utils.castView(view, R.id.light_timer_status_start, "field 'lightTimerStatusStart'", TextView.class);
    viewLightTimerStatusStart = view;
    // The debouncing listener ignores further clicks on any such listener until the main thread's
    // next pass, so a quick double tap does not send two timer requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_status_stop, "field 'lightTimerStatusStop' and method 'onClick'");
    target.lightTimerStatusStop = Utils.castView(view, R.id.light_timer_status_stop, "field 'lightTimerStatusStop'", TextView.class);
    viewLightTimerStatusStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lightTimerLy = Utils.findRequiredViewAsType(source, R.id.light_timer_ly, "field 'lightTimerLy'", LinearLayout.class);
    target.timerLightPicLl = Utils.findRequiredViewAsType(source, R.id.timer_light_pic_ll, "field 'timerLightPicLl'", LinearLayout.class);
    // Found only to receive clicks; the description names the method alone because no field is
    // set.
    view = Utils.findRequiredView(source, R.id.light_timer_30s, "method 'onClick'");
    viewLightTimer30s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_1m, "method 'onClick'");
    viewLightTimer1m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_5m, "method 'onClick'");
    viewLightTimer5m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_30m, "method 'onClick'");
    viewLightTimer30m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Calling it a second time throws. Clearing the fields stops the fragment from holding views
   * after its view is destroyed, and clearing the listeners stops the views from holding the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lightTimerStatusTv = null;
    target.lightTimerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.lightTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.lightTimerTimeLy = null;
    target.lightTimerTickViewRl = null;
    target.lightTimerKeyLy = null;
    target.lightTimerStatusStart = null;
    target.lightTimerStatusStop = null;
    target.lightTimerLy = null;
    target.timerLightPicLl = null;

    // Each listener is removed before its reference is dropped, because afterwards the view could
    // no longer be reached.
    viewLightTimerStatusStart.setOnClickListener(null);
    viewLightTimerStatusStart = null;
    viewLightTimerStatusStop.setOnClickListener(null);
    viewLightTimerStatusStop = null;
    viewLightTimer30s.setOnClickListener(null);
    viewLightTimer30s = null;
    viewLightTimer1m.setOnClickListener(null);
    viewLightTimer1m = null;
    viewLightTimer5m.setOnClickListener(null);
    viewLightTimer5m = null;
    viewLightTimer30m.setOnClickListener(null);
    viewLightTimer30m = null;

    // Clearing target last makes any later unbind call fail the null check at the top.
    this.target = null;
  }
}

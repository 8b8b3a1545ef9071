/*
 * Wires a TimerActivity to its layout. The constructor looks up each required view in source by
 * id, casts it to the field's type and stores it on the target. Six of those views also get click
 * listeners that all forward to target.onClick. The clickable views are kept in private fields so
 * that unbind can detach their listeners, then clear every target field and finally the target
 * reference; after that the binding counts as cleared.
 */
package com.galvinix.home.activity.plug;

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

/**
 * T is bound to TimerActivity so the target's view fields can be assigned and its onClick called
 * directly.
 */
public class TimerActivity_ViewBinding<T extends TimerActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener set on this view; the five view fields below serve
   * the same purpose.
   */
  private View viewTimerStatusStart;

  private View viewTimerStatusStop;

  private View viewTimer30s;

  private View viewTimer1m;

  private View viewTimer5m;

  private View viewTimer30m;

  @UiThread
  public TimerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view has
    // another type; the quoted description goes into that error message.
    target.mTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.timer_status_tv, "field 'mTimerStatusTv'", TextView.class);
    target.timerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.timer_turn_on_cb, "field 'timerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.mTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.timer_numberPicker_rl, "field 'mTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.mTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.timer_tickView_rl, "field 'mTimerTickViewRl'", RelativeLayout.class);
    // The start and stop views are fetched once as plain Views and then cast for the field, so the
    // same instance gets both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.timer_status_start, "field 'mTimerStatusStartTv' and method 'onClick'");
    target.mTimerStatusStartTv = Utils.castView(view, R.id.timer_status_start, "field 'mTimerStatusStartTv'", TextView.class);
    viewTimerStatusStart = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap reaches onClick once;
    // the view passed on lets onClick branch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_status_stop, "field 'mTimerStatusStopTv' and method 'onClick'");
    target.mTimerStatusStopTv = Utils.castView(view, R.id.timer_status_stop, "field 'mTimerStatusStopTv'", TextView.class);
    viewTimerStatusStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.timer_key_ll, "field 'mTimerKeyLy'", LinearLayout.class);
    target.mTimerPicLl = Utils.findRequiredViewAsType(source, R.id.timer_pic_ll, "field 'mTimerPicLl'", LinearLayout.class);
    // The four preset views have no target field and are bound only for the click callback, so
    // their description names just the method.
    view = Utils.findRequiredView(source, R.id.timer_30s, "method 'onClick'");
    viewTimer30s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_1m, "method 'onClick'");
    viewTimer1m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_5m, "method 'onClick'");
    viewTimer5m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_30m, "method 'onClick'");
    viewTimer30m = view;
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
    // This check makes a second unbind throw, because this.target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimerStatusTv = null;
    target.timerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.mTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.mTimerTickViewRl = null;
    target.mTimerStatusStartTv = null;
    target.mTimerStatusStopTv = null;
    target.mTimerKeyLy = null;
    target.mTimerPicLl = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would keep it reachable from its view.
    viewTimerStatusStart.setOnClickListener(null);
    viewTimerStatusStart = null;
    viewTimerStatusStop.setOnClickListener(null);
    viewTimerStatusStop = null;
    viewTimer30s.setOnClickListener(null);
    viewTimer30s = null;
    viewTimer1m.setOnClickListener(null);
    viewTimer1m = null;
    viewTimer5m.setOnClickListener(null);
    viewTimer5m = null;
    viewTimer30m.setOnClickListener(null);
    viewTimer30m = null;

    this.target = null;
  }
}

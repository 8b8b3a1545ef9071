/*
 * Connects a TimerFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches click handlers that all forward to the
 * fragment's single onClick method. The seven clickable views are also kept in this object's
 * private fields, because unbind needs them to detach those handlers after the fragment's fields
 * have been cleared. Construction has to happen on the UI thread once the layout exists. unbind
 * may run only once per instance, and a second call throws.
 */
package com.galvinix.home.fragment.power_plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
 * Generic over T so that a subclass of TimerFragment can be bound with the same direct field
 * assignments, which requires those fields to be non-private.
 */
public class TimerFragment_ViewBinding<T extends TimerFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind treats a null value as proof
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Kept only for unbind, which must remove this view's click listener; the fragment's own
   * mTimerStatusStartTv is nulled first, so this is the reference left to do it.
   */
  private View timerStatusStartView;

  private View timerStatusStopView;

  private View timer30sView;

  private View timer1mView;

  private View timer5mView;

  private View timer30mView;

  private View titleLeftView;

  @UiThread
  public TimerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_status_tv, "field 'mTimerStatusTv'", TextView.class);
    target.sixPortOnePortTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_turn_on_cb, "field 'sixPortOnePortTimerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.mTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_numberPicker_rl, "field 'mTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.mTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_tickView_rl, "field 'mTimerTickViewRl'", RelativeLayout.class);
    target.mTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_key_ly, "field 'mTimerKeyLy'", LinearLayout.class);
    View view;
    // A view that is both a field and a click target is found once and then cast, so one lookup
    // serves the field assignment and the listener registration.
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv' and method 'onClick'");
    target.mTimerStatusStartTv = Utils.castView(view, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv'", TextView.class);
    timerStatusStartView = view;
    // Each listener passes the clicked view to target.onClick, which must tell the buttons apart
    // by that view; the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv' and method 'onClick'");
    target.mTimerStatusStopTv = Utils.castView(view, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv'", TextView.class);
    timerStatusStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sixPortOnePortLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_ly, "field 'sixPortOnePortLy'", LinearLayout.class);
    target.mTimerSixRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_six_recyclerView, "field 'mTimerSixRecyclerView'", RecyclerView.class);
    target.mPlugTimeSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_timer_SwipeRefresh, "field 'mPlugTimeSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTimePlugSixPicLl = Utils.findRequiredViewAsType(source, R.id.timer_plug_six_pic_ll, "field 'mTimePlugSixPicLl'", LinearLayout.class);
    // The quick-duration buttons and the title's left view are bound only for clicks, so no
    // fragment field receives them, and the private field is their only reference.
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30s, "method 'onClick'");
    timer30sView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_1m, "method 'onClick'");
    timer1mView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_5m, "method 'onClick'");
    timer5mView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30m, "method 'onClick'");
    timer30mView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_timer_title_left, "method 'onClick'");
    titleLeftView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimerStatusTv = null;
    target.sixPortOnePortTimerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.mTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.mTimerTickViewRl = null;
    target.mTimerKeyLy = null;
    target.mTimerStatusStartTv = null;
    target.mTimerStatusStopTv = null;
    target.sixPortOnePortLy = null;
    target.mTimerSixRecyclerView = null;
    target.mPlugTimeSwipeRefresh = null;
    target.mTimePlugSixPicLl = null;

    // Listeners are removed explicitly because each anonymous listener captures the target
    // fragment, which would otherwise stay reachable for as long as the views live.
    timerStatusStartView.setOnClickListener(null);
    timerStatusStartView = null;
    timerStatusStopView.setOnClickListener(null);
    timerStatusStopView = null;
    timer30sView.setOnClickListener(null);
    timer30sView = null;
    timer1mView.setOnClickListener(null);
    timer1mView = null;
    timer5mView.setOnClickListener(null);
    timer5mView = null;
    timer30mView.setOnClickListener(null);
    timer30mView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    // Cleared last, so the guard at the top of unbind trips on any later call.
    this.target = null;
  }
}

/*
 * Wires EditMelodyLightRuleActivity's views from a root view into its fields and routes clicks on
 * the time, date and alarm views to target.onClick(View). The constructor runs on the UI thread
 * once the layout exists. unbind later clears every field the constructor set and removes the
 * three listeners, and it may be called only once.
 */
package com.galvinix.home.activity.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.ColorBar;

/**
 * Binds EditMelodyLightRuleActivity's fields and sends clicks on the time, date and alarm rows to
 * target.onClick(View).
 */
public class EditMelodyLightRuleActivity_ViewBinding<T extends EditMelodyLightRuleActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewTime;

  private View viewDate;

  private View viewAlarm;

  @UiThread
  public EditMelodyLightRuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent,
    // and castView fails the same way when the view is not a TextView, so a layout mismatch shows
    // up at bind time.
    view = Utils.findRequiredView(source, R.id.light_edit_rules_time, "field 'lightEditRulesTime' and method 'onClick'");
    target.lightEditRulesTime = Utils.castView(view, R.id.light_edit_rules_time, "field 'lightEditRulesTime'", TextView.class);
    viewTime = view;
    // The debouncing listener drops further clicks on debounced views until its posted re-enable
    // runs on the main thread, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method, so the activity has to tell the views apart by
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_edit_rules_date, "field 'lightEditRulesDate' and method 'onClick'");
    target.lightEditRulesDate = Utils.castView(view, R.id.light_edit_rules_date, "field 'lightEditRulesDate'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener here; only the time, date and alarm
    // views forward clicks.
    target.lightEditRulesOnCb = Utils.findRequiredViewAsType(source, R.id.light_edit_rues_cb, "field 'lightEditRulesOnCb'", CheckBox.class);
    target.lightDarkCompleteTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_complete_tv, "field 'lightDarkCompleteTimeTv'", TextView.class);
    target.lightDarkTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_time_tv, "field 'lightDarkTimeTv'", TextView.class);
    target.lightBrightTv = Utils.findRequiredViewAsType(source, R.id.light_brightness_tv, "field 'lightBrightTv'", TextView.class);
    target.lightColorTv = Utils.findRequiredViewAsType(source, R.id.light_color_tv, "field 'lightColorTv'", TextView.class);
    target.lightWeekRecyclerView = Utils.findRequiredViewAsType(source, R.id.light_week_recyclerView, "field 'lightWeekRecyclerView'", RecyclerView.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'brightSeekBar'", SeekBar.class);
    target.lightDarSeekBar = Utils.findRequiredViewAsType(source, R.id.light_dar_seek_bar, "field 'lightDarSeekBar'", SeekBar.class);
    target.lightColorBar = Utils.findRequiredViewAsType(source, R.id.light_edit_rule_colorBar, "field 'lightColorBar'", ColorBar.class);
    // The alarm row is bound as a RelativeLayout and, like the time and date views, forwards its
    // clicks to onClick.
    view = Utils.findRequiredView(source, R.id.light_alarm_rl, "field 'lightAlarmRl' and method 'onClick'");
    target.lightAlarmRl = Utils.castView(view, R.id.light_alarm_rl, "field 'lightAlarmRl'", RelativeLayout.class);
    viewAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alarmSoundTv = Utils.findRequiredViewAsType(source, R.id.alarmSound_tv, "field 'alarmSoundTv'", TextView.class);
    target.lightDarkZeroMinTv = Utils.findRequiredViewAsType(source, R.id.light_dark_zero_min_tv, "field 'lightDarkZeroMinTv'", TextView.class);
    target.lightDar30MinTv = Utils.findRequiredViewAsType(source, R.id.light_dark_30_min_tv, "field 'lightDar30MinTv'", TextView.class);
    target.lightCompleteTimeTv = Utils.findRequiredViewAsType(source, R.id.light_dark_complete_time_tv, "field 'lightCompleteTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen bound fields are nulled so the activity stops holding the views after unbinding.
    target.lightEditRulesTime = null;
    target.lightEditRulesDate = null;
    target.lightEditRulesOnCb = null;
    target.lightDarkCompleteTimeTv = null;
    target.lightDarkTimeTv = null;
    target.lightBrightTv = null;
    target.lightColorTv = null;
    target.lightWeekRecyclerView = null;
    target.brightSeekBar = null;
    target.lightDarSeekBar = null;
    target.lightColorBar = null;
    target.lightAlarmRl = null;
    target.alarmSoundTv = null;
    target.lightDarkZeroMinTv = null;
    target.lightDar30MinTv = null;
    target.lightCompleteTimeTv = null;

    // Removing the listeners drops the reference each view's listener holds to the target.
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewAlarm.setOnClickListener(null);
    viewAlarm = null;

    // Cleared last; after this the binding cannot be used again.
    this.target = null;
  }
}

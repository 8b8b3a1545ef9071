/*
 * Binds an AddActionsMelodyLightDetailActivity to its layout. The constructor finds each required
 * view by id and stores it on the target's fields, and the light, sound and delay rows also get
 * listeners that forward clicks to target.onClick. Those three rows are kept privately so that
 * unbind can detach the listeners before dropping the references and the target.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class AddActionsMelodyLightDetailActivity_ViewBinding<T extends com.galvinix.home.activity.sensor.AddActionsMelodyLightDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind, as are the next two fields.
   */
  private View viewActionLightRl;

  private View viewActionSoundRl;

  private View viewActionSoundDelayTimeChooseRl;

  @UiThread
  public AddActionsMelodyLightDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If a required id is missing from source, or its view has the wrong type, the lookup throws
    // with the quoted description.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'titleBar'", MyTitleBar.class);
    target.mLightValue = Utils.findRequiredViewAsType(source, R.id.action_light_value, "field 'mLightValue'", TextView.class);
    // Each row serves both as a field and as a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.action_light_rl, "field 'mLightRl' and method 'onClick'");
    target.mLightRl = Utils.castView(view, R.id.action_light_rl, "field 'mLightRl'", RelativeLayout.class);
    viewActionLightRl = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSoundValue = Utils.findRequiredViewAsType(source, R.id.action_sound_value, "field 'mSoundValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_sound_rl, "field 'mSoundRl' and method 'onClick'");
    target.mSoundRl = Utils.castView(view, R.id.action_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
    viewActionSoundRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeValue = Utils.findRequiredViewAsType(source, R.id.action_sound_delay_time_choose_value, "field 'mTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_sound_delay_time_choose_rl, "field 'mTimeRl' and method 'onClick'");
    target.mTimeRl = Utils.castView(view, R.id.action_sound_delay_time_choose_rl, "field 'mTimeRl'", RelativeLayout.class);
    viewActionSoundDelayTimeChooseRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeHint = Utils.findRequiredViewAsType(source, R.id.action_sound_delay_time_choose_hint, "field 'mTimeHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mLightValue = null;
    target.mLightRl = null;
    target.mSoundValue = null;
    target.mSoundRl = null;
    target.mTimeValue = null;
    target.mTimeRl = null;
    target.mTimeHint = null;

    // The listeners hold the target, so they are removed before the views are released.
    viewActionLightRl.setOnClickListener(null);
    viewActionLightRl = null;
    viewActionSoundRl.setOnClickListener(null);
    viewActionSoundRl = null;
    viewActionSoundDelayTimeChooseRl.setOnClickListener(null);
    viewActionSoundDelayTimeChooseRl = null;

    this.target = null;
  }
}

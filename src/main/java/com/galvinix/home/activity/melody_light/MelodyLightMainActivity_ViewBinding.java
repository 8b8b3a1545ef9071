/*
 * Connects MelodyLightMainActivity's views to its fields and its click handler. The constructor
 * looks up each required view in source, casts it and stores it in the target's field. Each of the
 * six tab and title views, plus the home button, gets a debouncing listener that forwards to
 * target.onClick. Each clickable view is also kept in a private field so unbind can remove its
 * listener. unbind clears the target's view fields and the listeners, then target itself, so a
 * second call throws IllegalStateException.
 */
package com.galvinix.home.activity.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

/**
 * T lets this binding serve the activity or any subclass of it. target stays set until unbind.
 */
public class MelodyLightMainActivity_ViewBinding <T extends MelodyLightMainActivity> implements Unbinder {
  protected T target;

  private View viewLightColorFragmentRb;

  private View viewLightMusicFragmentRb;

  private View viewLightTimerFragmentRb;

  private View viewLightScheduleFragmentRb;

  private View viewLightPlayingTv;

  private View viewLightTitleRightTv;

  private View viewLightTitleHomeTv;

  @UiThread
  public MelodyLightMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The assignment inside the call leaves the found view in view, so the same object can be
    // cached below and given a listener.
    target.mColorFragmentRb = Utils.castView(view = Utils.findRequiredView(source, R.id.light_color_fragment_rb, "field 'mColorFragmentRb' and method 'onClick'"), R.id.light_color_fragment_rb, "field 'mColorFragmentRb'", RadioButton.class);
    viewLightColorFragmentRb = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMusicFragmentRb = Utils.castView(view = Utils.findRequiredView(source, R.id.light_music_fragment_rb, "field 'mMusicFragmentRb' and method 'onClick'"), R.id.light_music_fragment_rb, "field 'mMusicFragmentRb'", RadioButton.class);
    viewLightMusicFragmentRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimerFragmentRb = Utils.castView(view = Utils.findRequiredView(source, R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb' and method 'onClick'"), R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb'", RadioButton.class);
    viewLightTimerFragmentRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScheduleFragmentRb = Utils.castView(view = Utils.findRequiredView(source, R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb' and method 'onClick'"), R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb'", RadioButton.class);
    viewLightScheduleFragmentRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view has no click handler, so it is looked up and cast in one step and is not
    // cached.
    target.lightTitleNameTv = Utils.findRequiredViewAsType(source, R.id.light_title_name_tv, "field 'lightTitleNameTv'", TextView.class);
    target.lightPlayingTv = Utils.castView(view = Utils.findRequiredView(source, R.id.light_playing_tv, "field 'lightPlayingTv' and method 'onClick'"), R.id.light_playing_tv, "field 'lightPlayingTv'", TextView.class);
    viewLightPlayingTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lightTitleRightTv = Utils.castView(view = Utils.findRequiredView(source, R.id.light_title_right_tv, "field 'lightTitleRightTv' and method 'onClick'"), R.id.light_title_right_tv, "field 'lightTitleRightTv'", TextView.class);
    viewLightTitleRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The home button has no field. It is kept only in viewLightTitleHomeTv so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.light_title_home_tv, "method 'onClick'");
    viewLightTitleHomeTv = view;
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
    // target also serves as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity from holding on to its views after unbinding.
    target.mColorFragmentRb = null;
    target.mMusicFragmentRb = null;
    target.mTimerFragmentRb = null;
    target.mScheduleFragmentRb = null;
    target.lightTitleNameTv = null;
    target.lightPlayingTv = null;
    target.lightTitleRightTv = null;

    // Each anonymous listener captured target, so removing the listeners drops that link from the
    // views back to the activity.
    viewLightColorFragmentRb.setOnClickListener(null);
    viewLightColorFragmentRb = null;
    viewLightMusicFragmentRb.setOnClickListener(null);
    viewLightMusicFragmentRb = null;
    viewLightTimerFragmentRb.setOnClickListener(null);
    viewLightTimerFragmentRb = null;
    viewLightScheduleFragmentRb.setOnClickListener(null);
    viewLightScheduleFragmentRb = null;
    viewLightPlayingTv.setOnClickListener(null);
    viewLightPlayingTv = null;
    viewLightTitleRightTv.setOnClickListener(null);
    viewLightTitleRightTv = null;
    viewLightTitleHomeTv.setOnClickListener(null);
    viewLightTitleHomeTv = null;

    this.target = null;
  }
}

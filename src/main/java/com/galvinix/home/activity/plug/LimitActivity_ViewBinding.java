/*
 * Connects LimitActivity to its layout. The constructor looks up the four tick images by id and
 * stores them in the activity's fields, then attaches click listeners to the four rows that
 * forward to the activity's onClick. unbind clears those fields and listeners. It may run only
 * once, because a second call finds target null and throws IllegalStateException.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class LimitActivity_ViewBinding<T extends LimitActivity> implements Unbinder {
  protected T target;

  /**
   * The row views are kept only so that unbind can detach their listeners.
   */
  private View limitLowRl;

  private View limitMediumRl;

  private View limitHighRl;

  private View limitPeakRl;

  @UiThread
  public LimitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, and the quoted text names the field in
    // that error.
    target.limitLowTick = Utils.findRequiredViewAsType(source, R.id.limit_low_tick, "field 'limitLowTick'", ImageView.class);
    target.limitMediumTick = Utils.findRequiredViewAsType(source, R.id.limit_medium_tick, "field 'limitMediumTick'", ImageView.class);
    target.limitHighTick = Utils.findRequiredViewAsType(source, R.id.limit_high_tick, "field 'limitHighTick'", ImageView.class);
    target.limitPeakTick = Utils.findRequiredViewAsType(source, R.id.limit_peak_tick, "field 'limitPeakTick'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.limit_low_rl, "method 'onClick'");
    limitLowRl = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_medium_rl, "method 'onClick'");
    limitMediumRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_high_rl, "method 'onClick'");
    limitHighRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_peak_rl, "method 'onClick'");
    limitPeakRl = view;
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

    target.limitLowTick = null;
    target.limitMediumTick = null;
    target.limitHighTick = null;
    target.limitPeakTick = null;

    limitLowRl.setOnClickListener(null);
    limitLowRl = null;
    limitMediumRl.setOnClickListener(null);
    limitMediumRl = null;
    limitHighRl.setOnClickListener(null);
    limitHighRl = null;
    limitPeakRl.setOnClickListener(null);
    limitPeakRl = null;

    // target is cleared last; this is what the null check at the top of unbind tests.
    this.target = null;
  }
}

/*
 * Connects the activity's annotated view fields to the views of its layout and later releases
 * them. The constructor looks up each id in source, requiring the view to exist with the field's
 * type, and assigns it to target. unbind sets all those fields to null and drops target, so a
 * second unbind throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.CustomScrollView;
import com.galvinix.home.view.sensor.TemperatureSensorViewX;
import com.galvinix.home.view.sensor.TemperatureSensorViewY;

/**
 * Generic over the activity type, so the same binding code serves subclasses of
 * TemperatureSensorActivity.
 */
public class TemperatureSensorActivity_ViewBinding<T extends TemperatureSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TemperatureSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from source or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.temperature_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mHourRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_hour_rb, "field 'mHourRb'", RadioButton.class);
    target.mDayRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_day_rb, "field 'mDayRb'", RadioButton.class);
    target.mMonthRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_month_rb, "field 'mMonthRb'", RadioButton.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.temperature_sense_unit, "field 'mUnit'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date, "field 'mDate'", TextView.class);
    target.mChartviewX = Utils.findRequiredViewAsType(source, R.id.temperature_chartview, "field 'mChartviewX'", TemperatureSensorViewX.class);
    target.mChartviewSv = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_sv, "field 'mChartviewSv'", CustomScrollView.class);
    target.mChartviewY = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_y, "field 'mChartviewY'", TemperatureSensorViewY.class);
    target.mDateRg = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date_rg, "field 'mDateRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mHourRb = null;
    target.mDayRb = null;
    target.mMonthRb = null;
    target.mUnit = null;
    target.mDate = null;
    target.mChartviewX = null;
    target.mChartviewSv = null;
    target.mChartviewY = null;
    target.mDateRg = null;

    // Clearing target makes this binding single-use.
    this.target = null;
  }
}

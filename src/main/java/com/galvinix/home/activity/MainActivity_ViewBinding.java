/*
 * Butter Knife binding for MainActivity: the constructor finds eleven views in the source and
 * stores them in the activity's fields. It also attaches a debouncing click listener to four
 * views, each forwarding to the activity's onClick. Those four views are kept in this class so
 * unbind can remove their listeners. unbind nulls every bound field, detaches and drops the stored
 * views, and clears the target, after which a further call throws.
 */
package com.galvinix.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.RoundImageView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here only so unbind can detach their listeners later.
   */
  private View viewHeadPortraitIv;

  private View viewMainFindDeviceRl;

  private View viewMainGoout;

  private View viewSystemSettingIv;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'mAccountTv'", TextView.class);
    // Lookup and typing are split because the same view also gets a listener; the quoted text
    // names both the field and the method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'mHeadPortrait' and method 'onClick'");
    target.mHeadPortrait = Utils.castView(view, R.id.head_portrait_iv, "field 'mHeadPortrait'", RoundImageView.class);
    viewHeadPortraitIv = view;
    // The clicked view is passed on, so a single onClick serves all four views and must tell them
    // apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.main_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mPhotoAngle = Utils.findRequiredViewAsType(source, R.id.photo_angel_iv, "field 'mPhotoAngle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_find_device_rl, "field 'findDevicesRl' and method 'onClick'");
    target.findDevicesRl = Utils.castView(view, R.id.main_find_device_rl, "field 'findDevicesRl'", RelativeLayout.class);
    viewMainFindDeviceRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.red_dot_iv, "field 'mRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_goout, "field 'mGoout' and method 'onClick'");
    target.mGoout = Utils.castView(view, R.id.main_goout, "field 'mGoout'", ImageView.class);
    viewMainGoout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.main_pressure, "field 'mPressure'", TextView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.main_humidity, "field 'mHumidity'", TextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.main_temperature, "field 'mTemperature'", TextView.class);
    // The system setting icon is bound only for its click; it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.systemSetting_iv, "method 'onClick'");
    viewSystemSettingIv = view;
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
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountTv = null;
    target.mHeadPortrait = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mPhotoAngle = null;
    target.findDevicesRl = null;
    target.mRedDot = null;
    target.mGoout = null;
    target.mPressure = null;
    target.mHumidity = null;
    target.mTemperature = null;

    // Each listener is removed before its view is dropped, so the views no longer reach the
    // activity through these listeners.
    viewHeadPortraitIv.setOnClickListener(null);
    viewHeadPortraitIv = null;
    viewMainFindDeviceRl.setOnClickListener(null);
    viewMainFindDeviceRl = null;
    viewMainGoout.setOnClickListener(null);
    viewMainGoout = null;
    viewSystemSettingIv.setOnClickListener(null);
    viewSystemSettingIv = null;

    this.target = null;
  }
}

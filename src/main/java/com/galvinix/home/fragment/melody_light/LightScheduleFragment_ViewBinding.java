/*
 * Binds the schedule fragment's list, swipe-refresh layout and empty prompt to its fields by id.
 * Binding throws if any of these views is missing or has another type. unbind nulls those three
 * fields and the target, so a second call throws.
 */
package com.galvinix.home.fragment.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class LightScheduleFragment_ViewBinding<T extends LightScheduleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LightScheduleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.light_schedule_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lightScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.light_schedule_SwipeRefresh, "field 'lightScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    target.lightPromptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.light_prompt_add_schedule_tv, "field 'lightPromptAddScheduleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.lightScheduleSwipeRefresh = null;
    target.lightPromptAddScheduleTv = null;

    this.target = null;
  }
}

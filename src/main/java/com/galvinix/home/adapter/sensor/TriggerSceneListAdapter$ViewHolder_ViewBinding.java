/*
 * Finds the five views of a trigger-history row by id, assigns them to the holder's fields, and
 * clears those fields on unbind.
 */
package com.galvinix.home.adapter.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class TriggerSceneListAdapter$ViewHolder_ViewBinding<T extends TriggerSceneListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TriggerSceneListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row layout. The quoted text names
    // the field in that error.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_date, "field 'mDate'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.item_sensor_trigger_group_line, "field 'mLine'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_icon, "field 'mIcon'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_time, "field 'mTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_status, "field 'mStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDate = null;
    target.mLine = null;
    target.mIcon = null;
    target.mTime = null;
    target.mStatus = null;

    this.target = null;
  }
}

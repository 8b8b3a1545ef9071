/*
 * Connects the icon, name, key text, value text, clickable layout and arrow of a start-condition
 * row to a SetStartConditionListAdapter ViewHolder. The constructor looks up each of the six views
 * by id and assigns it to its field. unbind nulls them and drops the target, so only the first
 * call succeeds.
 */
package com.galvinix.home.adapter.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class SetStartConditionListAdapter$ViewHolder_ViewBinding<T extends SetStartConditionListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SetStartConditionListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with this id or the view is the wrong class.
    // The quoted field name goes into that exception's message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_name, "field 'mName'", TextView.class);
    target.mKey = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_key, "field 'mKey'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_value, "field 'mValue'", TextView.class);
    // mRl must be found here before the holder's constructor attaches its click listener to it.
    target.mRl = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_rl, "field 'mRl'", RelativeLayout.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.item_set_start_condition_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after a previous unbind, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mName = null;
    target.mKey = null;
    target.mValue = null;
    target.mRl = null;
    target.mArrow = null;

    this.target = null;
  }
}

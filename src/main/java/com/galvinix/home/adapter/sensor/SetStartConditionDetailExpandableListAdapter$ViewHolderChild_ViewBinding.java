/*
 * Connects the three views of a child row in the condition detail list to a ViewHolderChild, and
 * later releases them. The constructor finds each view by id in the inflated row and assigns it to
 * the matching field. unbind sets those fields to null and drops the target, so it can succeed
 * only once.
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

public class SetStartConditionDetailExpandableListAdapter$ViewHolderChild_ViewBinding<T extends SetStartConditionDetailExpandableListAdapter.ViewHolderChild> implements Unbinder {
  protected T target;

  @UiThread
  public SetStartConditionDetailExpandableListAdapter$ViewHolderChild_ViewBinding(T target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks this id or the view has a different
    // type. The quoted field name is what appears in that error message.
    target.mChildTick = Utils.findRequiredViewAsType(source, R.id.detail_child_tick, "field 'mChildTick'", ImageView.class);
    target.mChildName = Utils.findRequiredViewAsType(source, R.id.detail_child_name, "field 'mChildName'", TextView.class);
    target.mChildValue = Utils.findRequiredViewAsType(source, R.id.detail_child_value, "field 'mChildValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call sees the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChildTick = null;
    target.mChildName = null;
    target.mChildValue = null;

    this.target = null;
  }
}

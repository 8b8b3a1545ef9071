/*
 * Connects the icon, title text and row layout of a group row in the condition detail list to a
 * ViewHolderGroup, and later releases them. The constructor looks up each view by id in the
 * inflated row and sets the matching field. unbind nulls those fields and forgets the target, so
 * calling it twice throws.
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

public class SetStartConditionDetailExpandableListAdapter$ViewHolderGroup_ViewBinding<T extends SetStartConditionDetailExpandableListAdapter.ViewHolderGroup> implements Unbinder {
  protected T target;

  @UiThread
  public SetStartConditionDetailExpandableListAdapter$ViewHolderGroup_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the row or the view is not the
    // requested class.
    target.mGroupIcon = Utils.findRequiredViewAsType(source, R.id.detail_group_icon, "field 'mGroupIcon'", ImageView.class);
    target.mGroupHite = Utils.findRequiredViewAsType(source, R.id.detail_group_hite, "field 'mGroupHite'", TextView.class);
    target.mGroupRl = Utils.findRequiredViewAsType(source, R.id.detail_group_rl, "field 'mGroupRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGroupIcon = null;
    target.mGroupHite = null;
    target.mGroupRl = null;

    // Clearing the target last is what makes the null check above reject repeat calls.
    this.target = null;
  }
}

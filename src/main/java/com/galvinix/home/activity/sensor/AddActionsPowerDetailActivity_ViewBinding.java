/*
 * Butter Knife style binder for the power action screen: it binds only the title bar. The activity
 * finds its other views itself with findViewById, and unbind clears the one field.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class AddActionsPowerDetailActivity_ViewBinding<T extends AddActionsPowerDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddActionsPowerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if this id is missing or is not a MyTitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}

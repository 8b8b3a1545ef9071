/*
 * Binds HelpAndFeedBackActivity's two text fields from a root view by id, throwing when either is
 * absent. No listeners are attached here, so unbind only clears the two fields and the target, and
 * throws if called a second time.
 */
package com.galvinix.home.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class HelpAndFeedBackActivity_ViewBinding<T extends HelpAndFeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", EditText.class);
    target.helpContent = Utils.findRequiredViewAsType(source, R.id.help_content, "field 'helpContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.helpTitle = null;
    target.helpContent = null;

    this.target = null;
  }
}

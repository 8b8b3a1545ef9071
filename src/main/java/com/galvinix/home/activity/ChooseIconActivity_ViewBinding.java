/*
 * Butter Knife binding for ChooseIconActivity: the constructor finds the pager and the dot layout
 * in the source view and stores them in the activity's fields, and unbind sets both fields back to
 * null.
 */
package com.galvinix.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class ChooseIconActivity_ViewBinding<T extends ChooseIconActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseIconActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup throws if the id is missing or the view has another type; the quoted field name goes
    // into that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.choose_icon_viewpager, "field 'mViewPager'", ViewPager.class);
    target.chooseIconDotLy = Utils.findRequiredViewAsType(source, R.id.choose_icon_dot_ly, "field 'chooseIconDotLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.chooseIconDotLy = null;

    this.target = null;
  }
}

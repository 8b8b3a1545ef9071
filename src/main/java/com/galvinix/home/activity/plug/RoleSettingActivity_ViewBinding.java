/*
 * Binds RoleSettingActivity's limit TextView and RecyclerView, and routes clicks on the limit and
 * save views to onClick(View). The clicked view is passed along so the activity can switch on its
 * id. unbind nulls the fields and detaches both listeners, and it may run once only.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class RoleSettingActivity_ViewBinding<T extends RoleSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The bound clickable views are stored so unbind can remove their listeners later.
   */
  private View viewRoleSettingLimit;

  private View viewRoleSettingSave;

  @UiThread
  public RoleSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The limit view serves both as a field and as a click source, so it is looked up once and
    // then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.role_setting_limit, "field 'roleSettingLimitTv' and method 'onClick'");
    target.roleSettingLimitTv = Utils.castView(view, R.id.role_setting_limit, "field 'roleSettingLimitTv'", TextView.class);
    viewRoleSettingLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.role_setting_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The save view only receives a click handler; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.role_setting_save, "method 'onClick'");
    viewRoleSettingSave = view;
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
    // A null target means bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roleSettingLimitTv = null;
    target.mRecyclerView = null;

    viewRoleSettingLimit.setOnClickListener(null);
    viewRoleSettingLimit = null;
    viewRoleSettingSave.setOnClickListener(null);
    viewRoleSettingSave = null;

    this.target = null;
  }
}

/*
 * Attaches the activity's layout views to its fields by id and routes clicks on the four clickable
 * rows to the activity's onClick. Each lookup throws if the view is missing or of the wrong type.
 * The clickable views are kept so unbind can detach their listeners; unbind also clears every
 * field and may be called only once.
 */
package com.galvinix.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.RoundImageView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the logout row has no field on the
   * activity, so this reference is its only handle.
   */
  private View viewSettingHeadRl;

  private View viewSettingNameRl;

  private View viewSettingChangePasswordRl;

  private View viewAppLogoutRl;

  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description when the id
    // is absent or the view has another type.
    target.settingHeadIv = Utils.findRequiredViewAsType(source, R.id.setting_head_iv, "field 'settingHeadIv'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_head_rl, "field 'settingHeadRl' and method 'onClick'");
    target.settingHeadRl = Utils.castView(view, R.id.setting_head_rl, "field 'settingHeadRl'", RelativeLayout.class);
    viewSettingHeadRl = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread
    // re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_name_rl, "field 'settingNameRl' and method 'onClick'");
    target.settingNameRl = Utils.castView(view, R.id.setting_name_rl, "field 'settingNameRl'", RelativeLayout.class);
    viewSettingNameRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_change_password_rl, "field 'settingChangePwdRl' and method 'onClick'");
    target.settingChangePwdRl = Utils.castView(view, R.id.setting_change_password_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
    viewSettingChangePasswordRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingHeadArrowIv = Utils.findRequiredViewAsType(source, R.id.setting_head_arrow_iv, "field 'settingHeadArrowIv'", ImageView.class);
    target.settingName = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'settingName'", TextView.class);
    target.settingAccount = Utils.findRequiredViewAsType(source, R.id.setting_account, "field 'settingAccount'", TextView.class);
    target.settingId = Utils.findRequiredViewAsType(source, R.id.setting_id, "field 'settingId'", TextView.class);
    // Only the click is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.app_logout_rl, "method 'onClick'");
    viewAppLogoutRl = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.settingHeadIv = null;
    target.settingHeadRl = null;
    target.settingNameRl = null;
    target.settingChangePwdRl = null;
    target.settingHeadArrowIv = null;
    target.settingName = null;
    target.settingAccount = null;
    target.settingId = null;

    // Detaching the listeners stops them from calling back into the activity after its fields are
    // cleared.
    viewSettingHeadRl.setOnClickListener(null);
    viewSettingHeadRl = null;
    viewSettingNameRl.setOnClickListener(null);
    viewSettingNameRl = null;
    viewSettingChangePasswordRl.setOnClickListener(null);
    viewSettingChangePasswordRl = null;
    viewAppLogoutRl.setOnClickListener(null);
    viewAppLogoutRl = null;

    this.target = null;
  }
}
